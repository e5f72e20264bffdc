/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * A Weibo session: the user's uid, access token, refresh token and expiry.
 */
public class Oauth2AccessToken {
	private String mUid = "";
	private String mToken = "";
	private String mRefreshToken = "";
	/** expiry, milliseconds since the epoch */
	private long mExpiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * Reads a session from a sign-in answer ("uid", "access_token", "refresh_token", "expires_in");
	 * a null bundle gives an empty session.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (values != null) {
			token.setUid(values.getString("uid"));
			token.setToken(values.getString("access_token"));
			token.setRefreshToken(values.getString("refresh_token"));
			token.setExpiresIn(values.getString("expires_in"));
		}
		return token;
	}

	/** @return true when there is a token and it has not expired */
	public boolean isSessionValid() {
		return mToken != null && mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mToken;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setRefreshToken(String refreshToken) {
		mRefreshToken = refreshToken;
	}

	/**
	 * @param expiresIn seconds the token lasts from now; null or empty leaves the expiry unchanged
	 */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && expiresIn.length() > 0) {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	/** @return the expiry in milliseconds since the epoch (for keeping the session) */
	public long getExpiresTime() {
		return mExpiresTime;
	}

	/** @param expiresTime the expiry in milliseconds since the epoch (for restoring a kept session) */
	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
