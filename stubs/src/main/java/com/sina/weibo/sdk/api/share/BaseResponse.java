/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Weibo's answer to a share; errCode 0 means shared.
 */
public class BaseResponse {
	public int errCode;
}
