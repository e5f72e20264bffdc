/*
 * Drives third-party login. It maps a platform name to the numeric type ZLThirdParty expects,
 * initialises that platform and runs its login. After a short delay it starts the signature check,
 * whose callback posts the credentials to the server. thirdInit only initialises; when the
 * platform's app is not installed or its API is unsupported, it adds the name to the UI config's
 * hidden-platform list. The loading dialog opened before login is closed by the failure or cancel
 * callbacks here, or by ThirdSDKLoginResponse once the server replies.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.os.Handler;

import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sharesdk.ZLThirdParty;
import com.fennolor.sharesdk.ZLThirdSDKInitCallBack;
import com.fennolor.sharesdk.ZLThirdSDKLoginCallBack;

/**
 *  some methord and const value
 * 
 */
public class ThirdSDKUtils {

	private static String TAG_HEAD = "ThirdSDKUtils ";



	/** bundle name, for init */
	public static String BUNDLE_APPID = "bundle_appid";
	/** bundle name, for init */
	public static String BUNDLE_APPKEY = "bundle_appkey";

	//名字
	public static String PLATFORM_QQ = "qq";
	/**
	 * These names are what getPlatformType and isLoginWithCode compare against. The same name is
	 * later sent to the server as third_plat.
	 */
	public static String PLATFORM_WX = "wechat";
	public static String PLATFORM_WB = "sina";
	public static String PLATFORM_VK = "vk";
	public static String PLATFORM_FB = "facebook";
	public static String PLATFORM_GP = "googleplay";
	public static String PLATFORM_GC = "gamecenter";

	public static void thirdInit(final Activity activity, final String platformname) {
		LogUtil.LogD("third Init " + platformname);
		final int platformtype = getPlatformType(platformname);

		// Returns early for an initialised platform, so a repeat call does not rerun the install
		// and API checks.
		if (ZLThirdParty.getInstance().isInitted(platformtype)) {
			LogUtil.LogD(platformname + " has initted");
			return;
		}


		ZLThirdParty.getInstance().init(activity, platformtype, new ZLThirdSDKInitCallBack() {

			@Override
			public void onSuccess(String msg) {
				LogUtil.LogD(TAG_HEAD + msg);
				//判断是否支持登陆
				if (ZLThirdParty.getInstance().isPlatformClientInstalled(platformtype) && ZLThirdParty.getInstance().isPlatformApiSupported(platformtype)) {
					LogUtil.LogD(platformname + " app support login! third:" + platformname);
				} else {
					//不能支持登陆
					ZLUIConfig.getInstance().getSdkCheckHidePlatformList().add(platformname);
					LogUtil.LogD(platformname + " app support error! third:" + platformname);
				}
			}

			@Override
			public void onFailed(String msg) {
				// Even when init fails, the same install and API checks decide whether the name is
				// added to the hidden list.
				LogUtil.LogD(TAG_HEAD + msg);
				if (ZLThirdParty.getInstance().isPlatformClientInstalled(platformtype) && ZLThirdParty.getInstance().isPlatformApiSupported(platformtype)) {
					LogUtil.LogD(platformname + " app support login! third:" + platformname);
				} else {
					//不能支持登陆
					ZLUIConfig.getInstance().getSdkCheckHidePlatformList().add(platformname);
					LogUtil.LogD(platformname + " app support error! third:" + platformname);
				}
			}
		});
	}

	public static void thirdLogin(final Activity activity, final String platformname) {

		LogUtil.LogD("third Login " + platformname);
		final int platformtype = getPlatformType(platformname);

		LogUtil.LogD("third Login " + platformname  +", platform id:" + platformtype);

		// 0 is what getPlatformType returns for an unknown name, so login stops before any init.
		if (platformtype == 0) {
			LogUtil.LogE("type name error");
			return;
		}

		// Only wechat logs in with a code; every other platform sends userid and token.
		final boolean isUseCode = isLoginWithCode(platformname);

		// Unlike thirdInit, this calls init without checking isInitted. Login goes on only from
		// onSuccess, and a failed init just logs, because no loading dialog has been opened yet.
		ZLThirdParty.getInstance().init(activity, platformtype, new ZLThirdSDKInitCallBack() {

			@Override
			public void onSuccess(String msg) {
				LogUtil.LogD(TAG_HEAD + msg);
				doLoginImpl(activity, platformtype, platformname, isUseCode);
			}

			@Override
			public void onFailed(String msg) {
				LogUtil.LogD(TAG_HEAD + msg);
				return;
			}
		});
	}

	private static void doLoginImpl(final Activity activity, final int platformtype, final String platformname, final boolean usecode) {
		// This dialog is closed by onFailed or onCancel below, or by the login response handler
		// after the server call.
		FennoLorSDK.showDailogLoading(activity, FennoLorSDK.getResourceMsg("info_msg_loading"));
		ZLThirdParty.getInstance().login(activity, platformtype, new ZLThirdSDKLoginCallBack() {

			@Override
			public void onSuccess(final String userid, final String token, final String extra, String msg) {
				LogUtil.LogD("third login success");
				// The no-argument Handler binds to the looper of the thread running this callback,
				// so that thread must have one. The signature check then runs 100 ms later on it.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// For code login, the returned token is passed as the listener's code and
						// third_token is sent empty. Otherwise userid goes as third_authcode and
						// token as third_token.
						if (usecode) {
							//usecode + sig
							FennoLorSDK.checkSignature(
									new ThirdSDKGetHttpInfoCallbackListener(activity, token, "", platformname)
							);
						} else {
							//userid + token + sig
							FennoLorSDK.checkSignature(new ThirdSDKGetHttpInfoCallbackListener(activity, userid, token, platformname));
						}
					}
				}, 100);

			}

			@Override
			public void onFailed(String msg) {
				FennoLorSDK.closeDailog();
				LogUtil.LogD(TAG_HEAD + msg);
			}

			@Override
			public void onCancel() {
				FennoLorSDK.checkWXEntryAndClose();//微信如果被取消，需关闭操作
				FennoLorSDK.closeDailog();
				LogUtil.LogD(TAG_HEAD + "user cancel");
			}
		});
	}

	/**
	 * Any name not listed, including null, gives 0, since each comparison calls equals on the
	 * constant. For example, "sina" gives 1003, while "vk" and "gamecenter" both give 1006.
	 */
	public static int getPlatformType(String platformname) {
		int platformtype = 0;
		if (PLATFORM_QQ.equals(platformname)) {
			platformtype = 1001;

		} else if (PLATFORM_WB.equals(platformname)) {
			platformtype = 1003;

		} else if (PLATFORM_WX.equals(platformname)) {
			platformtype = 1002;
		}  else if (PLATFORM_FB.equals(platformname)) {
			platformtype = 1004;
		}  else if (PLATFORM_GP.equals(platformname)) {
			platformtype = 1005;
		}
		else if (PLATFORM_VK.equals(platformname)) {
            platformtype = 1006;
		} else if (PLATFORM_GC.equals(platformname)) {
            platformtype = 1006;
        }
		return platformtype;
	}



	/**
	 * True only for "wechat"; a null name gives false.
	 */
	private static boolean isLoginWithCode(String platformname){
		if(PLATFORM_WX.equals(platformname)){
			return true;
		}else{
			return false;
		}
	}

}
