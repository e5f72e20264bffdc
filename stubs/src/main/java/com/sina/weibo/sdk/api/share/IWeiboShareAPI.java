/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * The app's link to the Weibo client for shares, made by WeiboShareSDK.
 */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	boolean isWeiboAppInstalled();

	/**
	 * Shares through the client; the answer comes back as a new intent to activity, read with
	 * handleWeiboResponse.
	 */
	boolean sendRequest(Activity activity, BaseRequest request);

	/**
	 * Shares with sign-in; the answer (the session's values) goes to listener.
	 */
	boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener);

	/**
	 * @return false when the intent carries no share answer
	 */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
