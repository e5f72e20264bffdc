/*
 * Registers a phone account, resets its password with a code sent to that phone, and then logs in
 * with the new password. The login screen that opens after the reset already has the phone number
 * filled in.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Retrieving the password by a phone code, then logging in with the new one. */
public class RetrievePasswordTest extends HostTestBase {
	private static final String PHONE = "13800000002";

	@Test
	public void phoneCodeSetsNewPasswordThenLoginWorks() throws Exception {
		submitPhoneRegistration(registerScreen(), PHONE);
		loggedIn();
		// the player lets the resend countdown the code started run out
		idleFor(60);

		press(loginScreen(), "txt_getpassword");
		ZLRetrievePasswordActivity screen = nextScreen(ZLRetrievePasswordActivity.class);
		type(screen, "txt_phonenum", PHONE);
		// requestCode presses the get-code button for this phone and returns the code, which goes
		// into the captcha field.
		type(screen, "txt_captcha", requestCode(screen, "button_getcaptcha", PHONE));
		type(screen, "txt_password", "secret2");
		press(screen, "button_getpassword");

		ZLLoginActivity login = nextScreen(ZLLoginActivity.class);
		assertEquals(PHONE, text(login, "txt_username"));
		type(login, "txt_password", "secret2");
		press(login, "button_login");
		assertEquals(PHONE, loggedIn().getString("username"));
	}
}
