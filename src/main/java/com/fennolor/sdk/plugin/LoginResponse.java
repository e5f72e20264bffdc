/*
 * Handles the reply to an account login. On retcode "0" it saves the returned account fields under
 * the returned user type and marks the user as logged in. It then finishes the calling activity
 * when that is not the SDK's main context and shows the login dialog for the current account.
 * Failure codes show a dialog, using the server's forbid_message for a forbidden login when one is
 * present. A transport failure clears the logged-in state.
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

public class LoginResponse implements HttpResponseListener {

	/**
	 * Set from the constructor. The success path reads its own local username from the reply,
	 * which shadows this field.
	 */
	protected String username;//用户名
	protected Activity mContext;//上下文
	
	/**
	 * 构造函数
	 * @param context
	 * @param username
	 */
	public LoginResponse(Activity context,String username) {
		this.username = username;
		this.mContext = context;
	}
	
	/**
	 * 解析返回结果
	 */
	@Override
	public void onResponse(String body) {
		
		//返回内容含登录token，不写入日志
		LogUtil.LogD("LoginResponse received");
		
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		
		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		
		//请求结果返回码
		String retcode = retMap.get("retcode");
		
		if(retcode != null && !"".equals(retcode)){
			
			if (!retcode.equals("0")) {
				//错误信息展示
				if(!FennoLorSDK.checkErrorType(retcode)){
					// The server's forbid message is preferred. A missing or empty one falls back
					// to the mapped description for the code.
					if(StateCodeTags.ACCOUNT_FORBID_LOGIN_CODE.equals(retcode)){
						String forbid_message = retMap.get("forbid_message");
						//弹出错误提示
						if(forbid_message != null && !"".equals(forbid_message)){
							FennoLorSDK.showDailogError(mContext, forbid_message, null);
						}else{
							FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
						}
						
					}else{
						//弹出错误提示
						FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
						LogUtil.LogD("LoginResponse error: " + retcode);
					}
					
				}
			}else{
				
				try{
					// usertype is parsed with Integer.valueOf when the account is saved below. A
					// non-numeric value throws before anything is saved and shows the
					// parameter-error dialog.
					String accountTypeStr = StringUtil.formatString(retMap.get("usertype"));
					//保存账号信息
					Map<String, String> accountmap = new HashMap<String, String>();
					accountmap.put("token", StringUtil.formatString(retMap.get("token")));
					accountmap.put("userid", StringUtil.formatString(retMap.get("userid")));
					accountmap.put("usertype", accountTypeStr);
					accountmap.put("username", StringUtil.formatString(retMap.get("username")));
					accountmap.put("nickname", StringUtil.formatString(retMap.get("nickname")));
					accountmap.put("cellphone", StringUtil.formatString(retMap.get("cellphone")));
					accountmap.put("email", StringUtil.formatString(retMap.get("email")));
					accountmap.put("loginname", StringUtil.formatString(retMap.get("loginname")));
					accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));
					FennoLorSDK.mAccountInfo.saveAccountInfo(Integer.valueOf(accountTypeStr), accountmap);
					//掌龙登陆成功 保存登录状态
					FennoLorSDK.mAccountInfo.setIsLogined(true);
					
					// The activity is compared by reference, so only a separate login activity is
					// finished, never the SDK's main context.
					if(mContext != FennoLorSDK.mContext)
					{
						//关闭当前页面
						FennoLorSDK.finishActivity(mContext);
					}

					//打开浮动界面
					int showtype = Integer.valueOf(StringUtil.formatString(retMap.get("showtype")));
					// showtype is parsed just above, so a non-numeric value throws after the
					// account is saved and marked logged in. The dialog is then skipped and the
					// parameter error is shown.
					String username = StringUtil.formatString(retMap.get("username"));
					AccountKey accountKey = FennoLorSDK.mAccountInfo.getCurAccount();
		            FennoLorSDK.showLoginDailog(showtype, username, accountKey);
					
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
		
		// A transport failure resets the logged-in flag. errorMsg is treated as a resource key for
		// the displayed text.
		FennoLorSDK.mAccountInfo.setIsLogined(false);
		//弹出错误提示
		errorMsg = FennoLorSDK.getResourceString(errorMsg);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
		
	}
		
}
