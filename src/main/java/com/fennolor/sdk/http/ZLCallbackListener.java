package com.fennolor.sdk.http;

/**
 * The game's callback for init, login and pay results.
 */
public interface ZLCallbackListener {
	/**
	 * @param code
	 *            result code
	 * @param msg
	 *            result text (account JSON, bill id, error text)
	 */
	public void onResponse(int code, String msg);
}
