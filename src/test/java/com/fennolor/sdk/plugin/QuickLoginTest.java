/*
 * Drives the quick-login screen that start opens once an account is saved, and quickStart, which
 * logs in without showing a screen. Each test first builds its state through the real screens:
 * saveGuestAndUser logs in as a guest and then registers a user. It then starts the SDK again and
 * checks three things: the selector text, the account the game's listener is given, and the stored
 * account list. openAccountList and deleteRow reach the account drop-down, which is a popup, and
 * the delete icon on each of its rows, which opens a confirm dialog.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quick-login screen and quickStart. */
public class QuickLoginTest extends HostTestBase {

	@Test
	public void logsInWithTheSavedTokenOrAsThePickedGuest() throws Exception {
		// After this the saved list holds two accounts with the registered user current, so start
		// opens the quick-login screen showing that user.
		saveGuestAndUser("quick_user1");
		AccountKey user = FennoLorSDK.mAccountInfo.getCurAccount();
		AccountKey guest = FennoLorSDK.mAccountInfo.getGuestAccount();

		FennoLorSDK.start(game);
		ZLQuickLoginActivity screen = nextScreen(ZLQuickLoginActivity.class);
		assertEquals("quick_user1", text(screen, "txt_selecter"));
		// Debug logging is turned on before the login so that assertNotLogged proves the reported
		// token stays out of the log even when logging is enabled.
		LogUtil.setbDebugLog(true);	// a debug build
		press(screen, "button_common_login");
		JSONObject account = reportedAccount();
		assertEquals(user.getUserId(), account.getString("userid"));
		assertEquals("quick_user1", account.getString("username"));
		assertEquals("quick_user1", FennoLorSDK.getCurUserName());
		assertNotLogged(account.getString("token"));

		FennoLorSDK.start(game);
		screen = nextScreen(ZLQuickLoginActivity.class);
		// The drop-down has one row per saved account: the current user at index 0 and the guest
		// at index 1, as the click and the guest text that follow show.
		ListView rows = openAccountList(screen);
		assertEquals(2, rows.getChildCount());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// A guest row shows its show name with AccountType.guestDesc appended, which tells it
		// apart from a registered name.
		assertEquals(FennoLorSDK.mAccountInfo.getShowName(guest) + AccountType.guestDesc, text(screen, "txt_selecter"));
		press(screen, "button_common_login");
		assertEquals(guest.getUserId(), reportedAccount().getString("userid"));
	}

	@Test
	public void deletesAnAccountOnlyAfterConfirming() throws Exception {
		saveGuestAndUser("quick_user2");
		AccountKey guest = FennoLorSDK.mAccountInfo.getGuestAccount();
		FennoLorSDK.start(game);
		ZLQuickLoginActivity screen = nextScreen(ZLQuickLoginActivity.class);
		ListView rows = openAccountList(screen);

		// Row 0 is the current account, the registered user, so the confirm message must name it.
		Dialog confirm = deleteRow(rows, 0);
		assertTrue(text(confirm, "text_msg").contains("quick_user2"));
		// Cancelling deletes nothing, so both accounts are still stored.
		press(confirm, "button_negative");
		assertEquals(2, FennoLorSDK.mAccountInfo.getAccountList().size());

		// Confirming deletes the current account; the guest then becomes current and the selector
		// shows it.
		press(deleteRow(rows, 0), "button_positive");
		assertEquals(guest, FennoLorSDK.mAccountInfo.getCurAccount());
		assertEquals(1, FennoLorSDK.mAccountInfo.getAccountList().size());
		assertEquals(FennoLorSDK.mAccountInfo.getShowName(guest) + AccountType.guestDesc, text(screen, "txt_selecter"));

		// Deleting the last account leaves nothing to quick-login with, so the SDK falls back to
		// the first-login screen and clears the current account.
		press(deleteRow(rows, 0), "button_positive");
		nextScreen(ZLFirstLoginActivity.class);
		assertNull(FennoLorSDK.mAccountInfo.getCurAccount());
	}

	@Test
	public void accountWithoutTokenGoesToTheLoginScreen() throws Exception {
		register(registerScreen(), "quick_user3");
		AccountKey user = FennoLorSDK.mAccountInfo.getCurAccount();
		Map<String, String> account = FennoLorSDK.mAccountInfo.getAccountMap(user);
		// The saved token is replaced with an empty one, so the login button has no token to use
		// and the SDK routes to the password login screen with the out-of-date toast.
		account.put("token", "");
		FennoLorSDK.mAccountInfo.saveAccountInfo(user.getAccountType(), account);

		FennoLorSDK.start(game);
		press(nextScreen(ZLQuickLoginActivity.class), "button_common_login");
		nextScreen(ZLLoginActivity.class);
		assertEquals(FennoLorSDK.getResourceString("info_msg_token_outofdate"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quickStartLogsInSilentlyWithTheSavedAccount() throws Exception {
		// With nothing saved, quickStart still opens the first-login screen; its quick button logs
		// in as a guest and saves that account.
		FennoLorSDK.quickStart(game);
		press(nextScreen(ZLFirstLoginActivity.class), "button_quick");
		String guestId = reportedAccount().getString("userid");

		// The second quickStart reuses the saved guest, reports the same user id and starts no
		// activity.
		FennoLorSDK.quickStart(game);
		assertEquals(guestId, reportedAccount().getString("userid"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Logs in as the guest from the first-login screen, then registers name (the current account). */
	private void saveGuestAndUser(String name) throws Exception {
		loginAsGuest();
		press(loginScreen(), "txt_register");
		register(nextScreen(ZLRegisterActivity.class), name);
	}

	private static ListView openAccountList(Activity screen) {
		press(screen, "txt_selecter");
		// The list lives in the popup window that the selector tap opened, not in the activity, so
		// it is found through the latest popup's content view.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(FennoLorSDK.getResourceId("accountList", "id"));
	}

	/** Taps the delete icon of a row; returns the confirm dialog it opens. */
	private static Dialog deleteRow(ListView rows, int row) {
		// Idling before the click lets the list lay out its rows, and idling after it lets the
		// posted dialog show before it is fetched.
		idle();
		assertTrue(rows.getChildAt(row).findViewById(FennoLorSDK.getResourceId("imagedel", "id")).performClick());
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
