/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK. Only what this project calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to WeChat, made by WXAPIFactory.
 */
public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean registerApp(String appId);

	/**
	 * Sends a request; WeChat answers by starting the app's wxapi.WXEntryActivity (sign-in, share)
	 * or wxapi.WXPayEntryActivity (PayReq).
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Reads WeChat's answer from an intent and hands it to handler.onResp.
	 * @return false when the intent carries no answer
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
