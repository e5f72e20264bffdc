/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.net.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Plays Weibo's token refresh: a refresh token from a sign-in (the uid, a dot and a key) gets a new
 * session for that uid. The answer reaches the listener on the main looper.
 */
public class RefreshTokenApi {
	/** seconds a new access token lasts (30 days) */
	private static final String EXPIRES_IN = "2592000";

	private static int sRefreshCount = 0;

	private RefreshTokenApi() {
	}

	public static RefreshTokenApi create(Context context) {
		return new RefreshTokenApi();
	}

	/**
	 * listener.onComplete gets a JSON with "access_token", "refresh_token", "uid" and "expires_in";
	 * a missing or unknown refresh token gets onWeiboException.
	 */
	public void refreshToken(String appKey, String refreshToken, final RequestListener listener) {
		int dot = refreshToken == null ? -1 : refreshToken.indexOf('.');
		String answer = null;
		// The Weibo SDK asks Weibo's server; this stub accepts any refresh token with a uid before
		// a dot and never checks the app key.
		if (dot > 0) {
			int count;
			synchronized (RefreshTokenApi.class) {
				count = ++sRefreshCount;
			}
			String uid = refreshToken.substring(0, dot);
			String seed = appKey + ":" + refreshToken + ":" + count;
			try {
				JSONObject json = new JSONObject();
				json.put("access_token", digest("token:" + seed));
				json.put("refresh_token", uid + "." + digest("refresh:" + seed));
				json.put("uid", uid);
				json.put("expires_in", EXPIRES_IN);
				answer = json.toString();
			} catch (JSONException e) {
			}
		}
		final String response = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response != null) {
					listener.onComplete(response);
				} else {
					listener.onWeiboException(new WeiboException("invalid refresh token"));
				}
			}
		});
	}

	private static String digest(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
	}
}
