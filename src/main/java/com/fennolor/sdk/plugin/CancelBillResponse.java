/*
 * Handles the server's answer to a bill cancellation. Both the answer and the error path close the
 * SDK's shared dialog first, then only log. The game's listener is never called from here, and no
 * screen changes.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

/**
 * 取消支付订单的HTTP异步回调
 * The pay result was already reported and the SDK screens cleared, so both paths only close the
 * shared dialog and log.
 */
public class CancelBillResponse implements HttpResponseListener {

	private static final String TAG = "CancelBillResponse ";
	protected Activity mContext;//上下文

	/**
	 * 构造函数
	 * @param context
	 */
	public CancelBillResponse(Activity context) {
		this.mContext = context;
	}

	/**
	 * 解析返回结果
	 */
	@Override
	public void onResponse(String body) {

		LogUtil.LogD(TAG + "=" + body);

		Map<String, String> retMap = JSONUtil.getStringMap(body);

		//隐藏loading提示框
		FennoLorSDK.closeDailog();

		//请求结果返回码
		String retcode = retMap.get("retcode");
		// Comparing with "0".equals keeps a missing retcode off the success path; it is logged as
		// "error: null".
		if ("0".equals(retcode)) {
			LogUtil.LogD(TAG + "bill canceled");
		} else {
			LogUtil.LogE(TAG + "error: " + retcode);
		}
	}

	/**
	 * http请求失败回调
	 */
	@Override
	public void onError(String errorMsg) {

		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		LogUtil.LogE(TAG + "onError:" + errorMsg);
	}

}
