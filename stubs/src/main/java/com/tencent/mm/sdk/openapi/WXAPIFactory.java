/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK. Only what this project calls.
 *
 * Billing: a PayReq is answered cancelled (ERR_USER_CANCEL) unless setNextPayResult was called
 * before it; only a test's own call may set it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes the IWXAPI an app talks to WeChat through.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPIStandIn(context, appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/**
	 * Sets the errCode of the answer to the next PayReq: BaseResp.ErrCode.ERR_OK paid,
	 * ERR_USER_CANCEL cancelled, any other value failed. Used once, then back to cancelled.
	 * Only a test's own call may set it.
	 */
	public static void setNextPayResult(int errCode) {
		WXAPIStandIn.sNextPayResult = errCode;
	}
}
