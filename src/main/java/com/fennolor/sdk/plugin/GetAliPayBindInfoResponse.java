/*
 * Handles the server reply that starts a payment from the web pay screen. On retcode "0" it checks
 * the signed order fields, runs ZLAliPay on the main thread and records the bill id in the SDK's
 * current pay info. Otherwise it shows an error dialog. Both onResponse and onError re-enable
 * submission on ZLPayWebActivity, so the user can submit again.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Map;

public class GetAliPayBindInfoResponse implements HttpResponseListener
{
	protected Activity mContext;
	protected ZLPayInfo mZLPayInfo;

	public GetAliPayBindInfoResponse(Activity mContext, ZLPayInfo zlPayInfo)
	{
		this.mContext = mContext;
		this.mZLPayInfo = zlPayInfo;
	}

	@Override
	public void onResponse(String body)
	{
		LogUtil.LogD("GetAliPayBindInfoResponse=" + body);

		Map<String, String> retMap = JSONUtil.getStringMap(body);

		FennoLorSDK.closeDailog();
		// Called before any retcode check, so submission is re-enabled even when the reply has no
		// retcode.
		ZLPayWebActivity.resetCanSubmit();

		String retcode = retMap.get("retcode");
		if (retcode == null || "".equals(retcode))
			return;

		if (retcode.equals("0")) {
			try {
				String sign = StringUtil.formatString(retMap.get("sign"));
				final String notifyinfo = StringUtil.formatString(retMap
						.get("notifyinfo"));
				String sign_type = StringUtil.formatString(retMap
						.get("sign_type"));
				// Payment needs all three of notifyinfo, sign and sign_type. If any is missing,
				// the SDK's activities are cleared and a server-error toast is shown instead.
				if (notifyinfo == null || notifyinfo.equals("")
						|| sign == null || sign.equals("")
						|| sign_type == null || sign_type.equals("")) {
					FennoLorSDK.clearActivitys();
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_pay_server"));
					
				} else {
					final String paramSign = sign;
					final String paramSignType = sign_type;
					// The payment call is posted to the main thread. The final copies let the
					// anonymous Runnable capture the values.
					FennoLorSDK.runOnMainThread(new Runnable() {
						public void run() {
							ZLAliPay aliPay = new ZLAliPay(GetAliPayBindInfoResponse.this.mContext);
							aliPay.pay(notifyinfo, paramSign, paramSignType);
						}
					});

					String bill_id = StringUtil.formatString(retMap
							.get("bill_id"));
					String order_id = StringUtil.formatString(retMap
							.get("order_id"));
					String product_id = StringUtil.formatString(retMap
							.get("product_id"));
					String amount = StringUtil.formatString(retMap
							.get("amount"));
					String currency = StringUtil.formatString(retMap
							.get("currency"));

					// The bill id is stored only when current pay info exists, all five order
					// fields are non-empty and pay_type is "alipay". This runs after the payment
					// has already been posted.
					if (FennoLorSDK.get_curPayInfo() != null
							&& bill_id != null && !bill_id.equals("")
							&& order_id != null && !order_id.equals("")
							&& product_id != null && !product_id.equals("")
							&& amount != null && !amount.equals("")
							&& currency != null && !currency.equals("")
							&& FennoLorSDK.get_curPayInfo().get(
									"pay_type").equals("alipay"))
						FennoLorSDK.get_curPayInfo().put("bill_id", bill_id);
				}

			} catch (Exception e) {
				e.printStackTrace();

                FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
			}
		} else if (!FennoLorSDK.checkErrorType(retcode)) {
			FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
			LogUtil.LogD("GetAliPayBindInfoResponse error: "+ retcode);
		}
	}

	@Override
	public void onError(String errorCode)
	{
        FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString(errorCode), null);
        ZLPayWebActivity.resetCanSubmit();
	}
}
