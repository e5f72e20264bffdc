package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennolor.sdk.util.AccountKey;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Guest login, and the login-success and guest-notice screens started with their extras. */
public class GuestLoginTest extends HostTestBase {

	@Test
	public void guestLoginFromFirstLoginReportsTheGuest() throws Exception {
		String name = guestLoginBanner();
		JSONObject guest = loggedIn();
		assertEquals(name, guest.getString("username"));
		assertEquals("1", guest.getString("usertype"));
		assertEquals("4", guest.getString("showtype"));
	}

	@Test
	public void tappingTheGuestBannerOpensGuestUpgrade() throws Exception {
		String name = guestLoginBanner();
		press(ShadowDialog.getLatestDialog(), "view_login");
		ZLGuestUpdateActivity upgrade = nextScreen(ZLGuestUpdateActivity.class);
		assertEquals(name, upgrade.getIntent().getStringExtra("username"));
		idleFor(1);
		for (String msg : game.received)
			assertFalse(msg, msg.startsWith("0 "));
	}

	@Test
	public void loginSuccessScreenReportsTheLoginWhenItsTimerEnds() throws Exception {
		String name = loginAsGuest().getString("username");
		AccountKey key = FennoLorSDK.getAccountInfo().getCurAccount();
		Intent extras = new Intent().putExtra("showtype", "4").putExtra("username", name).putExtra("guestaccountkey", key);
		ZLLoginSuccessMsgActivity screen = open(ZLLoginSuccessMsgActivity.class, extras);
		assertEquals(name, text(screen, "text_username"));
		idleFor(2);
		assertTrue(screen.isFinishing());
		assertEquals(key.getUserId(), reportedAccount().getString("userid"));

		press(open(ZLLoginSuccessMsgActivity.class, extras), "view_login");
		assertEquals(key, nextScreen(ZLGuestUpdateActivity.class).getIntent().getSerializableExtra("accountkey"));

		assertTrue(open(ZLLoginSuccessMsgActivity.class, new Intent().putExtra("username", name)).isFinishing());
		assertEquals(FennoLorSDK.getResourceString("error_login_success_showtype_null"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestNoticeScreenReportsTheGuestWhenItsTimerEnds() throws Exception {
		String name = loginAsGuest().getString("username");
		AccountKey key = FennoLorSDK.getAccountInfo().getCurAccount();
		Intent extras = new Intent().putExtra("showname", name).putExtra("guestaccountkey", key);
		ZLGuestLoginActivity screen = open(ZLGuestLoginActivity.class, extras);
		assertEquals(FennoLorSDK.getResourceString("guest_user_desc") + name + FennoLorSDK.getResourceString("account_login"),
				text(screen, "txt_guestname"));
		idleFor(3);
		assertTrue(screen.isFinishing());
		assertEquals(key.getUserId(), reportedAccount().getString("userid"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(name));

		press(open(ZLGuestLoginActivity.class, extras), "bind_guest");
		assertEquals(key, nextScreen(ZLGuestUpdateActivity.class).getIntent().getSerializableExtra("accountkey"));
	}
}
