package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertTrue;

import com.fennolor.rrjsy.mi.wxapi.WXEntryActivity;

import org.junit.Test;

public class ThirdPartyLoginTest extends HostTestBase {

	private void assertLoggedInAs(String platform) throws Exception {
		String account = waitForCode("0 ");
		assertTrue(account, account.contains("\\\"username\\\":\\\"" + platform));
	}

	@Test
	public void qqLogin() throws Exception {
		press(firstLoginScreen(), "view_qq_login");
		assertLoggedInAs("qq_");
	}

	@Test
	public void wechatLoginAnswersThroughWXEntryActivity() throws Exception {
		press(firstLoginScreen(), "view_wechat_login");
		nextScreen(WXEntryActivity.class);
		assertLoggedInAs("wechat_");
	}

	@Test
	public void weiboLogin() throws Exception {
		press(firstLoginScreen(), "view_weibo_login");
		assertLoggedInAs("sina_");
	}
}
