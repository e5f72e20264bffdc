/*
 * Runs the screen for removing a phone number from an account. The account key and username come
 * from the launching intent, and the stored account map supplies the number. A stored valid number
 * is shown masked and locked; otherwise the user types one, and the captcha button follows its
 * validity. Requesting a captcha and unbinding each pass through FennoLorSDK.checkSignature first,
 * and build and post their form only when it calls back. GetCaptchaRandKeyResponse and
 * UnBindPhoneResponse handle the replies. The shared ButtonTimerUtil countdown gates the captcha
 * button and is stopped when the screen is destroyed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.ButtonTimerUtil;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

@SuppressWarnings("deprecation")
@Deprecated
public class ZLUnBindPhoneActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		final int layoutId = FennoLorSDK.getResourceId("sdk_activity_unbind_phone" + FennoLorSDK.getLayoutPostfix(), "layout");
		// A missing layout resource closes the screen before it is registered with FennoLorSDK or
		// any view is touched.
		if(layoutId <= 0)
		{
			this.finish();
			return;
		}
		
		super.setContentView(layoutId);
		FennoLorSDK.addActivity(this);
		
		FennoLorSDK.setActivityScreenOrientation(this);
		
		final Intent intent = getIntent();
		final String username = (String) intent.getSerializableExtra("username");  
		final AccountKey accountKey = (AccountKey) intent.getSerializableExtra("accountkey");  
		// The account map looked up by this key supplies the stored cellphone used both for
		// masking and for the captcha request.
		Map<String, String> accountMap = FennoLorSDK.mAccountInfo.getAccountMap(accountKey);

		TextView txt_unbind_username = (TextView) findViewById(FennoLorSDK.getResourceId("txt_unbind_username"));
		txt_unbind_username.setText(FennoLorSDK.getResourceString("plugin_unbind_username") + ":" +username);
		
		Button unbindbutton = (Button) findViewById(FennoLorSDK.getResourceId("button_unbind_phonenum"));
		final Button getCaptchaButton = (Button) findViewById(FennoLorSDK.getResourceId("button_getcaptcha"));
		
		final EditText phonenumEdit = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phonenum"));
		final EditText captchaEdit = (EditText) findViewById(FennoLorSDK.getResourceId("txt_captcha"));
		
		phonenumEdit.requestFocus();
		
		// A number is masked only when it is non-empty and passes FormatCheck.checkPhoneNum.
		// Otherwise the field stays editable and the captcha button starts disabled until the
		// watcher sees a valid entry.
		final String cellphone = accountMap.get("cellphone");
		//显示脱敏手机号
		if(cellphone == null || "".equals(cellphone) || !FormatCheck.checkPhoneNum(cellphone))
		{
			//不存在
			phonenumEdit.setEnabled(true);
			getCaptchaButton.setEnabled(false);
		}
		else
		{
			//已存在
			phonenumEdit.setEnabled(false);
			// Keeps the first three characters, hides the next four and shows the rest: for
			// 13800001111, temp is 00001111 and the shown text is 138****1111.
			String temp = cellphone.substring(cellphone.length()-cellphone.substring(3).length());
			String cellstr = cellphone.substring(0,cellphone.length()-temp.length()) + "****" + temp.substring(4);
			phonenumEdit.setText(cellstr);
			getCaptchaButton.setEnabled(true);
		}
		
		// The watcher is added after the masked text is set, so that setText does not run this
		// check. From here on, each edit enables the button only for a valid number while no
		// countdown is running.
		phonenumEdit.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable arg0) {
            	if(FormatCheck.checkPhoneNum(phonenumEdit.getText().toString()) 
            			&& !ButtonTimerUtil.timer_running_flag)
            	{
            		getCaptchaButton.setEnabled(true);
            	}
            	else
            	{
            		getCaptchaButton.setEnabled(false);
            	}
            }

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
            }

			public void onTextChanged(CharSequence s, int start,
					int before, int count) 
			{
            }
            
        });
		
		RelativeLayout view_return = (RelativeLayout) findViewById(FennoLorSDK.getResourceId("view_return"));
		view_return.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// The click is ignored unless FennoLorSDK.checkCurContext() is true.
				if(FennoLorSDK.checkCurContext())
				{
					Intent intent = new Intent(ZLUnBindPhoneActivity.this,ZLLoginActivity.class);
					startActivity(intent);
					// Starts the login screen first, then finishes this one through FennoLorSDK.
					FennoLorSDK.finishActivity(ZLUnBindPhoneActivity.class);
				}
			}
		});
		
		unbindbutton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{	
				String phonenum = phonenumEdit.getText().toString();
				// A masked field still holds asterisks, so the stored number is used instead. That
				// number goes only to UnBindPhoneResponse; the request itself carries the
				// username, captcha and token.
				if(phonenum.indexOf("*") != -1)
				{
					phonenum = cellphone;
				}
				// Copied into a final local so the callback below can capture it.
				final String temp_phonenum = phonenum;
				final String captcha = captchaEdit.getText().toString();
				
				if(captcha == null)
				{
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_captcha"));
					return;
				}
				
				// An empty captcha is stopped here with a prompt, before the network check or any
				// request.
				if (captcha.equals("")) 
				{
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("input_verification_code"));
					return;
				}
				
				//检查网络
				if(!DeviceUtil.isNetworkAvailable(ZLUnBindPhoneActivity.this))
				{
					LogUtil.LogE(" register isNetworkAvailable error !" );
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
					return;
				}
				FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
					
					@Override
					public void onResponse() {
						// The dialog, the token and the local signature are all taken inside the
						// callback, after checkSignature has responded.
						FennoLorSDK.showDailogLoading(ZLUnBindPhoneActivity.this, FennoLorSDK.getResourceMsg("info_loading_wait"));
						
						String tokenStr = FennoLorSDK.mAccountInfo.getToken(accountKey);
						Hashtable<String, String> tempInfoTable = StringUtil.ofTable(
								"appid",	HttpConstant.getZlAppId(),
								"username",	username,
								"smscaptcha", captcha,
								"device_uuid", FennoLorSDK.getDeviceId(),
								"token", tokenStr,
								"sig", FennoLorSDK.getLocalSignature());
						
						UnBindPhoneResponse unbindPhoneResponse = new UnBindPhoneResponse(ZLUnBindPhoneActivity.this, username, temp_phonenum, accountKey);
						HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/unbind_cellphone", tempInfoTable, unbindPhoneResponse);
					}
				});
			}
		});
		
		// The network check here uses FennoLorSDK.mContext rather than this activity.
		getCaptchaButton.setOnClickListener(new android.view.View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				//检查网络
				
				if(!DeviceUtil.isNetworkAvailable(FennoLorSDK.mContext))
				{
					LogUtil.LogE(" register isNetworkAvailable error !" );
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));			
					return;
				}
				// A masked number contains "*", so the stored number is sent instead of the shown text.
				final EditText phonenum = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phonenum"));
				final String sendphone = phonenum.getText().toString().indexOf("*") != -1 ? cellphone : phonenum.getText().toString();
				
				FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
					
					@Override
					public void onResponse() {
						Hashtable<String, String> tempInfoTable = StringUtil.ofTable(
								"appid",	HttpConstant.getZlAppId(),
								"username",	username,
								"cellphone", sendphone,
								"device_uuid", FennoLorSDK.getDeviceId(),
								"operation_name", "unbind",
								"sig", FennoLorSDK.getLocalSignature());
						
						// The captcha button goes to the response handler together with "unbind",
						// the same operation name sent in the form.
						GetCaptchaRandKeyResponse getCaptchaKeyResponse = new GetCaptchaRandKeyResponse(ZLUnBindPhoneActivity.this, username, sendphone, getCaptchaButton, "unbind");
						HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_rand_for_captcha", tempInfoTable, getCaptchaKeyResponse);
					}
				});
			}
		});
		LogUtil.LogE("ZLUnBindPhoneActivity start!");
	}
	
	@Override  
	public void onDestroy()   
	{
		super.onDestroy();
		// Closes any FennoLorSDK dialog and stops the shared countdown, so a finished screen
		// leaves no timer running.
		FennoLorSDK.dismiss();
		ButtonTimerUtil.stopTimer();
	}  
    
    /**
     * Back finishes this screen through FennoLorSDK without calling super. Other keys get the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean ret = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{//回退键响应逻辑
    		
    		FennoLorSDK.finishActivity(ZLUnBindPhoneActivity.class);
        	
        }
    	else
    	{
    		ret = super.onKeyDown(keyCode, event);
    	}
    	return ret;
    }
    
    public boolean onTouchEvent(MotionEvent event)
	{		
		boolean ret = false;
		// A press outside the window, as FennoLorSDK.isOutOfBounds judges it, is consumed with no
		// further action; every other event gets the default handling.
		if(event.getAction() == MotionEvent.ACTION_DOWN   
                && FennoLorSDK.isOutOfBounds(this, event) )
		{
			ret = true;
		}
		else
		{
			ret = super.onTouchEvent(event);
		}
		return ret;
	}
    
}
