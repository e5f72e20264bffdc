/*
 * Shows a guest-login notice and runs a TimerUtil countdown that adds one dot per tick to the name
 * text. When the countdown stops, the screen finishes, the account is marked logged in and, if an
 * account map exists for the key, its details go to FennoLorSDK.mListener. Tapping bind instead
 * stops the countdown and opens ZLGuestUpdateActivity.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.sdk.http.ZLTimeCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.TimerUtil;

import java.util.Map;

public class ZLGuestLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layout_id = FennoLorSDK.getResourceId("sdk_guest_login_tip", "layout");
		if (layout_id <= 0) {
			finish();
			return;
		}
		
		setContentView(layout_id);
		FennoLorSDK.addActivity(this);

		Intent intent = getIntent();
		// Both extras come from the launching screen: showname fills the greeting, and
		// guestaccountkey later selects the account map reported to the listener and is passed to
		// the bind screen.
		final String username = (String) intent.getSerializableExtra("showname");
		final AccountKey accountKey = (AccountKey)(intent.getSerializableExtra("guestaccountkey"));

		final TextView txt_guestname = (TextView)findViewById(FennoLorSDK.getResourceId("txt_guestname"));
		txt_guestname.setText(FennoLorSDK.getResourceString("guest_user_desc")+username+FennoLorSDK.getResourceString("account_login"));

		LinearLayout bind_guest = (LinearLayout) findViewById(FennoLorSDK.getResourceId("bind_guest"));
		bind_guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!FennoLorSDK.checkCurContext())
					return;
				// Stops the countdown started below before leaving for ZLGuestUpdateActivity,
				// which receives the same name and key.
				TimerUtil.stopTimer();
				Intent intent = new Intent(ZLGuestLoginActivity.this, ZLGuestUpdateActivity.class);
				intent.putExtra("username",username);
				intent.putExtra("accountkey",accountKey);

				startActivity(intent);
				FennoLorSDK.finishActivity(ZLGuestLoginActivity.class);
			}
		});

		// On stop, the screen finishes and login is set before the context check, so a failed
		// check skips only the toast and the listener call; the listener gets code 0 only when an
		// account map exists for the key.
		TimerUtil.startTimer(0.5f, 3.0f, new ZLTimeCallbackListener() {
			@Override
			public void onStartTimer() {
				txt_guestname.setText(FennoLorSDK.getResourceString("guest_user_desc")+username+FennoLorSDK.getResourceString("account_login"));
			}

			@Override
			public void onStopTimer() {
				FennoLorSDK.finishActivity(ZLGuestLoginActivity.class);
				FennoLorSDK.mAccountInfo.setIsLogined(true);
				if(!FennoLorSDK.checkCurContext())
					return;

				FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_guest_account")+username+"，"+FennoLorSDK.getResourceString("info_bind_guest_account"));
				Map<String, String> accountmap = FennoLorSDK.mAccountInfo.getAccountMap(accountKey);
				if(FennoLorSDK.mListener != null && accountmap != null) {
					FennoLorSDK.mListener.onResponse(0, FennoLorSDK.mAccountInfo.getAccountInfoStr(accountmap));
				}
			}

			@Override
			public void onPerTimeChange() {
				txt_guestname.setText(txt_guestname.getText()+".");
			}
		});

		LogUtil.LogE("ZLGuestLoginActivity start!");
	}

	public void onDestroy() {
		super.onDestroy();
		// Stops the shared TimerUtil countdown whenever this screen is destroyed, whether bind,
		// the timer or the system closed it.
		TimerUtil.stopTimer();
		FennoLorSDK.dismiss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		// Returning false without calling super.onKeyDown keeps Back from closing the screen
		// during the countdown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 不处理返回键
			bResult = false;
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (FennoLorSDK.isOutOfBounds(this, event))
				return true;
		}
		return super.onTouchEvent(event);
	}

}
