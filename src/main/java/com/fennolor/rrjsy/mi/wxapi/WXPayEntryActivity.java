/*
 * Receives WeChat's payment answer and closes again right away. The intent is offered to the
 * IWXAPI that ZLWXPay keeps. The library then calls onReq or onResp on this Activity, and both end
 * in finish. When there is no API object or the intent is not accepted, the Activity finishes at
 * once, so no empty screen remains.
 */
package com.fennolor.rrjsy.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennolor.sdk.plugin.ZLWXPay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this Activity with the answer to a payment. The answer goes to ZLWXPay by its
 * errCode (0 paid, -2 cancelled, anything else failed), then the Activity finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the intent that is being handled now.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Without the API object of ZLWXPay (no payment started) there is nothing to hand on.
	 */
	private void handleIntent(Intent intent) {
		IWXAPI api = ZLWXPay.getMsgApi();
		if (api == null || !api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests are not served here; the Activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			ZLWXPay.paySuccess();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			ZLWXPay.payCancel();
		} else {
			ZLWXPay.payFail();
		}
		// Runs after ZLWXPay has been told, whatever the outcome.
		finish();
	}
}
