/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), not the real SDK. Only what this project calls.
 *
 * Billing: a payment is answered cancelled ("6001") unless setNextResult was called before it;
 * only a test's own call may set it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays one Alipay order.
 */
public class PayTask {
	private static final String STATUS_CANCELLED = "6001";
	private static final String STATUS_FAILED = "4000";

	private static String sNextStatus = STATUS_CANCELLED;

	public PayTask(Activity activity) {
	}

	/**
	 * Sets the resultStatus of the next payment: "9000" paid, "6001" cancelled, "4000" failed.
	 * Used once, then back to cancelled. Only a test's own call may set it.
	 */
	public static void setNextResult(String resultStatus) {
		synchronized (PayTask.class) {
			sNextStatus = resultStatus;
		}
	}

	/**
	 * Pays the order; call it off the main thread.
	 * @return "resultStatus": "9000" paid, "6001" cancelled, other failed
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		// Unlike the Alipay SDK, no payment screen opens, and the map holds only resultStatus,
		// without result and memo.
		String status;
		synchronized (PayTask.class) {
			status = sNextStatus;
			sNextStatus = STATUS_CANCELLED;
		}
		if (orderInfo == null || orderInfo.length() == 0) {
			status = STATUS_FAILED;
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		return result;
	}
}
