/*
 * Runs the sign-up screen, which has a phone mode (number, SMS code and one password) and a
 * username mode (name, password and repeated password), switched by two buttons that swap which
 * group of fields is visible. In phone mode the code request passes the SDK signature check, then
 * posts to /api/get_rand_for_captcha, and GetCaptchaRandKeyResponse carries on from there.
 * Registration works out the mode from which group is visible, validates the password, hashes it
 * with MD5, RSA-encodes the time-wrapped hash and posts to /api/register. The static
 * ButtonTimerUtil countdown flag decides whether the code button may be enabled, and onDestroy
 * stops that timer.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.ButtonTimerUtil;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

/**
 * Keeps the view fields so the mode-switch handlers and the focus helpers can change the same
 * widgets after onCreate returns.
 */
public class ZLRegisterActivity extends Activity {

	private EditText txt_captcha;
	private EditText txt_phone_pwd;
	private Button button_get_captcha;

	private EditText txt_username;
	private EditText txt_user_pwd;
	private EditText txt_user_repwd;

	private TextView txt_user_agreement;

	private LinearLayout view_phonenum;
	private LinearLayout view_username;

	private EditText txt_phonenum;

	private ImageView icon_user;
	private ImageView icon_ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout name is the base name plus the SDK's layout postfix; a result of zero or less
		// means no such layout, so the activity closes before any view is looked up.
		int resid = FennoLorSDK.getResourceId("sdk_activity_register" + FennoLorSDK.getLayoutPostfix(), "layout");
		if (resid <= 0) {
			finish();
		} else {
			super.setContentView(resid);
			// Registers this activity with the SDK's list, so the later FennoLorSDK.finishActivity
			// calls can close it.
			FennoLorSDK.addActivity(ZLRegisterActivity.this);
			FennoLorSDK.setActivityScreenOrientation(ZLRegisterActivity.this);

			RelativeLayout view_return = (RelativeLayout) findViewById(FennoLorSDK.getResourceId("view_return"));

			final Button button_register_normal = (Button) findViewById(FennoLorSDK.getResourceId("button_register_normal"));
			final Button button_register_phone = (Button) findViewById(FennoLorSDK.getResourceId("button_register_phone"));
			Button button_register = (Button) findViewById(FennoLorSDK.getResourceId("button_register"));

			txt_captcha = (EditText) findViewById(FennoLorSDK.getResourceId("txt_captcha"));
			txt_phone_pwd = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phone_pwd"));
			button_get_captcha = (Button) findViewById(FennoLorSDK.getResourceId("button_get_captcha"));

			txt_username = (EditText) findViewById(FennoLorSDK.getResourceId("txt_username"));
			txt_user_pwd = (EditText) findViewById(FennoLorSDK.getResourceId("txt_user_pwd"));
			txt_user_repwd = (EditText) findViewById(FennoLorSDK.getResourceId("txt_user_repwd"));

			txt_user_agreement = (TextView) findViewById(FennoLorSDK.getResourceId("txt_user_agreement"));

			view_phonenum = (LinearLayout) findViewById(FennoLorSDK.getResourceId("view_phonenum"));
			view_username = (LinearLayout) findViewById(FennoLorSDK.getResourceId("view_username"));

			txt_phonenum = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phonenum"));

			icon_user = (ImageView) findViewById(FennoLorSDK.getResourceId("icon_user"));
			icon_ip = (ImageView) findViewById(FennoLorSDK.getResourceId("icon_ip"));

			// Re-checks the number after every edit, so the code button turns on only when the
			// number is valid and no resend countdown is running.
			txt_phonenum.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				}

				@Override
				public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
				}

				@Override
				public void afterTextChanged(final Editable s) {
					//号码格式无效或验证码倒计时未结束时，按钮置灰。
					if (FormatCheck.checkPhoneNum(txt_phonenum.getText().toString()) && !ButtonTimerUtil.timer_running_flag) {
						button_get_captcha.setEnabled(true);
					} else {
						button_get_captcha.setEnabled(false);
					}
				}
			});

			// Starts in phone mode; the disabled mode button marks the mode currently shown.
			button_register_normal.setEnabled(true);
			button_register_phone.setEnabled(false);
			// Stays off until the watcher sees a valid number, even if text was restored.
			button_get_captcha.setEnabled(false);

			view_phonenum.setVisibility(View.VISIBLE);
			view_username.setVisibility(View.INVISIBLE);
			setPhoneViewFocus();

			txt_user_agreement.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Does nothing if the SDK context check fails.
					if (FennoLorSDK.checkCurContext()) {
						Intent intent = new Intent(ZLRegisterActivity.this, ZLAgreementWebActivity.class);
						startActivity(intent);
					}
				}
			});

			view_return.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (FennoLorSDK.checkCurContext()) {
						// A null account holder is handled like having no current account: both
						// lead to the first-login screen.
						if (FennoLorSDK.mAccountInfo != null) {
							//当前登录账号不为空则跳转快速登录界面，否则跳回第一次登录界面。
							if (FennoLorSDK.mAccountInfo.getCurAccount() != null) {
								Intent intent = new Intent();
								intent.setClass(ZLRegisterActivity.this, ZLQuickLoginActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(ZLRegisterActivity.this, ZLFirstLoginActivity.class);
								startActivity(intent);
							}
						} else {
							Intent intent = new Intent();
							intent.setClass(ZLRegisterActivity.this, ZLFirstLoginActivity.class);
							startActivity(intent);
						}
						// Closed through the SDK only after the next screen has been started.
						FennoLorSDK.finishActivity(ZLRegisterActivity.this);
					}
				}
			});

			button_register_normal.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					view_phonenum.setVisibility(View.INVISIBLE);
					view_username.setVisibility(View.VISIBLE);

					button_register_normal.setEnabled(false);
					button_register_phone.setEnabled(true);

					// The single fields are hidden as well as their container, so every phone-mode
					// widget is gone in username mode.
					txt_captcha.setVisibility(View.INVISIBLE);
					txt_phonenum.setVisibility(View.INVISIBLE);
					txt_phone_pwd.setVisibility(View.INVISIBLE);
					button_get_captcha.setVisibility(View.INVISIBLE);
					icon_ip.setVisibility(View.INVISIBLE);

					txt_username.setVisibility(View.VISIBLE);
					txt_user_pwd.setVisibility(View.VISIBLE);
					txt_user_repwd.setVisibility(View.VISIBLE);
					icon_user.setVisibility(View.VISIBLE);
					setNormalViewFocus();
				}
			});

			button_register_phone.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					view_phonenum.setVisibility(View.VISIBLE);
					view_username.setVisibility(View.INVISIBLE);

					button_register_normal.setEnabled(true);
					button_register_phone.setEnabled(false);

					txt_captcha.setVisibility(View.VISIBLE);
					txt_phonenum.setVisibility(View.VISIBLE);
					txt_phone_pwd.setVisibility(View.VISIBLE);
					button_get_captcha.setVisibility(View.VISIBLE);
					icon_ip.setVisibility(View.VISIBLE);

					txt_username.setVisibility(View.INVISIBLE);
					txt_user_pwd.setVisibility(View.INVISIBLE);
					txt_user_repwd.setVisibility(View.INVISIBLE);
					icon_user.setVisibility(View.INVISIBLE);
					setPhoneViewFocus();
				}

			});

			button_get_captcha.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					// The network is checked before the signature check, so no loading dialog
					// appears when offline.
					if (!DeviceUtil.isNetworkAvailable(FennoLorSDK.mContext)) {
						LogUtil.LogE(" register isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
					} else {
						// The request is built only inside the callback, after the signature check
						// has answered.
						FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
							public void onResponse() {
								// 显示等待框
								FennoLorSDK.showDailogLoading(ZLRegisterActivity.this, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));
								// 获取验证码随机key，响应处理内会继续发送获取验证码请求
								Hashtable<String, String> urlParamsTable = StringUtil
										.ofTable("appid", HttpConstant.getZlAppId(), "username", "", "cellphone", txt_phonenum.getText().toString(),
												"device_uuid", FennoLorSDK.getDeviceId(), "operation_name", "register", "sig", FennoLorSDK.getLocalSignature());
								// Gets the number, the button and the "register" operation, which
								// it needs for the second request.
								GetCaptchaRandKeyResponse rkPhoneRegisterResponse = new GetCaptchaRandKeyResponse(ZLRegisterActivity.this, "", txt_phonenum
										.getText().toString(), button_get_captcha, "register");
								HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_rand_for_captcha", urlParamsTable, rkPhoneRegisterResponse);
							}
						});
					}
				}
			});

			button_register.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					String phonenum = txt_phonenum.getText().toString();
					String phone_password = txt_phone_pwd.getText().toString();
					String captcha = txt_captcha.getText().toString();
					String username = txt_username.getText().toString();
					String user_password = txt_user_pwd.getText().toString();
					String user_repassword = txt_user_repwd.getText().toString();
					String endusername = "";
					String endpwd = "";
					String endrepwd = "";
					// The mode is read from visibility; if neither exact pair matches, all three
					// values stay empty and the empty-username toast below shows.
					if (view_phonenum.getVisibility() == View.VISIBLE && view_username.getVisibility() == View.INVISIBLE) {
						endusername = phonenum;
						endpwd = phone_password;
						// Phone mode has one password field, so it is passed as both password and
						// repeat, and checkPassword compares it with itself.
						endrepwd = phone_password;
					} else if (view_username.getVisibility() == View.VISIBLE && view_phonenum.getVisibility() == View.INVISIBLE) {
						endusername = username;
						endpwd = user_password;
						endrepwd = user_repassword;
					}
					if (endusername == null || "".equals(endusername)) {
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_msg_username_null"));
					} else if (!FormatCheck.checkPassword(endpwd, endrepwd, ZLRegisterActivity.this)) {
						LogUtil.LogE(" register UnionRSAUtil.RSAEncode error !");
					} else {
						// Hashing and encryption happen before the network check, so they run even
						// when the send is refused offline.
						String tempPassword = MD5Util.MD5Encode(endpwd, "");
						String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(), RSAUtil.getPasswordWithTime(tempPassword));
						if (!DeviceUtil.isNetworkAvailable(FennoLorSDK.mContext)) {
							LogUtil.LogE(" register isNetworkAvailable error !");
							FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
						} else {
							// Final copies, because the anonymous callback can only capture
							// effectively final locals.
							final String finalEndusername = endusername;
							final String finalEndpwd = endpwd;
							FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
								public void onResponse() {
									// 显示注册等待框
									FennoLorSDK.showDailogLoading(ZLRegisterActivity.this, FennoLorSDK.getResourceMsg("info_msg_registering"));
									// The captcha field's text is always sent, even in username
									// mode where the field is hidden.
									Hashtable<String, String> urlParamsTable = StringUtil
											.ofTable("appid", HttpConstant.getZlAppId(), "username", finalEndusername, "passwd", rsaPassword, "smscaptcha",
													captcha, "device_uuid", FennoLorSDK.getDeviceId(), "device_type", DeviceUtil.getDeviceType
													(ZLRegisterActivity.this), "extend_info", "", "sig", FennoLorSDK.getLocalSignature());
									// Gets the account name and the plain password, not the
									// encrypted one.
									RegisterResponse registerResponse = new RegisterResponse(ZLRegisterActivity.this, finalEndusername, finalEndpwd);
									HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/register", urlParamsTable, registerResponse);
								}
							});
						}
					}
				}
			});

			LogUtil.LogE("ZLRegisterActivity start!");
		}
	}

	/**
	 * Focuses the first empty phone-mode field in on-screen order; if all are filled, focus is
	 * left as it is.
	 */
	private void setPhoneViewFocus() {
		if (txt_phonenum.getText().toString().equals("")) {
			txt_phonenum.requestFocus();
		} else if (txt_captcha.getText().toString().equals("")) {
			txt_captcha.requestFocus();
		} else if (txt_phone_pwd.getText().toString().equals("")) {
			txt_phone_pwd.requestFocus();
		}
	}

	/**
	 * Same rule for the username-mode fields: name, then password, then repeat.
	 */
	private void setNormalViewFocus() {
		if (txt_username.getText().toString().equals("")) {
			txt_username.requestFocus();
		} else if (txt_user_pwd.getText().toString().equals("")) {
			txt_user_pwd.requestFocus();
		} else if (txt_user_repwd.getText().toString().equals("")) {
			txt_user_repwd.requestFocus();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FennoLorSDK.dismiss();
		ButtonTimerUtil.stopTimer();
	}

	// 重写onKeyDown，处理返回键事件
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// For the back key, super is not called, so the default back handling is replaced by the
		// SDK's finishActivity and false is returned.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FennoLorSDK.finishActivity(ZLRegisterActivity.class);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// 处理点击Activity之外指定区域弹出Dialog的情况
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// A down touch outside the window bounds is consumed and never reaches super's
		// outside-touch handling; other touches pass through.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (FennoLorSDK.isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

}
