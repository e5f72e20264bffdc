/*
 * Turns channel configuration JSON into maps of Param objects, one map each for init, login and
 * pay settings. The init reader also stores the app id, key and three flags in public static
 * fields, which keep their declared defaults until it runs.
 */
package com.fennolor.unisdk;

import android.content.Context;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiConfigReader extends ConfigReader {

	/**
	 * parseBoolean gives true only for "true" in any letter case, so "1" or "yes" give false.
	 */
	public static boolean DEBUG_MODEL;
	public static String CHANNEL_APPID;
	public static String CHANNEL_APPKEY;
	public static boolean showPayHistory = true;
	public static boolean showChangeAccoutBt = false;
	
	public MiConfigReader(Context _context)
	{
		super(_context);
	}
	
	protected Map<String, Param> readChannelInitParams(JSONObject _paramInfo) throws JSONException
	{
		Map<String, Param> params = new HashMap<String, Param>();
		
		//渠道参数 Mi:appId
		CHANNEL_APPID = _paramInfo.getString("mi_appId");
		// The map key "appId" differs from the Param name "channel_appId".
		params.put("appId", new Param("channel_appId", CHANNEL_APPID, true));
		
		//渠道参数 Mi:appKey
		CHANNEL_APPKEY = _paramInfo.getString("mi_appKey");
		params.put("appKey", new Param("channel_appKey", CHANNEL_APPKEY, true));
		
		// getString throws JSONException when a key is absent, so all five keys are required.
		// Fields assigned before the failure keep their new values.
		String debugModel = _paramInfo.getString("debug_model");
		params.put("debug_model", new Param("debug_model", debugModel, true));
		DEBUG_MODEL = Boolean.parseBoolean(debugModel);
		
		String strShowHistory = _paramInfo.getString("showPayHistory");
		params.put("showPayHistory", new Param("showPayHistory", strShowHistory, true));
		// This replaces the default of true, so any text other than "true" turns it false.
		showPayHistory = Boolean.parseBoolean(strShowHistory);
		
		String strshowChangeAccoutBt = _paramInfo.getString("showChangeAccoutBt");
		params.put("showChangeAccoutBt", new Param("showChangeAccoutBt", strshowChangeAccoutBt, true));
		showChangeAccoutBt = Boolean.parseBoolean(strshowChangeAccoutBt);
		return params;
	}

	protected Map<String, Param> readChannelLoginParams(JSONObject _paramInfo) throws JSONException
	{
		Map<String, Param> params = new HashMap<String, Param>();
		
		//TODO 待确定此处是否在渠道登录之前能取得渠道需要的参数信息
		Iterator<String> param_iter = _paramInfo.keys();
		while (param_iter.hasNext())
		{
			String param = param_iter.next();
			params.put(param, new Param(param, _paramInfo.getString(param), true));
		}
		
		return params;
	}
	
	protected Map<String, Param> readChannelPayParams(JSONObject _paramInfo) throws JSONException
	{
		Map<String, Param> params = new HashMap<String, Param>();
		
		//TODO 待确定此处是否在渠道支付之前能取得渠道需要的参数信息
		Iterator<String> param_iter = _paramInfo.keys();
		while (param_iter.hasNext())
		{
			String param = param_iter.next();
			params.put(param, new Param(param, _paramInfo.getString(param), true));
		}
		
		return params;
	}
}
