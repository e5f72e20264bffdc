/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
