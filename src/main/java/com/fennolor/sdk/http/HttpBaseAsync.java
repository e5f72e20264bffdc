/*
 * Shared base of the http requests. A subclass's doInBackground uses getHttpClient and
 * getResponse, and records the outcome in stateCode and resultStr instead of returning it.
 * onPostExecute then hands the outcome to the listener, as onResponse when stateCode is empty and
 * as onError otherwise. runOnCurrentThread is a second way to run the task: the request runs on
 * the calling thread and the delivery is posted to the main looper.
 */
package com.fennolor.sdk.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Base of the http requests. A subclass does the request in doInBackground and
 * leaves its result in stateCode (empty on success) and resultStr; the listener
 * gets it on the main thread.
 */
public abstract class HttpBaseAsync extends AsyncTask<Object, Void, Object> {
	/** 连接超时(毫秒) */
	private static final int CONNECT_TIMEOUT = 10000;
	/** 读取超时(毫秒) */
	private static final int SOCKET_TIMEOUT = 15000;

	protected String url;
	/**
	 * Filled by the caller and read by the subclass to build its request.
	 */
	protected Hashtable<String, String> httpParams;
	/** Empty on success, otherwise the name of the error string resource. */
	protected String stateCode = "";
	protected String resultStr = "";

	private HttpResponseListener listener;

	protected HttpBaseAsync(String url, Hashtable<String, String> params,
			HttpResponseListener onResponse) {
		this.url = url;
		this.httpParams = params;
		this.listener = onResponse;
	}

	/**
	 * A new client with connect and read timeouts. It takes its SSL and proxy
	 * settings from the JVM's system properties.
	 */
	protected HttpClient getHttpClient() {
		// The 10 s limit applies both to opening the connection and to waiting for a connection
		// from the pool. A gap of more than 15 s while reading ends the request.
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(CONNECT_TIMEOUT)
				.setConnectionRequestTimeout(CONNECT_TIMEOUT)
				.setSocketTimeout(SOCKET_TIMEOUT).build();
		// Builds a new client on every call, so no connection is shared between requests.
		return HttpClientBuilder.create().useSystemProperties()
				.setDefaultRequestConfig(config).build();
	}

	/**
	 * Appends the reply body to out when the status is 200.
	 * 
	 * @return true when the status is 200 and the body was appended
	 */
	protected boolean getResponse(HttpResponse httpResponse, StringBuffer out)
			throws IOException {
		// Any status other than 200, including 204, returns false and leaves out untouched.
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return false;
		}
		HttpEntity entity = httpResponse.getEntity();
		if (entity == null) {
			return false;
		}
		// Uses the charset the reply declares, and UTF-8 when it declares none.
		out.append(EntityUtils.toString(entity, "UTF-8"));
		return true;
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null stateCode also counts as success.
		if (stateCode == null || stateCode.equals("")) {
			listener.onResponse(resultStr);
		} else {
			listener.onError(stateCode);
		}
	}

	/**
	 * Runs the request on the calling thread, then hands the result to the
	 * listener on the main thread (used by HttpPostClass and HttpGetClass).
	 */
	void runOnCurrentThread() {
		// Runs the request itself, on the bare thread of HttpPostClass or HttpGetClass rather than
		// through AsyncTask.execute.
		doInBackground();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Passes null because onPostExecute reads only the fields, not its argument.
				onPostExecute(null);
			}
		});
	}
}
