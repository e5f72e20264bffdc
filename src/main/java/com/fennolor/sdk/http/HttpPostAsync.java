/*
 * Sends a form-encoded POST on a background task and reports the outcome through the inherited
 * stateCode and resultStr fields. The parameter table becomes a UTF-8 form body, and the Host
 * header is forced to the server host unless the URL contains the HttpDNS address. A connect
 * timeout and any other exception each get their own state code.
 */
package com.fennolor.sdk.http;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostAsync extends HttpBaseAsync {
	protected HttpPostAsync(String url, Hashtable<String, String> params,
			HttpResponseListener onResponse) {
		super(url, params, onResponse);
	}

	/**
	 * 异步请求任务
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		// Declared outside the try so both catch blocks can abort it; it is still null if building
		// the parameter list throws first.
		HttpPost httpPost = null;
		try {
			// 处理请求参数
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// Hashtable iteration order is not defined, so the order of the form fields can differ
			// between runs.
			Iterator<Map.Entry<String, String>> it = httpParams.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> me = it.next();
				String value = me.getValue();
				// Null values are sent as empty form fields, so every key reaches the server.
				if (value != null)
					paramList.add(new BasicNameValuePair(me.getKey(), value));
				else
					paramList.add(new BasicNameValuePair(me.getKey(), ""));
			}

			// 创建httppost
			httpPost = new HttpPost(url);
			
			String httpDnsUrl = HttpConstant.getAliyun_HttpDnsUrl();
			// The Host rule checks the bare url, since the parameters travel in the body.
			if (null == httpDnsUrl || httpDnsUrl.isEmpty() || !url.contains(httpDnsUrl))
			{
				httpPost.setHeader("Host", HttpConstant.getZlSvrHost());
			}
			
			// 设置参数(实际是把参数放到HttpEntity中，待httppost执行时自动取出)
			httpPost.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));

			// This call blocks the background thread until a response or an exception arrives.
			HttpResponse httpResponse = getHttpClient().execute(httpPost);

			StringBuffer tmpRet = new StringBuffer("");

			// An empty stateCode marks success. Every failure path below clears resultStr.
			if (getResponse(httpResponse, tmpRet)) {
				stateCode = "";
				resultStr = tmpRet.toString();
			} else {
				// Aborting ends the request so its connection is not left open after a failed
				// read.
				httpPost.abort();
				stateCode = "info_msg_network_exception";
				resultStr = "";
			}

		} catch (ConnectTimeoutException e) {
			// This catch comes before the general Exception catch, so a timeout gets
			// info_msg_network_timeout instead of the generic code.
			if (httpPost != null)
				httpPost.abort();
			LogUtil.LogD("HttpPostClassTimeoutException url=" + url + ",params="
					+ params);
			LogUtil.LogE("HttpPostClass", e);
			stateCode = "info_msg_network_timeout";
			resultStr = "";
		} catch (Exception e) {
			if (httpPost != null)
				httpPost.abort();
			LogUtil.LogD("HttpPostClassException url=" + url + ",params="
					+ params);
			LogUtil.LogE("HttpPostClass", e);
			stateCode = "info_msg_network_exception";
			resultStr = "";
		}

		return null;
	}
}
