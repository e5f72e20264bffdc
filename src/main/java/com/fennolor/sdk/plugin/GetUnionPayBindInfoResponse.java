/*
 * Handles the reply that prepares a UnionPay payment. On success it reads the transaction number
 * ("tn") and the mode ("mmode"), records the bill id in the current pay info and launches the
 * UnionPay control through UPPayAssistEx.startPay. Both callbacks call
 * ZLPayWebActivity.resetCanSubmit, so the pay page can accept another submit after either outcome.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Map;

/**
 * 获取银联支付信息的HTTP异步回调，成功后调用银联支付控件
 *
 */
public class GetUnionPayBindInfoResponse implements HttpResponseListener {

	protected Activity mContext;//上下文
	protected ZLPayInfo mZLPayInfo;
	/**
	 * 构造函数
	 * @param context
	 */
	public GetUnionPayBindInfoResponse(Activity context, ZLPayInfo msgInfo) {
		this.mContext = context;
		mZLPayInfo = msgInfo;
	}
	
	/**
	 * 解析返回结果
	 */
	@Override
	public void onResponse(String body) {
		
		LogUtil.LogD("GetUnionPayBindInfoResponse=" + body);
		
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
					LogUtil.LogD("GetUnionPayBindInfoResponse error: " + retcode);
				}
			}else{
				
				try{
					
					String tn = StringUtil.formatString(retMap.get("tn"));
					String mMode = StringUtil.formatString(retMap.get("mmode"));
					// The payment cannot start without both a transaction number and a mode. In
					// that case the SDK activities are cleared and a server-error toast is shown,
					// and the pay info is left untouched.
					if(tn == null || "".equals(tn) || mMode == null || "".equals(mMode)){
						FennoLorSDK.clearActivitys();
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_pay_server"));
					}else{
						// The pay result reports this bill id to the game.
						FennoLorSDK.get_curPayInfo().put("bill_id", StringUtil.formatString(retMap.get("bill_id")));
						//开始调用银联支付
						UPPayAssistEx.startPay(mContext, null, null , tn, mMode);
						ZLPayWebActivity.resetCanSubmit();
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
    		// The incoming errorMsg is used as a resource key, so the dialog shows the localized
    		// text that the key names.
    		FennoLorSDK.showDailogError(mContext, errorMsg, null);
    		ZLPayWebActivity.resetCanSubmit();
			
		
	}
}
