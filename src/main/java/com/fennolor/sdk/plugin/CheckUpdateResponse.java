/*
 * Turns the version check's answer into one result for the start flow, which waits for it. A code
 * of "0" gives 0 at once. A missing or empty code, or one that checkErrorType handles, gives 1 at
 * once. Any other code shows an error dialog and gives 1 only after the dialog calls back. A
 * network error also gives 1, so the check never stops the start.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

/**
 * 版本更新检测的HTTP异步回调
 * The start flow waits for this listener, so it is called on every path: 0 when the version is
 * current, 1 otherwise. A shown error (10068 version_out_of_date among them) calls it once the
 * dialog is closed.
 */
public class CheckUpdateResponse implements HttpResponseListener {

	private static final String TAG = "CheckUpdateResponse ";
	protected Activity mContext;//上下文
	/**
	 * Used here only in the log text.
	 */
	protected int curVersionCode;
	protected ZLCallbackListener zlCallbackListener = null;

	/**
	 * 构造函数
	 * @param context
	 * @param curVersionCode versionCode sent in the request
	 * @param listener
	 */
	public CheckUpdateResponse(Activity context, int curVersionCode, ZLCallbackListener listener) {
		this.mContext = context;
		this.curVersionCode = curVersionCode;
		this.zlCallbackListener = listener;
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

		if ("0".equals(retcode)) {
			LogUtil.LogD(TAG + "version " + curVersionCode + " is current");
			onFinish(0);
			return;
		}

		LogUtil.LogD(TAG + "error: " + retcode + " version " + curVersionCode);
		// Codes that checkErrorType handles itself get no dialog here.
		if (retcode == null || "".equals(retcode) || FennoLorSDK.checkErrorType(retcode)) {
			// A missing or empty code finishes before checkErrorType is asked.
			onFinish(1);
			return;
		}

		//弹出错误提示，关闭后继续
		FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode), new ZLCallbackListener() {
			@Override
			public void onResponse(int code, String msg) {
				onFinish(1);
			}
		});
	}

	/**
	 * http请求失败回调, a failed check does not stop the start
	 */
	@Override
	public void onError(String errorMsg) {

		//隐藏loading提示框
		FennoLorSDK.closeDailog();
		LogUtil.LogD(TAG + "onError:" + errorMsg);
		onFinish(1);
	}

	private void onFinish(int code) {
		if (zlCallbackListener != null) {
			// The fixed msg lets a listener that serves several steps tell this result apart.
			zlCallbackListener.onResponse(code, "checkGameUpdate");
		}
	}

}
