/*
 * Handles the reply to a phone unbind. On retcode 0 it rebuilds the saved account for accountKey:
 * token, userid, username and nickname come from the saved copy, while usertype, cellphone, email
 * and loginname come from the reply. It then replaces the saved entry and clears the SDK's
 * activities. If checkCurContext allows, it reopens the login screen with the stored username. A
 * non-zero code shows an error unless checkErrorType returns true.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @deprecated 已被废弃
 * 解绑处理方法类
 * 
 */
@Deprecated
public class UnBindPhoneResponse implements HttpResponseListener	{

	/**
	 * Set once in the constructor. username is passed on to the login screen, and accountKey
	 * selects the saved account to read and replace.
	 */
	protected String phonenum;
	protected String username;
	protected Activity mContext;
	protected AccountKey accountKey;

	public UnBindPhoneResponse(Activity context,String name,String number,AccountKey key) {
		phonenum = number;
		username = name;
		mContext = context;
		accountKey = key;
	}

	@Override
	public void onResponse(String body) {

		LogUtil.LogD("UnBindPhoneResponse=" + body);
		Map<String, String> retMap = JSONUtil.getStringMap(body);

		// Closed before retcode is checked, so a missing or empty code returns with no loading
		// dialog left open.
		FennoLorSDK.closeDailog();
		String retcode = retMap.get("retcode");

		if (retcode == null || "".equals(retcode))
		{
			return;
		}

		// Non-zero codes leave the saved account untouched, whether checkErrorType handles them or
		// an error dialog is shown.
		if (!retcode.equals("0")) {
			if ((FennoLorSDK.checkErrorType(retcode)))
				return;

			FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
			LogUtil.LogD("UnBindPhoneResponse error: " + retcode);
			return;
		}

		try {
			//更新相关帐号信息
			Map<String,String> accountInfo = FennoLorSDK.mAccountInfo.getAccountMap(accountKey);

			Map<String, String> accountmap = new HashMap<String, String>();
			accountmap.put("token", StringUtil.formatString(accountInfo.get("token")));
			accountmap.put("userid", StringUtil.formatString(accountInfo.get("userid")));
			// usertype is stored without formatString. It is parsed by Integer.valueOf before
			// removeAccountType, so a missing or non-numeric value leaves the account as it was.
			accountmap.put("usertype", retMap.get("usertype"));
			accountmap.put("username", StringUtil.formatString(accountInfo.get("username")));
			accountmap.put("nickname", StringUtil.formatString(accountInfo.get("nickname")));
			accountmap.put("cellphone", StringUtil.formatString(retMap.get("cellphone")));

			accountmap.put("email", StringUtil.formatString(retMap.get("email")));
			accountmap.put("loginname", StringUtil.formatString(retMap.get("loginname")));

			// The entry is re-saved under the usertype from the reply rather than one read from
			// accountKey, after the old entry is removed.
			int accountType = Integer.valueOf(retMap.get("usertype"));
			//删除帐号信息
			FennoLorSDK.mAccountInfo.removeAccountType(accountKey);
			//保存帐号信息
			FennoLorSDK.mAccountInfo.saveAccountInfo(accountType,accountmap);

			//取出最先界面
			FennoLorSDK.clearActivitys();
			// The toast is shown whether or not checkCurContext lets the login screen open.
			FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("unbind_phone_success"));
			//返回启动界面
			if (FennoLorSDK.checkCurContext())
			{
				// The login screen is started from mContext, with the constructor's username as
				// the username extra, before mContext is finished.
				Intent intent = new Intent(mContext,ZLLoginActivity.class);
				intent.putExtra("username", username);
				mContext.startActivity(intent);
				//取出界面
				FennoLorSDK.finishActivity(mContext);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception in the block, such as a failed usertype parse or a null saved map,
			// ends here with the parameter_error text.
			FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
		}

	}

	@Override
	public void onError(String error) {
		// The error string doubles as the resource key for the message text.
		String errorMsg = FennoLorSDK.getResourceString(error);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
	}

}
