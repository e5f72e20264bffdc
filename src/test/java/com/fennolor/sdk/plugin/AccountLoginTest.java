package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: account login on the login screen. */
public class AccountLoginTest extends HostTestBase {
	private static int accounts;

	@Test
	public void loginShowsBannerThenReportsAccount() throws Exception {
		String name = register();
		ZLLoginActivity screen = loginScreen();
		type(screen, "txt_username", name);
		type(screen, "txt_password", "secret1");
		press(screen, "button_login");
		assertEquals(name, loggedIn(name).getString("username"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyFieldOrWrongPasswordIsReportedOnScreen() throws Exception {
		String name = register();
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

	/** Registers a new account on the register screen (logged in as it); returns its name. */
	private String register() throws Exception {
		String name = "player" + ++accounts;
		FennoLorSDK.start(game);
		press(nextScreen(ZLFirstLoginActivity.class), "button_regist");
		ZLRegisterActivity screen = nextScreen(ZLRegisterActivity.class);
		press(screen, "button_register_normal");
		type(screen, "txt_username", name);
		type(screen, "txt_user_pwd", "secret1");
		type(screen, "txt_user_repwd", "secret1");
		press(screen, "button_register");
		waitForCode("11 ");
		loggedIn(name);
		game.received.clear();
		return name;
	}

	/** The login screen, as the player reaches it with a saved account. */
	private ZLLoginActivity loginScreen() throws Exception {
		FennoLorSDK.start(game);
		press(nextScreen(ZLQuickLoginActivity.class), "view_history_fennolor_login");
		return nextScreen(ZLLoginActivity.class);
	}

	/** Checks the login banner shows name, lets its timer run out, returns the account the game got with 0. */
	private JSONObject loggedIn(String name) throws Exception {
		assertEquals(name, dialogText("text_username"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String msg = waitForCode("0 ");
		return new JSONObject(new JSONObject(msg.substring(2)).getString("accountinfo"));
	}

	/** Waits for a dialog with the text view id and returns its text. */
	private static String dialogText(final String id) throws Exception {
		final int viewId = FennoLorSDK.getResourceId(id, "id");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
			}
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(viewId)).getText().toString();
	}
}
