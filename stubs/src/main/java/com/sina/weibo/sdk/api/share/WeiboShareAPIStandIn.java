/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Plays the Weibo client for shares: it is installed and completes every share.
 */
class WeiboShareAPIStandIn implements IWeiboShareAPI {
	/** API level the client reports; enough for multi-message shares */
	private static final int SUPPORT_API = 10351;
	private static final String EXTRA_ERR_CODE = "_weibo_standin_errcode";
	private static final int ERR_OK = 0;

	private String mAppKey;

	WeiboShareAPIStandIn(String appKey) {
		mAppKey = appKey;
	}

	@Override
	public boolean registerApp() {
		return mAppKey != null;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		return true;
	}

	@Override
	public int getWeiboAppSupportAPI() {
		return SUPPORT_API;
	}

	@Override
	public boolean isWeiboAppInstalled() {
		// Always true here, whereas the Weibo SDK checks the device for the client.
		return true;
	}

	@Override
	public boolean sendRequest(final Activity activity, BaseRequest request) {
		// No Weibo client is opened: the activity is restarted with success code 0, whereas the
		// SDK hands the share to the client.
		final Intent intent = new Intent(activity, activity.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_ERR_CODE, ERR_OK);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
		return true;
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
			WeiboAuthListener listener) {
		new SsoHandler(activity, authInfo).authorize(listener);
		return true;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
		if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResponse baseResponse = new BaseResponse();
		baseResponse.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_OK);
		response.onResponse(baseResponse);
		return true;
	}
}
