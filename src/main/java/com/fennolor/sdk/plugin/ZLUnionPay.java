/*
 * Wraps the WeChat payment SDK in static state. checkWXPay sets up the API object and a reusable
 * PayReq, pay fills that request and sends it to the WeChat app, and three result methods report
 * back. Each result method clears the SDK's activities and passes the pay listener a code: 8 for
 * success, 9 for failure, 10 for cancel. The code comes with the current bill_id or an empty
 * string. Failure and cancel also reset ZLPayWebActivity's submit state.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fennolor.sdk.util.LogUtil;

import java.util.Hashtable;

public class ZLUnionPay 
{
	public static final int WXPAYFLAG = 1;

	private static Activity mContext = null;
    private static IWXAPI msgApi = null;
    private static PayReq req = null;

    public static IWXAPI getMsgApi(){
    	return msgApi;
    }
    
    private static void init(Activity context)
    {
    	mContext = context;
    	msgApi = WXAPIFactory.createWXAPI(mContext, null);
        req = new PayReq();
    }
    
    public static void checkWXPay(Activity context)
    {
    	if(context == null)
    	{
    		LogUtil.LogE("wxpay check error!");
    		return;
    	}
    	
    	// Setup runs only when a piece is missing, so a later call with another activity keeps the
    	// first one.
    	if(mContext == null || msgApi == null || req == null)
    	{//仅在context异常的时候reset context
    		init(context);
    	}
    }
    
    public static boolean getWXappfalg(Activity context){
		boolean flag = false;
		if(context == null)
		{
			LogUtil.LogE("wxpay getWXappfalg error!");
			return flag;
		}
		IWXAPI msgApiTemp = null;
		if(msgApi != null)
		{
			msgApiTemp = msgApi;
		}
		else
		{
			// Without a stored API, a temporary one is created for this check and not kept.
			msgApiTemp = WXAPIFactory.createWXAPI(context, null);
		}
		// True only when WeChat is installed and also supports the API.
		flag = msgApiTemp.isWXAppInstalled() && msgApiTemp.isWXAppSupportAPI();
		return flag;
	}
    
	public static void pay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) 
	{
		if(mContext == null || msgApi == null || req == null)
		{
			FennoLorSDK.showDailogError(FennoLorSDK.mContext, FennoLorSDK.getResourceString("error_get_wxpayapp_info"), null);
			LogUtil.LogE("wxapp pay error!");
		}
		
		if(!getWXappfalg(mContext)) 
		{
			FennoLorSDK.showDailogError(FennoLorSDK.mContext, FennoLorSDK.getResourceString("error_get_wxpayapp_info"), null);
			LogUtil.LogE("wxapp not installed or support!");
		}
		else
		{
			// The shared PayReq is overwritten on each call, so its fields are always those of the
			// latest payment.
			req.appId = appId;
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.packageValue = packageValue;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.sign = sign;
			
			// The app id is registered with WeChat before the request is sent.
			msgApi.registerApp(appId);
	        msgApi.sendReq(req);
		}
	}
	
	public static void paySuccess()
	{
		LogUtil.LogE("wxpay paySuccess!");
		
		FennoLorSDK.clearActivitys();
		
		if(FennoLorSDK.mPayListener != null)
		{
			String bill_id = "";
			Hashtable<String, String> pay_info = FennoLorSDK.get_curPayInfo();
			// bill_id stays empty when there is no pay info or the entry is missing or empty, so
			// the listener never receives null.
			if(pay_info != null && !pay_info.isEmpty())
			{
				bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
				if(bill_id == null || "".equals(bill_id))
				{
					bill_id = "";
				}
			}
			FennoLorSDK.mPayListener.onResponse(8, bill_id);
		}
	}
	
	public static void payFail()
	{
		LogUtil.LogE("wxpay payFail!");
		
		ZLPayWebActivity.resetCanSubmit();
		
		FennoLorSDK.clearActivitys();
		
		if(FennoLorSDK.mPayListener != null)
		{
			String bill_id = "";
			Hashtable<String, String> pay_info = FennoLorSDK.get_curPayInfo();
			if(pay_info != null && !pay_info.isEmpty())
			{
				bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
				if(bill_id == null || "".equals(bill_id))
				{
					bill_id = "";
				}
			}
			
			FennoLorSDK.mPayListener.onResponse(9, bill_id);
		}
	}
	
	public static void payCancel()
	{
		LogUtil.LogE("wxpay payCancel!");
		
		ZLPayWebActivity.resetCanSubmit();
		
		FennoLorSDK.clearActivitys();
		
		if(FennoLorSDK.mPayListener != null)
		{
			String bill_id = "";
			Hashtable<String, String> pay_info = FennoLorSDK.get_curPayInfo();
			if(pay_info != null && !pay_info.isEmpty())
			{
				bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
				if(bill_id == null || "".equals(bill_id))
				{
					bill_id = "";
				}
			}
			FennoLorSDK.mPayListener.onResponse(10, bill_id);
		}
	}
}
