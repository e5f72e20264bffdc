/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * What an app signs in to Weibo with: its key, redirect address and scope.
 */
public class AuthInfo {
	private String mAppKey;
	private String mScope;

	/**
	 * The redirect address is dropped, unlike in the Weibo SDK's AuthInfo.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
		mScope = scope;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getScope() {
		return mScope;
	}
}
