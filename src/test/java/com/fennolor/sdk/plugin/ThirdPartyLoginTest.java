/*
 * Logs in through QQ, WeChat and Weibo from the first-login screen and checks that the user name
 * sent to the game starts with that platform's prefix. The WeChat answer arrives through
 * WXEntryActivity, and a second answer with no login pending must be ignored.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertTrue;

import com.fennolor.rrjsy.mi.wxapi.WXEntryActivity;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sharesdk.ZLThirdParty;
import com.fennolor.sharesdk.ZLThirdSDKWeChat;

import org.junit.Test;

public class ThirdPartyLoginTest extends HostTestBase {

	private void assertLoggedInAs(String platform) throws Exception {
		// The report holds the account as an escaped JSON string, so the match looks for
		// backslash-escaped quotes such as \"username\":\"qq_.
		String account = waitForCode("0 ");
		assertTrue(account, account.contains("\\\"username\\\":\\\"" + platform));
	}

	@Test
	public void qqLogin() throws Exception {
		LogUtil.setbDebugLog(true);	// a debug build
		press(firstLoginScreen(), "view_qq_login");
		assertLoggedInAs("qq_");
		// With debug logging on, the QQ token must still stay out of the log.
		assertNotLogged(account(waitForCode("0 ")).getString("token"));
	}

	@Test
	public void wechatLoginAnswersThroughWXEntryActivity() throws Exception {
		press(firstLoginScreen(), "view_wechat_login");
		nextScreen(WXEntryActivity.class);
		assertLoggedInAs("wechat_");
		// a second auth answer finds no login waiting and is dropped
		((ZLThirdSDKWeChat) ZLThirdParty.getInstance().getThirdSDK(1002)).onResp(0, "code", "login", "");
	}

	@Test
	public void weiboLogin() throws Exception {
		press(firstLoginScreen(), "view_weibo_login");
		assertLoggedInAs("sina_");
	}
}
