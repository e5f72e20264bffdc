/*
 * Sets up the first-login screen. It loads a layout whose name includes FennoLorSDK's layout
 * postfix and wires the account-login, registration, close and quick guest-login buttons plus the
 * WeChat, QQ and Weibo panels. ZLUIConfig decides from server settings which third-party panels
 * stay shown. A tap on a third-party panel goes through setThirdLoginStatus, which uses TimerUtil
 * to make all three panels unclickable until its stop callback, and then hands off to
 * ThirdSDKUtils.thirdLogin. Quick login checks the signature first, then posts device details to
 * the guest-login endpoint with GuestLoginResponse as the handler, while activity results and new
 * intents are forwarded to ZLThirdParty.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.http.ZLTimeCallbackListener;
import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;
import com.fennolor.sdk.util.TimerUtil;
import com.fennolor.sharesdk.ZLThirdParty;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * First-login screen offering account login, registration, quick guest login and WeChat, QQ and
 * Weibo login. Every button handler returns early when FennoLorSDK.checkCurContext() is false.
 */
public class ZLFirstLoginActivity extends Activity {

	/**
	 * The three third-party panels that setThirdLoginStatus toggles together, filled in onCreate
	 * in WeChat, QQ, Weibo order.
	 */
	private List<RelativeLayout> thirdLoginList = new ArrayList<RelativeLayout>();

	/**
	 * Passed unchanged to ZLUIConfig.setSupportPlatformByServer together with the container and
	 * view IDs; being static, the value is shared by every instance of this screen.
	 */
	private static int totalLength = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layout_id = FennoLorSDK.getResourceId("sdk_activity_first_login" + FennoLorSDK.getLayoutPostfix(), "layout");
		// A non-positive layout ID is treated as missing, so the activity finishes and returns
		// before setContentView and the view lookups below.
		if (layout_id <= 0) {
			finish();
			return;
		}

		setContentView(layout_id);
		FennoLorSDK.addActivity(this);
		FennoLorSDK.setActivityScreenOrientation(this);

		Button loginButton = (Button) findViewById(FennoLorSDK.getResourceId("button_login"));
		Button quickButton = (Button) findViewById(FennoLorSDK.getResourceId("button_quick"));
		Button closeButton = (Button) findViewById(FennoLorSDK.getResourceId("button_close"));
		Button registButton = (Button) findViewById(FennoLorSDK.getResourceId("button_regist"));

//		获取界面上可能存在的三方登录的组件ID
		int wechatViewId = FennoLorSDK.getResourceId("view_wechat_login");
		int separatorOneId = FennoLorSDK.getResourceId("view_separator_1");
		int qqViewId = FennoLorSDK.getResourceId("view_qq_login");
		int separatorTwoId = FennoLorSDK.getResourceId("view_separator_2");
		int weiboViewId = FennoLorSDK.getResourceId("view_weibo_login");

		// Order follows the layout: WeChat, separator, QQ, separator, Weibo.
		ArrayList<Integer> view_ids= new ArrayList<Integer>();
		view_ids.add(wechatViewId);
		view_ids.add(separatorOneId);
		view_ids.add(qqViewId);
		view_ids.add(separatorTwoId);
		view_ids.add(weiboViewId);

		RelativeLayout wechatlogin = (RelativeLayout) findViewById(wechatViewId);
		RelativeLayout qqlogin = (RelativeLayout) findViewById(qqViewId);
		RelativeLayout weibologin = (RelativeLayout) findViewById(weiboViewId);

//		加载所有三方的登录的 view 响应防止多次点击三方按钮
		thirdLoginList.clear();
		// The list is emptied first so it holds exactly these three panels; setThirdLoginStatus
		// toggles every entry in it.
		thirdLoginList.add(wechatlogin);
		thirdLoginList.add(qqlogin);
		thirdLoginList.add(weibologin);
//		获取可能支持的三方平台登录的包含三方插件的容器
		LinearLayout outlinear = (LinearLayout)wechatlogin.getParent();
		// The WeChat panel's parent is used as the container of all third-party panels, and the
		// cast above expects that parent to be a LinearLayout.
		if(outlinear != null) {
//		根据服务器配置设置展示的平台
			ZLUIConfig.getInstance().setSupportPlatformByServer(true, outlinear, view_ids, totalLength);
		}


		// The version label is optional in the layout: it is looked up only when its resource ID
		// is non-zero. It becomes visible only when the server URL contains "oa"; otherwise it is
		// INVISIBLE, which keeps its space in the layout.
		if(FennoLorSDK.getResourceId("txt_version_type") != 0){
            TextView version_type = (TextView) findViewById(FennoLorSDK.getResourceId("txt_version_type"));
            if(version_type != null) {
                if(HttpConstant.getZlSvrUrl().indexOf("oa") != -1)
                    version_type.setVisibility(View.VISIBLE);
                else
                    version_type.setVisibility(View.INVISIBLE);
            }
		}

		qqlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FennoLorSDK.checkCurContext())
					return;

				// With no network the handler logs, shows a toast and returns before locking the
				// panels, so they stay clickable for a retry.
				if (!DeviceUtil.isNetworkAvailable(ZLFirstLoginActivity.this)) {
					LogUtil.LogE(" register isNetworkAvailable error !");
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
					return;
				}



				// Panels are locked before the login call, so a second tap on any platform cannot
				// start a parallel login while the timer runs; the Weibo and WeChat handlers
				// follow the same sequence.
				setThirdLoginStatus();
				ThirdSDKUtils.thirdLogin(ZLFirstLoginActivity.this,ThirdSDKUtils.PLATFORM_QQ);

			}
		});

		weibologin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FennoLorSDK.checkCurContext())
					return;

				if (!DeviceUtil.isNetworkAvailable(ZLFirstLoginActivity.this)) {
					LogUtil.LogE(" register isNetworkAvailable error !");
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
					return;
				}


				setThirdLoginStatus();
				ThirdSDKUtils.thirdLogin(ZLFirstLoginActivity.this,ThirdSDKUtils.PLATFORM_WB);
			}
		});

		wechatlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(!FennoLorSDK.checkCurContext())
					return;

				if (!DeviceUtil.isNetworkAvailable(ZLFirstLoginActivity.this)) {
					LogUtil.LogE(" register isNetworkAvailable error !");
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
					return;
				}



				setThirdLoginStatus();

				ThirdSDKUtils.thirdLogin(ZLFirstLoginActivity.this,ThirdSDKUtils.PLATFORM_WX);
			}
		});


		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FennoLorSDK.checkCurContext())
					return;

				FennoLorSDK.finishActivity(ZLFirstLoginActivity.this);
			}
		});

		registButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FennoLorSDK.checkCurContext())
					return;

				Intent intent = new Intent();
				intent.setClass(ZLFirstLoginActivity.this, ZLRegisterActivity.class);
				startActivity(intent);
				// Starting the target screen before finishing this one means Back from
				// registration does not return here; the login button below does the same with
				// ZLLoginActivity.
				FennoLorSDK.finishActivity(ZLFirstLoginActivity.this);
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FennoLorSDK.checkCurContext())
					return;

				Intent intent = new Intent();
				intent.setClass(ZLFirstLoginActivity.this, ZLLoginActivity.class);
				startActivity(intent);
				FennoLorSDK.finishActivity(ZLFirstLoginActivity.this);
			}
		});

		quickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FennoLorSDK.checkCurContext())
					return;

				if (!DeviceUtil.isNetworkAvailable(ZLFirstLoginActivity.this)) {
					LogUtil.LogE(" register isNetworkAvailable error !");
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
					return;
				}


				// Guest login runs only inside the checkSignature callback. The loading dialog
				// shown there is closed by FennoLorSDK.closeDailog in onPause.
				FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener(){
					@Override
					public void onResponse() 
					{
						FennoLorSDK.showDailogLoading(ZLFirstLoginActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));

						// extend_info is a JSON object of memory, network access and an empty
						// idfa. If toJsonString returns null, the parameter is sent as an empty
						// string.
						final Hashtable<String, String> extend_infoTable = StringUtil.ofTable(
								"memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
								"network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext),
								"idfa", "");

						final String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
						// token is sent empty and sig carries FennoLorSDK.getLocalSignature(); the
						// device fields come from DeviceUtil and FennoLorSDK.getDeviceId().
						Hashtable<String, String> paramTable = StringUtil.ofTable(
								"appid", HttpConstant.getZlAppId(),
								"token", "",
								"device_uuid", FennoLorSDK.getDeviceId(),
								"device_type", DeviceUtil.getDeviceType(ZLFirstLoginActivity.this),
								"device_model", DeviceUtil.getDeviceModel(),
								"device_sys", DeviceUtil.getAndroidSysVersion(),
								"device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
								"extend_info", extend_infoStr != null ? extend_infoStr : "",
								"sig", FennoLorSDK.getLocalSignature());

						// 发送http请求
						GuestLoginResponse response = new GuestLoginResponse(ZLFirstLoginActivity.this);
						// The post is asynchronous, so onClick returns at once;
						// GuestLoginResponse, built with this activity, handles the server reply.
						HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/guestlogin", paramTable, response);
					}
				});
			}

		});
		
		// ZLThirdParty gets the saved state after all listeners are set; the onActivityResult and
		// onNewIntent overrides below pass platform login results on to it.
		LogUtil.LogE("ZLFirstLoginActivity start!");
		// 第三方登录状态回调函数
		ZLThirdParty.getInstance().onCreate(this, savedInstanceState);
	}
	
	public void onDestroy() {
		super.onDestroy();
		FennoLorSDK.dismiss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes this screen through FennoLorSDK by class and returns true, so the
			// Activity's own back handling does not also run.
			FennoLorSDK.finishActivity(ZLFirstLoginActivity.class);		
			bResult = true;
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down touch that FennoLorSDK.isOutOfBounds flags is consumed, skipping
		// Activity.onTouchEvent, which can otherwise finish a window set to close on an outside
		// touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (FennoLorSDK.isOutOfBounds(this, event))
				return true;
		}
		return super.onTouchEvent(event);
	}

	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		ZLThirdParty.getInstance().onActivityResult(this, requestCode, responseCode, data);
	}
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		ZLThirdParty.getInstance().onNewIntent(this, newIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the quick-login loading dialog whenever the screen leaves the foreground.
		FennoLorSDK.closeDailog();
	}


	/**
	 * 在计时期间屏蔽对第三方登录按钮的点击，计时结束后恢复
	 */
	private void setThirdLoginStatus() {
		if (thirdLoginList != null) {

			// The lock lasts from onStartTimer to onStopTimer, and ticks are ignored; each tap
			// that passes the network check starts a new TimerUtil timer.
			TimerUtil.startTimer(1.0f, 3.0f, new ZLTimeCallbackListener() {
				@Override
				public void onStartTimer() {
					for (RelativeLayout thirdLogin : thirdLoginList) {
						thirdLogin.setClickable(false);
					}
				}

				@Override
				public void onStopTimer() {
					for (RelativeLayout thirdLogin : thirdLoginList) {
						thirdLogin.setClickable(true);
					}
				}

				@Override
				public void onPerTimeChange() {
//					do nothing
				}
			});

		}
	}

}
