package com.fennolor.sharesdk;

/**
 * Result of initialising a third-party platform SDK.
 */
public interface ZLThirdSDKInitCallBack {
	void onSuccess(String msg);

	void onFailed(String msg);
}
