/*
 * Static facade for the SDK's shared state: the host Activity, game listeners, saved account data,
 * one shared dialog and a stack of SDK activities. init validates and stores the app keys, builds
 * AccountSaveInfo over private SharedPreferences and requests a server signature. start and
 * quickStart then make sure a signature exists before opening a login screen or logging in with a
 * saved token; on their first run they also check for a game update. pay and the user-center
 * entries need a logged-in account and hand data to web activities through Intent extras.
 * mAccountInfo is assigned only in init, so init must run before the start, quickStart, account
 * and user-id helpers.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.constant.StateCodeTags;
import com.fennolor.sdk.constant.UserExtInfoConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLAlertCallbackListener;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.http.ZLTimeCallbackListener;
import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.plugin.floatView.FloatViewController;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountSaveInfo;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.StringUtil;
import com.fennolor.sdk.util.TimerUtil;
import com.fennolor.sharesdk.ZLThirdSDKWXEntryActivityBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FennoLorSDK {

	/**
	 * Also used as the name of the SharedPreferences file that holds account data, which init,
	 * start, quickStart and pay all open.
	 */
	final static private String TAG = FennoLorSDK.class.getSimpleName();

	/**
	 * Current host Activity, replaced by init, start, quickStart and pay; every dialog, resource
	 * lookup and Intent in this class goes through it.
	 */
	protected static Activity mContext = null;

	/**
	 * Game-level callback stored by init; it receives login results (code 0 with the account
	 * string) and error codes such as -100, -9999 and -10002.
	 */
	protected static ZLCallbackListener mListener = null;

	protected static ZLCallbackListener mPayListener = null;

	private static boolean bDebug = false;

	/**
	 * Single shared dialog slot: each show* helper dismisses the previous dialog before replacing
	 * it, so these helpers keep at most one of their dialogs visible.
	 */
	private static Dialog dialog;

	/**
	 * Kept apart from the shared dialog so the login banner is not closed when dismiss() or
	 * another show* helper runs.
	 */
	private static Dialog loginDialog;

	/**
	 * One toast is reused so that a new message replaces the text on screen instead of queueing
	 * another toast.
	 */
	private static Toast zlsdk_toast = null;

	/**
	 * Created in init on the calling thread; runOnMainThread posts to it when it exists.
	 */
	protected static Handler sMainThreadHandler = null;

	/**
	 * Holds the SDK screens registered through addActivity, so that clearActivitys and
	 * finishActivity(Class) can find and finish them.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();

	protected static AccountSaveInfo mAccountInfo = null;


	private static FloatViewController mFloatView = null;

	/**
	 * Preference key under which the generated device id is cached by getDeviceId.
	 */
	private static String SDK_UNIQUE_ID = "uniqueid";

	/**
	 * Requested orientation copied from the host in init and applied to SDK screens by
	 * setActivityScreenOrientation; a value below -1 makes both setters skip it.
	 */
	protected static int ScreenOrientation = 0;

	protected static String sdk_versions = "V1.1.0";

	/**
	 * Set to true once a login screen is launched; cleared when the activity stack becomes empty
	 * or clearActivitys runs.
	 */
	protected static boolean sdk_show_flag = false;

	/**
	 * Becomes true after the first signature fetch and update check finish; after that, start and
	 * quickStart skip the update check, and the no-network -9999 callback is no longer sent.
	 */
	protected static boolean sdk_inited_flag = false;

	/**
	 * Makes getSignaInfo() request the third-party platform config only once per process.
	 */
	protected static boolean is_get_show_plat = false;

	/**
	 * getShowPlatform stores its request table (appid, sig, device_uuid) here and pay clears it;
	 * isSDKShowing(String, String) expects pay keys such as pay_type and bill_id and returns early
	 * while they are absent.
	 */
	protected static Hashtable<String, String> _curPayInfo = null;

	public static Hashtable<String, String> get_curPayInfo() {
		return _curPayInfo;
	}

	public static void set_curPayInfo(Hashtable<String, String> _curPayInfo) {
		FennoLorSDK._curPayInfo = _curPayInfo;
	}

	/**
	 * Reads "userid" from the current account's map and returns "" when no current account exists;
	 * mAccountInfo must already be set.
	 */
	protected static String getUserId() {
		String userId = "";
		AccountKey accountKey = mAccountInfo.getCurAccount();
		if (accountKey != null) {
			Map<String, String> accountMap = mAccountInfo
					.getAccountMap(accountKey);
			userId = StringUtil.formatString(accountMap.get("userid"));
		}
		return userId;
	}

	/**
	 * Null-safe version of the login check: false before init has created the account info.
	 */
	protected static boolean isLogined() {
		if (mAccountInfo != null) {
			return mAccountInfo.isLogined();
		}
		return false;
	}

	/**
	 * Like getUserId but reads "token", and it also returns "" when the account map is null.
	 */
	protected static String getAccessToken() {
		String access_token = "";
		AccountKey accountKey = mAccountInfo.getCurAccount();
		if (accountKey != null) {
			Map<String, String> accountMap = mAccountInfo
					.getAccountMap(accountKey);
			if (accountMap != null) {
				access_token = StringUtil
						.formatString(accountMap.get("token"));
			}
		}
		return access_token;
	}

	/**
	 * The stack is rebuilt lazily in case it was set to null.
	 */
	protected static void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * Removes the activity from the stack before finishing it; when the last tracked screen goes,
	 * the SDK is marked as no longer showing.
	 */
	protected static void finishActivity(Activity activity) {
		if (activity != null) {
			if (activityStack != null) {
				activityStack.remove(activity);
				activity.finish();
				if (activityStack.size() == 0) {
					sdk_show_flag = false;
				}
			}
		}
	}

	/**
	 * Iterates over a copy because finishActivity removes entries from activityStack, and removing
	 * while iterating the stack itself would throw ConcurrentModificationException; afterwards the
	 * shared dialog is closed and the show flag reset.
	 */
	protected static void clearActivitys() {
		if ((activityStack != null) && (!activityStack.equals(""))) {
			Stack<Activity> curStack = new Stack<Activity>();
			curStack.addAll(activityStack);
			for (Activity activity : curStack) {
				if (activity != null) {
					finishActivity(activity);
				}
			}
		}
		dismiss();
		sdk_show_flag = false;
	}

	/**
	 * Matches on the exact runtime class through Class.equals, so subclasses of cls are left open;
	 * it walks a copy of the stack for the same reason as clearActivitys.
	 */
	protected static void finishActivity(Class<?> cls) {
		if (cls != null) {
			Stack<Activity> curStack = new Stack<Activity>();
			curStack.addAll(activityStack);
			for (Activity activity : curStack) {
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
				}
			}
		}
	}

	/**
	 * Null text is ignored. The toast is created lazily from the mContext current at that moment
	 * and then reused, so later calls keep that first context.
	 */
	public static void showShortToast(String toastStr) {
		if (checkCurContext()) {
			if (toastStr != null) {
				if (zlsdk_toast == null) {
					zlsdk_toast = Toast.makeText(mContext, "",
							Toast.LENGTH_SHORT);

				}
				zlsdk_toast.setDuration(Toast.LENGTH_SHORT);
				zlsdk_toast.setText(toastStr);
				zlsdk_toast.show();
			}
		}
	}

	/**
	 * Shares the same toast as showShortToast and only switches its duration, so a long message
	 * replaces a short one already shown.
	 */
	public static void showLongToast(String toastStr) {
		if (checkCurContext()) {
			if (toastStr != null) {
				if (zlsdk_toast == null) {
					zlsdk_toast = Toast.makeText(mContext, "",
							Toast.LENGTH_LONG);
				}
				zlsdk_toast.setDuration(Toast.LENGTH_LONG);
				zlsdk_toast.setText(toastStr);
				zlsdk_toast.show();
			}
		}
	}

	/**
	 * The parameter mContext shadows the static field: the dialog is built from the argument,
	 * while checkCurContext and getResourceId use the static field. Confirm closes the dialog and
	 * reports (0, ""); setCancelable(false) stops the back key from closing it.
	 */
	protected static void showDailogError(final Context mContext,
			String error, final ZLCallbackListener listener) {
		if (checkCurContext()) {
			dismiss();
			dialog = new Dialog(mContext, getResourceId("dialog_style", "style"));
			View myView = LayoutInflater.from(mContext).inflate(
					getResourceId("sdk_error", "layout"), null);
			dialog.setContentView(myView);
			TextView msg = (TextView) myView.findViewById(getResourceId("txt_error"));
			msg.setText(error);
			Button dialog_btn = (Button) myView.findViewById(getResourceId("button_sure"));
			dialog_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					if (listener != null) {
						listener.onResponse(0 ,"");
					}
				}
			});
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Two-button confirmation: "sure" reports (1, "") and "cancel" reports (0, ""), so callers
	 * tell the buttons apart by the code.
	 */
	protected static void showDailogWithType(final Context mContext,
			String tip, final ZLCallbackListener listener) {
		if (checkCurContext()) {
			dismiss();
			dialog = new Dialog(mContext, getResourceId("dialog_style", "style"));
			View myView = LayoutInflater.from(mContext).inflate(
					getResourceId("sdk_tip", "layout"), null);
			dialog.setContentView(myView);
			TextView msg = (TextView) myView.findViewById(getResourceId("txt_tip"));
			msg.setText(tip);
			Button dialog_sure_btn = (Button) myView.findViewById(getResourceId("button_sure"));
			dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					if (listener != null) {
						listener.onResponse(1 ,"");
					}
				}
			});
			Button dialog_cancel_btn = (Button) myView.findViewById(getResourceId("button_cancel"));
			dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					if (listener != null) {
						listener.onResponse(0 ,"");
					}
				}
			});
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * The layout is chosen by name at runtime and needs views txt_tip, button_sure and
	 * button_cancel. When the name is empty or no layout has that name, getResourceId gives 0 and
	 * nothing is shown; in that case the previous dialog is not dismissed either.
	 */
	protected static void showDailogWithType(final Context mContext,
			String dialogname, String tip,
			final ZLAlertCallbackListener listener, String btn_sure_str,
			String btn_cancel_str) {
		if (checkCurContext()) {
			if ((dialogname != null) && (!"".equals(dialogname))) {
				int dialogid = getResourceId(dialogname, "layout");
				if (dialogid > 0) {
					dismiss();
					dialog = new Dialog(mContext, getResourceId("dialog_style", "style"));
					View myView = LayoutInflater.from(mContext).inflate(
							dialogid, null);
					dialog.setContentView(myView);
					TextView msg = (TextView) myView.findViewById(getResourceId("txt_tip"));
					msg.setText(tip);
					Button dialog_sure_btn = (Button) myView.findViewById(getResourceId("button_sure"));
					dialog_sure_btn.setText(btn_sure_str);
					dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							if (listener != null) {
								listener.onSure();
							}
						}
					});
					Button dialog_cancel_btn = (Button) myView.findViewById(getResourceId("button_cancel"));
					dialog_cancel_btn.setText(btn_cancel_str);
					dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							if (listener != null) {
								listener.onCancel();
							}
						}
					});
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		}
	}

	/**
	 * tipResId is a string resource id, so setText(int) resolves it. The dialog has no buttons and
	 * cannot be cancelled, so it stays until dismiss or closeDailog runs.
	 */
	protected static void showDailogLoading(Context mContext, int tipResId) {
		if (checkCurContext()) {
			dismiss();
			dialog = new Dialog(mContext, getResourceId("sdk_dialog", "style"));
			View myView = LayoutInflater.from(mContext).inflate(
					getResourceId("sdk_loading", "layout"), null);
			TextView msg = (TextView) myView.findViewById(getResourceId("txt_loading"));
			msg.setText(tipResId);
			dialog.setContentView(myView);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	protected static void dismiss() {
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.dismiss();
		}
	}

	/**
	 * Uses the handler from init when there is one, and otherwise the Activity's runOnUiThread; if
	 * both are missing the runnable is dropped.
	 */
	protected static void runOnMainThread(Runnable r) {
		if (sMainThreadHandler != null) {
			sMainThreadHandler.post(r);
		} else if ((mContext != null) && ((mContext instanceof Activity))) {
			mContext.runOnUiThread(r);
		}
	}

	/**
	 * Looks the name up in the host's own package and returns 0 when the context check fails, the
	 * resource does not exist or the lookup throws; callers treat 0 as "not found".
	 */
	public static int getResourceId(String name, String type) {
		int id = 0;
		if (checkCurContext()) {
			try {
				id = mContext.getResources().getIdentifier(name, type,
						mContext.getPackageName());
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtil.LogE(TAG, ex);
			}
		}
		return id;
	}

	/**
	 * getString(0) throws Resources.NotFoundException, which is caught here, so a missing string
	 * yields "" rather than an exception.
	 */
	public static String getResourceString(String name) {
		String result = "";
		if (!checkCurContext()) {}
		else {
			try {
				int resId = getResourceMsg(name);
				result = mContext.getResources().getString(resId);
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtil.LogE(TAG, ex);
			}
		}
		return result;
	}

	protected static int getResourceMsg(String name) {
		return getResourceId(name, "string");
	}

	protected static int getResStyleId(String styleName) {
		return getResourceId(styleName, "style");
	}

	protected static int getResourceId(String name) {
		return getResourceId(name, "id");
	}

	/**
	 * Only clears the logged-in flag; saved accounts and tokens stay, so quickLoginWithAccount can
	 * reuse them later.
	 */
	protected static void logout() {
		mAccountInfo.setIsLogined(false);
	}

	/**
	 * Opens the quick-login screen when a current account is saved and the first-login screen
	 * otherwise, then marks the SDK as showing.
	 */
	protected static void accountSwitch() {
		if (checkCurContext()) {
		  if (mAccountInfo.getCurAccount() != null) {
				if (!checkCurContext()) {
					return;
				}
				Intent intent = new Intent(mContext, ZLQuickLoginActivity.class);
				mContext.startActivity(intent);
			} else {
				if (!checkCurContext()) {
					return;
				}
				Intent intent = new Intent(mContext, ZLFirstLoginActivity.class);
				mContext.startActivity(intent);
			}
			LogUtil.LogE("sdk 启动成功!");
			sdk_show_flag  = true;
		}
	}

	/**
	 * With a saved account and token, posts to /api/loginwithtoken and leaves the outcome to
	 * LoginWithTokenResponse. With a saved account but no token, it opens quick login and returns
	 * before the show flag is set. With no saved account, it opens first login.
	 */
	protected static void quickLoginWithAccount() {
		if (checkCurContext()) {

			AccountKey curAccountKey = mAccountInfo.getCurAccount();

			if (curAccountKey != null) {
				if (!checkCurContext()) {
					return;
				}
				String userToken = mAccountInfo
						.getSaveToken(curAccountKey);

				if ((userToken == null) || (userToken.isEmpty())) {
					Intent intent = new Intent(mContext, ZLQuickLoginActivity.class);
					mContext.startActivity(intent);
					return;
				}
				// Device details go to the server as a JSON string in extend_info; the idfa field
				// is always sent empty.
				Hashtable<String, String> extend_infoTable = StringUtil
						.ofTable("memory",
								DeviceUtil
										.getSystemMemory(mContext),
								"network_access",
								DeviceUtil.getNetworkAccess(mContext),
								"idfa", "");

				String extend_infoStr = JSONUtil
						.toJsonString(extend_infoTable);

				// The cached signature is sent as "sig"; it is "" when none is stored, because
				// getLocalSignature returns "" in that case.
				Hashtable<String, String> paramTable = StringUtil
						.ofTable("appid",
								HttpConstant.getZlAppId(),
								"openid", curAccountKey.getUserId(),
								"token", userToken, "device_uuid",
								getDeviceId(), "device_type",
								DeviceUtil.getDeviceType(mContext),
								"device_model",
								DeviceUtil.getDeviceModel(),
								"device_sys",
								DeviceUtil.getAndroidSysVersion(),
								"device_carrier",
								DeviceUtil.getDeviceCarrier(mContext),
								"extend_info",
								extend_infoStr == null ? ""	: extend_infoStr, "sig",
								getLocalSignature());

				LoginWithTokenResponse response = new LoginWithTokenResponse(
						mContext);
				HttpUtil.httpPostAsync(
						HttpConstant.getZlSvrUrl() + "/api/loginwithtoken",
						paramTable, response);
			} else {
				if (!checkCurContext()) {
					return;
				}
				Intent intent = new Intent(mContext, ZLFirstLoginActivity.class);
				mContext.startActivity(intent);
			}
			LogUtil.LogI("sdk 启动成功!");
			sdk_show_flag  = true;
		}
	}


	/**
	 * The float view is built only when a current account exists and only once; later calls do
	 * nothing while mFloatView is held.
	 */
	protected static void showToolBar() {
	if (checkCurContext()) {
			if (mAccountInfo.getCurAccount() != null) {
				if (mFloatView == null) {
					mFloatView = new FloatViewController(mContext);
					}
			}
		}
	}

	/**
	 * Clearing the reference lets the next showToolBar build a new controller.
	 */
	protected static void hideToolBar() {
		if (mFloatView != null) {
			mFloatView.removeAllWindow();
			mFloatView = null;
		}
	}

	/**
	 * Caches the id in preferences so it stays the same across calls. If DeviceUtil gives nothing,
	 * it hashes the current time after an int cast, which keeps only the low 32 bits of the
	 * millisecond clock. Returns "" when the context check fails.
	 */
	protected static String getDeviceId() {
		String uniqueId = "";
		if (!checkCurContext()) {
			return uniqueId;
		}
		uniqueId = mAccountInfo.getLocalSaveInfo(SDK_UNIQUE_ID);
		if ((uniqueId == null) || (uniqueId.equals(""))) {
			uniqueId = DeviceUtil.getUniqueId(mContext);

			if ((uniqueId == null) || (uniqueId.equals(""))) {
				Date curDate = new Date(System.currentTimeMillis());
				int curTime = (int)  curDate.getTime();
				uniqueId = MD5Util.MD5Encode(String.valueOf(curTime), "gbk");
			}
			mAccountInfo.saveLocalInfo(SDK_UNIQUE_ID, uniqueId);
		}
		return uniqueId;
	}

	protected static String getDeviceSys() {
		String result = "";
		if (!checkCurContext()) {}
		else {
			// "phone" is the value of Context.TELEPHONY_SERVICE, so this obtains a
			// TelephonyManager.
			TelephonyManager tm = (TelephonyManager) mContext.getBaseContext()
					.getSystemService("phone");
			result = tm.getDeviceSoftwareVersion();
		}
		return result;
	}

	/**
	 * Posts appid, appkey, device id and SDK version to /api/sig; GetSignResponse receives the
	 * callback. Without network it shows a toast instead and, before the first init completes,
	 * reports -9999; in that branch the callback is never called.
	 */
	protected static void getSignaInfo(final ZLGetHttpInfoCallbackListener zlGetHttpInfoCallbackListener) {
		if (checkCurContext()) {

			if (!DeviceUtil.isNetworkAvailable(mContext)) {
				LogUtil.LogE("has no network!");
				showShortToast(getResourceString("info_msg_has_no_network"));
				if ((!sdk_inited_flag) && (mListener != null)) {
					mListener.onResponse(-9999, "getSignaInf onet error!");
				}
			} else {
				Hashtable<String, String> paramTable = StringUtil.ofTable(
						"appid", HttpConstant.getZlAppId(), "appkey",
						HttpConstant.getAppKey(), "device_uuid",
						getDeviceId(), "version", getSdk_versions());

				GetSignResponse httpResponse = new GetSignResponse(mContext,
						zlGetHttpInfoCallbackListener);
				HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/sig", paramTable,
						httpResponse);
			}
		}
	}

	/**
	 * Same request as the overload, but the callback fetches the platform-hide config, at most
	 * once per process because of is_get_show_plat.
	 */
	protected static void getSignaInfo() {
		if (checkCurContext()) {

			if (!DeviceUtil.isNetworkAvailable(mContext)) {
				LogUtil.LogE("has no network!");
				showShortToast(getResourceString("info_msg_has_no_network"));
				if ((!sdk_inited_flag) && (mListener != null)) {
					mListener.onResponse(-9999, "getSignaInf onet error!");
				}
			} else {
				Hashtable<String, String> paramTable = StringUtil.ofTable(
						"appid", HttpConstant.getZlAppId(), "appkey",
						HttpConstant.getAppKey(), "device_uuid",
						getDeviceId(), "version", getSdk_versions());

				GetSignResponse httpResponse = new GetSignResponse(mContext,
					new ZLGetHttpInfoCallbackListener() {
						@Override
						public void onResponse() {
							if (!is_get_show_plat) {
								getShowPlatform();
								is_get_show_plat = true;
							}
						}
					});
				HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/sig",
						paramTable, httpResponse);
			}
		}
	}


	protected static void closeDailog() {
		dismiss();
	}

	/**
	 * Returns the saved signature only when both it and its lifetime string are non-empty;
	 * otherwise "", which checkSignature treats as "no signature".
	 */
	protected static String getLocalSignature() {

		if (mAccountInfo != null) {
			String signature = mAccountInfo.getSaveSignature();
			String signatureLife = mAccountInfo.getSaveSignLife();
			if ((signature != null) && (signatureLife != null)) {
				if ((!signature.equals("")) && (!signatureLife.equals(""))) {
					return signature;
				}
			}
		}
		return "";
	}

	protected static String getSdk_versions() {
		return sdk_versions;
	}

	protected static void setSdk_versions(String sdk_versions) {
		FennoLorSDK.sdk_versions = sdk_versions;
	}


	/**
	 * The guard tests the stored value, which starts at 0, not the argument, and the store happens
	 * only after mContext is set.
	 */
	protected static void setScreenOrientation(int ScreenOrientation) {
		if (mContext != null) {
			if (FennoLorSDK.ScreenOrientation >= -1) {
				FennoLorSDK.ScreenOrientation = ScreenOrientation;
			}
		}
	}

	/**
	 * Skips the call when the activity already requests that orientation, and does nothing while
	 * the stored value is below -1.
	 */
	protected static void setActivityScreenOrientation(Activity mActivity) {
		if ((mActivity != null) && (ScreenOrientation >= -1)) {
			if (mActivity.getRequestedOrientation() != ScreenOrientation) {
				mActivity.setRequestedOrientation(ScreenOrientation);
			}
		}
	}

	/**
	 * Event coordinates are relative to the window, so a touch counts as outside only beyond the
	 * decor view by more than the touch slop. Example: slop 16 and width 720 give x=740 as outside
	 * (740 > 736) and x=730 as inside.
	 */
	protected static boolean isOutOfBounds(Activity context, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > decorView.getWidth() + slop)
				|| (y > decorView.getHeight() + slop);
	}

	/**
	 * Returns "1" when ZLWXPay reports its app flag and "0" otherwise, including when the context
	 * check fails.
	 */
	protected static String getPayFlag() {
		String result = "0";
		if (!checkCurContext()) {}
		else {
			boolean wx = ZLWXPay.getWXappfalg(mContext);
			int payFlag = 0;

			if (wx) {
				payFlag++;
			}
			result = String.valueOf(payFlag);
		}
		return result;
	}

	/**
	 * Suffix appended to layout names: portrait gives "_portrait", while landscape, an undefined
	 * orientation or a failed context check all give "_landscape".
	 */
	protected static String getLayoutPostfix() {
		String result = "";
		if (!checkCurContext()) {
			result = "_landscape";
		}
		else {
			Configuration cf = mContext.getResources().getConfiguration();
			int orientation = cf.orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				result = "_portrait";
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				result = "_landscape";
			} else {
				result = "_landscape";
			}
		}
		return result;
	}


	/**
	 * Returns true when it acted on the code. Token errors drop the current account, finish SDK
	 * screens and open the login screen. A signature error fetches a new signature. An unpublished
	 * game shows an error dialog. Null, empty and other codes give false, as does a token error
	 * before account info exists.
	 */
	protected static boolean checkErrorType(String errorType) {
		boolean result = true;
		if ((errorType == null) || ("".equals(errorType))) {
			result = false;
		} else {
			if ((StateCodeTags.TOKEN_ERROR_CODE.equals(errorType)) || (StateCodeTags.GAMEUSER_NOTEXIST.equals(errorType))
					|| (StateCodeTags.TOKEN_INVALID.equals(errorType))) {
				LogUtil.LogE("token error restart sdk!");
				if (mAccountInfo == null) {
					LogUtil.LogD("checkErrorType:" + errorType + " account info is null");
					result = false;
				} else {
					AccountKey accountKey = mAccountInfo.getCurAccount();
					mAccountInfo.removeAccountType(accountKey);
					clearActivitys();
					if (checkCurContext()) {
						Intent intent = new Intent(mContext, ZLLoginActivity.class);
						mContext.startActivity(intent);
						showShortToast(ErrorConstant.GetErrorDesc(errorType));
					}
				}
			} else if (StateCodeTags.SIFN_INVALID_CODE.equals(errorType)) {
				LogUtil.LogE("sign error reget sign!");
				showShortToast(ErrorConstant.GetErrorDesc(StateCodeTags.SIFN_INVALID_CODE));
				if (checkCurContext()) {
					getSignaInfo();
				}
			} else if (StateCodeTags.GAME_NOT_PUBLISHED.equals(errorType)) {
				showDailogError(mContext, ErrorConstant.GetErrorDesc(StateCodeTags.GAME_NOT_PUBLISHED), null);
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Also stores its request table in _curPayInfo before posting to /api/get_thirdplat_hide, and
	 * the post is started from the UI thread through runOnUiThread; mContext must be set because
	 * it is used without a context check.
	 */
	private static void getShowPlatform() {
		final Hashtable<String, String> paramTable = StringUtil.ofTable(
				"appid", HttpConstant.getZlAppId(),
				"sig", getLocalSignature(), "device_uuid",
				getDeviceId());
		set_curPayInfo(paramTable);
		final GetUIConfigResponse response = new GetUIConfigResponse(mContext);
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl()
						+ "/api/get_thirdplat_hide", paramTable, response);
			}
		});
	}

	/**
	 * On invalid input the toast text is the "init_sdk_error" string id passed to
	 * Toast.makeText(Context, int, int). The -10002 callback only reaches a listener stored by an
	 * earlier init, because the new one has not been saved yet. The context is cast to Activity,
	 * so it must be an Activity.
	 */
	public static void init(Context context, ZLCallbackListener listener,
			String appId, String appKey, String wxpayId,
			ArrayList<String> urlArr, ArrayList<String> hostArr) {
		if ((context == null) || (listener == null) || (appKey == null)
				|| (appId == null) || (wxpayId == null)
				|| (urlArr == null) || (appKey.equals("")) || (appId.equals(""))
				|| (wxpayId.equals("")) || (urlArr.isEmpty())
				|| (hostArr.isEmpty())) {
			Context toastContext = (context != null) ? context : mContext;
			Toast.makeText(toastContext, toastContext.getResources().getIdentifier("init_sdk_error", "string",
					toastContext.getPackageName()), Toast.LENGTH_SHORT).show();
			if (mListener != null) {
				mListener.onResponse(-10002, "init sdk params error!");
			}
			return;
		}
		mContext = (Activity) context;
		mListener = listener;

		Hashtable<String, String> cpInfo = new Hashtable<String, String>();
		cpInfo.put("zl_appId", appId);
		cpInfo.put("app_key", appKey);
		cpInfo.put("wx_appId", wxpayId);
		// HttpConstant receives the ids under these keys together with the server URL and host
		// lists.
		HttpConstant.init(cpInfo, urlArr, hostArr);

		if (sMainThreadHandler == null) {
			// new Handler() binds to the calling thread's Looper and throws when that thread has
			// none, so init must be called from a thread with a Looper.
			sMainThreadHandler = new Handler();
		}
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				TAG, Context.MODE_PRIVATE);
		mAccountInfo = new AccountSaveInfo(sharedPreferences);

		// Copies the host's requested orientation so SDK screens can match it.
		setScreenOrientation(mContext.getRequestedOrientation());
		LogUtil.LogI("sdk 初始化成功!");
		// The signature is requested at once; its callback then fetches the platform-hide config.
		getSignaInfo();
		// The hide list is emptied before the new config arrives, so no entries remain from an
		// earlier init.
		ZLUIConfig.getInstance().getSdkCheckHidePlatformList().clear();
		ThirdSDKUtils.thirdInit(mContext,ThirdSDKUtils.PLATFORM_QQ);
		ThirdSDKUtils.thirdInit(mContext,ThirdSDKUtils.PLATFORM_WX);
		ThirdSDKUtils.thirdInit(mContext,ThirdSDKUtils.PLATFORM_WB);
		// TalkingData starts only when both ids were set beforehand through setTalkingDataAppInfo.
		if(!HttpConstant.getTalkingDataAppId().isEmpty() && !HttpConstant.getTalkingDataChannelId().isEmpty()){
		    LogUtil.LogD(String.format("TalkingData 初始化! appId=%s ,channelId=%s",HttpConstant.getTalkingDataAppId(),HttpConstant.getTalkingDataChannelId()));
		    TalkingDataAppCpa.init(mContext,HttpConstant.getTalkingDataAppId(),HttpConstant.getTalkingDataChannelId());
		}
		// Debug logging follows the app's debuggable flag.
		LogUtil.setbDebugLog(isApkInDebug(mContext));
	}

	/**
	 * 是否为apk为调试模式
	 */
	private static boolean isApkInDebug(Context context) {
		boolean result = false;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// FLAG_DEBUGGABLE is set when the app is built as debuggable; any exception leaves the
			// result false.
			result = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Each call rebinds the host Activity and the account preferences. On the first run it fetches
	 * a signature, checks for a game update, then opens login and sets sdk_inited_flag whatever
	 * code the update check returns. Later runs reuse a cached signature through checkSignature.
	 */
	public static void start(Context context) {
		if (context == null) {
			LogUtil.LogE(TAG + "start context is null!");
			if (mListener != null) {
				mListener.onResponse(-100, "context error in quickStart sdk!");
			}
			clearActivitys();
			return;
		}
		mContext = (Activity) context;

		mAccountInfo.reSetSharedPreferences(mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE));

		DeviceUtil.getNetworkAccess(mContext);

		if (sdk_inited_flag) {
			checkSignature(new ZLGetHttpInfoCallbackListener() {
				@Override
				public void onResponse() {
					accountSwitch();
				}
			});
		} else {
			getSignaInfo(new ZLGetHttpInfoCallbackListener() {
				@Override
				public void onResponse() {
					ZLSDKUpdateMgr.checkGameUpdate(mContext, new ZLCallbackListener() {
						@Override
						public void onResponse(int code, String msg) {
							accountSwitch();
							sdk_inited_flag = true;
						}
					});
				}
			});
		}
	}

	/**
	 * Same flow as start, but it finishes with quickLoginWithAccount, and a null context is
	 * reported with -10002 instead of -100.
	 */
	public static void quickStart(Context context) {
		if (context == null) {
			LogUtil.LogE(TAG + "start context is null!");
			if (mListener != null) {
				mListener.onResponse(-10002, "context error in quickStart sdk!");
			}
			clearActivitys();
			return;
		}
		mContext = (Activity) context;
		mAccountInfo.reSetSharedPreferences(mContext.getSharedPreferences(
			TAG, Context.MODE_PRIVATE));

		DeviceUtil.getNetworkAccess(mContext);

		if (sdk_inited_flag) {
			checkSignature(new ZLGetHttpInfoCallbackListener() {
				@Override
				public void onResponse() {
					quickLoginWithAccount();
				}
			});
		} else {
			getSignaInfo(new ZLGetHttpInfoCallbackListener() {
				@Override
				public void onResponse() {
					ZLSDKUpdateMgr.checkGameUpdate(mContext,
						new ZLCallbackListener() {
							@Override
							public void onResponse(int code, String msg) {
								quickLoginWithAccount();
								sdk_inited_flag = true;
							}
						});
				}
			});
		}
	}



	/**
	 * Requires a logged-in account, a non-null listener and pay data accepted by
	 * ZLPayInfo.checkPayInfo; each failure shows an error dialog and returns. The openid comes
	 * from the saved account, not from the caller. Once a signature is ready it shows a loading
	 * dialog and opens ZLPayWebActivity with the ZLPayInfo serialized under "payInfo".
	 */
	public static void pay(final Context context,
			final String product_id, final String orderId,
			final String amount, final String currency,
			final String server_id, final String gm_callback_url,
			String username, String extInfo, ZLCallbackListener listener) {
		if (context == null) {
			LogUtil.LogE(TAG + "start context is null!");
			if (mListener != null) {
				mListener.onResponse(-100, "context error please start sdk!");
			}
			clearActivitys();
			return;
		}
		FennoLorSDK.mContext = (Activity) context;
		// Rebinding the preferences keeps account reads on the current Activity's context.
		if (mAccountInfo != null)
			mAccountInfo.reSetSharedPreferences(mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE));
		if ((mAccountInfo == null) || (!mAccountInfo.isLogined())) {
			showDailogError(FennoLorSDK.mContext, getResourceString("error_pay_nouser"), null);
			return;
		}
		if (listener == null) {
			showDailogError(FennoLorSDK.mContext, getResourceString("parameter_error"), null);
			return;
		}
		mPayListener = listener;
		String openid = getUserId();
		final ZLPayInfo mPayInfo = new ZLPayInfo(product_id, orderId, amount,
				currency, server_id, gm_callback_url, openid, extInfo);
		if ((mPayInfo == null) || (!mPayInfo.checkPayInfo())) {
			showDailogError(FennoLorSDK.mContext, getResourceString("parameter_error"), null);
			return;
		}
		// Pay data from any earlier payment is cleared before this one starts.
		set_curPayInfo(null);

		checkSignature(new ZLGetHttpInfoCallbackListener() {

			@Override
			public void onResponse() {
				ZLWXPay.checkWXPay(mContext);
				showDailogLoading(mContext, getResourceMsg("info_msg_paying"));

				Bundle bundle = new Bundle();
				bundle.putSerializable("payInfo", mPayInfo);

				if (checkCurContext()) {
					Intent intent = new Intent(mContext, ZLPayWebActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		LogUtil.LogI("启动支付!");
	}


	/**
	 * Nickname of the current account, or "" when account info does not exist yet.
	 */
	public static String getCurUserName() {
		String result = "";
		if (mAccountInfo == null) {
			LogUtil.LogE("getCurUserName error mAccountInfo is null!");
		} else {
			result = mAccountInfo.getNickname(mAccountInfo.getCurAccount());
		}
		return result;
	}

	/**
	 * Valid only when mContext, its resources and its package name are all non-null. A failure has
	 * side effects: -100 goes to the listener, all SDK screens are finished and the dialog is
	 * dismissed, so callers should stop at false.
	 */
	public static boolean checkCurContext() {
		if ((mContext != null) && (mContext.getResources() != null) && (mContext.getPackageName() != null)) {}
		else {
			if (mListener != null) {
				mListener.onResponse(-100, "context error please start sdk!");
			}
			clearActivitys();
			LogUtil.LogE("context error restart sdk!");
			return false;
		}
		return true;
	}

	/**
	 * Opens the user-center web screen with the current token and user id as extras; it returns
	 * silently, with only a log line, when nobody is logged in.
	 */
	public static void startUserCenter() {
		if (checkCurContext()) {

			if (!isLogined()) {
				LogUtil.LogE("did not login");
				return;
			}
			if (mAccountInfo == null) {
				LogUtil.LogE("Account Info is null");
				return;
			}
			AccountKey curAccountKey = mAccountInfo.getCurAccount();
			if (curAccountKey == null) {
				LogUtil.LogE("current account key is null");
				return;
			}
			String token = mAccountInfo.getToken(curAccountKey);
			String userid = curAccountKey.getUserId();

			Intent intent = new Intent(mContext, ZLUserCenterWebActivity.class);
			intent.putExtra("token", token);
			intent.putExtra("userid", userid);

			mContext.startActivity(intent);
		}
	}


	 /**
	  * Same as startUserCenter plus a "urlFunAdd" extra; the URL is checked before the context, so
	  * an empty URL returns without the context check's side effects.
	  */
	 public static void startUserCenterWithAPI(String urlFunAdd)
	 {
	   if ((urlFunAdd == null) || (urlFunAdd.isEmpty())) {
	     LogUtil.LogE("start usercenter urlFunAdd is error!");
	     return;
	   }
	   if (!checkCurContext()) {
	     return;
	   }

	   if (!isLogined()) {
	     LogUtil.LogE("did not login");
	     return;
	   }
	   if (mAccountInfo == null) {
	     LogUtil.LogE("Account Info is null");
	     return;
	   }
	   AccountKey curAccountKey = mAccountInfo.getCurAccount();
	   if (curAccountKey == null) {
	     LogUtil.LogE("current account key is null");
	     return;
	   }
	   String token = mAccountInfo.getToken(curAccountKey);
	   String userid = curAccountKey.getUserId();

	   Intent intent = new Intent(mContext, ZLUserCenterWebActivity.class);
	   intent.putExtra("token", token);
	   intent.putExtra("userid", userid);
	   intent.putExtra("urlFunAdd", urlFunAdd);

	   mContext.startActivity(intent);
	 }

	public static void setLogFlag(boolean logFlag ) {
		LogUtil.setbLog(logFlag);
	}

	 public static boolean isSDKShowing() {
		 return sdk_show_flag;
	 }

	 /**
	  * Reports a cancelled bill only when _curPayInfo holds a non-empty pay_type equal to payType
	  * and a non-empty bill_id; payType must be non-null because equals is called on it. The
	  * request goes to /api/cancel_billid_with_openid with payErrorType as cancel_type.
	  */
	 public static void isSDKShowing(String payType,String payErrorType) {
	         if ((get_curPayInfo() == null)
	         || (get_curPayInfo().get("pay_type") == null)
	         || ("".equals(get_curPayInfo().get("pay_type")))
	         || (!payType.equals(get_curPayInfo().get("pay_type")))
	         || (get_curPayInfo().get("bill_id") == null)
	         || ("".equals(get_curPayInfo().get("bill_id")))) {
	             return;
	       }
	         Hashtable<String, String> paramTable = StringUtil.ofTable(new String[] { "appid",
	               HttpConstant.getZlAppId(), "username", get_curPayInfo().get("username"), "sig",
	               getLocalSignature(), "token", getAccessToken(), "product_id",
	               get_curPayInfo().get("product_id"), "amount", get_curPayInfo().get("amount"),
	               "currency", get_curPayInfo().get("currency"), "pay_type", payType, "bill_id",
	               get_curPayInfo().get("bill_id"), "device_uuid", getDeviceId(), "device_type",
	               DeviceUtil.getDeviceType(mContext), "device_os",
	               DeviceUtil.getAndroidSysVersion(), "ext_info", get_curPayInfo().get("ext_info"), "cancel_type", payErrorType });


	         CancelBillResponse httpResponse = new CancelBillResponse(mContext);
	         HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/cancel_billid_with_openid", paramTable, httpResponse);

	 }

	 public static AccountSaveInfo getAccountInfo()
	 {
	   return mAccountInfo;
	 }

	 /**
	  * With a cached signature, calls the callback at once and returns true. Without one, it
	  * starts a fetch and returns false, and GetSignResponse later gets the callback. If the
	  * context check fails it returns false and the callback is never called.
	  */
	 public static Boolean checkSignature(ZLGetHttpInfoCallbackListener zlGetHttpInfoCallbackListener)
	 {
	   if (!checkCurContext())
	   {
	     return false;
	   }
	   String signature = getLocalSignature();
	   if ((signature == null) || (signature.equals("")))
	   {
	     getSignaInfo(zlGetHttpInfoCallbackListener);
	     return false;
	   }
	   if (zlGetHttpInfoCallbackListener != null) {
	     zlGetHttpInfoCallbackListener.onResponse();
	   }
	   return true;
	 }

	/**
	 * The URL must have a host that is not already an IP, and an HTTP DNS endpoint must be
	 * configured. Errors go to mListener as -9999, so init must have run. A loading dialog is
	 * shown before the GET carries the host to GetHttpsDnsResponse.
	 */
	public static void getHttpDnsIps(String  httpDnsUrl ) {
		if ((httpDnsUrl == null) || (httpDnsUrl.isEmpty())) {
			mListener.onResponse(-9999, "url error ! ");
			return;
		}
		String host = Uri.parse(httpDnsUrl).getHost();

		if ((host == null) || (host.isEmpty()) || (StringUtil.isIP(host))) {
			mListener.onResponse(-9999, "url not ip : " + host);
			return;
		}
		String aliYun = HttpConstant.getAliyun_HttpDnsUrl();
		if ((aliYun == null) || (aliYun.isEmpty())) {
			mListener.onResponse(-9999, "url aliYun error!");
			return;
		}

		showDailogLoading(mContext, getResourceMsg("info_get_httpdns_ip"));

		Hashtable<String, String> paramTable = StringUtil.ofTable(
				"host", host);

		GetHttpsDnsResponse httpResponse = new GetHttpsDnsResponse(mContext,
				host);
		HttpUtil.httpGetAsync(HttpConstant.getAliyun_HttpDnsUrl(), paramTable,
				httpResponse);
	}

	public static void setHttpAgreementUrl(String agreementUrl) {
		HttpConstant.setAgreementUrl(agreementUrl);
	}

	public static void setAliyun_HttpDnsUrl(String aliyunHttpDnsUrl) {
		HttpConstant.setAliyun_HttpDnsUrl(aliyunHttpDnsUrl);
	}

	/**
	 * These ids are read only inside init, so they must be set before init to start TalkingData.
	 */
	public static void setTalkingDataAppInfo(String appId,String channelId) {
		HttpConstant.setTalkingDataAppId(appId);
		HttpConstant.setTalkingDataAppChannelId(channelId);
	}

 	public static Activity getCurContext()
 	{
 		return mContext;
 	}

 	/**
 	 * Asks ActivityManager for only the most recent task. If its top activity's class name
 	 * contains "WXEntryActivity", it starts a timer whose stop callback finishes the instance held
 	 * by ZLThirdSDKWXEntryActivityBase.
 	 */
 	public static void checkWXEntryAndClose()
 	{
 		ActivityManager activityManager = (ActivityManager)mContext.getSystemService("activity");
 		if (activityManager != null)
 		{
 			List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
 			if (runningTasks != null)
 			{
 				ActivityManager.RunningTaskInfo topTask = runningTasks.get(0);
 				if (topTask.topActivity.getClassName().contains("WXEntryActivity")) {
 					TimerUtil.startTimer(1.0F, 2.0F, new ZLTimeCallbackListener() {
 						@Override
 						public void onStartTimer()
 						{
 						}
 						@Override
 						public void onStopTimer()
 						{
 							if (ZLThirdSDKWXEntryActivityBase.instance != null) {
 								ZLThirdSDKWXEntryActivityBase.instance.finish();
 							}
 						}
 						@Override
 						public void onPerTimeChange()
 						{}
 					});
 				}
 			}
 		}
 	}

	/**
	 * Rejects null or empty input with false; otherwise stores the string in UserExtInfoConstant
	 * and returns true.
	 */
	public static boolean setUserAuanyExtInfo(String userAuanyExtInfoStr) {
		if (userAuanyExtInfoStr == null || userAuanyExtInfoStr.isEmpty()) {
			LogUtil.LogE("userAuanyExtInfoStr is error!");
			return false;
		}
		UserExtInfoConstant.setUserAuanyExtInfoStr(userAuanyExtInfoStr);
		return true;
	}

	/**
	 * Shows a top-aligned login banner with the username and the large icon for showType, then
	 * starts a timer. When the timer stops, the banner closes, SDK screens are finished and
	 * mListener receives code 0 with the account string. A tap stops the timer first and, for
	 * guest accounts, opens ZLGuestUpdateActivity with the username and account key.
	 */
	protected static void showLoginDailog(final int showType,final String username,final AccountKey loginSuccessAccount) {

		if (checkCurContext()) {
			if ((loginDialog != null) && (loginDialog.isShowing())) {
				loginDialog.dismiss();
			}
			loginDialog = new Dialog(mContext, getResourceId("sdk_dialog", "style"));
			View myView = LayoutInflater.from(mContext).inflate(
					getResourceId("sdk_activity_login_msg", "layout"), null);
			myView.setClickable(true);
			myView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loginSuccessAccount != null) {
						if ((loginDialog != null) && (loginDialog.isShowing())) {
							loginDialog.dismiss();
						}
						TimerUtil.stopTimer();
						if ((showType == AccountType.guest_showtype) && checkCurContext()) {
							Intent intent = new Intent(FennoLorSDK.mContext, ZLGuestUpdateActivity.class);
							intent.putExtra("username", username);
							intent.putExtra("accountkey", loginSuccessAccount);
							FennoLorSDK.mContext.startActivity(intent);
						}
					}
				}
			});
			// FLAG_NOT_FOCUSABLE keeps key input with the window underneath while the banner
			// shows.
			loginDialog.getWindow().getAttributes().gravity = Gravity.TOP;
			loginDialog.getWindow().setWindowAnimations(getResourceId("sdk_dialog_anim","style"));
			loginDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			mContext.getWindow().getDecorView().setFocusable(true);

			TextView msg = (TextView) myView.findViewById(getResourceId("text_username"));
			msg.setText(username);
			ImageView img_icon = (ImageView) myView.findViewById(getResourceId("img_icon"));
			img_icon.setImageResource(getResourceId(
					AccountType.getShowTypeIconBig(showType),
					"drawable"));

			// The timer starts before the dialog is shown; the success callback to the game comes
			// only from onStopTimer.
			TimerUtil.startTimer(0.5F, 0.5F, new ZLTimeCallbackListener() {
				@Override
				public void onStartTimer()
				{}
				@Override
				public void onStopTimer()
				{
					if ((loginDialog != null) && (loginDialog.isShowing())) {
						loginDialog.dismiss();
					}
					clearActivitys();

					Map<String,String>	accountmap = mAccountInfo.getAccountMap(loginSuccessAccount);

					if ((mListener != null) && (accountmap != null)) {
						mListener.onResponse(0,mAccountInfo.getAccountInfoStr(accountmap));
					}
				}
				@Override
				public void onPerTimeChange()
				{
				}
			});
			loginDialog.setContentView(myView);
			loginDialog.show();
			// Touching outside or pressing back closes the banner without calling
			// TimerUtil.stopTimer.
			loginDialog.setCanceledOnTouchOutside(true);
			loginDialog.setCancelable(true);
		}
	}
}
