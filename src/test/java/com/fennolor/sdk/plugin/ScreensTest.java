/*
 * Opens every SDK screen and the SDK's dialogs in portrait and then in landscape, checking that
 * each shows the layout its resource name gives for that orientation. Screens are built directly
 * with Robolectric from intents that carry the extras their onCreate reads. They run against a
 * logged-in account that loggedInAccount writes straight into the account store. Each screen's
 * view tree is compared with a freshly inflated copy of the expected layout through shape, which
 * compares only view classes and ids.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends HostTestBase {

	@Test
	public void everyScreenAndDialogOpensWithItsLayoutInBothOrientations() throws Exception {
		// Each pair holds the resource qualifier to set and the layout postfix the SDK must report
		// under it.
		for (String[] orientation : new String[][] { { "port", "_portrait" }, { "land", "_landscape" } }) {
			RuntimeEnvironment.setQualifiers(orientation[0]);
			// The game is started again after each qualifier change so the SDK sees the new
			// orientation.
			game = startGame(server.url());
			String postfix = FennoLorSDK.getLayoutPostfix();
			assertEquals(orientation[1], postfix);
			AccountKey key = loggedInAccount();

			for (Map.Entry<Intent, String> screen : screens(key).entrySet()) {
				Activity activity = Robolectric.buildActivity(Class.forName(screen.getKey().getComponent()
						.getClassName()).asSubclass(Activity.class), screen.getKey()).setup().get();
				// Each "*" becomes the postfix, so "sdk_activity_login*" becomes
				// "sdk_activity_login_portrait" in portrait. Names without "*", such as
				// "sdk_guest_login_tip", are the same in both orientations.
				String layout = screen.getValue().replace("*", postfix);
				// A screen that finishes during onCreate fails the check, with the layout name as
				// the failure message.
				assertFalse(layout, activity.isFinishing());
				View expected = LayoutInflater.from(activity).inflate(FennoLorSDK.getResourceId(layout, "layout"), null);
				// The first child of the content frame is the view that setContentView installed.
				View shown = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
				assertEquals(layout, shape(expected), shape(shown));
			}

			// Each dialog helper is shown in turn, and assertDialog then checks that the latest
			// dialog is showing with the given text in the text view its layout holds.
			FennoLorSDK.showDailogLoading(game, FennoLorSDK.getResourceMsg("info_msg_loading"));
			assertDialog("txt_loading", FennoLorSDK.getResourceString("info_msg_loading"));
			FennoLorSDK.showDailogError(game, "error text", null);
			assertDialog("txt_error", "error text");
			FennoLorSDK.showDailogWithType(game, "tip text", null);
			assertDialog("txt_tip", "tip text");
			// The alert dialog's layout is chosen by the same postfix, so it is checked in both
			// orientations as well.
			new SDKAlertDialog.Builder(game, FennoLorSDK.getResourceId("sdk_alert_dialog" + postfix, "layout"))
					.setAlertMessage("alert text").create().show();
			assertDialog("text_msg", "alert text");
		}
	}

	private static AccountKey loggedInAccount() {
		Map<String, String> account = new HashMap<String, String>();
		account.put("userid", "100001");
		account.put("username", "player1");
		account.put("token", "token1");
		account.put("showtype", String.valueOf(AccountType.common_showtype));
		FennoLorSDK.mAccountInfo.saveAccountInfo(AccountType.commonType, account);
		// Saves the account and also marks the SDK logged in, and the returned key names this
		// stored account.
		FennoLorSDK.mAccountInfo.setIsLogined(true);
		return new AccountKey(AccountType.commonType, "100001");
	}

	/** Each screen's intent with the extras its onCreate reads, and its layout ("*": the postfix). */
	private Map<Intent, String> screens(AccountKey key) {
		// A LinkedHashMap keeps insertion order, so screens open, and any failure shows up, in the
		// order listed.
		Map<Intent, String> screens = new LinkedHashMap<Intent, String>();
		screens.put(screen(ZLAgreementWebActivity.class), "sdk_agreement_webview*");
		screens.put(screen(ZLBindPhoneActivity.class).putExtra("username", "player1").putExtra("accountkey", key),
				"sdk_activity_bind_phone*");
		screens.put(screen(ZLFirstLoginActivity.class), "sdk_activity_first_login*");
		screens.put(screen(ZLGuestLoginActivity.class).putExtra("showname", "player1").putExtra("guestaccountkey", key),
				"sdk_guest_login_tip");
		screens.put(screen(ZLGuestUpdateActivity.class).putExtra("username", "player1").putExtra("accountkey", key),
				"sdk_activity_guest_update*");
		screens.put(screen(ZLLoginActivity.class).putExtra("username", "player1"), "sdk_activity_login*");
		screens.put(screen(ZLLoginSuccessMsgActivity.class).putExtra("showtype", "1").putExtra("username", "player1")
				.putExtra("guestaccountkey", key), "sdk_activity_login_msg");
		// The pay screen reads a ZLPayInfo from the payInfo extra.
		screens.put(screen(ZLPayWebActivity.class).putExtra("payInfo",
				new ZLPayInfo("p1", "order1", "600", "CNY", "s1", "http://localhost/cb", "100001", "")),
				"sdk_pay_webview*");
		screens.put(screen(ZLQuickLoginActivity.class), "sdk_activity_quick_login*");
		screens.put(screen(ZLRegisterActivity.class), "sdk_activity_register*");
		screens.put(screen(ZLRetrievePasswordActivity.class), "sdk_activity_retrieve_password*");
		screens.put(screen(ZLUnBindPhoneActivity.class).putExtra("username", "player1").putExtra("accountkey", key),
				"sdk_activity_unbind_phone*");
		screens.put(screen(ZLUserCenterWebActivity.class).putExtra("userid", "100001").putExtra("token", "token1"),
				"sdk_usercenter_webview*");
		return screens;
	}

	private Intent screen(Class<? extends Activity> cls) {
		return new Intent(game, cls);
	}

	private static void assertDialog(String textId, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(textId, dialog.isShowing());
		assertEquals(text, ((TextView) dialog.findViewById(FennoLorSDK.getResourceId(textId))).getText().toString());
	}

	/** The view classes and ids of a view tree, to tell which layout it was inflated from. */
	private static String shape(View view) {
		// A LinearLayout with id 5 holding a TextView with id 7 gives "LinearLayout5(TextView7)".
		// Text, sizes and visibility are not included, so only the structure of the layout is
		// compared.
		StringBuilder shape = new StringBuilder(view.getClass().getSimpleName()).append(view.getId());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				shape.append('(').append(shape(((ViewGroup) view).getChildAt(i))).append(')');
		return shape.toString();
	}
}
