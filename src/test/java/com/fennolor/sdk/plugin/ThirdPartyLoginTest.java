package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertTrue;

import com.fennolor.rrjsy.mi.wxapi.WXEntryActivity;

import org.junit.Test;

public class ThirdPartyLoginTest extends HostTestBase {

	private ZLFirstLoginActivity firstLogin() throws Exception {
		FennoLorSDK.start(game);
		return nextScreen(ZLFirstLoginActivity.class);
	}

	@Test
	public void qqLogin() throws Exception {
		press(firstLogin(), "view_qq_login");
		assertTrue(waitForCode("0 "), waitForCode("0 ").contains("qq_"));
	}

	@Test
	public void wechatLoginAnswersThroughWXEntryActivity() throws Exception {
		press(firstLogin(), "view_wechat_login");
		nextScreen(WXEntryActivity.class);
		assertTrue(waitForCode("0 "), waitForCode("0 ").contains("wechat_"));
	}

	@Test
	public void weiboLogin() throws Exception {
		press(firstLogin(), "view_weibo_login");
		assertTrue(waitForCode("0 "), waitForCode("0 ").contains("sina_"));
	}
}
