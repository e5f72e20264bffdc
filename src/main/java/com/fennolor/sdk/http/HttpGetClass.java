/*
 * Wraps one HttpGetAsync so a Thread or executor can run it. run does the request on the thread
 * that runs it, and the listener gets the result later on the main looper.
 */
package com.fennolor.sdk.http;

import java.util.Hashtable;

/**
 * The request of HttpGetAsync for a bare thread; the listener is called on the
 * main thread.
 */
public class HttpGetClass implements Runnable {
	private final HttpGetAsync request;

	public HttpGetClass(String url, Hashtable<String, String> params,
			HttpResponseListener onResponse) {
		request = new HttpGetAsync(url, params, onResponse);
	}

	@Override
	public void run() {
		request.runOnCurrentThread();
	}
}
