/*
 * Handles the reply to a phone-number check during registration. Nonzero codes become an error
 * dialog unless checkErrorType handles them. A retcode of "0" starts a signature check whose
 * callback shows a loading dialog. It then posts appid, cellphone, device id and signature to the
 * SMS captcha endpoint, and GetPhoneCaptchaResponse handles that reply. This is the reverse of the
 * reset-password check, where only PHONE_BIND_CODE continues.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.widget.Button;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

public class RegistCheckPhoneResponse implements HttpResponseListener {

	protected Activity mContext;
	protected String phoneNum;
	protected Button mGetCaptchaBtn;

	public RegistCheckPhoneResponse(Activity context, String phone, Button getCaptchaBtn) {
		mContext = context;
		phoneNum = phone;
		mGetCaptchaBtn = getCaptchaBtn;
	}

	public void onResponse(String body) {
		LogUtil.LogD("RegistCheckPhoneResponse=" + body);
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		FennoLorSDK.closeDailog();
		String retcode = retMap.get("retcode");
		// Missing or empty retcode: handling stops silently once the dialog has been closed.
		if (retcode == null || "".equals(retcode)) {
			return;
		}
		if (!retcode.equals("0")) {// retcode equal zero means success
			if (FennoLorSDK.checkErrorType(retcode)) {
				return;
			}
			FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
			LogUtil.LogD("RegistCheckPhoneResponse error: " + retcode);

			return;
		}
		try {
			// The request is assembled inside the callback, so getLocalSignature is read only
			// after checkSignature has called onResponse.
			FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
				@Override
				public void onResponse() {
					FennoLorSDK.showDailogLoading(mContext, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));
					Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone",
							phoneNum, "device_uuid", FennoLorSDK.getDeviceId(), "sig", FennoLorSDK.getLocalSignature());
					// The same captcha button is passed on so that the captcha reply handler can
					// work with it.
					GetPhoneCaptchaResponse response = new GetPhoneCaptchaResponse(mContext, mGetCaptchaBtn);
					HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_sms_captcha", paramTable, response);
				}
			});
		} catch (Exception ex) {
			// Only exceptions thrown while calling checkSignature land here; a failure inside the
			// callback happens whenever that callback runs.
			ex.printStackTrace();
			FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
		}
	}

	@Override
	public void onError(String errorCode) {
		// A transport error shows the message for errorCode; no captcha request is sent.
		String errorMsg = FennoLorSDK.getResourceString(errorCode);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
	}
}
