package com.fennolor.sdk.http;

/**
 * Callbacks of TimerUtil, all on the main thread.
 */
public interface ZLTimeCallbackListener {
	/** The timer started. */
	public void onStartTimer();

	/** The timer ran its full time. */
	public void onStopTimer();

	/** One tick passed. */
	public void onPerTimeChange();
}
