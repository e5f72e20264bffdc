/*
 * Shows a short post-login screen with the account's icon and username, then completes the login
 * when a timer started in onCreate stops. Its intent must carry a numeric showtype string;
 * username and guestaccountkey may be absent. When onStopTimer runs, the account is marked logged
 * in, SDK activities are cleared, and FennoLorSDK.mListener receives code 0 with the account
 * string. A guest account can instead tap the login area, which stops the timer and opens
 * ZLGuestUpdateActivity.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.sdk.http.ZLTimeCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.TimerUtil;

import java.util.Map;

/**
 * 展示用户登录的信息
 */
public class ZLLoginSuccessMsgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int resourceId = FennoLorSDK.getResourceId("sdk_activity_login_msg", "layout");
		if(resourceId <= 0)
		{
			finish();
			return;
		}
		super.setContentView(resourceId);
		
		FennoLorSDK.addActivity(ZLLoginSuccessMsgActivity.this);
		FennoLorSDK.setActivityScreenOrientation(this);
		
		Intent intent = getIntent();
		String showtype = (String)intent.getSerializableExtra("showtype");
		
		// Without showtype there is nothing to show, so the screen closes before the timer is
		// started and the login is not reported from here.
		if(showtype == null){
			FennoLorSDK.finishActivity(ZLLoginSuccessMsgActivity.class);
			FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_login_success_showtype_null"));
			return;
		}
		
		// Integer.valueOf throws NumberFormatException for a non-numeric showtype, so callers must
		// pass digits.
		final int showType = Integer.valueOf(showtype);
		final String username = (String)intent.getSerializableExtra("username");
		final AccountKey accountKey = (AccountKey)intent.getSerializableExtra("guestaccountkey");
		final TextView text_username = (TextView)findViewById(FennoLorSDK.getResourceId("text_username"));
		final RelativeLayout view_login = (RelativeLayout)findViewById(FennoLorSDK.getResourceId("view_login"));
		final ImageView img_icon = (ImageView)findViewById(FennoLorSDK.getResourceId("img_icon"));
		
		// The icon name comes from AccountType for this show type and is looked up as a drawable
		// resource.
		img_icon.setImageResource(FennoLorSDK.getResourceId(AccountType.getShowTypeIconBig(showType), "drawable"));
		text_username.setText(username);
		
		//同步账号
		view_login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The upgrade path needs both a non-null account key and the guest show type; the
				// timer is stopped before ZLGuestUpdateActivity starts.
				if(accountKey != null){
					//游客账号可转到账号升级界面
					if(showType == AccountType.guest_showtype && FennoLorSDK.checkCurContext()){
						TimerUtil.stopTimer();
						Intent intent = new Intent(ZLLoginSuccessMsgActivity.this,ZLGuestUpdateActivity.class);
						intent.putExtra("username", username);
						intent.putExtra("accountkey", accountKey);
						startActivity(intent);
						FennoLorSDK.finishActivity(ZLLoginSuccessMsgActivity.class);
					}
				}
			}
		});

		//启动定时器，2秒后自动关闭
		TimerUtil.startTimer(1.0F, 2.0F, new ZLTimeCallbackListener(){
			@Override
			public void onStartTimer() {
			}
	
			@Override
			public void onPerTimeChange() {
			}
	
			@Override
			public void onStopTimer() {
				FennoLorSDK.finishActivity(ZLLoginSuccessMsgActivity.class);
				overridePendingTransition(FennoLorSDK.getResourceId(("sdk_push_up_in"), "anim"), FennoLorSDK.getResourceId(("sdk_push_up_out"), "anim"));
				// The logged-in flag is set before the checkCurContext test, so it is set even
				// when the listener is not called; the listener gets code 0 only if it is non-null
				// and getAccountMap returns a map for the key.
				FennoLorSDK.mAccountInfo.setIsLogined(true);
				if(FennoLorSDK.checkCurContext()){
					FennoLorSDK.clearActivitys();
					//登录成功
					Map<String,String> accountmap = FennoLorSDK.mAccountInfo.getAccountMap(accountKey);
					if(FennoLorSDK.mListener != null && accountmap != null)
						FennoLorSDK.mListener.onResponse(0, FennoLorSDK.mAccountInfo.getAccountInfoStr(accountmap));
				}
			}
		});
        LogUtil.LogE("ZLLoginSuccessMsgActivity start!");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消定时器
		TimerUtil.stopTimer();
		//取消当前弹出的对话框
		FennoLorSDK.dismiss();
	}			
	
	//按BACK键时，不允许后退			
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's default back tracking, so the key
		// press does not close the screen while the timer runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
	    return super.onKeyDown(keyCode, event);
	}				
	
	/** 
	 * 点击了对话框之外的区域时，不执行任何操作
	 */	    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	     // Same outside-touch rule as the login screen: a first touch outside the bounds is
	     // consumed.
	     if (event.getAction() == MotionEvent.ACTION_DOWN) {
	         if (FennoLorSDK.isOutOfBounds(ZLLoginSuccessMsgActivity.this, event)) {
	    		 return true;
	         }
	     }
	     return super.onTouchEvent(event);
 	}
}
