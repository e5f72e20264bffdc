package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPPayStandInActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = ShadowPageWebView.class)
public class PayTest extends HostTestBase {
	private ZLPayWebActivity page;

	@Test
	public void alipayPaymentReachesGameWithBill() throws Exception {
		loginAsGuest();
		PayTask.setNextResult("9000");
		payWith("alipay");
		assertEquals("unpaid", server.billState(billFor("8")));
	}

	@Test
	public void cancelledOrFailedAlipayCancelsBill() throws Exception {
		loginAsGuest();
		payWith("alipay");
		final String cancelled = billFor("10");
		PayTask.setNextResult("4000");
		payWith("alipay");
		final String failed = billFor("9");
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
		assertEquals("unpaid", server.billState(billFor("8")));

		UPPayAssistEx.setNextResult("fail", null);
		payWithUnionPay("unionpay");
		assertEquals("unpaid", server.billState(billFor("9")));

		payWithUnionPay("mqqopenpay");
		assertEquals("unpaid", server.billState(billFor("10")));
	}

	@Test
	public void badPayInfoBackAndNoLogin() throws Exception {
		loginAsGuest();
		pay("abc");
		assertEquals(FennoLorSDK.getResourceString("parameter_error"), errorDialogText());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		openPayPage();
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForCode("-7 ");
		assertTrue(page.isFinishing());

		FennoLorSDK.logout();
		pay("6");
		assertEquals(FennoLorSDK.getResourceString("error_pay_nouser"), errorDialogText());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private void loginAsGuest() throws Exception {
		FennoLorSDK.start(game);
		press(nextScreen(ZLFirstLoginActivity.class), "button_quick");
		waitForCode("0 ");
	}

	/** The game pays, with the game as the pay listener. */
	private void pay(String amount) {
		FennoLorSDK.pay(game, "gem_60", "order-" + System.nanoTime(), amount, "CNY", "s1", server.url() + "/notify", "", "", game);
		idle();
	}

	/** The pay screen opens and the page the server answers to its post offers the pay types. */
	private void openPayPage() throws Exception {
		pay("6");
		page = nextScreen(ZLPayWebActivity.class);
		ShadowPageWebView web = ShadowPageWebView.of((WebView) view(page, "webview_sdk_pay"));
		assertEquals(server.url() + "/get_payjsp_with_openid", web.getPostedUrl());
		assertTrue(web.fetchPostedPage().contains("payment.callPaymentType('alipay')"));
	}

	/** Picks the pay type on a new pay page, as its button does. */
	private void payWith(String payType) throws Exception {
		openPayPage();
		ShadowPageWebView.of((WebView) view(page, "webview_sdk_pay")).callJs("payment", "callPaymentType", payType);
	}

	/** The UnionPay screen the pay page starts for result answers it. */
	private void payWithUnionPay(String payType) throws Exception {
		payWith(payType);
		UPPayStandInActivity unionPay = nextScreen(UPPayStandInActivity.class);
		shadowOf(page).receiveResult(unionPay.getIntent(), shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
	}

	/** Waits for the pay listener's "code billId", checks the pay page closed and returns the bill id. */
	private String billFor(String code) throws Exception {
		String billId = waitForCode(code + " ").substring(code.length() + 1);
		assertTrue(page.isFinishing());
		return billId;
	}

	private static String errorDialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(FennoLorSDK.getResourceId("txt_error", "id"))).getText().toString();
	}
}
