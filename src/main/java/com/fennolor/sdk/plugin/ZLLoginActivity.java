/*
 * Drives the account login screen. It loads a layout chosen through FennoLorSDK, fills in the
 * username from the starting intent, and wires five controls. The return area, register link and
 * password link each start another SDK activity and then finish this one through
 * FennoLorSDK.finishActivity. The quick button and the login button follow the same path: a
 * network check, then FennoLorSDK.checkSignature, and in its callback a loading dialog, a
 * parameter table of device data and the local signature, and an async POST handled by
 * GuestLoginResponse or LoginWithPwdResponse. Every click handler does nothing unless
 * FennoLorSDK.checkCurContext() returns true.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

/**
 * 登录界面
 */
public class ZLLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout name is a fixed base plus FennoLorSDK.getLayoutPostfix(), so this one
		// activity can load different layout variants; a result of zero or less means no such
		// resource was found.
		int resourceId = FennoLorSDK.getResourceId("sdk_activity_login" + FennoLorSDK.getLayoutPostfix(), "layout");
		// Finishing here skips setContentView, so none of the findViewById calls below run against
		// a missing layout.
		if(resourceId <= 0)
		{
			finish();
			return;
		}
		super.setContentView(resourceId);
		
		// Registers this activity with FennoLorSDK, which the finishActivity calls in the handlers
		// below go through.
		FennoLorSDK.addActivity(ZLLoginActivity.this);
		FennoLorSDK.setActivityScreenOrientation(this);
		
		final RelativeLayout view_return = (RelativeLayout)findViewById(FennoLorSDK.getResourceId("view_return"));
		final Button loginButton = (Button)findViewById(FennoLorSDK.getResourceId("button_login"));
		final Button quickButton = (Button)findViewById(FennoLorSDK.getResourceId("button_quick"));
		final TextView registerText = (TextView)findViewById(FennoLorSDK.getResourceId("txt_register"));
		final TextView getpasswordText = (TextView)findViewById(FennoLorSDK.getResourceId("txt_getpassword"));
		// setFlags replaces all paint flags with the underline flag rather than adding it to the
		// current ones.
		registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		getpasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		final EditText usernameEdit = (EditText)findViewById(FennoLorSDK.getResourceId("txt_username"));
		final EditText passwordEdit = (EditText)findViewById(FennoLorSDK.getResourceId("txt_password"));
		// A username passed in the intent fills the field and moves focus to the password; a null
		// or "" value leaves focus on the username field.
		String username = getIntent().getStringExtra("username");
		if(username == null || username.equals(""))
		{
			usernameEdit.requestFocus();
		}
		else
		{
			usernameEdit.setText(username);
			passwordEdit.requestFocus();
		}
		
		view_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target depends on stored accounts: with a current account in
				// FennoLorSDK.mAccountInfo it opens ZLQuickLoginActivity, and with no account info
				// or no current account it opens ZLFirstLoginActivity.
				if(FennoLorSDK.checkCurContext()){
					if(FennoLorSDK.mAccountInfo != null){
						if(FennoLorSDK.mAccountInfo.getCurAccount() != null){
							Intent intent = new Intent();
							intent.setClass(ZLLoginActivity.this, ZLQuickLoginActivity.class); 
							startActivity(intent);
						}
						else{
							Intent intent = new Intent();
							intent.setClass(ZLLoginActivity.this, ZLFirstLoginActivity.class); 
							startActivity(intent);
						}
					}
					else{
						Intent intent = new Intent();
						intent.setClass(ZLLoginActivity.this, ZLFirstLoginActivity.class); 
						startActivity(intent);
					}
					// This activity is finished only after the next one has been started, and only
					// when checkCurContext passed.
					FennoLorSDK.finishActivity(ZLLoginActivity.this);
				}
			}
		});
		
		registerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(FennoLorSDK.checkCurContext()){
					Intent intent = new Intent();
					intent.setClass(ZLLoginActivity.this, ZLRegisterActivity.class); 
					startActivity(intent);
					FennoLorSDK.finishActivity(ZLLoginActivity.this);
				}
			}
		});
		
		getpasswordText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(FennoLorSDK.checkCurContext()){
					Intent intent = new Intent();
					intent.setClass(ZLLoginActivity.this, ZLRetrievePasswordActivity.class); 
					startActivity(intent);
					FennoLorSDK.finishActivity(ZLLoginActivity.this);
				}
			}
		});
		
		quickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No network means a toast and an early return, before checkSignature is called
				// and before any dialog is shown.
				if(FennoLorSDK.checkCurContext()){
					//1.判断网络是否可用
					if(!DeviceUtil.isNetworkAvailable(ZLLoginActivity.this)){
						LogUtil.LogE(" register isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
						return;
					}
					//2.检验签名
					FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener(){
						@Override
						public void onResponse() {
							//3.发送HTTP请求							
							FennoLorSDK.showDailogLoading(ZLLoginActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
							//memory, idfa, network_access
							Hashtable<String,String> extend_infoTable = StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),"network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext),"idfa","");
							// extend_info goes out as a JSON string of memory, network access and
							// an empty idfa; if the conversion yields null, an empty string is
							// sent instead.
							String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
							
							// A token is sent only when the current stored account is a guest
							// account; in every other case, including a null saved token, the
							// request carries "".
							String guestToken = "";		
							if(FennoLorSDK.mAccountInfo != null)
							{
								AccountKey curKey = FennoLorSDK.mAccountInfo.getCurAccount();
								if(curKey != null)
								{
									if(AccountType.isGuestUser(curKey.getAccountType()))
										guestToken = FennoLorSDK.mAccountInfo.getSaveToken(curKey);
								}
							}
							if(guestToken == null)
								guestToken = "";
							// Only whether a token exists is logged, masked as ***.
							LogUtil.LogD("guestToken:" + (guestToken.equals("") ? "" : "***"));
							// Carries the same device fields as the password login, but with token
							// in place of username and passwd.
							Hashtable<String,String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(),
																	"token",guestToken,
																	"device_uuid", FennoLorSDK.getDeviceId(),
																	"device_type", DeviceUtil.getDeviceType(ZLLoginActivity.this),
																	"device_model", DeviceUtil.getDeviceModel(),
																	"device_sys", DeviceUtil.getAndroidSysVersion(),
																	"device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
																	"extend_info",(extend_infoStr != null ? extend_infoStr : ""),
																	"sig", FennoLorSDK.getLocalSignature()); 														
							// The response handler is built with this activity; the outcome of the
							// guest login is handled there, not in this class.
							GuestLoginResponse myResponse = new GuestLoginResponse(ZLLoginActivity.this);
							HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/guestlogin", paramTable, myResponse);															
						}
					});
				}
			}
		});
		
        loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(FennoLorSDK.checkCurContext()){
					//1.校验数据的可用性
					final String username = usernameEdit.getText().toString();
					final String password = passwordEdit.getText().toString();
					// Checks run in the order username, password, network, so an empty username
					// reports only the username error and nothing is sent.
					if(StringUtil.isEmpty(username)){
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_msg_input_username"));
						return;
					}
					if(StringUtil.isEmpty(password)){
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_msg_input_password"));
						return;
					}
					//2.判断网络是否可用
					if(!DeviceUtil.isNetworkAvailable(ZLLoginActivity.this)){
						LogUtil.LogE(" loginButton isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
						return;
					}
					//3.检验签名
					FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener(){
						@Override
						public void onResponse() {
							//4.发送HTTP请求							
							FennoLorSDK.showDailogLoading(ZLLoginActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
							//memory, idfa, network_access
							Hashtable<String,String> extend_infoTable = StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),"network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext),"idfa","");
							String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
							// The raw password is not put in the table: it is MD5-encoded with an
							// empty second argument, passed through RSAUtil.getPasswordWithTime,
							// then RSA-encoded with HttpConstant.getAppKey(), and only that result
							// goes out as passwd.
							String tempPassword = MD5Util.MD5Encode(password, "");
							String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(), RSAUtil.getPasswordWithTime(tempPassword));
							Hashtable<String,String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(),
																	"username", username,
																	"passwd", rsaPassword,
																	"device_uuid", FennoLorSDK.getDeviceId(),
																	"device_type", DeviceUtil.getDeviceType(ZLLoginActivity.this),
																	"device_model", DeviceUtil.getDeviceModel(),
																	"device_sys", DeviceUtil.getAndroidSysVersion(),
																	"device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
																	"extend_info",(extend_infoStr != null ? extend_infoStr : ""),
																	"sig", FennoLorSDK.getLocalSignature());		
							LoginWithPwdResponse myResponse = new LoginWithPwdResponse(ZLLoginActivity.this);
							// The debug log mirrors the request fields, with the password shown as
							// ***.
							LogUtil.LogD("appid " +HttpConstant.getZlAppId()+
									"username " +username+
									"passwd " +"***"+
									"device_uuid " +FennoLorSDK.getDeviceId()+
									"device_type " +DeviceUtil.getDeviceType(ZLLoginActivity.this)+
									"device_model " +DeviceUtil.getDeviceModel()+
									"device_sys " +DeviceUtil.getAndroidSysVersion()+
									"device_carrier"+DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext)+
									"extend_info"+(extend_infoStr != null ? extend_infoStr : "")+
									"sig"+ FennoLorSDK.getLocalSignature());
							HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/loginwithpasswd", paramTable, myResponse);					
						}
					});
				}
			}
		});
        LogUtil.LogE("ZLLoginActivity start!");
	}
	
	@Override
	public void onDestroy() {
		// FennoLorSDK.dismiss() runs after super.onDestroy so a loading dialog opened by a pending
		// request is not left behind on a destroyed activity.
		super.onDestroy();
		//取消当前弹出的对话框
		FennoLorSDK.dismiss();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// Back is consumed: the activity is finished by class through FennoLorSDK, and unlike
	    	// the return area no other screen is started.
	    	FennoLorSDK.finishActivity(ZLLoginActivity.class);
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}		
	
	/** 
	 * 点击了对话框之外的区域时，不执行任何操作
	 */	    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	     // Only the first touch of a gesture is checked; a press outside the window bounds is
	     // swallowed so Activity's default outside-touch handling, which can close a dialog-styled
	     // activity, does not run.
	     if (event.getAction() == MotionEvent.ACTION_DOWN) {
	         if (FennoLorSDK.isOutOfBounds(ZLLoginActivity.this, event)) {
	    		 return true;
	         }
	     }
	     return super.onTouchEvent(event);
 	}

}
