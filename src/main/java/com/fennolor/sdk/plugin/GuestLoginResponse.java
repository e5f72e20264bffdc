/*
 * Handles the reply to a guest login and stores the resulting account in FennoLorSDK.mAccountInfo.
 * The server may answer with a user type other than guest. In that case the cached account of the
 * old type is removed and the returned type is used from then on. Guest accounts are saved and
 * followed by the login dialog. Other types remove the guest entry for the returned openid and are
 * saved without the dialog. Error codes show the server's forbid message, or a toast that can
 * reopen ZLLoginActivity. A transport failure clears the logged-in state.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.StateCodeTags;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GuestLoginResponse implements HttpResponseListener {

	protected Activity mContext;//上下文
	/**
	 * Starts as AccountType.guestType and is replaced by the server's usertype when the two
	 * differ. getQuickKey searches by its current value.
	 */
	protected int accountType;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public GuestLoginResponse(Activity context) {
		this.mContext = context;
		//游客账号类型
		this.accountType = AccountType.guestType;
	}
	
	/**
	 * 解析返回结果
	 */
	@Override
	public void onResponse(String body) {
		
		//返回内容含登录token，不写入日志
		LogUtil.LogD("GuestLoginResponse received");
		
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		
		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		
		//请求结果返回码
		String retcode = retMap.get("retcode");
		
		if(retcode != null && !"".equals(retcode)){
			
			if (!retcode.equals("0")) {
				//错误信息展示
				if(!FennoLorSDK.checkErrorType(retcode)){
					// For a forbidden-login code, the server's own forbid_message is preferred. A
					// missing or empty message falls back to the mapped description.
					if(StateCodeTags.ACCOUNT_FORBID_LOGIN_CODE.equals(retcode)){
						String forbid_message = retMap.get("forbid_message");
						//弹出错误提示
						if(forbid_message != null && !"".equals(forbid_message)){
							FennoLorSDK.showDailogError(mContext, forbid_message,null);
						}else{
							FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
						}
						
					}else{
						//弹出错误提示
						FennoLorSDK.showShortToast(ErrorConstant.GetErrorDesc(retcode) + "，" + FennoLorSDK.getResourceString("error_msg_login_error"));
						LogUtil.LogD("GuestLoginResponse error: " + retcode);

						// The login page is opened and this activity is finished only when
						// checkCurContext returns true. Otherwise only the toast is shown.
						if(FennoLorSDK.checkCurContext()){
							//打开登陆页面
							Intent intent=new Intent(mContext, ZLLoginActivity.class);
							mContext.startActivity(intent);
							//关闭当前页面
							FennoLorSDK.finishActivity(mContext);
						}
					
					}
					
				}
			}else{
				
				try{
					String accountTypeStr = StringUtil.formatString(retMap.get("usertype"));
					// On a mismatch, the stored account of the old type is dropped before the
					// field changes, because getQuickKey looks it up by the old value.
					if(!accountTypeStr.equals(String.valueOf(accountType))){
						AccountKey accountKey = this.getQuickKey();
						if(accountKey != null){
							FennoLorSDK.mAccountInfo.removeAccountType(accountKey);
						}
						// A non-numeric usertype throws here and ends in the parameter-error
						// dialog, with nothing saved.
						accountType = Integer.valueOf(accountTypeStr);
					}
					
					// The activity is compared by reference, and it is finished unless it is the
					// SDK's own main context.
					if(mContext != FennoLorSDK.mContext)
					{
						FennoLorSDK.finishActivity(mContext);
					}
					
					
					//判断是否为游客登陆
					if(AccountType.isGuestUser(accountType)){
						//保存游客账号信息
						Map<String, String> accountmap = new HashMap<String, String>();
						accountmap.put("token", StringUtil.formatString(retMap.get("token")));
						accountmap.put("userid", StringUtil.formatString(retMap.get("openid")));
						accountmap.put("usertype", accountTypeStr);
						accountmap.put("username", StringUtil.formatString(retMap.get("username")));
						accountmap.put("showname", StringUtil.formatString(retMap.get("showname")));
						accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));
						// The account is saved under the accountType, which may have just been
						// updated from the reply.
						FennoLorSDK.mAccountInfo.saveAccountInfo(accountType, accountmap);
						//掌龙登陆成功 保存登录状态和账号信息
						FennoLorSDK.mAccountInfo.setIsLogined(true);
	
						//打开浮动界面
						int showtype = Integer.valueOf(StringUtil.formatString(retMap.get("showtype")));
						String username = StringUtil.formatString(retMap.get("username"));
						AccountKey accountKey = FennoLorSDK.mAccountInfo.getCurAccount();
			            // showtype is parsed on the line above, so a non-numeric value throws
			            // after the account is already saved and marked logged in. The dialog is
			            // then skipped and the parameter error is shown.
			            FennoLorSDK.showLoginDailog(showtype, username, accountKey);
					}else{
						String userid = StringUtil.formatString(retMap.get("openid"));
						// The key is built from guestType and the returned openid, so only this
						// user's guest entry is removed.
						AccountKey guestAccountKey = new AccountKey(AccountType.guestType, userid);
						
						//非游客用户，移除对应的游客账号
						FennoLorSDK.mAccountInfo.removeAccountType(guestAccountKey);
						
						//保存账号信息
						Map<String, String> accountmap = new HashMap<String, String>();
						accountmap.put("userid", StringUtil.formatString(retMap.get("openid")));
						accountmap.put("token", StringUtil.formatString(retMap.get("token")));
						accountmap.put("usertype", accountTypeStr);
						accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));
						accountmap.put("showname", StringUtil.formatString(retMap.get("showname")));	
						accountmap.put("username", StringUtil.formatString(retMap.get("username")));
						FennoLorSDK.mAccountInfo.saveAccountInfo(accountType, accountmap);
						
						//掌龙登录成功 保存登录状态和账号信息
						FennoLorSDK.mAccountInfo.setIsLogined(true);
					}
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
		
		// Any transport failure marks the user as not logged in before the message is shown.
		FennoLorSDK.mAccountInfo.setIsLogined(false);
		//弹出错误提示
		errorMsg = FennoLorSDK.getResourceString(errorMsg);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
		
	}
	
	/**
	 * Returns the first stored account whose type equals the current accountType, or null when
	 * none matches, including when the list is empty.
	 */
	private AccountKey getQuickKey(){
		AccountKey accountKey = null;
		List<AccountKey> accountList = FennoLorSDK.mAccountInfo.getAccountList();
		Iterator<AccountKey> a_itr = accountList.iterator();
		while(a_itr.hasNext()){
			AccountKey temp = a_itr.next();
			if(temp.getAccountType() == accountType){
				accountKey = temp;
				break;
			}
		}
		
		return accountKey;
	}
		
}
