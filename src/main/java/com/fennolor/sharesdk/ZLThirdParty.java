/*
 * A singleton registry, built on first use, that maps platform ids to wrapper objects. The
 * constructor fills it once with the QQ, WeChat and Weibo wrappers, keyed by their own getType.
 * Each public call looks up the wrapper by id and passes the call on to it. For an unknown id, the
 * queries return false and the actions report failure to the callback. init chooses where each
 * platform's credential comes from before passing on. The activity callbacks go to every
 * initialised wrapper in the order the wrappers were added.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennolor.sdk.constant.HttpConstant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry point of the third-party platforms. Keeps one SDK wrapper per platform
 * (1001 QQ, 1002 WeChat, 1003 Weibo) and hands every call on to it.
 */
public class ZLThirdParty {
	private final static String TAG_HEAD = "ZLThirdParty ";

	/** String resource of the app holding the QQ app id. */
	private static final String RES_QQ_APPID = "qq_bundle_appid";
	/** String resource of the app holding the Weibo app key. */
	private static final String RES_WEIBO_APPKEY = "sina_bundle_appkey";

	private static ZLThirdParty sInstance = null;

	/**
	 * LinkedHashMap keeps the order QQ, WeChat, Weibo for the callback loops; two wrappers with
	 * the same getType would leave only the later one.
	 */
	private Map<Integer, ZLThirdSDKBase> mSDKs = new LinkedHashMap<Integer, ZLThirdSDKBase>();

	private ZLThirdParty() {
		addSDK(new ZLThirdSDKTencentQQ());
		addSDK(new ZLThirdSDKWeChat());
		addSDK(new ZLThirdSDKWeibo());
	}

	/**
	 * synchronized, so two first calls made at once build only one instance.
	 */
	public static synchronized ZLThirdParty getInstance() {
		if (sInstance == null) {
			sInstance = new ZLThirdParty();
		}
		return sInstance;
	}

	private void addSDK(ZLThirdSDKBase sdk) {
		mSDKs.put(sdk.getType(), sdk);
	}

	/**
	 * @return the wrapper of the platform, or null for a platform not supported here
	 */
	public ZLThirdSDKBase getThirdSDK(int platform) {
		return mSDKs.get(platform);
	}

	public boolean isInitted(int platform) {
		ZLThirdSDKBase sdk = getThirdSDK(platform);
		return sdk != null && sdk.isInitted();
	}

	public boolean isPlatformClientInstalled(int platform) {
		ZLThirdSDKBase sdk = getThirdSDK(platform);
		return sdk != null && sdk.isPlatformClientInstalled();
	}

	public boolean isPlatformApiSupported(int platform) {
		ZLThirdSDKBase sdk = getThirdSDK(platform);
		return sdk != null && sdk.isPlatformApiSupported();
	}

	/**
	 * Initialises a platform with its own id or key from the app's settings: the QQ app id and the
	 * Weibo app key from the app's string resources "qq_bundle_appid" and "sina_bundle_appkey", the WeChat
	 * app id from the one FennoLorSDK.init stored. A missing setting or an unknown platform fails.
	 */
	public void init(Activity activity, int platform, ZLThirdSDKInitCallBack _callback) {
		ZLThirdSDKBase sdk = getThirdSDK(platform);
		String appid = null;
		String appkey = null;
		// QQ and WeChat supply an id and Weibo supplies a key; the other value stays null.
		if (platform == 1001) {
			appid = ZLResourceUtil.getResString(activity, RES_QQ_APPID);
		} else if (platform == 1002) {
			appid = HttpConstant.getWxpay_appid();
		} else if (platform == 1003) {
			appkey = ZLResourceUtil.getResString(activity, RES_WEIBO_APPKEY);
		}
		// Passes when either value is set. For example, platform 1003 without sina_bundle_appkey
		// has both values null and fails, and an unknown id fails because sdk is null.
		if (sdk == null || (TextUtils.isEmpty(appid) && TextUtils.isEmpty(appkey))) {
			ZLThirdLogUtil.logE(TAG_HEAD + "no sdk or no appid/appkey for platform " + platform);
			_callback.onFailed("init failed, platform " + platform + " not configured");
			return;
		}
		sdk.init(activity, appid, appkey, _callback);
	}

	public void login(Activity activity, int platform, ZLThirdSDKLoginCallBack _callback) {
		ZLThirdSDKBase sdk = getThirdSDK(platform);
		// Only the platform id is checked here; whether the platform has been initialised is not
		// checked before login is passed on.
		if (sdk == null) {
			_callback.onFailed("unsupported platform " + platform);
			return;
		}
		sdk.login(activity, _callback);
	}

	/**
	 * The activity callbacks below go to the initialised platforms only.
	 */
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		for (ZLThirdSDKBase sdk : mSDKs.values()) {
			// Wrappers that were never initialised get no activity callbacks.
			if (sdk.isInitted())
				sdk.onCreate(activity, savedInstanceState);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (ZLThirdSDKBase sdk : mSDKs.values()) {
			if (sdk.isInitted())
				sdk.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		for (ZLThirdSDKBase sdk : mSDKs.values()) {
			if (sdk.isInitted())
				sdk.onNewIntent(activity, intent);
		}
	}
}
