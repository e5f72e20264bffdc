package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: retrieving the password by a phone code, then logging in with the new one. */
public class RetrievePasswordTest extends HostTestBase {
	private static final String PHONE = "13800000002";

	@Test
	public void phoneCodeSetsNewPasswordThenLoginWorks() throws Exception {
		registerByPhone();
		FennoLorSDK.start(game);
		press(nextScreen(ZLQuickLoginActivity.class), "view_history_fennolor_login");
		press(nextScreen(ZLLoginActivity.class), "txt_getpassword");
		ZLRetrievePasswordActivity screen = nextScreen(ZLRetrievePasswordActivity.class);
		type(screen, "txt_phonenum", PHONE);
		requestCode(screen, "button_getcaptcha");
		type(screen, "txt_captcha", server.lastCode(PHONE));
		type(screen, "txt_password", "secret2");
		press(screen, "button_getpassword");

		ZLLoginActivity login = nextScreen(ZLLoginActivity.class);
		assertEquals(PHONE, ((TextView) view(login, "txt_username")).getText().toString());
		type(login, "txt_password", "secret2");
		press(login, "button_login");
		assertEquals(PHONE, loggedIn().getString("username"));
	}

	/** Registers PHONE with password secret1 on the register screen (logged in as it). */
	private void registerByPhone() throws Exception {
		FennoLorSDK.start(game);
		press(nextScreen(ZLFirstLoginActivity.class), "button_regist");
		ZLRegisterActivity screen = nextScreen(ZLRegisterActivity.class);
		type(screen, "txt_phonenum", PHONE);
		requestCode(screen, "button_get_captcha");
		type(screen, "txt_captcha", server.lastCode(PHONE));
		type(screen, "txt_phone_pwd", "secret1");
		press(screen, "button_register");
		loggedIn();
		game.received.clear();
		// the player lets the resend countdown the code started run out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
	}

	/** Presses the enabled code button and waits until the code is sent (the resend countdown disables it). */
	private static void requestCode(Activity screen, String id) throws Exception {
		final TextView button = (TextView) view(screen, id);
		assertTrue(button.isEnabled());
		press(screen, id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !button.isEnabled();
			}
		});
	}

	/** Lets the login banner's timer run out; returns the account the game got with 0. */
	private JSONObject loggedIn() throws Exception {
		final int textId = FennoLorSDK.getResourceId("text_username", "id");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(textId) != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String msg = waitForCode("0 ");
		return new JSONObject(new JSONObject(msg.substring(2)).getString("accountinfo"));
	}
}
