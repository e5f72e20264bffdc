/*
 * Stand-in for the TalkingData ad-tracking SDK (com.tendcloud.appcpa), not the real SDK.
 * Only what this project calls; it records the start and sends nothing.
 */
package com.tendcloud.appcpa;

import android.content.Context;

/**
 * Records that tracking was started and with which ids.
 */
public class TalkingDataAppCpa {
	private static String sAppId = null;
	private static String sChannelId = null;

	public static void init(Context context, String appId, String channelId) {
		sAppId = appId;
		sChannelId = channelId;
	}

	/** @return the app id given to init, null before init */
	public static String getAppId() {
		return sAppId;
	}

	/** @return the channel id given to init, null before init */
	public static String getChannelId() {
		return sChannelId;
	}
}
