package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennolor.sdk.util.AccountKey;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: guest login; job 20: the login-success and guest-notice screens started with their extras. */
public class GuestLoginTest extends HostTestBase {

	@Test
	public void guestLoginFromFirstLoginReportsTheGuest() throws Exception {
		String name = guestBanner();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		JSONObject guest = account(waitForCode("0 "));
		assertEquals(name, guest.getString("username"));
		assertEquals("1", guest.getString("usertype"));
		assertEquals("4", guest.getString("showtype"));
	}

	@Test
	public void tappingTheGuestBannerOpensGuestUpgrade() throws Exception {
		String name = guestBanner();
		assertTrue(view(ShadowDialog.getLatestDialog(), "view_login").performClick());
		ZLGuestUpdateActivity upgrade = nextScreen(ZLGuestUpdateActivity.class);
		assertEquals(name, upgrade.getIntent().getStringExtra("username"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (String msg : game.received)
			assertFalse(msg, msg.startsWith("0 "));
	}

	@Test
	public void loginSuccessScreenReportsTheLoginWhenItsTimerEnds() throws Exception {
		String name = loggedInGuest();
		AccountKey key = FennoLorSDK.getAccountInfo().getCurAccount();
		Intent extras = new Intent().putExtra("showtype", "4").putExtra("username", name).putExtra("guestaccountkey", key);
		ZLLoginSuccessMsgActivity screen = open(ZLLoginSuccessMsgActivity.class, extras);
		assertEquals(name, ((TextView) view(screen, "text_username")).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(screen.isFinishing());
		assertEquals(key.getUserId(), account(waitForCode("0 ")).getString("userid"));

		press(open(ZLLoginSuccessMsgActivity.class, extras), "view_login");
		assertEquals(key, nextScreen(ZLGuestUpdateActivity.class).getIntent().getSerializableExtra("accountkey"));

		assertTrue(open(ZLLoginSuccessMsgActivity.class, new Intent().putExtra("username", name)).isFinishing());
		assertEquals(FennoLorSDK.getResourceString("error_login_success_showtype_null"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestNoticeScreenReportsTheGuestWhenItsTimerEnds() throws Exception {
		String name = loggedInGuest();
		AccountKey key = FennoLorSDK.getAccountInfo().getCurAccount();
		Intent extras = new Intent().putExtra("showname", name).putExtra("guestaccountkey", key);
		ZLGuestLoginActivity screen = open(ZLGuestLoginActivity.class, extras);
		assertEquals(FennoLorSDK.getResourceString("guest_user_desc") + name + FennoLorSDK.getResourceString("account_login"),
				((TextView) view(screen, "txt_guestname")).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(screen.isFinishing());
		assertEquals(key.getUserId(), account(waitForCode("0 ")).getString("userid"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(name));

		press(open(ZLGuestLoginActivity.class, extras), "bind_guest");
		assertEquals(key, nextScreen(ZLGuestUpdateActivity.class).getIntent().getSerializableExtra("accountkey"));
	}

	/** Taps guest login on the first-login screen; returns the name on the banner that follows. */
	private String guestBanner() throws Exception {
		FennoLorSDK.start(game);
		press(nextScreen(ZLFirstLoginActivity.class), "button_quick");
		final int textId = FennoLorSDK.getResourceId("text_username", "id");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(textId) != null;
			}
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(textId)).getText().toString();
	}

	/** Logs in as the guest; returns its name, with the game's messages cleared. */
	private String loggedInGuest() throws Exception {
		String name = guestBanner();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForCode("0 ");
		game.received.clear();
		return name;
	}

	private <T extends Activity> T open(Class<T> screen, Intent extras) {
		T activity = Robolectric.buildActivity(screen, new Intent(game, screen).putExtras(extras)).setup().get();
		idle();
		return activity;
	}

	private static View view(Dialog dialog, String id) {
		return dialog.findViewById(FennoLorSDK.getResourceId(id, "id"));
	}

	private static JSONObject account(String msg) throws Exception {
		return new JSONObject(new JSONObject(msg.substring(2)).getString("accountinfo"));
	}
}
