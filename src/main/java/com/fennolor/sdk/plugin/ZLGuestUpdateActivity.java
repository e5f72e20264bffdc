/*
 * Lets a guest account become a permanent account in one of two modes: a phone number with an SMS
 * captcha and password, or a chosen username with a password entered twice. onCreate loads the
 * layout, binds the views and sets every click handler. The two toggle buttons swap the visible
 * panel and set the static showPhoneLayoutType flag, which the submit handler reads to choose
 * which fields supply the new username and password. The captcha request is built inside the
 * callback passed to FennoLorSDK.checkSignature and posted to /api/get_rand_for_captcha. The
 * submit posts to /api/guestupgrade with the stored guest token, and GetCaptchaRandKeyResponse and
 * BindAccountResponse handle the replies.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.constant.UserExtInfoConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.ButtonTimerUtil;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

public class ZLGuestUpdateActivity extends Activity {
	private LinearLayout view_phonenum;
	private LinearLayout view_username;
	private Button button_get_captcha;
	private ImageView icon_user;
	private ImageView icon_ip;
	private EditText txt_phonenum;
	private EditText txt_captcha;
	private EditText txt_phone_pwd;
	private EditText txt_username;
	private EditText txt_user_pwd;
	private EditText txt_user_repwd;
	private TextView txt_txt_update_name;
	private TextView txt_user_agreement;
	/**
	 * Static, so every instance of this screen shares it; true means the phone panel is active.
	 * onCreate resets it to true because a previous instance may have left it false.
	 */
	private static boolean showPhoneLayoutType =true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout name is the base name plus FennoLorSDK.getLayoutPostfix(); a non-positive id
		// is treated as a missing resource.
		int layout_id = FennoLorSDK.getResourceId(
			"sdk_activity_guest_update" + FennoLorSDK.getLayoutPostfix(),"layout");
	
		// Without a layout the screen closes at once, and none of the views or listeners below are
		// set up.
		if (layout_id <= 0) {
			finish();
		}else {
			super.setContentView(layout_id);
			FennoLorSDK.addActivity(this);
			FennoLorSDK.setActivityScreenOrientation(this);
		
			Intent intent = this.getIntent();
			// Kept final so the captcha callback can capture it; it is also shown in the title and
			// sent as the current guest name when requesting a captcha.
			final String username = (String) intent.getSerializableExtra("username");
			final AccountKey accountkey = (AccountKey) intent.getSerializableExtra("accountkey");
			
			RelativeLayout view_return = (RelativeLayout) findViewById(FennoLorSDK.getResourceId("view_return"));
			final Button button_guestupdate_normal = (Button) findViewById(FennoLorSDK.getResourceId("button_guestupdate_normal"));
			final Button button_guestupdate_phone = (Button) findViewById(FennoLorSDK.getResourceId("button_guestupdate_phone"));
			final Button button_guestupdate = (Button) findViewById(FennoLorSDK.getResourceId("button_guestupdate"));

			txt_captcha = (EditText) findViewById(FennoLorSDK.getResourceId("txt_captcha"));
			txt_phone_pwd = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phone_pwd"));
			button_get_captcha = (Button) findViewById(FennoLorSDK.getResourceId("button_get_captcha"));
			
			
			txt_username = (EditText) findViewById(FennoLorSDK.getResourceId("txt_username"));
			txt_user_pwd = (EditText) findViewById(FennoLorSDK.getResourceId("txt_user_pwd"));
			txt_user_repwd = (EditText) findViewById(FennoLorSDK.getResourceId("txt_user_repwd"));
			txt_user_agreement = (TextView)findViewById(FennoLorSDK.getResourceId("txt_user_agreement"));
			
			view_phonenum = (LinearLayout) findViewById(FennoLorSDK.getResourceId("view_phonenum"));
			view_username = (LinearLayout) findViewById(FennoLorSDK.getResourceId("view_username"));
			
			TextView txt_update_name = (TextView) findViewById(FennoLorSDK.getResourceId("txt_update_name"));
			// The title is the localized label, a colon, then the guest name; for a guest named g1
			// it reads label:g1.
			txt_update_name.setText(FennoLorSDK.getResourceString("plugin_update_guest") + ":" + username);
			
			icon_user = (ImageView) findViewById(FennoLorSDK.getResourceId("icon_user"));
			icon_ip = (ImageView) findViewById(FennoLorSDK.getResourceId("icon_ip"));
			
			txt_phonenum = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phonenum"));
			txt_phonenum.addTextChangedListener(new TextWatcher() {	
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {	
					
					// Runs after every edit, so the captcha button is enabled only while the
					// number passes FormatCheck.checkPhoneNum and ButtonTimerUtil reports no
					// countdown running; typing during a countdown cannot re-enable it.
					if (FormatCheck.checkPhoneNum(txt_phonenum.getText().toString()) && !ButtonTimerUtil.timer_running_flag){
						button_get_captcha.setEnabled(true);
					} else {
						button_get_captcha.setEnabled(false);
					}
				}
			});
			
			// Starts in phone mode: the disabled toggle marks the current mode, and the captcha
			// button stays off until a valid number is typed. INVISIBLE rather than GONE keeps the
			// hidden panel's space in the layout.
			button_guestupdate_normal.setEnabled(true);
			button_guestupdate_phone.setEnabled(false);
			button_get_captcha.setEnabled(false);
			view_phonenum.setVisibility(View.VISIBLE);
			view_username.setVisibility(View.INVISIBLE);
			showPhoneLayoutType = true;
			
			// 设本机号码的注册用户 焦点为空的时候
			setPhoneViewFocus();
		
			txt_user_agreement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (FennoLorSDK.checkCurContext()){
						Intent intent = new Intent(ZLGuestUpdateActivity.this,ZLAgreementWebActivity.class);
						ZLGuestUpdateActivity.this.startActivity(intent);
					}
				}
			});
				
			// With a current account the user goes back to quick login; otherwise, including when
			// mAccountInfo is null, back to first login. This screen is then closed through
			// FennoLorSDK.finishActivity, and nothing happens at all if checkCurContext fails.
			view_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (FennoLorSDK.checkCurContext()){
						if(FennoLorSDK.mAccountInfo != null){
							if(FennoLorSDK.mAccountInfo.getCurAccount() != null){
								//回到本地或者上次帐号登录
								Intent intent = new Intent();
								intent.setClass(ZLGuestUpdateActivity.this, ZLQuickLoginActivity.class);
								ZLGuestUpdateActivity.this.startActivity(intent);
							}else{
								//回到首次登录界面
								Intent intent = new Intent();
								intent.setClass(ZLGuestUpdateActivity.this, ZLFirstLoginActivity.class);
								ZLGuestUpdateActivity.this.startActivity(intent);
							}
						}else{
							//回到首次登录界面
							Intent intent = new Intent();
							intent.setClass(ZLGuestUpdateActivity.this, ZLFirstLoginActivity.class);
							ZLGuestUpdateActivity.this.startActivity(intent);
						}
						
						FennoLorSDK.finishActivity(ZLGuestUpdateActivity.class);
					}
				}
			});
			
			// Switches to username mode and moves focus to the first empty field of that panel;
			// the phone panel's text is kept, so switching back restores it.
			button_guestupdate_normal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					button_guestupdate_normal.setEnabled(false);
					button_guestupdate_phone.setEnabled(true);
					view_phonenum.setVisibility(View.INVISIBLE);
					view_username.setVisibility(View.VISIBLE);
					showPhoneLayoutType = false;
					// 设置normal模式的焦点
					setNormalViewFocus();
				}
			});
			
			button_guestupdate_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					button_guestupdate_normal.setEnabled(true);
					button_guestupdate_phone.setEnabled(false);
					view_phonenum.setVisibility(View.VISIBLE);
					view_username.setVisibility(View.INVISIBLE);
					showPhoneLayoutType = true;
					setPhoneViewFocus();
				}
			});
			
			button_get_captcha.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// When the network is down, only a toast is shown and no request is made.
					if (!DeviceUtil.isNetworkAvailable(FennoLorSDK.mContext)){
						LogUtil.LogE(" register isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
						
					} else {
						FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener(){
							@Override
							public void onResponse() {
								FennoLorSDK.showDailogLoading(ZLGuestUpdateActivity.this,FennoLorSDK.getResourceMsg("info_msg_get_captcha"));			
								// operation_name "upgrade" is sent here and the same string is
								// given to the response handler, together with the guest name, the
								// typed number and the captcha button.
								Hashtable<String,String> paramTable = StringUtil.ofTable(
									"appid",HttpConstant.getZlAppId(),
									 "username",username,
									  "cellphone",txt_phonenum.getText().toString(),
									  "device_uuid",FennoLorSDK.getDeviceId(),
									  "operation_name","upgrade",
									  "sig",FennoLorSDK.getLocalSignature());			
								GetCaptchaRandKeyResponse response = new GetCaptchaRandKeyResponse(ZLGuestUpdateActivity.this,username,txt_phonenum.getText().toString(),button_get_captcha,"upgrade");
								HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_rand_for_captcha", paramTable, response);
							}
						});	
					}
				}
			});
			
			button_guestupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The outcome depends on showPhoneLayoutType. In phone mode the phone number
					// becomes the new username, and the single phone password fills both password
					// and repeat, so the repeat comparison in checkPassword always matches in that
					// mode.
					String username = null;
					String password = null;
					String repassword = null;
					String phonenum = txt_phonenum.getText().toString();
					String phone_password = txt_phone_pwd.getText().toString();
					String captcha = txt_captcha.getText().toString();
					
					String username_normal = txt_username.getText().toString();
					String user_password_normal = txt_user_pwd.getText().toString();
					String user_repassword_normal = txt_user_repwd.getText().toString();
					
					if (showPhoneLayoutType){
						// 手机号码注册
						username = phonenum;
						password = phone_password;
						repassword = phone_password ;
						
					} else {
						username = username_normal;
						password = user_password_normal;
						repassword = user_repassword_normal;
					}
					
					// An empty username stops the submit with a toast before any password check or
					// network access.
					if (username == null || "".equals(username)){
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_msg_username_null"));
						return;
					} 
					// On failure this returns after only a log line, so any message to the user
					// must come from FormatCheck.checkPassword.
					if (!FormatCheck.checkPassword(password, repassword, ZLGuestUpdateActivity.this)){
						LogUtil.LogE(" register UnionRSAUtil.RSAEncode error !");
						return;
					}
					
					// MD5加密 RSA加密
					String tempPassword = MD5Util.MD5Encode(password,"");
					String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(),RSAUtil.getPasswordWithTime(tempPassword));
					
					if (!DeviceUtil.isNetworkAvailable(FennoLorSDK.mContext)){
						LogUtil.LogE(" register isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
						
					} else {
						// Without a guest token the upgrade cannot be sent. This check comes
						// before the loading dialog, so the early return leaves no dialog open.
						String guesttoken = FennoLorSDK.mAccountInfo.getGuestToken();
						
						if (guesttoken == null || guesttoken.equals("")){
							FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_token_outofdate"));
		
							return ;
						}
							
						FennoLorSDK.showDailogLoading(ZLGuestUpdateActivity.this,FennoLorSDK.getResourceMsg("info_msg_registering"));			
						
						// smscaptcha carries whatever the captcha field holds, including in
						// username mode, where that field is hidden and may be empty.
						Hashtable<String,String> paramTable = StringUtil.ofTable(
							"appid",HttpConstant.getZlAppId(),
							 "token",guesttoken,
							  "device_uuid",FennoLorSDK.getDeviceId(),
							  "new_username",username,
							  "passwd",rsaPassword,
							  "smscaptcha",captcha,
							  "extend_info","",
							  "sig",FennoLorSDK.getLocalSignature(),
							  "ext_from_auany",UserExtInfoConstant.getUserAuanyExtInfoStr());
							
						BindAccountResponse response = new BindAccountResponse(ZLGuestUpdateActivity.this,username,password);
						HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/guestupgrade", paramTable, response);
					}
				}	
			});		
			
			
			LogUtil.LogE("ZLGuestUpdateActivity start!");
		}
	}
	
	/*************************************** 焦点的判定 ************************************/
	
	/**
	 * 
	*手机固定注册模式
		 1. 手机号码为空的时候---》手机号码获得焦点
		 2. 验证码为空的时候--》验证码拿到焦点
		 3. 密码为空时候，--》密码获得焦点
	 */
	private void setPhoneViewFocus(){
		// 1、设置手机号码的焦点
		if(this.txt_phonenum.getText().toString().equals("")){
			 this.txt_phonenum.requestFocus();
		} else {// 2、设置验证码的焦点
			if(txt_captcha.getText().toString().equals("")){
				this.txt_captcha.requestFocus();
			} else {// 3、设置密码的焦点
				if(this.txt_phone_pwd.getText().toString().equals("")){
					this.txt_phone_pwd.requestFocus();
				}
			}
		}
	}
	
	/**
	 * 
	*普通用户注册模式
		 1. 用户名为空--》用户名获得焦点
		 2. 用户密码为空---》用户密码获得焦点
		 3. 用户重复密码为空---》用户重复密码获得焦点
	 */
	private void setNormalViewFocus(){
		
		// Same rule for username mode: username, then password, then repeat password; if all three
		// are filled, focus is not moved.
		if(this.txt_username.getText().toString().equals("")){
			 this.txt_username.requestFocus();
		} else{
			if(this.txt_user_pwd.getText().toString().equals("")){
				this.txt_user_pwd.requestFocus();
				
			} else {
				
				if(this.txt_user_repwd.getText().toString().equals("")){
					this.txt_user_repwd.requestFocus();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Also calls FennoLorSDK.dismiss and stops ButtonTimerUtil's timer, whose running flag
		// controls whether the captcha button can be enabled.
		super.onDestroy();
		FennoLorSDK.dismiss();
		ButtonTimerUtil.stopTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Back is handled by closing this screen through FennoLorSDK and returns false. Other keys
		// keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			FennoLorSDK.finishActivity(ZLGuestUpdateActivity.class);
			
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){		
		final int action = event.getAction();
			
		// A press that FennoLorSDK.isOutOfBounds reports as outside the window is consumed here,
		// so the base Activity handling, which can close a dialog-styled window on an outside
		// touch, never sees it. All other events go to the default handling.
		if (action == MotionEvent.ACTION_DOWN){
			if (FennoLorSDK.isOutOfBounds(this, event)){
                return true;
            }
		} 
		
		return super.onTouchEvent(event);
	}

}
