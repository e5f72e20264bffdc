/*
 * Handles the server reply to a password reset, with the same steps as the new-password handler. A
 * nonzero retcode is handled by checkErrorType or shown as a dialog. On "0" the SDK's activities
 * are cleared and a success toast appears. When checkCurContext passes, ZLLoginActivity is started
 * with the stored username and this activity is finished.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

public class ReSetPasswordResponse implements HttpResponseListener {
	protected Activity mContext;
	protected String password;
	protected String username;

	public ReSetPasswordResponse(Activity context, String name, String password) {
		this.password = password;
		this.username = name;
		mContext = context;
	}

	public void onResponse(String body) {

		LogUtil.LogD("ReSetPasswordResponse=" + body);
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		FennoLorSDK.closeDailog();
		String retcode = retMap.get("retcode");
		// A reply without a retcode ends handling with no message beyond closing the dialog.
		if (retcode == null || "".equals(retcode)) {
			return;
		}
		if (!retcode.equals("0")) {// retcode equal zero means success
			if (FennoLorSDK.checkErrorType(retcode)) {
				return;
			}
			FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
			LogUtil.LogD("ReSetPasswordNewResponse error: " + retcode);

			return;
		}
		try {
			// clearActivitys runs before mContext is used to start the login screen and is then
			// passed to finishActivity.
			FennoLorSDK.clearActivitys();
			FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_change_succeed"));
			if (FennoLorSDK.checkCurContext()) {
				Intent intent = new Intent(mContext, ZLLoginActivity.class);
				// The username from the constructor prefills the login screen through the
				// "username" extra.
				intent.putExtra("username", username);
				mContext.startActivity(intent);
				FennoLorSDK.finishActivity(mContext);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
		}
	}

	@Override
	public void onError(String errorCode) {
		// A transport error shows the resource string for the error code.
		String errorMsg = FennoLorSDK.getResourceString(errorCode);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
	}
}
