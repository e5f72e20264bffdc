/*
 * Takes no arguments, so the call is only a go-ahead and carries no data.
 */
package com.fennolor.sdk.http;

/**
 * Called once a signature is stored and the request can go on.
 */
public interface ZLGetHttpInfoCallbackListener {
	public void onResponse();
}
