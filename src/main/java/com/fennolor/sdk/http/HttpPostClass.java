/*
 * Wraps one HttpPostAsync so a Thread or executor can run it. run does the request on the thread
 * that runs it, and the listener gets the result later on the main looper.
 */
package com.fennolor.sdk.http;

import java.util.Hashtable;

/**
 * The request of HttpPostAsync for a bare thread; the listener is called on the
 * main thread.
 */
public class HttpPostClass implements Runnable {
	private final HttpPostAsync request;

	public HttpPostClass(String url, Hashtable<String, String> params,
			HttpResponseListener onResponse) {
		request = new HttpPostAsync(url, params, onResponse);
	}

	@Override
	public void run() {
		request.runOnCurrentThread();
	}
}
