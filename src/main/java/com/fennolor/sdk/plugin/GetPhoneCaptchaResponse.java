/*
 * Handles the reply to the SMS captcha request itself, the second request of the flow that
 * GetCaptchaRandKeyResponse starts. Success closes the dialog and shows a toast. It then either
 * hands the result to complete_callback or starts a resend countdown on the button, depending on
 * which constructor was used.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.widget.Button;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.ButtonTimerUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

public class GetPhoneCaptchaResponse implements HttpResponseListener
{
    protected Activity mContext;
    protected Button mGetCaptchaBtn;
    protected ZLCallbackListener complete_callback;	// 添加线程回调

    public GetPhoneCaptchaResponse(Activity mContext, ZLCallbackListener complete_callback)
    {
        this.mContext = mContext;
        this.complete_callback = complete_callback;
    }

    public GetPhoneCaptchaResponse(Activity mContext, Button getCaptchaBtn)
    {
        this.mContext = mContext;
        this.mGetCaptchaBtn = getCaptchaBtn;
    }

    @Override
    public void onResponse(String body)
    {
        LogUtil.LogD("GetPhoneCaptchaResponse=" + body);

        Map<String, String> retMap = JSONUtil.getStringMap(body);

        String retcode = retMap.get("retcode");
        if (retcode == null || "".equals(retcode))
            return;

        // Non-zero codes end here without closing the dialog. Only codes for which
        // FennoLorSDK.checkErrorType returns false get an error dialog.
        if (!retcode.equals("0")) {
            if (!FennoLorSDK.checkErrorType(retcode)) {
                FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
                LogUtil.LogD("GetPhoneCaptchaResponse error: "+ retcode);
            }
            return;
        }

        try
        {
            FennoLorSDK.closeDailog();

            FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("get_verification_code_success"));
            // retcode is "0" here, so the callback always receives 0 along with the reply's
            // errormsg. A missing errormsg throws and ends in the catch, which shows the parameter
            // error dialog. Without a callback, mGetCaptchaBtn runs a 60-step countdown between
            // the two resource labels.
            if(complete_callback != null) {
                // 执行回调
                complete_callback.onResponse(Integer.parseInt(retcode), retMap.get("errormsg").toString());
            } else {
                // 开始验证码倒计时
                ButtonTimerUtil.startTimer(mGetCaptchaBtn, 60,
                        FennoLorSDK.getResourceString("time_after_resend"),
                        FennoLorSDK.getResourceString("info_msg_get_captcha"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
        }
    }

    @Override
    public void onError(String errorCode)
    {
        // errorCode is used as a resource key for the dialog text.
        String errorMsg = FennoLorSDK.getResourceString(errorCode);
        FennoLorSDK.showDailogError(mContext, errorMsg, null);
    }
}
