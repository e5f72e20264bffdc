/*
 * Binds a phone number to an account by SMS captcha on an SDK screen. The username and AccountKey
 * arrive as intent extras; the captcha button requests a code for the typed number, and the bind
 * button sends the number, the code and the account token to the server. Each request is built
 * only in the callback of FennoLorSDK.checkSignature, then posted asynchronously with a response
 * object carrying the values it needs. A text watcher enables the captcha button only while the
 * number passes FormatCheck and the shared ButtonTimerUtil countdown is not running; onDestroy
 * stops that countdown.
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

@Deprecated
public class ZLBindPhoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int layout = FennoLorSDK.getResourceId("sdk_activity_bind_phone" + FennoLorSDK.getLayoutPostfix(), "layout");
        // A layout id of 0 or less means the resource was not found, so the activity finishes
        // before any view lookup.
        if (layout <= 0) {
            finish();
            return;
        }

        super.setContentView(layout);
        FennoLorSDK.addActivity(this);
        FennoLorSDK.setActivityScreenOrientation(this);

        Intent intent = getIntent();
        // username is shown in the label and sent with both requests; accountKey is used only to
        // fetch the token when binding.
        final String username = (String) intent.getSerializableExtra("username");
        final AccountKey accountKey = (AccountKey) intent.getSerializableExtra("accountkey");

        TextView txt_bind_username = (TextView) findViewById(FennoLorSDK.getResourceId("txt_bind_username"));
        txt_bind_username.setText(FennoLorSDK.getResourceString("plugin_bind_username") + ":" + username);

        Button bindButton = (Button) findViewById(FennoLorSDK.getResourceId("button_bind_phonenum"));
        Button getCaptchaButton = (Button) findViewById(FennoLorSDK.getResourceId("button_getcaptcha"));

        final EditText phonenumEdit = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phonenum"));
        final EditText captchaEdit = (EditText) findViewById(FennoLorSDK.getResourceId("txt_captcha"));

        phonenumEdit.requestFocus();

        phonenumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: a number FormatCheck accepts enables the button while
                // timer_running_flag is false; the same number typed during a countdown leaves it
                // disabled until a later edit re-checks it.
                if (FormatCheck.checkPhoneNum(phonenumEdit.getText().toString()) && ButtonTimerUtil.timer_running_flag == false) {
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
                // Going back opens ZLLoginActivity first and only then closes this screen through
                // FennoLorSDK.
                Intent intent = new Intent(ZLBindPhoneActivity.this, ZLLoginActivity.class);
                startActivity(intent);

                FennoLorSDK.finishActivity(ZLBindPhoneActivity.class);
            }
        });


        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phonenum = phonenumEdit.getText().toString();
                final String captcha = captchaEdit.getText().toString();
                // Checks run in order and stop at the first failure with its own toast: captcha,
                // phone format, network. Example: an empty captcha with a bad number shows only
                // the input_verification_code toast.
                if (captcha == null) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_captcha"));
                } else if (captcha.equals("")) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("input_verification_code"));
                } else if (!FormatCheck.checkPhoneNum(phonenum)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_phonenum"));
                } else if (DeviceUtil.isNetworkAvailable(ZLBindPhoneActivity.this) == false) {
                    LogUtil.LogE(" register isNetworkAvailable error !");
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                } else {
                    FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {

                        @Override
                        public void onResponse() {

                            // The token is read at this point from FennoLorSDK.mAccountInfo with
                            // the AccountKey from the intent, and sig below is read after
                            // checkSignature has answered.
                            String tokenStr = FennoLorSDK.mAccountInfo.getToken(accountKey);

                            FennoLorSDK.showDailogLoading(ZLBindPhoneActivity.this,FennoLorSDK.getResourceMsg("info_loading_wait"));

                            Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "username", username,
                                    "cellphone", phonenum, "smscaptcha", captcha, "device_uuid", FennoLorSDK.getDeviceId(), "token", tokenStr,
                                    "sig", FennoLorSDK.getLocalSignature());

                            // The response object gets the username, number and AccountKey so it
                            // can act on the server's reply.
                            BindPhoneResponse response = new BindPhoneResponse(ZLBindPhoneActivity.this, username, phonenum, accountKey);
                            HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/bind_cellphone", paramTable, response);
                        }
                    });
                }
            }
        });

        getCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check uses FennoLorSDK.mContext rather than this activity, and no
                // captcha is needed for this request, only a valid number.
                if (DeviceUtil.isNetworkAvailable(FennoLorSDK.mContext) == false) {
                    LogUtil.LogE(" register isNetworkAvailable error !");
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                } else {
                    // The field is looked up again and read at each use, so the request and the
                    // response object get the number as it stands when the callback runs.
                    final EditText phonenumEdit = (EditText) findViewById(FennoLorSDK.getResourceId("txt_phonenum"));
                    if (!FormatCheck.checkPhoneNum(phonenumEdit.getText().toString()))
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_phonenum"));
                    else {
                        FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {

                            @Override
                            public void onResponse() {
                                // operation_name bind tags this captcha request; the same string
                                // and the captcha button also go to GetCaptchaRandKeyResponse.
                                Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "username", username,
                                        "cellphone", phonenumEdit.getText().toString(), "device_uuid", FennoLorSDK.getDeviceId(), "operation_name", "bind",
                                        "sig", FennoLorSDK.getLocalSignature());

                                GetCaptchaRandKeyResponse response = new GetCaptchaRandKeyResponse(ZLBindPhoneActivity.this, username,
                                        phonenumEdit.getText().toString(), getCaptchaButton, "bind");
                                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_rand_for_captcha", paramTable, response);
                            }
                        });
                    }
                }
            }
        });

        LogUtil.LogE("ZLBindPhoneActivity start!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FennoLorSDK.dismiss();
        // Stops the shared ButtonTimerUtil countdown, whose running flag the text watcher reads,
        // when this screen is destroyed.
        ButtonTimerUtil.stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen through FennoLorSDK without opening ZLLoginActivity, unlike
        // view_return; other keys use default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {                            //监控/拦截/屏蔽返回键
            FennoLorSDK.finishActivity(ZLBindPhoneActivity.class);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested, so later events of the same gesture and every touch inside
        // the window go to the default handling.
        final int action = event.getAction();

        //按下位置在窗口外时消费该事件
        if (action == MotionEvent.ACTION_DOWN && FennoLorSDK.isOutOfBounds(this, event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }
}
