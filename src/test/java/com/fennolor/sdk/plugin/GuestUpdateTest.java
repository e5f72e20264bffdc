package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fennolor.sdk.constant.ErrorConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Guest upgrade from the guest's login banner. */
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
		assertEquals("upgraded_user", reportedAccount().getString("username"));
		assertNull(FennoLorSDK.mAccountInfo.getGuestAccount());
	}

	@Test
	public void guestBecomesAPhoneAccountWithTheSmsCode() throws Exception {
		String phone = "13800000009";
		ZLGuestUpdateActivity screen = openGuestUpdate();
		assertFalse(view(screen, "button_get_captcha").isEnabled());
		type(screen, "txt_phonenum", phone);
		String code = requestCode(screen, "button_get_captcha", phone);
		type(screen, "txt_phone_pwd", "secret1");
		type(screen, "txt_captcha", "x" + code);
		press(screen, "button_guestupdate");
		assertEquals(ErrorConstant.GetErrorDesc("10008"), dialogText("txt_error"));

		type(screen, "txt_captcha", code);
		press(screen, "button_guestupdate");
		assertEquals(phone, reportedAccount().getString("username"));
		assertNull(FennoLorSDK.mAccountInfo.getGuestAccount());
	}

	/** Logs in as the guest from the first-login screen and taps the login banner. */
	private ZLGuestUpdateActivity openGuestUpdate() throws Exception {
		guestLoginBanner();
		press(ShadowDialog.getLatestDialog(), "view_login");
		return nextScreen(ZLGuestUpdateActivity.class);
	}
}
