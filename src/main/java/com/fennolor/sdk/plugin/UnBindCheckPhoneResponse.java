/*
 * Handles the reply to a phone-unbind check. It first closes the loading dialog. A missing, empty
 * or zero retcode returns at once. Other codes go through checkErrorType, and any code other than
 * the phone-bind code then returns without further action. For the phone-bind code it runs the
 * signature check and then requests an SMS captcha for the stored number. GetPhoneCaptchaResponse
 * handles the reply, using the stored button.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.widget.Button;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.constant.StateCodeTags;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

/**
 * @deprecated 已被废弃
 * 解绑处理方法类
 * 
 */
@Deprecated
public class UnBindCheckPhoneResponse implements HttpResponseListener	{
	/**
	 * All three fields are set once by the constructor. The number is sent as cellphone, and the
	 * button is handed on to the captcha response handler.
	 */
	protected Activity mContext;
	protected String phoneNum;
	protected Button mGetCaptchaBtn;

	public UnBindCheckPhoneResponse(Activity context,String number,Button button) {
		mContext = context;
		phoneNum = number;
		mGetCaptchaBtn = button;
	}

	@Override
	public void onResponse(String body) {

		LogUtil.LogD("UnBindCheckPhoneResponse=" + body);
		Map<String, String> retMap = JSONUtil.getStringMap(body);

		FennoLorSDK.closeDailog();
		String retcode = retMap.get("retcode");

		if (retcode == null || "".equals(retcode))
		{
			return;
		}

		if (retcode.equals("0")) {
			return;
		}

		if ((FennoLorSDK.checkErrorType(retcode)))
			return;

		// 只有10009时才重新获取验证码
		if (!retcode.equals(StateCodeTags.PHONE_BIND_CODE)) {
			return;
		}

		try {


			FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener(){
				@Override
				public void onResponse(){
					
					// A new loading dialog is needed here because the earlier one was closed in
					// onResponse. sig is read only after the signature check has called back.
					FennoLorSDK.showDailogLoading(mContext, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));
					Hashtable<String,String> paramTable = StringUtil.ofTable(
							"appid",HttpConstant.getZlAppId(),
							"cellphone",phoneNum,
							"device_uuid",FennoLorSDK.getDeviceId(),
							"sig",FennoLorSDK.getLocalSignature()
							);
					
					GetPhoneCaptchaResponse response = new GetPhoneCaptchaResponse(mContext,mGetCaptchaBtn);
					HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_sms_captcha", paramTable, response);
					
				}
			});
			
		} catch (Exception ex) {
			ex.printStackTrace();
			FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
		}
		
	}

	@Override
	public void onError(String error) {
		// error is used as a resource key to look up the displayed message.
		String errorMsg = FennoLorSDK.getResourceString(error);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
	}

}
