/*
 * Once the signature check calls onResponse, this listener posts the third-party credentials it
 * holds, together with device details, to the third-party account login endpoint. It builds the
 * same form, to the same endpoint, as ThirdSDKGetHttpInfoCallbackListener, and
 * ThirdSDKLoginResponse handles the reply.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

/**
 * http info callback event.
 * 
 */
public class ThirdSDKGetSignCallbackListener implements ZLGetHttpInfoCallbackListener {
	private String code;
	private String token;
	private Activity activity;
	private String platform;

	/**
	 * Package-private. code is sent as third_authcode and token as third_token; platform is sent
	 * as third_plat.
	 */
	ThirdSDKGetSignCallbackListener(Activity activity, String code, String token, String platform) {
		this.code = code;
		this.token = token;
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onResponse() {
		// memory and network_access are read from the SDK's stored context, while idfa is left
		// empty. The table is then JSON-encoded into extend_info.
		Hashtable<String, String> extend_infoTable = StringUtil.ofTable("memory",
				DeviceUtil.getSystemMemory(FennoLorSDK.mContext), "network_access",
				DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa", "");
		String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);

		// Keys and values alternate. A null JSON result becomes an empty extend_info, and sig is
		// read only after the signature check has called back.
		Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "third_plat",
				platform, "third_authcode", code, "third_token", token, "device_uuid", // device_uuid
				FennoLorSDK.getDeviceId(), "device_type", // device_type
				DeviceUtil.getDeviceType(activity), "device_model", // device_model
				DeviceUtil.getDeviceModel(), "device_sys", DeviceUtil.getAndroidSysVersion(), "device_carrier", // device_carrier
				DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext), "extend_info", // extend_info
				(extend_infoStr == null ? "" : extend_infoStr),
				// 获取sig
				"sig", FennoLorSDK.getLocalSignature());

		// The response handler is tied to this activity, which it may finish once login succeeds.
		ThirdSDKLoginResponse response = new ThirdSDKLoginResponse(activity);
		HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/thirdaccountlogin", paramTable, response);
	}

}
