/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.api.share;

/**
 * A share request sent through IWeiboShareAPI.sendRequest.
 */
public abstract class BaseRequest {
	public String transaction;
}
