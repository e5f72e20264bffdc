package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fennolor.sdk.constant.ErrorConstant;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: guest upgrade from the guest's login banner. */
public class GuestUpdateTest extends HostTestBase {

	@Test
	public void guestBecomesAUsernameAccount() throws Exception {
		ZLGuestUpdateActivity screen = openGuestUpdate();
		press(screen, "button_guestupdate_normal");
		type(screen, "txt_username", "upgraded_user");
		type(screen, "txt_user_pwd", "secret1");
		type(screen, "txt_user_repwd", "secret2");
		press(screen, "button_guestupdate");
		assertEquals(FennoLorSDK.getResourceString("error_msg_differ_password"), ShadowToast.getTextOfLatestToast());

		type(screen, "txt_user_repwd", "secret1");
		press(screen, "button_guestupdate");
		assertEquals("upgraded_user", loggedInUsername());
		assertNull(FennoLorSDK.mAccountInfo.getGuestAccount());
	}

	@Test
	public void guestBecomesAPhoneAccountWithTheSmsCode() throws Exception {
		String phone = "13800000009";
		ZLGuestUpdateActivity screen = openGuestUpdate();
		assertFalse(view(screen, "button_get_captcha").isEnabled());
		type(screen, "txt_phonenum", phone);
		assertTrue(view(screen, "button_get_captcha").isEnabled());
		press(screen, "button_get_captcha");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastCode(phone) != null;
			}
		});
		type(screen, "txt_phone_pwd", "secret1");
		type(screen, "txt_captcha", "x" + server.lastCode(phone));
		press(screen, "button_guestupdate");
		assertEquals(ErrorConstant.GetErrorDesc("10008"), errorShown());

		type(screen, "txt_captcha", server.lastCode(phone));
		press(screen, "button_guestupdate");
		assertEquals(phone, loggedInUsername());
		assertNull(FennoLorSDK.mAccountInfo.getGuestAccount());
	}

	/** Logs in as the guest from the first-login screen and taps the login banner. */
	private ZLGuestUpdateActivity openGuestUpdate() throws Exception {
		FennoLorSDK.start(game);
		press(nextScreen(ZLFirstLoginActivity.class), "button_quick");
		final int bannerId = FennoLorSDK.getResourceId("view_login", "id");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(bannerId) != null;
			}
		});
		assertTrue(ShadowDialog.getLatestDialog().findViewById(bannerId).performClick());
		return nextScreen(ZLGuestUpdateActivity.class);
	}

	private String errorShown() throws Exception {
		final int errorId = FennoLorSDK.getResourceId("txt_error", "id");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog.isShowing() && dialog.findViewById(errorId) != null;
			}
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(errorId)).getText().toString();
	}

	private String loggedInUsername() throws Exception {
		String msg = waitForCode("0 ");
		return new JSONObject(new JSONObject(msg.substring(2)).getString("accountinfo")).getString("username");
	}
}
