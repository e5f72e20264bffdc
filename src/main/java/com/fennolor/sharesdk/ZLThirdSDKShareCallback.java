package com.fennolor.sharesdk;

/**
 * Result of a third-party share.
 */
public interface ZLThirdSDKShareCallback {
	void onSuccess(String msg);

	void onFailed(String msg);

	void onCancel();
}
