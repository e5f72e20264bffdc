/*
 * Handles the server reply to binding a guest account to a username and password, and on success
 * logs in with those credentials. On a zero retcode it removes the stored guest account. Then, if
 * the login context is still alive and the network is up, it waits for checkSignature before
 * posting the login request. The login reply goes to a LoginResponse.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

public class BindAccountResponse implements HttpResponseListener {
	protected Activity mContext;
	protected String username;
	protected String password;
	protected int registertype;
	
	public BindAccountResponse(Activity RegisterGuestTaskContext,String username,String password) {
		
		this.password = password;
		this.username = username;
		this.mContext = RegisterGuestTaskContext;
		 
	}
	
	@Override
	public void onResponse(String response) {
		LogUtil.LogD("BindAccountResponse=" + response);
		Map<String, String> map= JSONUtil.getStringMap(response);
		FennoLorSDK.closeDailog();
		String retcode = map.get("retcode");
		
		// A missing or empty retcode ends handling silently, after the loading dialog was already
		// closed. For a non-zero code, the error description is shown only when checkErrorType
		// returns false.
		if(null == retcode || "".equals(retcode))
		{
			return;
		}
		else if(!retcode.equals("0"))
		{
			// 判断是否在签名验证错误的处理类型中
			if (!FennoLorSDK.checkErrorType(retcode)) {
				FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode),null);
				LogUtil.LogD("BindAccountResponse error: " + retcode);
			}
			return;
		}
		
		try {
		
			// Removed before the context and network checks, so the guest entry is gone even when
			// the login below is never sent.
			FennoLorSDK.mAccountInfo.removeAccountType(FennoLorSDK.mAccountInfo.getGuestAccount());//删除该游客帐号
		
			// 判断客户端当前上下文是否还存在
			if (FennoLorSDK.checkCurContext()) {
				//判断网络状态
				boolean networkflag= DeviceUtil.isNetworkAvailable(mContext);
				if(networkflag==false){
					LogUtil.LogE(" guestupdate isNetworkAvailable error !" );
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
					
				}else{
				
					FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
					@Override
					public void onResponse() {
						FennoLorSDK.showDailogLoading(mContext, FennoLorSDK
								.getResourceMsg("info_msg_loading"));

						{
							
							// extend_info carries device memory and network access as a JSON
							// string; idfa is sent empty.
							Hashtable<String, String> extend_infoTable = StringUtil.ofTable("memory",
									DeviceUtil.getSystemMemory(FennoLorSDK.mContext), "network_access",
									DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa",
									"");

							String extend_infoStr = JSONUtil
									.toJsonString(extend_infoTable);// 将对象封装成json格式字符串
							// The password is MD5-hashed, passed through getPasswordWithTime, then
							// RSA-encrypted with the app key. Only that result goes into the
							// request table.
							String tempPassword = MD5Util.MD5Encode(password,""); 
							
							String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(),RSAUtil.getPasswordWithTime(tempPassword));
							
							Hashtable<String, String> table = StringUtil
									.ofTable("appid", HttpConstant.getZlAppId(),
											"username", username, "passwd",
											rsaPassword, "token",
											"", "device_uuid",
											FennoLorSDK.getDeviceId(),"device_type", DeviceUtil.getDeviceType(mContext), 
											"device_model", DeviceUtil.getDeviceModel(), 
											"device_sys",DeviceUtil.getAndroidSysVersion(),
											"device_carrier",DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
											"extend_info", 
											(extend_infoStr==null?"":extend_infoStr),
													
											"sig", FennoLorSDK.getLocalSignature());

							LoginResponse login = new LoginResponse(
									mContext, username);
							
							// 开始登录
							
							HttpUtil.httpPostAsync(
									HttpConstant.getZlSvrUrl()
											+ "/api/login", table, login);
						}
					}
			
				});
					
					// Shown as soon as checkSignature has been called, without depending on the
					// login outcome.
					if (FennoLorSDK.checkCurContext()) {
					
						FennoLorSDK.showShortToast(FennoLorSDK
								.getResourceString("info_register_success"));
				
					}
			}
		}	
	}catch (Exception e) {
		
		// Exceptions in the steps above show a generic parameter_error dialog.
		e.printStackTrace();
		FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"),null);
		}
	}

		/**
		 * The error string is used as a resource name, and its text is shown in an error dialog.
		 */
		@Override
		public void onError(String error) {
			// 请求错误 显示错误信息
			String errorinfo = FennoLorSDK.getResourceString(error);
			FennoLorSDK
					.showDailogError(mContext, errorinfo,null);
	}

}
