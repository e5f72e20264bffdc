/*
 * Handles the server reply to account registration and, on success, logs the new account in at
 * once. A nonzero retcode becomes an error dialog unless checkErrorType handles it. On "0", when
 * checkCurContext passes and the network is available, a signature check is started. Its callback
 * hashes and encrypts the password, posts a password login whose reply goes to
 * LoginWithPwdResponse, and notifies the SDK listener, if one is set, with action code 11. A
 * registration-success toast is shown alongside.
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

public class RegisterResponse implements HttpResponseListener {
	protected Activity mContext;
	protected String username;
	protected String password;
	protected int registertype;

	public RegisterResponse(Activity context, String name, String password) {
		this.password = password;
		username = name;
		mContext = context;
	}

	public void onResponse(String body) {
		LogUtil.LogD("RegisterResponse=" + body);
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		FennoLorSDK.closeDailog();
		String retcode = retMap.get("retcode");
		// A reply with no retcode returns silently after the dialog has been closed.
		if (retcode == null || "".equals(retcode)) {
			return;
		}
		if (!retcode.equals("0")) {// retcode equal zero means success
			if (FennoLorSDK.checkErrorType(retcode)) {
				return;
			}
			FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
			LogUtil.LogD("RegisterResponse error: " + retcode);

			return;
		}
		try {
			// If checkCurContext fails, nothing further happens: no login request and no toast.
			if (FennoLorSDK.checkCurContext()) {
				// Without a network, only a toast is shown and no login request is sent, even
				// though the server has already answered the registration with success.
				if (!DeviceUtil.isNetworkAvailable(mContext)) {
					LogUtil.LogE(" register isNetworkAvailable error !");
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
				} else {
					FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
						@Override
						public void onResponse() {
							FennoLorSDK.showDailogLoading(mContext, FennoLorSDK.getResourceMsg("info_msg_loading"));
							// extend_info carries memory, network access and an empty idfa as a
							// JSON string. If toJsonString returns null, the null check below
							// sends an empty string instead.
							Hashtable<String, String> extend_infoTable = StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
									"network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa", "");

							String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);

							// The password is MD5-hashed with an empty second argument, combined
							// with a time value by getPasswordWithTime, and RSA-encrypted with the
							// app key. Only that result goes into passwd.
							String tempPassword = MD5Util.MD5Encode(password, "");
							String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(), RSAUtil.getPasswordWithTime(tempPassword));

							Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "username", username,
									"passwd", rsaPassword, "device_uuid", FennoLorSDK.getDeviceId(),
									"device_type", DeviceUtil.getDeviceType(mContext),
									"device_model", DeviceUtil.getDeviceModel(),
									"device_sys", DeviceUtil.getAndroidSysVersion(),
									"device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
									"extend_info", (extend_infoStr == null) ? "" : extend_infoStr,
									"sig", FennoLorSDK.getLocalSignature());
							// Reusing the password-login handler means a successful registration
							// ends in the same saved account, login flag and login dialog as a
							// normal password login.
							LoginWithPwdResponse response = new LoginWithPwdResponse(mContext);
							HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/loginwithpasswd", paramTable, response);

							// 11: register action
							if(FennoLorSDK.mListener != null){
								// The listener is called right after the login post is started,
								// before its reply arrives, and receives the string that
								// getAccountInfoStr builds from the request parameters.
								FennoLorSDK.mListener.onResponse(11, FennoLorSDK.mAccountInfo.getAccountInfoStr(paramTable));
							}
						}
					});
					// This toast is shown after checkSignature is called, not from its callback,
					// so it does not wait for the login request.
					if (FennoLorSDK.checkCurContext()) {
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_register_success"));
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
		}
	}

	@Override
	public void onError(String errorCode) {
		// A transport error shows the resource string for the error code; no login is attempted.
		String errorMsg = FennoLorSDK.getResourceString(errorCode);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
	}
}
