/*
 * Runs an HTTP GET in the background step of an asynchronous task and appends the parameter table
 * as a URL-encoded query string. The outcome goes into the inherited stateCode and resultStr
 * fields; doInBackground always returns null. On success stateCode is empty and resultStr holds
 * the body. On failure stateCode holds a network error or timeout code.
 */
package com.fennolor.sdk.http;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class HttpGetAsync extends HttpBaseAsync {
	protected HttpGetAsync(String url, Hashtable<String, String> params,
			HttpResponseListener onResponse) {
		super(url, params, onResponse);
	}

	/**
	 * 格式化请求数据(key=value)
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private String formatParams() throws UnsupportedEncodingException {
		String result = "";

		// 处理请求参数
		if (httpParams.isEmpty()) {

		} else {
			StringBuffer sb = new StringBuffer("");
			// 转义特殊字符

			for (Map.Entry<String, String> me : httpParams.entrySet()) {
				sb.append(me.getKey()).append("=");
				String value = me.getValue();
				if (value == null) {
					sb.append("").append("&");
				} else {
					// Values are URL-encoded as UTF-8, but keys are appended as they are. Example:
					// {a:"x y", b:"1"} gives "a=x+y&b=1" or "b=1&a=x+y", since Hashtable order is
					// not fixed.
					sb.append(URLEncoder.encode(value, "UTF-8")).append("&");
				}
			}
			// Drops the '&' that follows the last pair.
			sb.deleteCharAt(sb.length() - 1);
			result = sb.toString();
		}

		return result;
	}

	/**
	 * 异步请求任务
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		String httpUrl = "";
		HttpGet httpGet = null;
		try {
			// 处理请求参数
			if (httpParams.isEmpty()) {
				httpUrl = url;
			} else {
				httpUrl = url + "?" + formatParams();
			}

			httpGet = new HttpGet(httpUrl);

			String httpDnsUrl = HttpConstant.getAliyun_HttpDnsUrl();
			// The Host header is set to the configured server host unless the request URL contains
			// a non-empty HTTP DNS URL from HttpConstant. In that case the request keeps its own
			// host.
			if (null == httpDnsUrl || httpDnsUrl.isEmpty() || !httpUrl.contains(httpDnsUrl))
			{
				httpGet.setHeader("Host", HttpConstant.getZlSvrHost());
			}

			HttpResponse httpResponse = getHttpClient().execute(httpGet);

			StringBuffer tmpRet = new StringBuffer("");

			if (getResponse(httpResponse, tmpRet)) {
				stateCode = "";
				resultStr = tmpRet.toString();
			} else {
				httpGet.abort();
				stateCode = "info_msg_network_exception";
			}
		} catch (ConnectTimeoutException e) {
			// Connect timeouts are caught before the general handler so they get their own state
			// code.
			if (httpGet != null)
				httpGet.abort();
			LogUtil.LogD("HttpGetClassTimeoutException url=" + url + ",params="
					+ params);
			LogUtil.LogE("HttpGetClass", e);
			stateCode = "info_msg_network_timeout";
		} catch (Exception e) {
			if (httpGet != null)
				httpGet.abort();
			LogUtil.LogD("HttpGetClassException url=" + url + ",params="
					+ params);
			LogUtil.LogE("HttpGetClass", e);
			stateCode = "info_msg_network_exception";
		}

		return null;
	}

}
