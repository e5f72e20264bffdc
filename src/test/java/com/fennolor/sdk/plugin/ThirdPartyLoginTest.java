package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertTrue;

import com.fennolor.rrjsy.mi.wxapi.WXEntryActivity;

import org.junit.Test;

public class ThirdPartyLoginTest extends HostTestBase {

	private ZLFirstLoginActivity firstLogin() throws Exception {
		FennoLorSDK.start(game);
		return nextScreen(ZLFirstLoginActivity.class);
	}

	private void assertLoggedInAs(String platform) throws Exception {
		String account = waitForCode("0 ");
		assertTrue(account, account.contains("\\\"username\\\":\\\"" + platform));
	}

	@Test
	public void qqLogin() throws Exception {
		press(firstLogin(), "view_qq_login");
		assertLoggedInAs("qq_");
	}

	@Test
	public void wechatLoginAnswersThroughWXEntryActivity() throws Exception {
		press(firstLogin(), "view_wechat_login");
		nextScreen(WXEntryActivity.class);
		assertLoggedInAs("wechat_");
	}

	@Test
	public void weiboLogin() throws Exception {
		press(firstLogin(), "view_weibo_login");
		assertLoggedInAs("sina_");
	}
}
