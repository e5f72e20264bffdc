/*
 * Stand-in for the UnionPay payment plug-in (com.unionpay), not the real SDK: the screen that
 * hands a payment's answer back to the activity that called UPPayAssistEx.startPay.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Returns the answer it was started with ("pay_result", "result_data") as RESULT_OK and closes.
 */
public class UPPayStandInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtras(getIntent());
		setResult(RESULT_OK, data);
		finish();
	}
}
