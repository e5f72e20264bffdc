/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

	/** @return a new unique id for a shared object */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
