/*
 * Starts an Alipay payment and reports its outcome to the SDK's pay listener. pay checks that the
 * order text, signature and signature type are all non-empty, appends the two signature fields,
 * then runs PayTask.payV2 on a new thread because that call blocks until the payment ends. The
 * result map returns through handler, which routes resultStatus to paySuccess, payCancel or
 * payFail. Each exit closes the registered SDK activities and, when FennoLorSDK.mPayListener is
 * set, passes it a code (8 success, 9 failure or bad input, 10 cancel) and the bill_id of the
 * current pay info.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.fennolor.sdk.util.LogUtil;

import java.util.Hashtable;
import java.util.Map;

/**
 * @description：支付宝SDK支付
 */
public class ZLAliPay {
    /**
     * Activity handed to PayTask, held for this object's lifetime.
     */
    private Activity mContext;
    /**
     * The what value of the only message the pay thread posts.
     */
    private final int RQF_PAY = 1;
    private final String KEY_RESULT_STATUS = "resultStatus";

    public ZLAliPay(Activity context) {
        this.mContext = context;
    }

    /**
     * Any null or empty argument ends the payment at once: SDK screens close, an error toast shows
     * and the listener gets code 9, so PayTask never runs.
     */
    public void pay(String notifyinfo, String sign, String sign_type) {

        if (notifyinfo == null || notifyinfo.equals("") || sign == null || sign.equals("")
                || sign_type == null || sign_type.equals("")) {
            FennoLorSDK.clearActivitys();
            FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_pay_server"));
            if(FennoLorSDK.mPayListener != null){
                // 获取支付订单信息
                Hashtable<String, String> pay_params = FennoLorSDK.get_curPayInfo(); // 支付回调中的参数
                // bill_id stays empty when there is no pay info, the map is empty, or its bill_id
                // entry is null or empty; every exit below repeats this lookup.
                String bill_id = "";
                if (pay_params != null && !pay_params.isEmpty()) {
                    bill_id = pay_params.get("bill_id");
                    if (bill_id == null || "".equals(bill_id)) {
                        bill_id = "";
                    }
                }
                FennoLorSDK.mPayListener.onResponse(9, bill_id);
            }
            return;
        }

        String orderInfo = "";
        try {
            // Example: notifyinfo a=1, sign S and sign_type T give a=1&sign="S"&sign_type="T".
            orderInfo = notifyinfo + "&sign=\"" + sign + "\"&sign_type=\"" + sign_type + "\"";
            LogUtil.LogD(orderInfo);

        } catch (Exception e) {
            // Same exit as the empty-input case, but without the toast.
            FennoLorSDK.clearActivitys();
            if (FennoLorSDK.mPayListener != null) {
                // 获取支付订单信息
                Hashtable<String, String> pay_params = FennoLorSDK.get_curPayInfo(); // 支付回调中的参数
                String bill_id = "";

                if (pay_params != null && !pay_params.isEmpty()) {
                    bill_id = pay_params.get("bill_id");
                    if (bill_id == null || "".equals(bill_id)) {
                        bill_id = "";
                    }
                }
                FennoLorSDK.mPayListener.onResponse(9, bill_id);
            }
            return;
        }

        final String payOrderInfo = orderInfo;
        new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String,String> result = alipay.payV2(payOrderInfo,true);

                Message msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                // Passes the result map to handler so the outcome is processed on that handler's
                // thread.
                handler.sendMessage(msg);
            }
        }.start();

        LogUtil.LogE("ZLAliPay pay start!");
    }

    /**
     * Built during field initialisation with the no-argument constructor, so it binds to the
     * looper of the thread constructing ZLAliPay, which must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.LogD("FennoLorSDK handleMessage ------------- " + msg.toString());
            switch (msg.what) {
                case RQF_PAY: {
                    //获取支付宝客户端返回值
                    @SuppressWarnings("unchecked")
                    Map<String,String> result = (Map<String, String>) msg.obj;
                    //获取返回支付码
                    String resultStatus = result.get(KEY_RESULT_STATUS);

                    LogUtil.LogD("FennoLorSDK pay result ------------- " + result);

                    // contains is used, so 9000 anywhere in resultStatus means success and then
                    // 6001 means cancel; every other status, and any message other than RQF_PAY,
                    // goes to payFail.
                    if (resultStatus.contains("9000")) {
                        // 支付成功
                        paySuccess();
                        LogUtil.LogE("ZLAliPay success!");
                    } else {
                        // 支付失败
                        if (resultStatus.contains("6001")) {
                            payCancel();
                            LogUtil.LogE("ZLAliPay payCancel!");
                        }else {
                            payFail();
                            LogUtil.LogE("ZLAliPay payFail!");
                        }
                    }
                    break;
                }
                default:
                    payFail();
                    LogUtil.LogE("ZLAliPay payFail!");
                    break;
            }
        }
    };

    /**
     * Unlike the fail and cancel paths, this one calls neither ZLPayWebActivity.resetCanSubmit nor
     * FennoLorSDK.isSDKShowing.
     */
    private void paySuccess() {
        LogUtil.LogE("Alipay paySuccess!");

        FennoLorSDK.clearActivitys();

        //callback
        if(FennoLorSDK.mPayListener != null){
            // 获取支付订单信息
            Hashtable<String, String> pay_params = FennoLorSDK.get_curPayInfo(); // 支付回调中的参数
            String bill_id = "";
            if (pay_params != null && !pay_params.isEmpty()) {
                bill_id = pay_params.get("bill_id");
                if (bill_id == null || "".equals(bill_id)) {
                    bill_id = "";
                }
            }
            FennoLorSDK.mPayListener.onResponse(8, bill_id);
            LogUtil.LogE("paySuccess callback!");
        }
    }

    private void payFail() {
        LogUtil.LogE("Alipay payFail!");

        // Resets ZLPayWebActivity's submit state before the screens close; the listener gets code
        // 9 and isSDKShowing gets alipay and 2.
        ZLPayWebActivity.resetCanSubmit();
        FennoLorSDK.clearActivitys();
        //callback
        if(FennoLorSDK.mPayListener != null){
            // 获取支付订单信息
            Hashtable<String, String> pay_params = FennoLorSDK.get_curPayInfo(); // 支付回调中的参数
            String bill_id = "";
            if (pay_params != null && !pay_params.isEmpty()) {
                bill_id = pay_params.get("bill_id");
                if (bill_id == null || "".equals(bill_id)) {
                    bill_id = "";
                }
            }
            FennoLorSDK.mPayListener.onResponse(9, bill_id);
            LogUtil.LogE("payFail callback!");
        }
        FennoLorSDK.isSDKShowing("alipay","2");
    }

    private void payCancel(){
        LogUtil.LogE("Alipay payCancel!");
        // Same steps as payFail, but the listener gets code 10 and isSDKShowing gets 1.
        ZLPayWebActivity.resetCanSubmit();
        FennoLorSDK.clearActivitys();
        //callback
        if(FennoLorSDK.mPayListener != null){
            // 获取支付订单信息
            Hashtable<String, String> pay_params = FennoLorSDK.get_curPayInfo(); // 支付回调中的参数
            String bill_id = "";
            if (pay_params != null && !pay_params.isEmpty()) {
                bill_id = pay_params.get("bill_id");
                if (bill_id == null || "".equals(bill_id)) {
                    bill_id = "";
                }
            }
            FennoLorSDK.mPayListener.onResponse(10, bill_id);
            LogUtil.LogE("payCancel callback!");
        }
        FennoLorSDK.isSDKShowing("alipay","1");
    }
}
