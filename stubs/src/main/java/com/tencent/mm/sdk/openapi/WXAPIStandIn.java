/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK. Only what this project calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

/**
 * Plays WeChat: it is always installed, signs every user in with a code computed from the app id,
 * the scope and a counter, completes every share, and answers payments as WXAPIFactory.setNextPayResult
 * says (cancelled by default).
 */
class WXAPIStandIn implements IWXAPI {
	private static final String EXTRA_KIND = "_wxapi_standin_kind";
	private static final String EXTRA_ERR_CODE = "_wxapi_standin_errcode";
	private static final String EXTRA_ERR_STR = "_wxapi_standin_errstr";
	private static final String EXTRA_AUTH_CODE = "_wxapi_standin_auth_code";
	private static final String KIND_AUTH = "auth";
	private static final String KIND_PAY = "pay";
	private static final String KIND_SHARE = "share";
	/** errCode of a failed request */
	private static final int ERR_COMM = -1;

	static int sNextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
	private static int sAuthCount = 0;

	private Context mContext;
	private String mAppId;

	WXAPIStandIn(Context context, String appId) {
		mContext = context;
		mAppId = appId;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return true;
	}

	@Override
	public boolean registerApp(String appId) {
		mAppId = appId;
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null) {
			return false;
		}
		Intent intent = new Intent();
		String activity = ".wxapi.WXEntryActivity";
		if (req instanceof SendAuth.Req) {
			SendAuth.Req authReq = (SendAuth.Req) req;
			int count;
			synchronized (WXAPIStandIn.class) {
				count = ++sAuthCount;
			}
			String seed = "code:" + mAppId + ":" + authReq.scope + ":" + count;
			intent.putExtra(EXTRA_KIND, KIND_AUTH);
			intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			intent.putExtra(EXTRA_AUTH_CODE, UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", ""));
		} else if (req instanceof PayReq) {
			PayReq payReq = (PayReq) req;
			int result;
			synchronized (WXAPIStandIn.class) {
				result = sNextPayResult;
				sNextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
			}
			if (payReq.prepayId == null || payReq.prepayId.length() == 0) {
				result = ERR_COMM;
			}
			activity = ".wxapi.WXPayEntryActivity";
			intent.putExtra(EXTRA_KIND, KIND_PAY);
			intent.putExtra(EXTRA_ERR_CODE, result);
			if (result != BaseResp.ErrCode.ERR_OK && result != BaseResp.ErrCode.ERR_USER_CANCEL) {
				intent.putExtra(EXTRA_ERR_STR, "pay failed");
			}
		} else {
			intent.putExtra(EXTRA_KIND, KIND_SHARE);
			intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		}
		String packageName = mContext.getPackageName();
		intent.setClassName(packageName, packageName + activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_KIND)) {
			return false;
		}
		BaseResp resp;
		if (KIND_AUTH.equals(intent.getStringExtra(EXTRA_KIND))) {
			SendAuth.Resp authResp = new SendAuth.Resp();
			authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
			resp = authResp;
		} else {
			resp = new BaseResp();
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_COMM);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		handler.onResp(resp);
		return true;
	}
}
