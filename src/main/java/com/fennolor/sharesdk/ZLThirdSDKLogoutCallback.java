package com.fennolor.sharesdk;

/**
 * Result of a third-party logout.
 */
public interface ZLThirdSDKLogoutCallback {
	void onSuccess(String msg);

	void onFailed(String msg);
}
