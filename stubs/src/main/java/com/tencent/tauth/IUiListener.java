/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), not the real SDK.
 * Only what this project calls.
 */
package com.tencent.tauth;

/**
 * Receives the answer to a QQ request.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError uiError);

	void onCancel();
}
