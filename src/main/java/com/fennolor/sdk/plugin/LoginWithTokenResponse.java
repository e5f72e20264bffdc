/*
 * Handles the server reply to a token login, in the same way as the password login handler. After
 * the body is parsed and the dialog is closed, a nonzero retcode is passed to checkErrorType or
 * shown as an error dialog. For the forbidden-account code, forbid_message is preferred when it is
 * present. On "0" the token, openid (saved as userid), usertype, username, showname and showtype
 * are saved to FennoLorSDK.mAccountInfo, and the login flag is set. The activity is finished if it
 * is not the SDK context, and the login dialog is shown.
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

public class LoginWithTokenResponse implements HttpResponseListener {
	protected Activity mContext;

	public LoginWithTokenResponse(Activity context) {
		mContext = context;
	}
	public void onResponse(String body) {
		LogUtil.LogD("LoginWithTokenResponse received");
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		FennoLorSDK.closeDailog();
		String retcode = retMap.get("retcode");
		// An absent or empty retcode returns without any message once the dialog has been closed.
		if (retcode == null || "".equals(retcode)) {
			return;
		}
		if (!retcode.equals("0")) {// retcode equal zero login success
			if (FennoLorSDK.checkErrorType(retcode)) {
				return;
			}
			if (StateCodeTags.ACCOUNT_FORBID_LOGIN_CODE.equals(retcode)) {
				String forbid_message = retMap.get("forbid_message");
				if (forbid_message != null && !"".equals(forbid_message)) {
					FennoLorSDK.showDailogError(mContext, forbid_message,null);
				} else {
					FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode),null);
				}
			} else {
				FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode),null);
				LogUtil.LogD("LoginWithTokenResponse  error: " + retcode);
			}
			return;
		}
		try {// success
			String accountTypeStr = StringUtil.formatString(retMap.get("usertype"));
	
			Map<String, String> accountmap = new HashMap<String, String>();
			accountmap.put("token", StringUtil.formatString(retMap.get("token")));
			accountmap.put("userid", StringUtil.formatString(retMap.get("openid")));
			accountmap.put("usertype", accountTypeStr);
			accountmap.put("username", StringUtil.formatString(retMap.get("username")));
			accountmap.put("showname", StringUtil.formatString(retMap.get("showname")));
			accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));
	
			// A non-numeric usertype throws here, before anything is saved, and the catch shows
			// parameter_error.
			FennoLorSDK.mAccountInfo.saveAccountInfo(Integer.valueOf(accountTypeStr), accountmap);
			FennoLorSDK.mAccountInfo.setIsLogined(true);
	
			if(mContext != FennoLorSDK.mContext){
				FennoLorSDK.finishActivity(mContext);
			}
			// A bad showtype fails only after the login flag is set, so the account stays logged
			// in even though an error dialog appears.
			int showtype = Integer.valueOf(StringUtil.formatString(retMap.get("showtype")));
			// Unlike the password login handler, the login dialog is given showname here rather
			// than username.
			String username = StringUtil.formatString(retMap.get("showname"));
			AccountKey accountKey = FennoLorSDK.mAccountInfo.getCurAccount();
			FennoLorSDK.showLoginDailog(showtype, username, accountKey);
		}catch (Exception ex){
			ex.printStackTrace();
			FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"),null);
		}
	}

	@Override
	public void onError(String errorCode) {
		// Network or transport failure marks the account as not logged in before the error string
		// for errorCode is shown.
		FennoLorSDK.mAccountInfo.setIsLogined(false);
		FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString(errorCode),null);
	}
}
