/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Plays the Weibo client's sign-in: every user is signed in, with a uid, access token and refresh
 * token computed from the app key, the scope and a counter. The answer reaches the listener on the
 * main looper.
 */
public class SsoHandler {
	/** seconds a new access token lasts (30 days) */
	private static final String EXPIRES_IN = "2592000";

	private static int sAuthCount = 0;

	private AuthInfo mAuthInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		mAuthInfo = authInfo;
	}

	/**
	 * listener.onComplete gets "uid", "access_token", "refresh_token" (the uid, a dot and a key) and
	 * "expires_in".
	 */
	public void authorize(final WeiboAuthListener listener) {
		int count;
		synchronized (SsoHandler.class) {
			count = ++sAuthCount;
		}
		// The Weibo SDK signs in through the client or a web page; this stub opens nothing and
		// builds the session from the app key, the scope and the count.
		String seed = mAuthInfo.getAppKey() + ":" + mAuthInfo.getScope() + ":" + count;
		String uid = String.valueOf(Long.parseLong(digest("uid:" + seed).substring(0, 8), 16));
		final Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", digest("token:" + seed));
		values.putString("refresh_token", uid + "." + digest("refresh:" + seed));
		values.putString("expires_in", EXPIRES_IN);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/**
	 * Sign-in answers go straight to the listener, so there is no activity result to read.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private static String digest(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
	}
}
