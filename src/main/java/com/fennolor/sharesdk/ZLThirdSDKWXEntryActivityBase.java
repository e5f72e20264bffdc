/*
 * An Activity that passes each received intent to the IWXAPI of the wrapper registered under 1002,
 * which then calls onReq or onResp here. onResp sends auth responses to ZLThirdSDKWeChat.onResp
 * and every other response to onShareResp, then finishes. onReq finishes at once. When that
 * wrapper is absent or its API is null, the intent is not handled and the activity does not finish
 * itself.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class ZLThirdSDKWXEntryActivityBase extends Activity implements IWXAPIEventHandler {
	private final static String TAG_HEAD = "ZLThirdSDKWXEntryActivityBase ";
	/**
	 * This static field points at the most recently created instance; nothing here clears it.
	 */
	public static ZLThirdSDKWXEntryActivityBase instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IWXAPI iwxApi = getIwxApi();
		if (iwxApi!= null) {
			ZLThirdLogUtil.logI(TAG_HEAD + "onCreate");
			iwxApi.handleIntent(getIntent(), this);	
		}
		instance = this;

	}

	@Override
	public void onReq(BaseReq req) {
		this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {		
		ZLThirdLogUtil.logI(TAG_HEAD + "onResp");
		
		// SendAuth responses whose transaction is not "msdkwebpage" go to the login callback, any
		// other than SendAuth to the share callback.
		if (!(resp instanceof SendAuth.Resp)) {
			ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(1002);
			if (sdkBase != null)
				((ZLThirdSDKWeChat) sdkBase).onShareResp(resp.errCode, resp.errStr);
		} else if (!"msdkwebpage".equals(resp.transaction)) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(1002);
			if (sdkBase != null) {
				ZLThirdSDKWeChat sdkWeChat = (ZLThirdSDKWeChat)sdkBase;
				if (sdkWeChat != null) {
					sdkWeChat.onResp(resp.errCode, authResp.code, resp.transaction, resp.errStr);
				}
			}

		}

		// The activity finishes in every case, including auth responses with transaction
		// "msdkwebpage", which are not forwarded.
		this.finish();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent() below returns the new intent, not the one that
        // started the activity.
        setIntent(intent);
        
        IWXAPI iwxApi = getIwxApi();
        if (iwxApi!= null) {
    		ZLThirdLogUtil.logI(TAG_HEAD + "onNewIntent");
    		iwxApi.handleIntent(getIntent(), this);
        }

    }    
    
	/**
	 * This returns null when no wrapper is registered under 1002 or its API is null, which
	 * ZLThirdSDKWeChat.init() leaves when the client is missing or unsupported.
	 */
	private IWXAPI getIwxApi() {
		IWXAPI iwxApi = null;
		ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(1002);
		if (sdkBase != null) {
			ZLThirdSDKWeChat sdkWeChat = (ZLThirdSDKWeChat)sdkBase;
			if (sdkWeChat != null) {
				iwxApi = sdkWeChat.getWXSDKAPI();
			}
		}
		return iwxApi;
	}
	private String getWechatOpActivity() {
		String operateActivityName = null;
		ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(1002);
		if (sdkBase != null) {
			ZLThirdSDKWeChat sdkWeChat = (ZLThirdSDKWeChat)sdkBase;
			if (sdkWeChat != null) {
				operateActivityName = sdkWeChat.getOperateActivityName();
			}
		}		
		return operateActivityName;
	}
}
