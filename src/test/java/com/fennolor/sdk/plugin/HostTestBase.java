package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolor.example.GameActivity;
import com.fennolor.sdk.SdkTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.accountserver.AccountServer;

/**
 * The game (the example's GameActivity) hosting the SDK against the account server stand-in; the
 * test plays the player. Each test class runs in its own JVM (surefire reuseForks=false), so the
 * SDK's static state starts fresh there.
 */
@RunWith(SdkTestRunner.class)
public abstract class HostTestBase {
	protected static AccountServer server;
	protected GameActivity game;

	@Before
	public void startGame() throws Exception {
		if (server == null)
			server = AccountServer.start(0);
		game = startGame(server.url());
	}

	protected GameActivity startGame(String... urls) {
		ArrayList<String> hosts = new ArrayList<String>();
		for (String url : urls)
			hosts.add(url.substring(url.indexOf("//") + 2));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putStringArrayListExtra(GameActivity.EXTRA_SERVER_URL, new ArrayList<String>(Arrays.asList(urls)))
				.putStringArrayListExtra(GameActivity.EXTRA_SERVER_HOST, hosts)
				.putExtra(GameActivity.EXTRA_APP_KEY, server.appKey());
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Runs the main looper, its clock moving on 50 ms a round so that the SDK's timers fire, and
	 * waits for requests in flight, until the condition holds (10 s at most).
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (condition.call())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper with its clock moved on by seconds, so that the timers due by then fire. */
	protected static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits until the game's listener received a message starting with prefix ("0 ", "10000 "...). */
	protected String waitForCode(final String prefix) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(prefix) != null;
			}
		});
		return find(prefix);
	}

	private String find(String prefix) {
		synchronized (game.received) {
			for (String msg : game.received)
				if (msg.startsWith(prefix))
					return msg;
		}
		return null;
	}

	/** Waits for the next SDK screen started, checks its class and creates it as the system would. */
	protected <T extends Activity> T nextScreen(Class<T> screen) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, next[0]).setup().get();
		idle();
		return activity;
	}

	/** Creates the screen as the system would when another screen starts it with the extras. */
	protected static <T extends Activity> T open(Class<T> screen, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	protected static View view(Activity screen, String id) {
		View view = screen.findViewById(FennoLorSDK.getResourceId(id, "id"));
		assertNotNull(id, view);
		return view;
	}

	protected static void type(Activity screen, String id, String text) {
		((EditText) view(screen, id)).setText(text);
	}

	protected static void press(Activity screen, String id) {
		assertTrue(id, view(screen, id).performClick());
		idle();
	}

	protected static String text(Activity screen, String id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	protected static View view(Dialog dialog, String id) {
		View view = dialog.findViewById(FennoLorSDK.getResourceId(id, "id"));
		assertNotNull(id, view);
		return view;
	}

	protected static String text(Dialog dialog, String id) {
		return ((TextView) view(dialog, id)).getText().toString();
	}

	protected static void press(Dialog dialog, String id) {
		assertTrue(id, view(dialog, id).performClick());
		idle();
	}

	/** Waits for a showing dialog with the text view id and returns its text. */
	protected static String dialogText(String id) throws Exception {
		final int viewId = FennoLorSDK.getResourceId(id, "id");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
			}
		});
		return text(ShadowDialog.getLatestDialog(), id);
	}

	/** Checks that no log line holds the text, such as a login token. */
	protected static void assertNotLogged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains(text));
	}

	/** The page side of the screen's WebView (needs {@code @Config(shadows = ShadowPageWebView.class)}). */
	protected static ShadowPageWebView web(Activity screen, String id) {
		return ShadowPageWebView.of((WebView) view(screen, id));
	}

	/** The first-login screen a start without a saved account opens. */
	protected ZLFirstLoginActivity firstLoginScreen() throws Exception {
		FennoLorSDK.start(game);
		return nextScreen(ZLFirstLoginActivity.class);
	}

	/** The login screen, as the player reaches it from the quick-login screen of a saved account. */
	protected ZLLoginActivity loginScreen() throws Exception {
		FennoLorSDK.start(game);
		press(nextScreen(ZLQuickLoginActivity.class), "view_history_fennolor_login");
		return nextScreen(ZLLoginActivity.class);
	}

	/** Logs in as the guest from the first-login screen; returns the account the game got with 0. */
	protected JSONObject loginAsGuest() throws Exception {
		press(firstLoginScreen(), "button_quick");
		return reportedAccount();
	}

	/** Taps guest login on the first-login screen; returns the name on the login banner that follows. */
	protected String guestLoginBanner() throws Exception {
		press(firstLoginScreen(), "button_quick");
		return loginBanner();
	}

	/** Waits for the login banner; returns the name it shows. */
	protected static String loginBanner() throws Exception {
		return dialogText("text_username");
	}

	/** Waits for the login banner and lets its timer run out; returns the account the game got with 0. */
	protected JSONObject loggedIn() throws Exception {
		loginBanner();
		idleFor(1);
		return reportedAccount();
	}

	/** Waits for the account the game's listener receives with code 0; returns it, the game's messages cleared. */
	protected JSONObject reportedAccount() throws Exception {
		JSONObject account = account(waitForCode("0 "));
		game.received.clear();
		return account;
	}

	/** The account info of a listener message such as 0 {"accountinfo":"{...}","accountype":"1"}. */
	protected static JSONObject account(String message) throws Exception {
		return new JSONObject(new JSONObject(message.substring(message.indexOf(' ') + 1)).getString("accountinfo"));
	}

	/** The register screen, reached from the first-login screen. */
	protected ZLRegisterActivity registerScreen() throws Exception {
		press(firstLoginScreen(), "button_regist");
		return nextScreen(ZLRegisterActivity.class);
	}

	/** Fills in the register screen's username form with name and password secret1 and presses register. */
	protected static void submitUsernameRegistration(ZLRegisterActivity screen, String name) {
		press(screen, "button_register_normal");
		type(screen, "txt_username", name);
		type(screen, "txt_user_pwd", "secret1");
		type(screen, "txt_user_repwd", "secret1");
		press(screen, "button_register");
	}

	/** Fills in the register screen's phone form with phone, the code sent to it and password secret1 and presses register. */
	protected static void submitPhoneRegistration(ZLRegisterActivity screen, String phone) throws Exception {
		type(screen, "txt_phonenum", phone);
		type(screen, "txt_captcha", requestCode(screen, "button_get_captcha", phone));
		type(screen, "txt_phone_pwd", "secret1");
		press(screen, "button_register");
	}

	/**
	 * Registers name on the register screen's username form and lets the login that follows end;
	 * returns the name the login banner showed, the game's messages cleared.
	 */
	protected String register(ZLRegisterActivity screen, String name) throws Exception {
		submitUsernameRegistration(screen, name);
		waitForCode("11 ");
		String banner = loginBanner();
		loggedIn();
		return banner;
	}

	/**
	 * Presses the screen's enabled code button and waits until the code is sent to phone (the
	 * resend countdown disables the button); returns the code.
	 */
	protected static String requestCode(Activity screen, String buttonId, final String phone) throws Exception {
		final View button = view(screen, buttonId);
		assertTrue(buttonId, button.isEnabled());
		press(screen, buttonId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !button.isEnabled() && server.lastCode(phone) != null;
			}
		});
		return server.lastCode(phone);
	}

	/** The game pays amount, with itself as the pay listener. */
	protected void pay(String amount) {
		FennoLorSDK.pay(game, "gem_60", "order-" + System.nanoTime(), amount, "CNY", "s1", server.url() + "/notify", "", "", game);
		idle();
	}

	/** Picks the pay type on the pay page, as its button does. */
	protected static void choosePayType(ZLPayWebActivity page, String payType) throws Exception {
		web(page, "webview_sdk_pay").callJs("payment", "callPaymentType", payType);
	}

	/** Waits for the pay listener's "code billId", checks the pay page closed and returns the bill id. */
	protected String billFor(ZLPayWebActivity page, String code) throws Exception {
		String billId = waitForCode(code + " ").substring(code.length() + 1);
		assertTrue(page.isFinishing());
		return billId;
	}
}
