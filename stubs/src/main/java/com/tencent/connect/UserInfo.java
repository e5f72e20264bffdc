/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), not the real SDK.
 * Only what this project calls.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the signed-in user's details from a QQ session.
 */
public class UserInfo {
	private QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	/**
	 * listener.onComplete gets a JSONObject with the session's "openid", "access_token" and
	 * "expires_in" (seconds left); an expired or missing session gets onError. On the main looper.
	 */
	public void getUserInfo(final IUiListener listener) {
		// The QQ connect SDK fetches the profile from the server; this stub checks the token
		// locally and answers with the token's own fields.
		final boolean valid = mToken != null && mToken.getOpenId() != null && mToken.getAccessToken() != null
				&& System.currentTimeMillis() / 1000 < mToken.getExpireTimeInSecond();
		JSONObject json = null;
		if (valid) {
			try {
				// the token's toString is that JSON
				json = new JSONObject(mToken.toString());
			} catch (JSONException e) {
			}
		}
		final JSONObject answer = json;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (valid) {
					listener.onComplete(answer);
				} else {
					listener.onError(new UiError("token is invalid"));
				}
			}
		});
	}
}
