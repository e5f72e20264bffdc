/*
 * A value object that names a saved account by a numeric type and a user id. It builds a
 * SharedPreferences key string and a JSON form that fromJson reads back. It defines equals and
 * hashCode over both fields, so keys can serve in hash-based collections. A null userId is
 * allowed, and it equals only another key whose userId is also null.
 */
package com.fennolor.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Identifies a saved account by its type and user id. Two keys are equal when
 * both match.
 */
public class AccountKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = AccountKey.class.getSimpleName();

    /** Prefix of the SharedPreferences key, apart from the SDK's other keys. */
    private static final String KEY_PREFIX = "_ACCOUNT_";
    private static final String TYPE_TAG = "accountType";
    private static final String USERID_TAG = "userId";

    private final int accountType;
    private final String userId;

    public AccountKey(int accountType, String userId) {
        this.accountType = accountType;
        this.userId = userId;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The SharedPreferences key of the account's info, e.g. "_ACCOUNT_1_12345".
     */
    public String getKeyString() {
        // With a null userId the text ends in "null", for example "_ACCOUNT_1_null".
        return KEY_PREFIX + accountType + "_" + userId;
    }

    public String toJson() {
        String ret = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(TYPE_TAG, accountType);
            // org.json's put with a null value removes the name, so a key with a null userId is
            // written without it and fromJson then returns null for that text.
            jsonObj.put(USERID_TAG, userId);
            // The field names here must match the ones fromJson reads, so the two methods change
            // together.
            ret = jsonObj.toString();
        } catch (JSONException e) {
            LogUtil.LogE(TAG + " toJson ", e);
        }
        return ret;
    }

    /**
     * @return the key, or null when the text is not a key's JSON
     */
    public static AccountKey fromJson(String json) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            // A missing or wrongly typed field throws JSONException, which is caught below, and
            // the method returns null.
            return new AccountKey(jsonObj.getInt(TYPE_TAG), jsonObj.getString(USERID_TAG));
        } catch (JSONException e) {
            LogUtil.LogE(TAG + " fromJson ", e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountKey)) {
            return false;
        }
        AccountKey other = (AccountKey) o;
        // Compares with null in mind, so two null userIds are equal and no NullPointerException is
        // thrown.
        return accountType == other.accountType
                && (userId == null ? other.userId == null : userId.equals(other.userId));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal keys hash alike; for example, type 1 with a
        // null userId gives 31.
        return 31 * accountType + (userId == null ? 0 : userId.hashCode());
    }
}
