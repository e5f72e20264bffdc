package com.fennolor.sdk.http;

/**
 * Result of one http request, delivered on the main thread.
 */
public interface HttpResponseListener {
	/**
	 * @param body
	 *            the reply body of a request answered with 200
	 */
	public void onResponse(String body);

	/**
	 * @param code
	 *            name of the string resource describing the failure, e.g.
	 *            "info_msg_network_exception" or "info_msg_network_timeout"
	 */
	public void onError(String code);
}
