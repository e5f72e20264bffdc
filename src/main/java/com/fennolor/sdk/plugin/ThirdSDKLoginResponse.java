/*
 * Handles the reply to the third-party login post. It parses the JSON body into a string map,
 * closes the loading dialog and branches on retcode. A retcode of 0 saves the returned account,
 * marks the SDK as logged in, finishes the login activity and shows the login-success dialog.
 * Other codes return early when FennoLorSDK.checkErrorType returns true and otherwise show an
 * error. A transport failure reaches onError, which clears the logged-in flag.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.StateCodeTags;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆返回信息处理类
 * 
 */
public class ThirdSDKLoginResponse implements HttpResponseListener	{

	protected Activity mContext;

	public ThirdSDKLoginResponse(Activity context) {
		mContext = context;
	}

	@Override
	public void onResponse(String body) {
		LogUtil.LogD("ThirdSDKLoginResponse received");
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		// The dialog is closed before any check, so a missing or empty retcode, which returns
		// silently, still leaves no loading dialog up.
		FennoLorSDK.closeDailog();
		String retcode = retMap.get("retcode");

		if (retcode == null || "".equals(retcode))
		{
			return;
		}

		if (!retcode.equals("0")) {
			if ((FennoLorSDK.checkErrorType(retcode)))
			{
				return;
			}

			// For the forbidden-login code, the server's forbid_message is shown when present; if
			// it is absent or empty, the generic text for the code is used.
			if(StateCodeTags.ACCOUNT_FORBID_LOGIN_CODE.equals(retcode)) {
				String forbidMessage = retMap.get("forbid_message");
				if (forbidMessage != null && !"".equals(forbidMessage)) {//禁登消息
					FennoLorSDK.showDailogError(mContext, forbidMessage, null);
				}else{
					FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
				}
			}else{
				FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
				LogUtil.LogD("ThirdSDKLoginResponse error: " + retcode);
			}
			return;
		}

		try {
			// The server's openid is stored under userid, and every value passes through
			// formatString before it is saved.
			String accountTypeStr = StringUtil.formatString(retMap.get("usertype"));
			Map<String, String> accountmap = new HashMap<String, String>();
			accountmap.put("token", StringUtil.formatString(retMap.get("token")));
			accountmap.put("userid", StringUtil.formatString(retMap.get("openid")));
			accountmap.put("usertype", accountTypeStr);
			accountmap.put("username", StringUtil.formatString(retMap.get("username")));
			accountmap.put("showname", StringUtil.formatString(retMap.get("showname")));
			accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));
			//保存帐号信息
			FennoLorSDK.mAccountInfo.saveAccountInfo(Integer.valueOf(accountTypeStr),accountmap);
			//标记为已登录
			FennoLorSDK.mAccountInfo.setIsLogined(true);
			//关闭最先界面,登录界面
			if (mContext != FennoLorSDK.mContext) {
				// Runs only when the login came from an activity other than the SDK's stored
				// context, so the host activity is not finished here.
				FennoLorSDK.finishActivity(mContext);
			}
			//显示登陆成功对话框
			int showtype = Integer.valueOf(StringUtil.formatString(retMap.get("showtype")));
			// showtype is parsed after the account is already saved and marked logged in, so a
			// non-numeric showtype reaches the catch with that state already set.
			String username = StringUtil.formatString(retMap.get("showname"));
			AccountKey accountKey = FennoLorSDK.mAccountInfo.getCurAccount();
			FennoLorSDK.showLoginDailog(showtype, username, accountKey);
		} catch (Exception ex) {
			ex.printStackTrace();
			FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
		}

	}

	@Override
	public void onError(String error) {
		LogUtil.LogD("ThirdSDKLoginResponse　errorCode=" + error);
		// The raw error string is used as the resource key for the dialog text.
		FennoLorSDK.mAccountInfo.setIsLogined(false);
		FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString(error), null);
	}

}
