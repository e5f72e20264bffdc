/*
 * An abstract base that fixes the calls ZLThirdParty passes on: the activity hooks, init, login,
 * logout, share and user info, plus capability queries. Subclasses supply getType and override the
 * calls they support. mTokenExpiredCallback is protected, so subclasses can call or replace it.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the platform SDK wrappers (QQ, WeChat, Weibo). Its own versions of the calls do nothing
 * and report nothing; each platform overrides what it supports and reports the results itself.
 */
public abstract class ZLThirdSDKBase {

	/**
	 * Told when a saved token was found expired and a refresh was tried.
	 */
	public interface TokenExpiredCallback {
		/**
		 * @param accessToken the new access token, or null when the refresh failed
		 * @param uid the user's id
		 */
		void onExpired(String accessToken, String uid);
	}

	/**
	 * By default the expiry is only logged.
	 */
	protected TokenExpiredCallback mTokenExpiredCallback = new TokenExpiredCallback() {
		@Override
		public void onExpired(String accessToken, String uid) {
			ZLThirdLogUtil.logI("ZLThirdSDKBase token expired, uid=" + uid + ", refreshed=" + (accessToken != null));
		}
	};

	/**
	 * @return the platform id: 1001 QQ, 1002 WeChat, 1003 Weibo
	 */
	public abstract int getType();

	public void init(Activity activity, String appid, String appkey, ZLThirdSDKInitCallBack _callback) {
	}

	public void login(Activity activity, ZLThirdSDKLoginCallBack _callback) {
	}

	public void logout(Activity activity, ZLThirdSDKLogoutCallback _callback) {
	}

	/**
	 * Does not call shareInfo.share(): the share infos call the platform's share() themselves.
	 */
	public void share(Activity activity, ZLThirdSDKShareInfo shareInfo, ZLThirdSDKShareCallback _callback) {
	}

	/**
	 * The default of false makes ZLThirdParty skip this wrapper's activity callbacks, and its
	 * isInitted query answers false until a subclass overrides it.
	 */
	public boolean isInitted() {
		return false;
	}

	/**
	 * The capability queries default to false, so ZLThirdParty reports a platform as unsupported
	 * unless its wrapper overrides them.
	 */
	public boolean isPlatformApiSupported() {
		return false;
	}

	public boolean isPlatformClientInstalled() {
		return false;
	}

	public void getUserInfo(Activity activity, ZLThirdSDKLoginCallBack _callback) {
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
