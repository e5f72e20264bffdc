/*
 * Gives each of the two buttons of a confirm dialog its own method, so no result code is needed.
 */
package com.fennolor.sdk.http;

/**
 * Buttons of a confirm dialog.
 */
public interface ZLAlertCallbackListener {
	public void onSure();

	public void onCancel();
}
