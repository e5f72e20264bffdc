// Stand-in for Xiaomi's game-centre SDK (com.xiaomi.gamecenter.sdk): only what MiSDK calls.
// No Xiaomi service is reached: sign-in always succeeds and billing answers cancelled unless a
// test's own call sets another answer.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/** The Xiaomi game centre; answers arrive on the main looper. */
public class MiCommplatform
{
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAILED = -18003;
	public static final int PAY_CANCELLED = -18004;

	private static final MiCommplatform sInstance = new MiCommplatform();
	private static int sPayResult = PAY_CANCELLED;
	private static MiBuyInfo sLastBuyInfo;

	private MiAppInfo appInfo;
	private int loginCount;

	private MiCommplatform()
	{
	}

	public static void Init(Activity activity, MiAppInfo appInfo)
	{
		sInstance.appInfo = appInfo;
	}

	public static MiCommplatform getInstance()
	{
		return sInstance;
	}

	/**
	 * Signs in: code 0 with a uid and a session made from the app id and a count of sign-ins.
	 */
	public void miLogin(Activity activity, final OnLoginProcessListener listener)
	{
		loginCount++;
		String appId = appInfo.getAppId();
		long uid = (appId.hashCode() & 0x7fffffffL) * 1000 + loginCount;
		final MiAccountInfo account = new MiAccountInfo(uid, "session-" + appId + "-" + loginCount);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishLoginProcess(0, account);
			}
		});
	}

	/** Records buyInfo and answers with the pay result (cancelled unless set by a test). */
	public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener)
	{
		sLastBuyInfo = buyInfo;
		final int code = sPayResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishPayProcess(code);
			}
		});
	}

	/**
	 * Sets the answer of later payments: PAY_SUCCESS, PAY_FAILED or PAY_CANCELLED (the default).
	 * Only a test's own call may set it.
	 */
	public static void setPayResult(int code)
	{
		sPayResult = code;
	}

	/** The MiBuyInfo of the last payment, null before any. */
	public static MiBuyInfo getLastBuyInfo()
	{
		return sLastBuyInfo;
	}
}
