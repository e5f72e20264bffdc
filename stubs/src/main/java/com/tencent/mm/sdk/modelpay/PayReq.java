/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK. Only what this project calls.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A WeChat payment of a prepaid order; the answer goes to the app's wxapi.WXPayEntryActivity.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
