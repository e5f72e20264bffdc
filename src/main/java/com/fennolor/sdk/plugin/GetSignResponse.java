/*
 * Handles the server reply to a signature request: on retcode "0" it stores the returned signature
 * and its lifetime in the shared account info, then notifies the per-request callback and the
 * SDK-wide listener. When the request itself fails, it moves through the server address list and
 * calls FennoLorSDK.getSignaInfo again for each next address. Once the list runs out, it switches
 * to HttpDNS, resets the address index and asks FennoLorSDK.getHttpDnsIps to resolve addresses.
 * The retry state is held in static HttpConstant fields (the current index and useHttpDns), so it
 * carries over between calls.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

public class GetSignResponse implements HttpResponseListener {
	
	protected Activity mContext;//上下文
	/**
	 * Optional. When it is non-null, it is invoked only after the signature and lifetime have been
	 * saved, so the caller continues with a fresh signature.
	 */
	protected ZLGetHttpInfoCallbackListener zlGetHttpInfoCallbackListener = null;

	/**
	 * 构造函数
	 * @param context
	 * @param listener
	 */
	public GetSignResponse(Activity context,ZLGetHttpInfoCallbackListener listener) {
		this.mContext = context;
		this.zlGetHttpInfoCallbackListener = listener;
	}
	
	/**
	 * 解析返回结果
	 */
	@Override
	public void onResponse(String body) {
		
		//返回内容含签名，不写入日志
		LogUtil.LogD("GetSignResponse received");
		
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		
		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		
		//请求结果返回码
		String retcode = retMap.get("retcode");
		
		// A missing or empty retcode is treated as a malformed reply. It is reported to the SDK
		// listener, as -10000, only while the SDK is not yet initialized.
		if(retcode != null && !"".equals(retcode)){
			
			// Non-zero codes that checkErrorType does not handle itself are shown in a dialog with
			// the mapped description, and no retry happens on this path.
			if (!retcode.equals("0")) {
				//错误信息展示
				if(!FennoLorSDK.checkErrorType(retcode)){
					//弹出错误提示
					FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
					LogUtil.LogD("GetSignResponse error: " + retcode);
				}
			}else{
				
				// Saving happens before either callback, so both see the new signature. Any
				// exception shows the generic parameter-error dialog instead.
				try{
					
					//保存最新签名
					FennoLorSDK.mAccountInfo.SaveSignature(retMap.get("sig"));
					
					//保存签名有效期
					FennoLorSDK.mAccountInfo.SaveSignLife(retMap.get("life"));
					
					//调用签名判断回调函数
					if(zlGetHttpInfoCallbackListener != null){
						zlGetHttpInfoCallbackListener.onResponse();
					}
					
					if(FennoLorSDK.mListener != null){
						// 10000 signals success, and the message carries the index of the server
						// address that answered.
						FennoLorSDK.mListener.onResponse(10000, String.valueOf(HttpConstant.getZlSvrIndex()));
					}
				}catch(Exception e){
					e.printStackTrace();
					FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
				}
			}
		}
		else{
			if(!FennoLorSDK.sdk_inited_flag){
				if(FennoLorSDK.mListener != null){
					FennoLorSDK.mListener.onResponse(-10000, "getSignaInf call back error!");
				}
			}
		}
		
	}

	/**
	 * http请求失败后切换到下一个请求地址，地址都失败时改用httpdns解析
	 */
	@Override
	public void onError(String errorMsg) {
		
		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		
			// The flag is set here only when the HttpDNS addresses were already in use: the next
			// resolved address is tried, and a failure of the last one ends the retries with -9999.
			if(HttpConstant.useHttpDns){
				if(HttpConstant.changeNextUrl()){
					FennoLorSDK.getSignaInfo();
					return;
				}
				//解析ip都失败了，说明一个ip都不通，则直接返回
				HttpConstant.useHttpDns = false;
				if(FennoLorSDK.mListener != null){
					// -9999 tells the SDK listener that every resolved address failed, and again
					// reports the current server index.
					FennoLorSDK.mListener.onResponse(-9999, String.valueOf(HttpConstant.getZlSvrIndex()));
				}
				return;
			}
			
    		// 获取下一个url
			if(!HttpConstant.changeNextUrl()){
				
				// Reached when changeNextUrl reports no further address. HttpDNS is switched on,
				// the index is reset to the first entry, and resolution starts from that URL
				// instead of another direct retry.
				if(!HttpConstant.useHttpDns){
					HttpConstant.useHttpDns = true;
					HttpConstant.reSetUrl();
					String httpDnsUrl = HttpConstant.getZlSvrUrl();
					FennoLorSDK.getHttpDnsIps(httpDnsUrl);
					return;
				}else{
					//重新请求签名
					FennoLorSDK.getSignaInfo();
				}
				
			}
			else{
				//重新请求签名
				FennoLorSDK.getSignaInfo();
			}
	}
		
	
}
