/*
 * The host Activity that the example tests build. onCreate reads the server settings from its
 * Intent and hands them to FennoLorSDK.init, with this Activity as both the host and the
 * ZLCallbackListener. Every code and message the SDK reports is printed and kept in received, in
 * order.
 */
package com.fennolor.example;

import android.app.Activity;
import android.os.Bundle;

import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.plugin.FennoLorSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's part, and no more: a host Activity that initialises the SDK with its settings (the
 * account server's URL and host, the appKey, the WeChat app id, passed as extras) and prints what
 * the game's listener receives.
 */
public class GameActivity extends Activity implements ZLCallbackListener {
	public static final String EXTRA_SERVER_URL = "server_url";
	public static final String EXTRA_SERVER_HOST = "server_host";
	public static final String EXTRA_APP_KEY = "app_key";
	public static final String APP_ID = "1001";
	public static final String WX_APP_ID = "wx_example_app";

	/** What the game's listener received, as "code msg". */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringArrayListExtra gives null for a missing extra, and copying null throws
		// NullPointerException, so both server extras must be present.
		ArrayList<String> urls = new ArrayList<String>(getIntent().getStringArrayListExtra(EXTRA_SERVER_URL));
		ArrayList<String> hosts = new ArrayList<String>(getIntent().getStringArrayListExtra(EXTRA_SERVER_HOST));
		// Passing this twice makes the Activity the host and also the receiver of every init,
		// login and pay result.
		FennoLorSDK.init(this, this, APP_ID, getIntent().getStringExtra(EXTRA_APP_KEY), WX_APP_ID, urls, hosts);
	}

	@Override
	public void onResponse(int code, String msg) {
		System.out.println("game listener: " + code + " " + msg);
		received.add(code + " " + msg);
	}
}
