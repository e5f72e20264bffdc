/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Plays Weibo's sign-out of a session. The answer reaches the listener on the main looper.
 */
public class LogoutAPI {
	private Oauth2AccessToken mToken;

	public LogoutAPI(Context context, String appKey, Oauth2AccessToken token) {
		mToken = token;
	}

	/**
	 * listener.onComplete gets {"result":true}; a session without a token gets onWeiboException.
	 */
	public void logout(final RequestListener listener) {
		// No server call is made, unlike in the Weibo SDK; only a missing or empty token fails.
		final boolean hasToken = mToken != null && mToken.getToken() != null && mToken.getToken().length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (hasToken) {
					listener.onComplete("{\"result\":true}");
				} else {
					listener.onWeiboException(new WeiboException("token is invalid"));
				}
			}
		});
	}
}
