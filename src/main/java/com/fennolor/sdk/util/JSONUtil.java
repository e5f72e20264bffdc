/*
 * Converts between JSON text and flat string maps and lists with org.json. The readers catch parse
 * errors and return whatever they read before the error. The writers return null for null input.
 * Values pass through as strings only, so a number read by getStringMap comes back as a JSON
 * string from toJsonString.
 */
package com.fennolor.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Conversions between JSON text and string maps and lists.
 */
public class JSONUtil {
    private static final String TAG = JSONUtil.class.getSimpleName();

    /**
     * Reads a JSON object into a map. Numbers and booleans become their text,
     * nested objects and arrays their JSON text; null values are left out.
     * Never returns null: unreadable text gives an empty map.
     */
    public static Map<String, String> getStringMap(String json) {
        // The map is created before any check, so the empty case and the failed case both return
        // it.
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtil.isEmpty(json)) {
            LogUtil.LogE(TAG + " getStringMap json is empty !");
            return map;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObj.get(key);
                // JSONObject.NULL is a single sentinel object, so an identity check finds it; for
                // example, {"a":null,"b":2} gives {b=2}.
                if (value != JSONObject.NULL) {
                    // A nested object or array turns into its compact JSON text through toString.
                    map.put(key, value.toString());
                }
            }
        } catch (JSONException e) {
            LogUtil.LogE(TAG + " getStringMap " + json, e);
        }
        return map;
    }

    /**
     * Reads a JSON array into a list, each element as its text. Never returns
     * null: unreadable text gives an empty list.
     */
    public static List<String> getStringList(String json) {
        List<String> list = new ArrayList<String>();
        if (StringUtil.isEmpty(json)) {
            LogUtil.LogE(TAG + " getStringList json is empty !");
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object value = jsonArray.get(i);
                // Null elements are dropped, so ["x",null,1] gives [x, 1], and later indices shift
                // down.
                if (value != JSONObject.NULL) {
                    list.add(value.toString());
                }
            }
        } catch (JSONException e) {
            LogUtil.LogE(TAG + " getStringList " + json, e);
        }
        return list;
    }

    /**
     * @return the map as a JSON object of strings, or null on failure
     */
    public static String toJsonString(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // org.json's put removes the name when the value is null, so null map values are
                // left out of the output.
                jsonObj.put(entry.getKey(), entry.getValue());
            }
            return jsonObj.toString();
        } catch (JSONException e) {
            LogUtil.LogE(TAG + " toJsonString ", e);
            return null;
        }
    }

    /**
     * @return the list as a JSON array of strings, or null when the list is null
     */
    public static String toJsonString(List<String> list) {
        if (list == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (String value : list) {
            // Elements are added in the list's iteration order.
            jsonArray.put(value);
        }
        return jsonArray.toString();
    }
}
