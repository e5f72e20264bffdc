package com.fennolor.sharesdk;

/**
 * Result of a third-party login (or user info request).
 */
public interface ZLThirdSDKLoginCallBack {
	/**
	 * @param userid the platform's user id (null for WeChat, which answers with a code)
	 * @param token the access token, or the WeChat auth code
	 * @param extra platform specific data
	 * @param msg a message
	 */
	void onSuccess(String userid, String token, String extra, String msg);

	void onFailed(String msg);

	void onCancel();
}
