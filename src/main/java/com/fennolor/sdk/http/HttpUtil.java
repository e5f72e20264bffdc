/*
 * Static entry points for HTTP POST and GET requests. Each method checks its arguments, then hands
 * the request off the caller's thread. The plain variants start a new Thread around an
 * HttpPostClass or HttpGetClass. The Async variants execute an HttpPostAsync or HttpGetAsync task.
 * Each method returns once the request has been handed off, without waiting for a response.
 */
package com.fennolor.sdk.http;

import com.fennolor.sdk.util.LogUtil;

import java.util.Hashtable;

public class HttpUtil {

	private static final String TAG = HttpUtil.class.getSimpleName();

	/**
	 * 使用HttpPost方式进行http请求
	 * 
	 * @param url
	 *            ：请求地址
	 * @param params
	 *            :参数列表
	 * @param onResponse
	 *            请求响应回调
	 */
	public static void httpPost(String url,
			Hashtable<String, String> params, HttpResponseListener onResponse) {
		// A null url, params or listener stops the request. The listener is told through onError
		// only when it is itself non-null; otherwise the failure is just logged. An empty table
		// passes this check.
		if (url == null || params == null || onResponse == null) {
			if (onResponse != null)
				onResponse
						.onError(TAG
								+ " httpPost url or params or onResponse is null !");
			LogUtil.LogE(TAG + " httpPost url or params is null !");
			return;
		}
		// Each call starts its own thread, so concurrent requests each get a separate thread.
		Thread requestThread = new Thread(new HttpPostClass(url, params,
				onResponse));
		requestThread.start();
	}

	/**
	 * 使用HttpGet方式进行http请求
	 * 
	 * @param url
	 *            ：请求地址
	 * @param params
	 *            ：参数列表
	 * @param onResponse
	 *            请求响应回调
	 */
	public static void httpGet(String url,
			Hashtable<String, String> params, HttpResponseListener onResponse) {
		if (url == null || params == null || onResponse == null) {
			if (onResponse != null)
				onResponse
						.onError(TAG
								+ " httpGet url or params or onResponse is null !");
			LogUtil.LogE(TAG + " httpGet url or params is null !");
			return;
		}
		Thread requestThread = new Thread(new HttpGetClass(url, params,
				onResponse));
		requestThread.start();
	}

	/**
	 * 从asynctask中使用HttpPost方式进行http请求
	 * 
	 * @param url
	 *            : 请求地址
	 * @param params
	 *            : 参数列表
	 * @param onResponse
	 *            ：请求响应回调
	 */
	public static void httpPostAsync(String url,
			Hashtable<String, String> params, HttpResponseListener onResponse) {
		if (url == null || params == null || onResponse == null) {
			if (onResponse != null)
				onResponse
						.onError(TAG
								+ " httpPost url or params or onResponse is null !");
			LogUtil.LogE(TAG + " httpPost url or params is null !");
			return;
		}
		HttpPostAsync task = new HttpPostAsync(url, params, onResponse);
		task.execute();
	}

	/**
	 * 从asynctask中使用HttpGet方式进行http请求
	 * 
	 * @param url
	 *            ：请求地址
	 * @param params
	 *            ：参数列表
	 * @param onResponse
	 *            ：请求响应回调
	 */
	public static void httpGetAsync(String url,
			Hashtable<String, String> params, HttpResponseListener onResponse) {
		if (url == null || params == null || onResponse == null) {
			if (onResponse != null)
				onResponse
						.onError(TAG
								+ " httpGet url or params or onResponse is null !");
			LogUtil.LogE(TAG + " httpGet url or params is null !");
			return;
		}
		// Same checks as httpPostAsync. The GET task builds its query string from params inside
		// its background step.
		HttpGetAsync task = new HttpGetAsync(url, params, onResponse);
		task.execute();
	}

}
