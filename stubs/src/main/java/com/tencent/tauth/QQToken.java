/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), not the real SDK.
 * Only what this project calls.
 */
package com.tencent.tauth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in QQ session of one app: its app id and, once set through Tencent, the user's
 * openid and access token with their expiry.
 */
public class QQToken {
	/** Sessions come from the QQ client (single sign-on). */
	private static final int AUTH_SOURCE_CLIENT = 1;

	private String mAppId;
	private String mOpenId;
	private String mAccessToken;
	/** expiry, milliseconds since the epoch */
	private long mExpireTime;

	QQToken(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public int getAuthSource() {
		return AUTH_SOURCE_CLIENT;
	}

	/** @return the expiry in seconds since the epoch */
	public long getExpireTimeInSecond() {
		return mExpireTime / 1000;
	}

	boolean isValid() {
		return mOpenId != null && mAccessToken != null && System.currentTimeMillis() < mExpireTime;
	}

	void setOpenId(String openId) {
		mOpenId = openId;
	}

	void setAccessToken(String accessToken, long expireTime) {
		mAccessToken = accessToken;
		mExpireTime = expireTime;
	}

	/** @return the session as the JSON a login answers: "openid", "access_token", "expires_in" (seconds left) */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("openid", mOpenId);
			json.put("access_token", mAccessToken);
			json.put("expires_in", Math.max(0, (mExpireTime - System.currentTimeMillis()) / 1000));
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
