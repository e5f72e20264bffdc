/*
 * Runs the first half of a two-request SMS captcha flow. The reply to a random-key request is
 * parsed, and the key is combined with the time and RSA-encoded with the app key. The captcha
 * request is then posted with a GetPhoneCaptchaResponse as its handler. That handler either
 * reports to complete_callback or starts a countdown on the captcha button, depending on which
 * constructor built this object.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.widget.Button;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

public class GetCaptchaRandKeyResponse implements HttpResponseListener
{
	protected Activity mContext;
	protected String verifycode_get_url;
	protected String cellPhone;
	protected String account_type;
	protected String getCaptchaType;
	protected String username;

	protected Button mGetCaptchaButton;
	protected ZLCallbackListener complete_callback;	// 添加线程回调
	
	/**
	 * The caller supplies the endpoint path and the account field name. The completion callback is
	 * passed on to the next handler, and no button is set.
	 */
	public GetCaptchaRandKeyResponse(Activity mContext, String username,
			String cellPhone, String account_type, String url_get_verificationcode,
			String getCaptchaType, ZLCallbackListener complete_callback) {
		this.mContext = mContext;
		this.verifycode_get_url = url_get_verificationcode;
		this.cellPhone = cellPhone;
		this.account_type = account_type;
		this.getCaptchaType = getCaptchaType;
		this.username = username;
		this.complete_callback = complete_callback;
	}

	/**
	 * Button form: a fixed path and the "cellphone" account field with no callback, so the next
	 * handler drives the button countdown.
	 */
	public GetCaptchaRandKeyResponse(Activity mContext,String username,
			String cellPhone, Button getCaptchaButton, String getCaptchaType) {
		this.mContext = mContext;
		this.verifycode_get_url = "/api/get_sms_captcha";
		this.cellPhone = cellPhone;
		this.account_type = "cellphone";
		this.getCaptchaType = getCaptchaType;
		this.username = username;
		this.mGetCaptchaButton = getCaptchaButton;
	}

	@Override
	public void onResponse(String body)
	{
		LogUtil.LogD("GetCaptchaRandKeyResponse=" + body);

		Map<String, String> retMap = JSONUtil.getStringMap(body);

		String retcode = retMap.get("retcode");
		if (retcode == null || "".equals(retcode))
			return;

		// Any non-zero code ends the flow here. A dialog appears only for codes that
		// FennoLorSDK.checkErrorType returns false for.
		if (!retcode.equals("0")) {
			if (!FennoLorSDK.checkErrorType(retcode)) {
				FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
				LogUtil.LogD("GetCaptchaRandKeyResponse error: "+ retcode);
			}
			return;
		}
		
		try 
		{
			String randKey = retMap.get("rand").toString();
			if (randKey == null || "".equals(randKey))
			{
				FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
				return;
			}
            // The server's key goes through getPasswordWithTime and is then RSA-encoded under the
            // app key, producing the rand_sign parameter.
            String rsaRandKey = RSAUtil.RSAEncode(HttpConstant.getAppKey(), RSAUtil.getPasswordWithTime(randKey));

			// account_type is used as a parameter name, so with the button constructor the phone
			// is sent under "cellphone".
			Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId()
					,account_type, cellPhone
					,"rand_sign", rsaRandKey
					,"operation_name", getCaptchaType
					,"username", username
					,"device_uuid", FennoLorSDK.getDeviceId() 
					,"sig", FennoLorSDK.getLocalSignature() );

			GetPhoneCaptchaResponse response;
			if(complete_callback != null) {
				// 传递线程回调
				response = new GetPhoneCaptchaResponse(this.mContext, this.complete_callback);
			} else {
				// 更新按钮显示状态
				response = new GetPhoneCaptchaResponse(this.mContext, this.mGetCaptchaButton);
			}
			HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl()+verifycode_get_url, paramTable, response);
		}
		catch (Exception e)
		{
			e.printStackTrace();
            FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
		}
	}

	@Override
	public void onError(String errorCode)
	{
		String errorMsg = FennoLorSDK.getResourceString(errorCode);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
	}
}
