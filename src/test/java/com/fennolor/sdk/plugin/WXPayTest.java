/*
 * Pays three bills with WeChat through the pay page and WXPayEntryActivity, setting WXAPIFactory's
 * answer before each pay. It then checks the state the test server holds for each bill. billFor
 * returns the bill id that the game's pay listener received with the given code.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;

import com.fennolor.rrjsy.mi.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = ShadowPageWebView.class)
public class WXPayTest extends HostTestBase {

	@Test
	public void wechatPayAnswersThroughWXPayEntryActivity() throws Exception {
		loginAsGuest();

		// The first pay uses the default answer and the second uses -1. Both bills must end up
		// cancelled on the server, which the test polls for with waitFor.
		final String cancelled = payWithWeChat("10");
		WXAPIFactory.setNextPayResult(-1);
		final String failed = payWithWeChat("9");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "cancelled".equals(server.billState(cancelled)) && "cancelled".equals(server.billState(failed));
			}
		});

		// With ERR_OK the bill is not cancelled and stays unpaid on the server.
		WXAPIFactory.setNextPayResult(BaseResp.ErrCode.ERR_OK);
		assertEquals("unpaid", server.billState(payWithWeChat("8")));
	}

	/**
	 * The game pays, the player picks WeChat pay on the pay page and WeChat answers through
	 * WXPayEntryActivity; returns the bill id the pay listener got with code.
	 */
	private String payWithWeChat(String code) throws Exception {
		pay("6");
		ZLPayWebActivity page = nextScreen(ZLPayWebActivity.class);
		choosePayType(page, "wechatpay");
		nextScreen(WXPayEntryActivity.class);
		return billFor(page, code);
	}
}
