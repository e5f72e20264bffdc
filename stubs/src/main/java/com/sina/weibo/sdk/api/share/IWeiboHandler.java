/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	/**
	 * Receives a share answer read by IWeiboShareAPI.handleWeiboResponse.
	 */
	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
