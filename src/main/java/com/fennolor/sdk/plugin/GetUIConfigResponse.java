/*
 * Handles the UI-configuration reply by rebuilding the hidden third-party platform list in the
 * ZLUIConfig singleton. The server's "thirdplats" value, a JSON array held in a string, is parsed
 * into platform names. The platforms from getSdkCheckHidePlatformList are then appended, and the
 * merged list replaces the stored one. A request failure only closes the loading dialog and logs
 * the message.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * 获取UI配置的HTTP异步回调
 * 
 */
public class GetUIConfigResponse implements HttpResponseListener {

	
	private static final String TAG= "GetUIConfigResponse ";
	protected Activity mContext;//上下文

	/**
	 * 构造函数
	 * @param context
	 */
	public GetUIConfigResponse(Activity context) {
		this.mContext = context;
	}
	
	/**
	 * 解析返回结果
	 */
	@Override
	public void onResponse(String body) {
		
		LogUtil.LogD("GetSignResponse=" + body);
		
		Map<String, String> retMap = JSONUtil.getStringMap(body);
		
		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		
		//请求结果返回码
		String retcode = retMap.get("retcode");
		
		if(retcode != null && !"".equals(retcode)){
			
			if (!retcode.equals("0")) {
				//错误信息展示
				if(!FennoLorSDK.checkErrorType(retcode)){
					//弹出错误提示
					FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), null);
					LogUtil.LogD(TAG+ "error: " + retcode);
				}
			}else{
				
				try{
					// thirdplats is a JSON array encoded as a string, so ["a","b"] yields two
					// entries. A parse error is caught below and leaves the stored list unchanged.
					String thirdplats = retMap.get("thirdplats");
					ArrayList<String> hidePlatForms = new ArrayList<String>();
					if(thirdplats!=null&&!thirdplats.isEmpty()){
						JSONArray ja = new JSONArray(thirdplats);
						for(int i=0; i<ja.length(); i++){
							hidePlatForms.add(ja.getString(i));
						}
					}else{
						// With no thirdplats, the stored list is cleared first, and the final list
						// then holds only the SDK-check platforms.
						ZLUIConfig.getInstance().setHidePlatformList(new ArrayList<String>());
						
					}
					// These are appended after the server entries, and duplicates are not removed.
					hidePlatForms.addAll(ZLUIConfig.getInstance().getSdkCheckHidePlatformList());
					ZLUIConfig.getInstance().setHidePlatformList(hidePlatForms);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * http请求失败回调
	 */
	@Override
	public void onError(String errorMsg) {
		
		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		LogUtil.LogD(TAG+ "onError:" + errorMsg);

	}
		
	
}
