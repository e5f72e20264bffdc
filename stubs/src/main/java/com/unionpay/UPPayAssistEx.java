/*
 * Stand-in for the UnionPay payment plug-in (com.unionpay), not the real SDK. Only what this
 * project calls.
 *
 * Billing: a payment is answered "cancel" unless setNextResult was called before it; only a
 * test's own call may set it.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays one UnionPay order. The answer comes back as an activity result to the calling activity
 * through UPPayStandInActivity, with the extra "pay_result" ("success", "fail" or "cancel") and,
 * when set, "result_data".
 */
public class UPPayAssistEx {
	/** request code of the payment screen */
	public static final int REQUEST_CODE = 10;

	private static final String RESULT_CANCEL = "cancel";

	private static String sNextResult = RESULT_CANCEL;
	private static String sNextResultData = null;

	/**
	 * Sets the answer to the next payment: payResult "success", "fail" or "cancel"; resultData is
	 * sent as "result_data" with "success" (a JSON with "data" and "sign"; null sends none). Used
	 * once, then back to "cancel". Only a test's own call may set it.
	 */
	public static void setNextResult(String payResult, String resultData) {
		synchronized (UPPayAssistEx.class) {
			sNextResult = payResult;
			sNextResultData = resultData;
		}
	}

	/**
	 * Starts paying the order tn.
	 * @param context the activity that gets the result
	 * @return 0 when started, -1 when context is not an activity
	 */
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		if (!(context instanceof Activity)) {
			return -1;
		}
		final Activity activity = (Activity) context;
		String payResult;
		String resultData;
		synchronized (UPPayAssistEx.class) {
			payResult = sNextResult;
			resultData = sNextResultData;
			sNextResult = RESULT_CANCEL;
			sNextResultData = null;
		}
		if (tn == null || tn.length() == 0) {
			payResult = "fail";
		}
		final Intent intent = new Intent(activity, UPPayStandInActivity.class);
		intent.putExtra("pay_result", payResult);
		if ("success".equals(payResult) && resultData != null) {
			intent.putExtra("result_data", resultData);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(intent, REQUEST_CODE);
			}
		});
		return 0;
	}
}
