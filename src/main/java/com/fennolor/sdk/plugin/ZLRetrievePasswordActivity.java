/*
 * Runs password recovery: the user enters a phone number or an email, asks for a code, then sends
 * the code with a new password. Each click decides the account kind again with
 * StringUtil.isPhoneNumber, then isEmailAddr, and that choice picks the parameter names and
 * endpoints. getVerificationCode passes the signature check and posts for a random key.
 * GetCaptchaRandKeyResponse gets the second endpoint and a callback that starts a 60 countdown on
 * the button. commitNewPassword posts the MD5-hashed, RSA-encoded password and hands the result to
 * ReSetPasswordNewResponse.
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
import android.widget.RelativeLayout;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.ButtonTimerUtil;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

/**
 * Holds no fields; its widgets are final locals of onCreate, captured by the listeners.
 */
public class ZLRetrievePasswordActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing layout (id zero or less) closes the activity before any setup.
		int resid = FennoLorSDK.getResourceId("sdk_activity_retrieve_password" + FennoLorSDK.getLayoutPostfix(), "layout");
		if (resid <= 0) {
			finish();
		} else {
			super.setContentView(resid);
			FennoLorSDK.addActivity(ZLRetrievePasswordActivity.this);
			FennoLorSDK.setActivityScreenOrientation(this);

			// 获取布局文件中的各种View
			Button getPasswordButton = (Button) findViewById(FennoLorSDK.getResourceId("button_getpassword"));
			Button getCaptchaButton = (Button) findViewById(FennoLorSDK.getResourceId("button_getcaptcha"));

			final EditText phoneNumText = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phonenum"));
			final EditText captchaEdit = (EditText) findViewById(FennoLorSDK.getResourceId("txt_captcha"));
			final EditText pwdEdit = (EditText) findViewById(FennoLorSDK.getResourceId("txt_password"));

			// 默认聚焦账号输入框
			phoneNumText.requestFocus();

			phoneNumText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				}

				@Override
				public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
				}

				@Override
				public void afterTextChanged(final Editable s) {
					// Email addresses pass too, so the button is enabled for either kind, unless
					// the shared countdown flag is set.
					if (isValidInput(phoneNumText.getText().toString()) && !ButtonTimerUtil.timer_running_flag) {
						getCaptchaButton.setEnabled(true);
					} else {
						getCaptchaButton.setEnabled(false);
					}
				}
			});

			RelativeLayout view_return = (RelativeLayout) findViewById(FennoLorSDK.getResourceId("view_return"));
			view_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (FennoLorSDK.checkCurContext()) {
						// Always returns to ZLLoginActivity, then closes this screen through the
						// SDK by its class.
						Intent intent = new Intent(ZLRetrievePasswordActivity.this, ZLLoginActivity.class);
						startActivity(intent);
						FennoLorSDK.finishActivity(ZLRetrievePasswordActivity.class);
					}
				}
			});

			// 发送获取验证码的请求
			getCaptchaButton.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {

					// Read once per click, so the kind check and the request use the same text.
					final String phonenum = phoneNumText.getText().toString();

					if (!DeviceUtil.isNetworkAvailable(FennoLorSDK.mContext)) {
						LogUtil.LogE(" register isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));

					} else if (StringUtil.isPhoneNumber(phonenum)) {  //手机验证码类型
						getVerificationCode(phonenum, "cellphone", "/api/get_rand_for_captcha", "/api/get_sms_captcha", new ZLCallbackListener() {
							@Override
							public void onResponse(int retCode, String retMessage) {
								// The callback ignores retCode and retMessage; whenever
								// GetCaptchaRandKeyResponse calls it, a 60 countdown starts on the
								// button.
								ButtonTimerUtil.startTimer(getCaptchaButton, 60, //重新发送倒计时
										   FennoLorSDK.getResourceString("time_after_resend"), FennoLorSDK.getResourceString("info_msg_get_captcha"));
							}
						});
					} else if (StringUtil.isEmailAddr(phonenum)) {  // 邮箱验证码类型
						// The email path differs only in the parameter key and the two endpoint
						// paths.
						getVerificationCode(phonenum, "email", "/api/get_rand_for_emailcaptcha", "/api/get_email_captcha", new ZLCallbackListener() {
							@Override
							public void onResponse(int retCode, String retMessage) {
								ButtonTimerUtil.startTimer(getCaptchaButton, 60, //重新发送倒计时
										   FennoLorSDK.getResourceString("time_after_resend"), FennoLorSDK.getResourceString("info_msg_get_captcha"));
							}
						});
					} else {
						// Input that is neither a phone number nor an email sends nothing.
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_retrieve_pwd_input_invalid"));
					}
				}
			});

			getPasswordButton.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {

					final String phonenum = phoneNumText.getText().toString();
					final String captchaCode = captchaEdit.getText().toString();

					if (captchaCode == null) {
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_captcha"));
					} else if (captchaCode.equals("")) {
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("input_verification_code"));
					} else if (FennoLorSDK.checkCurContext()) {
						final String password = pwdEdit.getText().toString();
						// There is only one password field, so it is passed as both the password
						// and its repeat.
						if (!FormatCheck.checkPassword(password, password, ZLRetrievePasswordActivity.this)) {
							LogUtil.LogE(" register UnionRSAUtil.RSAEncode error !");
						} else {
							// The MD5 hash is kept apart from the RSA form because the response
							// handler gets the hash.
							String tempPassword = MD5Util.MD5Encode(password, "");
							final String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(),
									RSAUtil.getPasswordWithTime(tempPassword));

							if (!DeviceUtil.isNetworkAvailable(FennoLorSDK.mContext)) {
								LogUtil.LogE(" register isNetworkAvailable error !");
								FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
							} else if (StringUtil.isPhoneNumber(phonenum)) {  //手机验证码类型
								// Phone reset sends the number under "cellphone" and the code
								// under "smscaptcha"; email uses "email" and "emailcaptcha".
								commitNewPassword(phonenum, "cellphone", captchaCode, "smscaptcha", rsaPassword, tempPassword, "/api/findpasswd_by_cellphone");
							} else if (StringUtil.isEmailAddr(phonenum)) {    // 邮箱验证码类型
								commitNewPassword(phonenum, "email", captchaCode, "emailcaptcha", rsaPassword, tempPassword, "/api/findpasswd_by_email");
							} else {
								FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_retrieve_pwd_input_invalid"));
							}
						}
					}
				}
			});

			LogUtil.LogE("ZLRetrievePasswordActivity start!");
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
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FennoLorSDK.finishActivity(ZLRetrievePasswordActivity.class);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// 处理点击Activity之外指定区域弹出Dialog的情况
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (FennoLorSDK.isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 向手机或邮箱发送验证码
	 * @param account_str 输入账号
	 * @param account_type 账号类型
	 * @param url_get_randkey 获取验证码随机key的URL路径
	 * @param url_get_verification 获取验证码URL路径
	 * @param complete_callback 接口请求结束后的回调
	 */
	private void getVerificationCode(final String account_str,
										 final String account_type,
										 final String url_get_randkey,
										 final String url_get_verification,
										 final ZLCallbackListener complete_callback) {
		// The account type doubles as the parameter key, so one table layout serves both phone and
		// email; unlike commitNewPassword, no loading dialog is shown here.
		FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
			public void onResponse() {
				// 获取验证码随机key，响应处理内会继续发送获取验证码请求
				Hashtable<String, String> urlParamsTable = StringUtil.ofTable(
						"appid", HttpConstant.getZlAppId(),
						"username", "",
						account_type, account_str,
						"device_uuid", FennoLorSDK.getDeviceId(),
						"operation_name", "getbackpasswd",
						"sig", FennoLorSDK.getLocalSignature());
				// Gets the verification path and the completion callback, because the second
				// request and the countdown start happen after the random-key reply.
				GetCaptchaRandKeyResponse response =
						new GetCaptchaRandKeyResponse(ZLRetrievePasswordActivity.this,
								"", account_str, account_type, url_get_verification, "getbackpasswd", complete_callback);
				HttpUtil.httpPostAsync(
						HttpConstant.getZlSvrUrl() + url_get_randkey,
						urlParamsTable, response);
			}
		});
	}

	/**
	 * 提交新密码进行修改
	 * @param account_str 输入账号
	 * @param account_type 账号类型，手机cellphone、邮箱email
	 * @param captchaCode 验证码
	 * @param captchaType 验证码参数名
	 * @param rsaPassword 加密的密码
	 * @param tempPassword MD5后的密码
	 * @param url_commit_password 提交密码URL路径
	 */
	private void commitNewPassword(final String account_str,
									   final String account_type,
									   final String captchaCode,
									   final String captchaType,
									   final String rsaPassword,
									   final String tempPassword,
									   final String url_commit_password) {
		// The loading dialog appears only after the signature check answers, just before the post.
		FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
			public void onResponse() {
				// 显示等待框
				FennoLorSDK.showDailogLoading(ZLRetrievePasswordActivity.this, FennoLorSDK.getResourceMsg("info_msg_resetpassword"));
				Hashtable<String, String> urlParamsTable = StringUtil
						.ofTable("appid", HttpConstant.getZlAppId(),
								 account_type, account_str,
								 captchaType, captchaCode,
								 "passwd", rsaPassword,
								 "device_uuid", FennoLorSDK.getDeviceId(),
								 "sig", FennoLorSDK.getLocalSignature());
				// Gets the account and the MD5 hash, not the RSA form that goes to the server.
				ReSetPasswordNewResponse reSetPasswordNewResponse =
						new ReSetPasswordNewResponse(ZLRetrievePasswordActivity.this,
								account_str, tempPassword);
				HttpUtil.httpPostAsync(
						HttpConstant.getZlSvrUrl() + url_commit_password,
						urlParamsTable, reSetPasswordNewResponse);
			}
		});
	}

	/** 手机号码或者邮箱格式判断 */
	private boolean isValidInput(String input) {
		boolean flag = false;
		// Uses the same two checks as the click handlers, so the enabled button matches what a
		// click accepts.
		if (StringUtil.isPhoneNumber(input) || StringUtil.isEmailAddr(input)) {
			flag = true;
		}

		return flag;
	}
}
