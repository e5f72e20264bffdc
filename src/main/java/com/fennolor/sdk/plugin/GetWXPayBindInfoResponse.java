/*
 * Handles the reply that prepares a WeChat payment. The seven signed request fields are read from
 * the reply, checked for presence and handed to ZLWXPay.pay on the main thread. The bill id is
 * stored in the current pay info for later queries only when the reply also carries bill, order,
 * product, amount and currency values and the current pay type is "wechatpay". Both callbacks call
 * ZLPayWebActivity.resetCanSubmit so the pay page can submit again. Failures show as a toast or an
 * error dialog.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Map;

/**
 * 获取微信支付信息的HTTP异步回调
 * 
 */
public class GetWXPayBindInfoResponse implements HttpResponseListener {

	protected Activity mContext;//上下文
	protected ZLPayInfo mZLPayInfo;
	/**
	 * 构造函数
	 * @param context
	 */
	public GetWXPayBindInfoResponse(Activity context, ZLPayInfo msgInfo) {
		this.mContext = context;
		mZLPayInfo = msgInfo;
	}
	
	/**
	 * 解析返回结果
	 */
	@Override
	public void onResponse(String body) {
		
		LogUtil.LogD("GetWXPayBindInfoResponse=" + body);
		
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		
		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		ZLPayWebActivity.resetCanSubmit();
		
		//请求结果返回码
		String retcode = retMap.get("retcode");
		
		if(retcode != null && !"".equals(retcode)){
			
			if (!retcode.equals("0")) {
				//错误信息展示
				if(!FennoLorSDK.checkErrorType(retcode)){
					//弹出错误提示
					FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
					LogUtil.LogD("GetWXPayBindInfoResponse error: " + retcode);
				}
			}else{
				
				try{
					
					// formatString is applied to every field, and the check below rejects null and
					// empty values alike.
					final String appid = StringUtil.formatString(retMap.get("appid"));
					final String partnerId = StringUtil.formatString(retMap.get("partnerId"));
					final String prepayId = StringUtil.formatString(retMap.get("prepayId"));
					final String packageValue = StringUtil.formatString(retMap.get("packageValue"));
					final String nonceStr = StringUtil.formatString(retMap.get("nonceStr"));
					final String timeStamp = StringUtil.formatString(retMap.get("timeStamp"));
					final String sign = StringUtil.formatString(retMap.get("sign"));
					
					
					// If any one of the seven fields is missing, the payment is not started. The
					// SDK activities are cleared, a server-error toast is shown, and the method
					// returns before the pay info is touched.
					if(appid == null || appid.equals("")||sign==null||sign.equals("")
							||partnerId==null||partnerId.equals("")
							||prepayId==null||prepayId.equals("")
							||packageValue==null||packageValue.equals("")
							||nonceStr==null||nonceStr.equals("")
							||timeStamp==null||timeStamp.equals("")
							)
					{
						FennoLorSDK.clearActivitys();
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_pay_server"));
						return;
					}
					// ZLWXPay.pay is posted through runOnMainThread rather than called directly.
					// The fields are declared final so the anonymous Runnable can capture them.
					FennoLorSDK.runOnMainThread(new Runnable() {

						@Override
						public void run() {
							ZLWXPay.pay(appid, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
						}
						
					});
					
					//将返回的bill_id保存在_curPayInfo中,用于查询用
					String bill_id = StringUtil.formatString(retMap.get("bill_id"));
					// The bill id is saved only when all five values are non-empty and the pay
					// type is "wechatpay". A partial reply leaves any earlier bill_id in place.
					String order_id = StringUtil.formatString(retMap.get("order_id"));
					String product_id = StringUtil.formatString(retMap.get("product_id"));
					String amount = StringUtil.formatString(retMap.get("amount"));
					String currency = StringUtil.formatString(retMap.get("currency"));
					if(FennoLorSDK.get_curPayInfo() != null 
							&& bill_id != null && !bill_id.equals("")
							&& order_id != null && !order_id.equals("")
							&& product_id != null && !product_id.equals("")
							&& amount != null && !amount.equals("")
							&& currency != null && !currency.equals("")
							//不是微信支付不用保存
							&& FennoLorSDK.get_curPayInfo().get("pay_type").equals("wechatpay"))
					{
						FennoLorSDK.get_curPayInfo().put("bill_id", bill_id);
					}
					
				}catch(Exception e){
					e.printStackTrace();
					FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
				}
			}
		}
		
	}
	
	/**
	 * http请求失败回调
	 */
	@Override
	public void onError(String errorMsg) {
		
		//弹出错误提示
			errorMsg = FennoLorSDK.getResourceString(errorMsg);
    		// errorMsg is treated as a resource key, and the localized string it names is
    		// displayed.
    		FennoLorSDK.showDailogError(mContext, errorMsg, null);
    		ZLPayWebActivity.resetCanSubmit();
			
		
	}
}
