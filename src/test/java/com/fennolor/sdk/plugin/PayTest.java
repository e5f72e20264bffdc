package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPPayStandInActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(shadows = ShadowPageWebView.class)
public class PayTest extends HostTestBase {
	private ZLPayWebActivity page;

	@Test
	public void alipayPaymentReachesGameWithBill() throws Exception {
		loginAsGuest();
		PayTask.setNextResult("9000");
		payWith("alipay");
		assertEquals("unpaid", server.billState(billFor(page, "8")));
	}

	@Test
	public void cancelledOrFailedAlipayCancelsBill() throws Exception {
		loginAsGuest();
		payWith("alipay");
		final String cancelled = billFor(page, "10");
		PayTask.setNextResult("4000");
		payWith("alipay");
		final String failed = billFor(page, "9");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "cancelled".equals(server.billState(cancelled)) && "cancelled".equals(server.billState(failed));
			}
		});
	}

	@Test
	public void unionPayAndQQWalletAnswerThroughActivityResult() throws Exception {
		loginAsGuest();
		UPPayAssistEx.setNextResult("success", null);
		payWithUnionPay("unionpay");
		assertEquals("unpaid", server.billState(billFor(page, "8")));

		UPPayAssistEx.setNextResult("fail", null);
		payWithUnionPay("unionpay");
		assertEquals("unpaid", server.billState(billFor(page, "9")));

		payWithUnionPay("mqqopenpay");
		assertEquals("unpaid", server.billState(billFor(page, "10")));
	}

	@Test
	public void badPayInfoBackAndNoLogin() throws Exception {
		loginAsGuest();
		PayTask.setNextResult("9000");
		payWith("alipay");
		billFor(page, "8");
		pay("abc");
		assertEquals(FennoLorSDK.getResourceString("parameter_error"), dialogText("txt_error"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		openPayPage();
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("-7 ", waitForCode("-7 "));
		assertTrue(page.isFinishing());

		FennoLorSDK.logout();
		pay("6");
		assertEquals(FennoLorSDK.getResourceString("error_pay_nouser"), dialogText("txt_error"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The pay screen opens and the page the server answers to its post offers the pay types. */
	private void openPayPage() throws Exception {
		pay("6");
		page = nextScreen(ZLPayWebActivity.class);
		ShadowPageWebView web = web(page, "webview_sdk_pay");
		assertEquals(server.url() + "/get_payjsp_with_openid", web.getPostedUrl());
		assertTrue(web.fetchPostedPage().contains("payment.callPaymentType('alipay')"));
	}

	/** Picks the pay type on a new pay page, as its button does. */
	private void payWith(String payType) throws Exception {
		openPayPage();
		choosePayType(page, payType);
	}

	/** The UnionPay screen the pay page starts for result answers it. */
	private void payWithUnionPay(String payType) throws Exception {
		payWith(payType);
		UPPayStandInActivity unionPay = nextScreen(UPPayStandInActivity.class);
		shadowOf(page).receiveResult(unionPay.getIntent(), shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
	}
}
