/*
 * Shares an empty BaseReq through platform 1002 and expects "success share success" in the shared
 * Answers only after the WXEntryActivity screen has come up.
 */
package com.fennolor.sharesdk;

import static org.junit.Assert.assertEquals;

import com.fennolor.rrjsy.mi.wxapi.WXEntryActivity;
import com.fennolor.sdk.plugin.HostTestBase;
import com.tencent.mm.sdk.modelbase.BaseReq;

import org.junit.Test;

/**
 * Apart from ThirdPartyShareTest: WeChat keeps the activity FennoLorSDK.init gave it, which must
 * be this JVM's first game.
 */
public class WeChatShareTest extends HostTestBase {

	@Test
	public void wechatShareAnswersThroughWXEntryActivity() throws Exception {
		ThirdPartyShareTest.Answers answers = new ThirdPartyShareTest.Answers();
		ThirdPartyShareTest.sdk(1002).share(game, new ZLThirdSDKWechatShareInfo(new BaseReq()), answers);
		// The answer is read after this screen because it reaches the callback through that
		// activity.
		nextScreen(WXEntryActivity.class);
		assertEquals("success share success", answers.next());
	}
}
