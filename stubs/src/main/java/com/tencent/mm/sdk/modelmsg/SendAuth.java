/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK. Only what this project calls.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Sign-in through WeChat: Req asks for an auth code, Resp carries it back.
 */
public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
	}
}
