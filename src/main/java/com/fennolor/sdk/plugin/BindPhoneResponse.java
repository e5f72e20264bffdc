/*
 * Handles the server reply to binding a phone number to an account, rewriting the stored account
 * under its returned user type. On success it merges kept fields from the stored account with new
 * fields from the reply and replaces the old entry. It then clears the SDK's activities and, if
 * the login context is still alive, reopens the login screen with the username passed along.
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

public class BindPhoneResponse implements HttpResponseListener {

	protected Activity mContext;
	protected AccountKey accountKey;//当前帐号类型
	protected String phonenum;
	protected String username;
	
	public BindPhoneResponse(Activity Context, String username, String phonenum,
			AccountKey accountKey) {
		this.phonenum = phonenum;
		this.username = username;
		this.mContext = Context;
		this.accountKey = accountKey;
	}

	@Override
	public void onResponse(String response) {
		LogUtil.LogD("BindPhoneResponse=" + response); 
		Map<String, String> map = JSONUtil.getStringMap(response);
		FennoLorSDK.closeDailog();
		String retcode = map.get("retcode");
		if (null == retcode || "".equals(retcode)) {
			return;
		} else if (!retcode.equals("0")) {
			// 判断是否在签名验证错误的处理类型中
			if (!FennoLorSDK.checkErrorType(retcode)) {
				FennoLorSDK.showDailogError(mContext,
						ErrorConstant.GetErrorDesc(retcode), null);
				LogUtil.LogD("BindPhoneResponse error: " + retcode);
			}
			return;
		}

		try {
			//将原有账号中的对应字段的值覆盖上新的字段值 并且更新该信息
			Map<String, String> accountInfo = FennoLorSDK.mAccountInfo
					.getAccountMap(accountKey);

			// token, userid, username and nickname come from the stored account; usertype,
			// cellphone, email and loginname come from the reply. Example: a stored account with
			// userid 42 keeps userid 42 but takes the reply's cellphone and usertype.
			Map<String, String> accountmap = new HashMap<String, String>();
			// 修改原来的账号类型
			accountmap.put("token", StringUtil.formatString(accountInfo.get("token")));
			accountmap.put("userid",
					StringUtil.formatString(accountInfo.get("userid")));
			accountmap.put("usertype", StringUtil.formatString(map.get("usertype"))); 
			accountmap.put("username",
					StringUtil.formatString(accountInfo.get("username")));
			accountmap.put("nickname",
					StringUtil.formatString(accountInfo.get("nickname")));
			accountmap.put("cellphone",
					StringUtil.formatString(map.get("cellphone")));
			accountmap.put("email",
					StringUtil.formatString(map.get("email")));
			accountmap.put("loginname", 
					StringUtil.formatString(map.get("loginname")));

			
			// The old entry is removed before saving under the new usertype. A missing or
			// non-numeric usertype fails Integer.valueOf before the removal: the old entry stays
			// and parameter_error is shown.
			int accountType = Integer.valueOf(map.get("usertype"));
			FennoLorSDK.mAccountInfo.removeAccountType(accountKey);
			FennoLorSDK.mAccountInfo.saveAccountInfo(accountType,accountmap);
			
			FennoLorSDK.clearActivitys();
			FennoLorSDK.showShortToast(FennoLorSDK
					.getResourceString("bind_phone_success"));
			
			// The login screen opens only while the login context is alive. The username goes
			// along as an extra, and mContext is finished after the new activity is started.
			if (FennoLorSDK.checkCurContext()) {
				// 登录上下文还存在
				Intent intent = new Intent(mContext, ZLLoginActivity.class);
				intent.putExtra("username", username);
				mContext.startActivity(intent);
				FennoLorSDK.finishActivity(mContext);

			}
		} catch (Exception e) {
			// Exceptions from the merge, save or navigation steps end here and show the
			// parameter_error message.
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
		// 绑定手机号失败
		String errorinfo = FennoLorSDK.getResourceString(error);
		FennoLorSDK.showDailogError(mContext, errorinfo, null); 
	}

}
