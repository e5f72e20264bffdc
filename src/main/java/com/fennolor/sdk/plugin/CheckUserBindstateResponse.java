/*
 * Handles the server's reply to a phone bind-state check and sends the user to the next screen.
 * The body is parsed into a string map and the progress dialog is closed. The pair of checkState
 * ("bind" or "unbind") and retcode then picks which activity starts, and each handled branch
 * finishes the current activity. Any other retcode causes no screen change.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.sdk.constant.StateCodeTags;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

public class CheckUserBindstateResponse implements HttpResponseListener {
	protected Activity mContext;
	protected String checkState;
	protected String username;
	protected AccountKey accountKey;

	public CheckUserBindstateResponse(Activity mContext, String checkState, String username, AccountKey accountKey) {
		this.mContext = mContext;
		this.checkState = checkState;
		this.username = username;
		this.accountKey = accountKey;
	}

	@Override
	public void onResponse(String body) {

		LogUtil.LogD("CheckUserBindstateResponse=" + body);

		Map<String, String> retMap = JSONUtil.getStringMap(body);

		// Closed before the retcode check, so the dialog goes away even when the reply has no
		// retcode and the method returns early.
		FennoLorSDK.closeDailog();

		String retcode = retMap.get("retcode");
		if (retcode == null || "".equals(retcode))
			return;

		// "bind" with "0" opens the bind screen. "bind" with ACCOUNT_BIND_PHONE_CODE shows the
		// phone already on file in a toast and returns the user to login.
		if ("bind".equals(checkState)) {
			if (retcode.equals("0")) {
				Intent intent = new Intent(mContext, ZLBindPhoneActivity.class);
				intent.putExtra("username", this.username);
				intent.putExtra("accountkey", this.accountKey);
				mContext.startActivity(intent);

				FennoLorSDK.finishActivity(mContext);
			} else if (StateCodeTags.ACCOUNT_BIND_PHONE_CODE.equals(retcode)) {
				String cellphone = retMap.get("cellphone").toString();
				String error = FennoLorSDK.getResourceString("info_user_bind") + cellphone + ","
						+ FennoLorSDK.getResourceString("info_please_relogin");
				FennoLorSDK.showShortToast(error);
				 
				Intent intent = new Intent(mContext, ZLLoginActivity.class);
				mContext.startActivity(intent);
				
				FennoLorSDK.finishActivity(mContext);
			}
		} else if ("unbind".equals(checkState)) {
			// "unbind" with "0" passes the reply's cellphone on to the unbind screen.
			// ACCOUNT_UNBIND_PHONE_CODE shows a toast and returns the user to login.
			if (retcode.equals("0")) {
				Intent intent = new Intent(mContext, ZLUnBindPhoneActivity.class);
				intent.putExtra("username", this.username);
				String phone = retMap.get("cellphone").toString();
				intent.putExtra("cellphone", phone);
				intent.putExtra("accountkey", this.accountKey);
				mContext.startActivity(intent);
				
				FennoLorSDK.finishActivity(mContext);
			} else if (StateCodeTags.ACCOUNT_UNBIND_PHONE_CODE.equals(retcode)) {

				String message = FennoLorSDK.getResourceString("info_user_unbind") + ","
						+ FennoLorSDK.getResourceString("info_please_relogin");
				FennoLorSDK.showShortToast(message);

				Intent intent = new Intent(mContext, ZLLoginActivity.class);
				mContext.startActivity(intent);
				
				FennoLorSDK.finishActivity(mContext);
			}
		}
	}

	@Override
	public void onError(String errorCode) {
		// errorCode is used as a string-resource key, so the dialog shows the looked-up text
		// rather than the raw code.
		String errorMsg = FennoLorSDK.getResourceString(errorCode);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
	}
}
