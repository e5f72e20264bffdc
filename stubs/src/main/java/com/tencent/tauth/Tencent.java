/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), not the real SDK.
 * Only what this project calls.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Plays QQ: it is always installed, signs every user in with an openid and access token computed
 * from the app id, the scope and a counter, and completes every QZone share. Answers reach the
 * listener on the main looper.
 */
public class Tencent {
	/** seconds a new access token lasts (90 days) */
	private static final long EXPIRES_IN = 90L * 24 * 3600;

	private static int sLoginCount = 0;

	private QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSupportSSOLogin(Activity activity) {
		return true;
	}

	public boolean isSessionValid() {
		return mToken.isValid();
	}

	public void logout(Context context) {
		mToken.setOpenId(null);
		mToken.setAccessToken(null, 0);
	}

	/**
	 * Signs a user in; listener.onComplete gets a JSONObject with "openid", "access_token" and
	 * "expires_in". The session is not kept here: the caller sets it with setOpenId/setAccessToken.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		int count;
		synchronized (Tencent.class) {
			count = ++sLoginCount;
		}
		String seed = mToken.getAppId() + ":" + scope + ":" + count;
		final JSONObject answer = new JSONObject();
		try {
			answer.put("openid", digest("openid:" + seed).toUpperCase());
			answer.put("access_token", digest("token:" + seed).toUpperCase());
			answer.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public String getOpenId() {
		return mToken.getOpenId();
	}

	/**
	 * Answers here always go straight to the listener, so no activity result is ever pending.
	 * @return false
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	/**
	 * @param expiresIn seconds the token lasts from now
	 */
	public void setAccessToken(String token, String expiresIn) {
		mToken.setAccessToken(token, System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	/** Shares to QZone; listener.onComplete gets a JSONObject with "ret" 0 and the "req_type". */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answerShare(params, listener);
	}

	/** Publishes to QZone (talk, video); answered like shareToQzone. */
	public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
		answerShare(params, listener);
	}

	private void answerShare(Bundle params, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("req_type", params.getInt("req_type"));
		} catch (JSONException e) {
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static String digest(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
	}
}
