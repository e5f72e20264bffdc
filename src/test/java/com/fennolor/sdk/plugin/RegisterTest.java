package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: registering on the register screen; job 16: its agreement page. */
@Config(shadows = ShadowPageWebView.class)
public class RegisterTest extends HostTestBase {

	@Test
	public void registerByPhoneWithSmsCode() throws Exception {
		final String phone = "13800000001";
		ZLRegisterActivity screen = registerScreen();
		type(screen, "txt_phonenum", phone);
		assertTrue(view(screen, "button_get_captcha").isEnabled());
		press(screen, "button_get_captcha");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastCode(phone) != null;
			}
		});
		type(screen, "txt_captcha", server.lastCode(phone));
		type(screen, "txt_phone_pwd", "secret1");
		press(screen, "button_register");
		assertEquals(phone, account(waitForCode("11 ")).getString("username"));
		assertEquals(phone, loggedIn(phone).getString("username"));
	}

	@Test
	public void registerByUsernameAndPassword() throws Exception {
		ZLRegisterActivity screen = registerScreen();
		press(screen, "button_register_normal");
		type(screen, "txt_username", "player1");
		type(screen, "txt_user_pwd", "secret1");
		type(screen, "txt_user_repwd", "secret1");
		press(screen, "button_register");
		assertEquals("player1", account(waitForCode("11 ")).getString("username"));
		JSONObject account = loggedIn("player1");
		assertEquals("0", account.getString("usertype"));
		assertEquals("player1", FennoLorSDK.getCurUserName());
	}

	@Test
	public void mismatchedOrMalformedPasswordsAreRefused() throws Exception {
		ZLRegisterActivity screen = registerScreen();
		press(screen, "button_register_normal");
		type(screen, "txt_username", "player2");
		assertRefused(screen, "secret1", "secret2", "error_msg_differ_password");
		assertRefused(screen, "12345", "12345", "error_msg_password_length");
		assertRefused(screen, "secret 1", "secret 1", "error_msg_password_have_space");
		assertRefused(screen, "secret\u5bc6", "secret\u5bc6", "error_msg_password_have_chinese");
		assertFalse(screen.isFinishing());
	}

	@Test
	public void agreementPageLoadsTheSetUrlAndClosesFromThePage() throws Exception {
		FennoLorSDK.setHttpAgreementUrl(server.agreementUrl());
		press(registerScreen(), "txt_user_agreement");
		ZLAgreementWebActivity page = nextScreen(ZLAgreementWebActivity.class);
		ShadowPageWebView web = ShadowPageWebView.of((WebView) view(page, "webview_sdk_agreement"));
		assertEquals(server.agreementUrl(), web.getLastLoadedUrl());
		web.callJs("agreement", "close");
		assertTrue(page.isFinishing());
	}

	private ZLRegisterActivity registerScreen() throws Exception {
		FennoLorSDK.start(game);
		press(nextScreen(ZLFirstLoginActivity.class), "button_regist");
		return nextScreen(ZLRegisterActivity.class);
	}

	private void assertRefused(ZLRegisterActivity screen, String password, String again, String toast) {
		Dialog before = ShadowDialog.getLatestDialog();
		type(screen, "txt_user_pwd", password);
		type(screen, "txt_user_repwd", again);
		press(screen, "button_register");
		assertEquals(FennoLorSDK.getResourceString(toast), ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	/** Checks the login banner shows name, lets its timer run out, returns the account the game got with 0. */
	private JSONObject loggedIn(final String name) throws Exception {
		final int textId = FennoLorSDK.getResourceId("text_username", "id");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(textId) != null;
			}
		});
		assertEquals(name, ((TextView) ShadowDialog.getLatestDialog().findViewById(textId)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return account(waitForCode("0 "));
	}

	private static JSONObject account(String msg) throws Exception {
		return new JSONObject(new JSONObject(msg.substring(msg.indexOf(' ') + 1)).getString("accountinfo"));
	}
}
