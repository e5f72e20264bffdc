/*
 * Handles the server reply to checking a phone number for binding. On success it requests an SMS
 * captcha for that number. A non-zero retcode shows its error description unless checkErrorType
 * returns true. The captcha request is sent from the checkSignature callback, and its reply goes
 * to a GetPhoneCaptchaResponse that also receives the captcha button.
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

public class BindCheckPhoneResponse implements HttpResponseListener {

	protected Activity mContext;
	protected String phoneNum;
	/**
	 * Passed on to GetPhoneCaptchaResponse and not used here otherwise.
	 */
	protected Button mGetCaptchaBtn;

	public BindCheckPhoneResponse(Activity LoginContext, String phoneNum,
			Button GetCaptchaBtn) {
		this.mContext = LoginContext;
		this.phoneNum = phoneNum;
		this.mGetCaptchaBtn = GetCaptchaBtn;
	}

	@Override
	public void onResponse(String response) {
		LogUtil.LogD("BindCheckPhoneResponse=" + response);
		Map<String, String> map = JSONUtil.getStringMap(response);
		FennoLorSDK.closeDailog();
		String retcode = map.get("retcode");
		// A missing or empty retcode ends handling without any message.
		if (null == retcode || "".equals(retcode)) {
			return;
		} else if (!retcode.equals("0")) {
			// 判断是否在签名验证错误的处理类型中
			if (!FennoLorSDK.checkErrorType(retcode)) {
				FennoLorSDK.showDailogError(mContext,
						ErrorConstant.GetErrorDesc(retcode), null);
				LogUtil.LogD("BindCheckPhoneResponse error: " + retcode);
			}
			return;
		}

		try {
			// The request is built inside the callback, so the sig value is read only after
			// checkSignature has called back.
			FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
				@Override
				public void onResponse() {
					FennoLorSDK.showDailogLoading(mContext, FennoLorSDK
							.getResourceMsg("info_msg_get_captcha"));
					{
						// Carries the app id, the phone number given at construction, the device
						// id and the local signature.
						Hashtable<String, String> table = StringUtil.ofTable(
								"appid", HttpConstant.getZlAppId(),
								"cellphone", phoneNum, "device_uuid",
								FennoLorSDK.getDeviceId(), "sig",
								FennoLorSDK.getLocalSignature());

						GetPhoneCaptchaResponse getCaptcha = new GetPhoneCaptchaResponse(
								mContext, mGetCaptchaBtn);
						HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl()
								+ "/api/get_sms_captcha", table, getCaptcha);
					}
				}
			});
		} catch (Exception e) {
			// Exceptions while starting the check show the parameter_error message.
			e.printStackTrace();
			FennoLorSDK.showDailogError(mContext,
					FennoLorSDK.getResourceString("parameter_error"), null);
		}
	}

	/**
	 * The error string is used as a resource name, and its text is shown in an error dialog.
	 */
	@Override
	public void onError(String error) {
		// 验证手机号失败
		String errorinfo = FennoLorSDK.getResourceString(error);
		FennoLorSDK.showDailogError(mContext, errorinfo, null);
	}

}
