/*
 * Registers accounts through the register screen, once by phone with an SMS code and once by user
 * name and password. Each test checks the report starting with 11, the login banner and the
 * account the game then receives. assertRefused enters one bad password pair at a time and checks
 * that it only shows a toast and opens no dialog. The agreement test uses ShadowPageWebView to
 * read the URL the page loaded and to call the page's close function.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering on the register screen, and its agreement page. */
@Config(shadows = ShadowPageWebView.class)
public class RegisterTest extends HostTestBase {

	@Test
	public void registerByPhoneWithSmsCode() throws Exception {
		String phone = "13800000001";
		submitPhoneRegistration(registerScreen(), phone);
		assertEquals(phone, account(waitForCode("11 ")).getString("username"));
		assertEquals(phone, loginBanner());
		assertEquals(phone, loggedIn().getString("username"));
	}

	@Test
	public void registerByUsernameAndPassword() throws Exception {
		submitUsernameRegistration(registerScreen(), "player1");
		assertEquals("player1", account(waitForCode("11 ")).getString("username"));
		assertEquals("player1", loginBanner());
		JSONObject account = loggedIn();
		// An account registered by user name reports usertype "0".
		assertEquals("0", account.getString("usertype"));
		assertEquals("player1", FennoLorSDK.getCurUserName());
	}

	@Test
	public void mismatchedOrMalformedPasswordsAreRefused() throws Exception {
		ZLRegisterActivity screen = registerScreen();
		// Switches the screen to user-name registration, whose password fields the refusals below
		// fill in.
		press(screen, "button_register_normal");
		type(screen, "txt_username", "player2");
		assertRefused(screen, "secret1", "secret2", "error_msg_differ_password");
		// The cases after the mismatch use matching pairs, so only the named rule can fail: five
		// characters, then a space, then a Chinese character.
		assertRefused(screen, "12345", "12345", "error_msg_password_length");
		assertRefused(screen, "secret 1", "secret 1", "error_msg_password_have_space");
		assertRefused(screen, "secret\u5bc6", "secret\u5bc6", "error_msg_password_have_chinese");
		// None of the refused attempts closes the register screen.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void agreementPageLoadsTheSetUrlAndClosesFromThePage() throws Exception {
		FennoLorSDK.setHttpAgreementUrl(server.agreementUrl());
		press(registerScreen(), "txt_user_agreement");
		ZLAgreementWebActivity page = nextScreen(ZLAgreementWebActivity.class);
		ShadowPageWebView web = web(page, "webview_sdk_agreement");
		assertEquals(server.agreementUrl(), web.getLastLoadedUrl());
		// Calls close the way the page's script would, through the interface object registered as
		// agreement.
		web.callJs("agreement", "close");
		assertTrue(page.isFinishing());
	}

	private void assertRefused(ZLRegisterActivity screen, String password, String again, String toast) {
		// The latest dialog is recorded before pressing, so assertSame can show that the refused
		// attempt opened no new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		type(screen, "txt_user_pwd", password);
		type(screen, "txt_user_repwd", again);
		press(screen, "button_register");
		assertEquals(FennoLorSDK.getResourceString(toast), ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}
