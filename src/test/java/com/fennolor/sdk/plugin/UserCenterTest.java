/*
 * Opens the user center web screen, which posts the account to the server and shows the returned
 * page, and drives the page's usercenter calls through ShadowPageWebView. pageUpdateTokenArgs
 * fetches that page and extracts the arguments its script passes to updateTokenToClient, so a test
 * can change one field and replay the call. savedToken reads the current account's stored token to
 * show whether a call changed it.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.fennolor.sdk.util.AccountSaveInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(shadows = ShadowPageWebView.class)
public class UserCenterTest extends HostTestBase {

	@Test
	public void userCenterPagesSaveNewTokenAndClose() throws Exception {
		loginAsGuest();
		// The extra info set here must appear in the user center form as ext_from_auany.
		assertTrue(FennoLorSDK.setUserAuanyExtInfo("auany-ext-42"));
		FennoLorSDK.startUserCenterWithAPI("/usercenter/bindphone");
		ZLUserCenterWebActivity center = nextScreen(ZLUserCenterWebActivity.class);
		// The API path is appended to the server URL to form the posted address.
		assertEquals(server.url() + "/usercenter/bindphone", web(center).getPostedUrl());
		assertTrue(web(center).getPostedForm().contains("ext_from_auany=auany-ext-42"));
		web(center).callJs("usercenter", "closeUsercenter");
		assertTrue(center.isFinishing());

		FennoLorSDK.startUserCenter();
		center = nextScreen(ZLUserCenterWebActivity.class);
		assertEquals(server.url() + "/usercenter/getusercenterjsp", web(center).getPostedUrl());
		String[] args = pageUpdateTokenArgs(center);
		// Only index 4, the token, is changed, so the call still names the logged-in account and
		// the new token is saved.
		args[4] = "token-from-user-center";
		web(center).callJs("usercenter", "updateTokenToClient", args);
		assertEquals("token-from-user-center", savedToken());
		web(center).callJs("usercenter", "closeUsercenter");
		assertTrue(center.isFinishing());
	}

	@Test
	public void noPathOtherAccountOrNoLoginChangeNothing() throws Exception {
		loginAsGuest();
		// An empty path starts no activity.
		FennoLorSDK.startUserCenterWithAPI("");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		FennoLorSDK.startUserCenter();
		ZLUserCenterWebActivity center = nextScreen(ZLUserCenterWebActivity.class);
		String[] args = pageUpdateTokenArgs(center);
		String token = savedToken();
		args[4] = "token-with-a-bad-usertype";
		// Setting index 3 to "x" makes the call throw, which surfaces as
		// InvocationTargetException, and the saved token stays the same.
		args[3] = "x";
		try {
			web(center).callJs("usercenter", "updateTokenToClient", args);
		} catch (InvocationTargetException pageSeesTheError) {
		}
		assertEquals(token, savedToken());
		// Appending 0 to the first argument changes the account the call names, so the token it
		// carries is not saved.
		args[0] = args[0] + "0";
		args[4] = "token-of-another-account";
		web(center).callJs("usercenter", "updateTokenToClient", args);
		assertEquals(token, savedToken());

		// a confirm() the player closes with back is cancelled
		JsResult confirm = new JsResult(null);
		// The chrome client's confirm opens an alert dialog, and cancelling that dialog must
		// cancel the JsResult passed in.
		shadowOf((WebView) view(center, "webview_sdk_usercenter")).getWebChromeClient().onJsConfirm(null, "", "sure?", confirm);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertTrue(shadowOf(confirm).wasCancelled());

		// After logout, startUserCenter starts no activity.
		FennoLorSDK.logout();
		FennoLorSDK.startUserCenter();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static ShadowPageWebView web(ZLUserCenterWebActivity center) {
		return web(center, "webview_sdk_usercenter");
	}

	/** The arguments the page the server answers to the screen's post passes to updateTokenToClient. */
	private static String[] pageUpdateTokenArgs(ZLUserCenterWebActivity center) throws Exception {
		// The non-greedy match takes the first call's argument list up to ");". Wrapping it in
		// brackets parses it as a JSON array, and getString then turns quoted strings and numbers
		// alike into strings.
		Matcher call = Pattern.compile("usercenter\\.updateTokenToClient\\((.*?)\\);").matcher(web(center).fetchPostedPage());
		assertTrue(call.find());
		JSONArray json = new JSONArray("[" + call.group(1) + "]");
		String[] args = new String[json.length()];
		for (int i = 0; i < args.length; i++)
			args[i] = json.getString(i);
		return args;
	}

	private static String savedToken() {
		AccountSaveInfo accounts = FennoLorSDK.getAccountInfo();
		return accounts.getAccountMap(accounts.getCurAccount()).get("token");
	}
}
