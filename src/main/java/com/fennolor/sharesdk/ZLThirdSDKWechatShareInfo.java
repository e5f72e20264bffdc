package com.fennolor.sharesdk;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * WeChat share content: the WeChat request to send, built by the caller.
 */
public class ZLThirdSDKWechatShareInfo extends ZLThirdSDKShareInfo {
	private BaseReq mReq = null;

	/**
	 * @param req the WeChat request that ZLThirdSDKWeChat.share() sends
	 */
	public ZLThirdSDKWechatShareInfo(BaseReq req) {
		mReq = req;
	}

	@Override
	public int getType() {
		return 2004;
	}

	@Override
	public int getPlatform() {
		return 1002;
	}

	public BaseReq getReq() {
		return mReq;
	}

	/**
	 * Hands this content to the WeChat SDK registered under 1002.
	 */
	@Override
	public void share(Activity activity, ZLThirdSDKShareCallback _callback) {
		ZLThirdParty.getInstance().getThirdSDK(1002).share(activity, this, _callback);
	}
}
