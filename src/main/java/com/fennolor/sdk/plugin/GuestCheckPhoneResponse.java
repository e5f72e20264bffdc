/*
 * Handles the reply to a guest phone-number check and, on success, chains into the SMS captcha
 * request. The captcha request is sent only from inside the callback of
 * FennoLorSDK.checkSignature, so it carries the local signature. Its reply goes to
 * GetPhoneCaptchaResponse together with the captcha button. Error codes and transport failures are
 * shown in a dialog.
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

/**
 * 游客校验手机号的HTTP异步回调，成功后请求短信验证码
 * 
 */
public class GuestCheckPhoneResponse implements HttpResponseListener {

	protected Activity mContext;//上下文
	/**
	 * This is the number that was checked, and it is reused as the cellphone parameter of the
	 * captcha request.
	 */
	protected String phoneNum;
	/**
	 * This button is not used here. It is passed on to GetPhoneCaptchaResponse, which receives it
	 * together with the captcha reply.
	 */
	protected Button mGetCaptchaBtn;
	/**
	 * 构造函数
	 * @param context
	 */
	public GuestCheckPhoneResponse(Activity context, String num,Button getCaptchBtn) {
		this.mContext = context;
		this.phoneNum = num;
		mGetCaptchaBtn = getCaptchBtn;
	}
	
	/**
	 * 解析返回结果
	 */
	@Override
	public void onResponse(String body) {
		
		LogUtil.LogD("GuestCheckPhoneResponse=" + body);
		
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		
		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		
		//请求结果返回码
		String retcode = retMap.get("retcode");
		
		if(retcode != null && !"".equals(retcode)){
			
			if (!retcode.equals("0")) {
				//错误信息展示
				if(!FennoLorSDK.checkErrorType(retcode)){
					//弹出错误提示
					FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
					LogUtil.LogD("GuestCheckPhoneResponse error: " + retcode);
				}
			}else{
				
				try{
					// The captcha request runs inside this callback, so it cannot start before the
					// signature check calls back. A loading dialog is shown again because the
					// earlier one was closed above.
					FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {	
						@Override
						public void onResponse() {
								FennoLorSDK.showDailogLoading(mContext, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));

				    			// ofTable takes alternating key and value strings, so these eight
				    			// arguments become four entries.
				    			Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(),
				    					"cellphone", phoneNum,
				    					"device_uuid", FennoLorSDK.getDeviceId(),
				    					"sig", FennoLorSDK.getLocalSignature());
				    			
				    			GetPhoneCaptchaResponse httpResponse = new GetPhoneCaptchaResponse(mContext, mGetCaptchaBtn);
				    			HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_sms_captcha", paramTable, httpResponse);
				    		
						}
					});
				}catch(Exception e){
					e.printStackTrace();
					FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
				}
			}
		}
		
	}
	
	/**
	 * http请求失败回调
	 */
	@Override
	public void onError(String errorMsg) {
		
		//弹出错误提示
		errorMsg = FennoLorSDK.getResourceString(errorMsg);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
			
		
	}
}
