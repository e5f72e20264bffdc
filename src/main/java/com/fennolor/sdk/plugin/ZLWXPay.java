/*
 * Sends payments through the WeChat SDK and reports their outcome to the SDK's pay listener. All
 * state is static. checkWXPay must run with the paying Activity before pay, since it creates the
 * IWXAPI and the PayReq that pay fills and sends. paySuccess, payFail and payCancel are the result
 * entry points. Each clears activities and passes code 8, 9 or 10 with the current bill_id to
 * FennoLorSDK.mPayListener.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fennolor.sdk.util.LogUtil;

import java.util.Hashtable;

public class ZLWXPay {

    public static final int WXPAYFLAG = 1;

    private static IWXAPI msgApi = null;
    private static PayReq req = null;

    private static Activity mContext = null;

    public static IWXAPI getMsgApi() {
        return msgApi;
    }

    private static void init(Activity mcontext) {
        mContext = mcontext;
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        req = new PayReq();
    }

    public static void checkWXPay(Activity mcontext) {
        if (mcontext == null) {
            LogUtil.LogE("wxpay check error!");
            return;
        }
        // Re-initialises while one of the three fields is unset or the Activity is another one,
        // so the pay's dialogs and API use the Activity of the latest payment.
        if (mContext != mcontext || msgApi == null || req == null) {
            init(mcontext);
        }
    }

    public static boolean getWXappfalg(Activity context){
        if (context == null) {
            LogUtil.LogE("wxpay getWXappfalg error!");
            return false;
        }
        // Uses the shared API once checkWXPay has created it, otherwise a temporary one on the
        // given Activity, so this check also works before initialisation.
        IWXAPI msgApiTemp = null;
        if (msgApi != null){
            msgApiTemp = msgApi;
        }else {
            msgApiTemp = WXAPIFactory.createWXAPI(context, null);
        }
        // True only when the app is installed and also reports support for the API.
        return msgApiTemp.isWXAppInstalled() && msgApiTemp.isWXAppSupportAPI();
    }

    public static void pay(String appid, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        if (mContext == null || msgApi == null || req == null) {
            FennoLorSDK.showDailogError(mContext,FennoLorSDK.getResourceString("error_get_wxpayapp_info"),null);
            LogUtil.LogE("wxapp pay error!");
        }
        // If checkWXPay never ran, mContext is null, so this check also fails and no request is
        // sent.
        if (!getWXappfalg(mContext)){
            FennoLorSDK.showDailogError(mContext,FennoLorSDK.getResourceString("error_get_wxpayapp_info"),null);
            LogUtil.LogE("wxapp not installed or support!");
        }else {
            // The single PayReq is reused, with every field overwritten for each payment.
            req.appId = appid;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;

            // The app id of this payment is registered on the API before the request is sent.
            msgApi.registerApp(appid);
            msgApi.sendReq(req);
        }
    }

    public static void paySuccess() {
        LogUtil.LogI("wxpay paySuccess!");

        FennoLorSDK.clearActivitys();

        if (FennoLorSDK.mPayListener != null) {
            // bill_id stays an empty string when there is no current pay info or it has no
            // bill_id, so the listener never receives null.
            String bill_id = "";
            Hashtable<String, String> curPayInfo = FennoLorSDK.get_curPayInfo();

            if (curPayInfo != null && !curPayInfo.isEmpty()) {
                bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
                if (bill_id == null || "".equals(bill_id)) {
                    bill_id = "";
                }
            }
            // 8 marks success; payFail and payCancel send 9 and 10.
            FennoLorSDK.mPayListener.onResponse(8, bill_id);
            LogUtil.LogI("paySuccess callback!");
        }
    }

    public static void payFail() {
        LogUtil.LogE("wxpay payFail!");
        // Failure and cancel, unlike success, also call resetCanSubmit and then isSDKShowing, with
        // "2" for failure.
        ZLPayWebActivity.resetCanSubmit();
        FennoLorSDK.clearActivitys();

        if (FennoLorSDK.mPayListener != null) {
            String bill_id = "";
            Hashtable<String, String> curPayInfo = FennoLorSDK.get_curPayInfo();

            if (curPayInfo != null && !curPayInfo.isEmpty()) {
                bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
                if (bill_id == null || "".equals(bill_id)) {
                    bill_id = "";
                }
            }
            FennoLorSDK.mPayListener.onResponse(9, bill_id);
            LogUtil.LogE("payFail callback!");
        }
        FennoLorSDK.isSDKShowing("wechatpay", "2");
    }

    public static void payCancel() {
        LogUtil.LogE("wxpay payCancel!");
        ZLPayWebActivity.resetCanSubmit();
        FennoLorSDK.clearActivitys();

        if (FennoLorSDK.mPayListener != null) {
            String bill_id = "";
            Hashtable<String, String> curPayInfo = FennoLorSDK.get_curPayInfo();

            if (curPayInfo != null && !curPayInfo.isEmpty()) {
                bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
                if (bill_id == null || "".equals(bill_id)) {
                    bill_id = "";
                }
            }
            FennoLorSDK.mPayListener.onResponse(10, bill_id);
            LogUtil.LogE("payCancel callback!");
        }
        // Cancel passes "1" where payFail passes "2".
        FennoLorSDK.isSDKShowing("wechatpay", "1");
    }
}
