package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennolor.sdk.util.LogUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account login on the login screen. */
public class AccountLoginTest extends HostTestBase {
	private static int accounts;

	@Test
	public void loginShowsBannerThenReportsAccount() throws Exception {
		String name = registerNewAccount();
		ZLLoginActivity screen = loginScreen();
		LogUtil.setbDebugLog(true);	// a debug build
		type(screen, "txt_username", name);
		type(screen, "txt_password", "secret1");
		press(screen, "button_login");
		assertEquals(name, loginBanner());
		JSONObject account = loggedIn();
		assertEquals(name, account.getString("username"));
		assertTrue(screen.isFinishing());
		assertNotLogged(account.getString("token"));
	}

	@Test
	public void emptyFieldOrWrongPasswordIsReportedOnScreen() throws Exception {
		String name = registerNewAccount();
		ZLLoginActivity screen = loginScreen();
		press(screen, "button_login");
		assertEquals(FennoLorSDK.getResourceString("error_msg_input_username"), ShadowToast.getTextOfLatestToast());
		type(screen, "txt_username", name);
		press(screen, "button_login");
		assertEquals(FennoLorSDK.getResourceString("error_msg_input_password"), ShadowToast.getTextOfLatestToast());

		type(screen, "txt_password", "secret2");
		press(screen, "button_login");
		assertEquals(FennoLorSDK.getResourceString("password_error"), dialogText("txt_error"));
		assertFalse(screen.isFinishing());
		assertTrue(game.received.isEmpty());
	}

	/** Registers a new account with password secret1 (logged in as it); returns its name. */
	private String registerNewAccount() throws Exception {
		String name = "player" + ++accounts;
		assertEquals(name, register(registerScreen(), name));
		return name;
	}
}
