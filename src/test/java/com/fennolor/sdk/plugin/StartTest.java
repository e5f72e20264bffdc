/*
 * Tests the SDK's start-up path: init fetching the signature (the report starting with 10000) and
 * the first screen start chooses. It also covers failover from a dead server to the next one and
 * then to HttpDNS over HTTPS, handling of replies that lack their fields, and the errors that drop
 * a token or fetch the signature again. closedUrl supplies a localhost address that refuses
 * connections, which makes a server fail. Some tests reset static SDK fields to act as a fresh
 * process before starting again.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.fennolor.example.GameActivity;
import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.AccountKey;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Init, start, server failover and HttpDNS, re-routing error codes, the game's helpers. */
public class StartTest extends HostTestBase {

	@Test
	public void initFetchesSignatureAndFirstStartOpensFirstLogin() throws Exception {
		FennoLorSDK.start(game);
		// The report ends in 0 here, whereas a run that had to fail over ends in 1.
		assertEquals("10000 0", waitForCode("10000"));
		nextScreen(ZLFirstLoginActivity.class);
		assertTrue(FennoLorSDK.isSDKShowing());
	}

	@Test
	public void initStartsTalkingDataAndRejectsBadParameters() throws Exception {
		FennoLorSDK.setTalkingDataAppInfo("td-app", "td-channel");
		// The TalkingData ids must be set before the game starts, because starting the game runs
		// init.
		game = startGame(server.url());
		assertEquals("td-app", TalkingDataAppCpa.getAppId());
		assertEquals("td-channel", TalkingDataAppCpa.getChannelId());

		// The empty fourth argument makes init report -10002 and show the init_sdk_error toast.
		FennoLorSDK.init(game, game, GameActivity.APP_ID, "", GameActivity.WX_APP_ID,
				new ArrayList<String>(), new ArrayList<String>());
		assertEquals("-10002 init sdk params error!", waitForCode("-10002"));
		String error = FennoLorSDK.getResourceString("init_sdk_error");
		assertEquals(error, ShadowToast.getTextOfLatestToast());

		// Clearing these makes the next init behave as a first init, which must still refuse the
		// empty argument with the same toast.
		FennoLorSDK.mContext = null;	// a new process: no earlier init
		FennoLorSDK.mListener = null;
		ShadowToast.reset();
		FennoLorSDK.init(game, game, GameActivity.APP_ID, "", GameActivity.WX_APP_ID,
				new ArrayList<String>(), new ArrayList<String>());
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void laterStartWithSavedAccountOpensQuickLogin() throws Exception {
		assertEquals(loginAsGuest().getString("username"), FennoLorSDK.getCurUserName());
		assertFalse(FennoLorSDK.isSDKShowing());
		assertTrue(FennoLorSDK.checkSignature(null));

		FennoLorSDK.start(game);
		nextScreen(ZLQuickLoginActivity.class);
	}

	@Test
	public void failedServerFailsOverToTheNext() throws Exception {
		// The first server is closed, so init succeeds only through the second one, and the
		// report's last field becomes 1.
		game = startGame(closedUrl(), server.url());
		assertEquals("10000 1", waitForCode("10000"));
	}

	@Test
	public void lastFailedServerTurnsToHttpDnsOverHttps() throws Exception {
		// With only a closed server to try, the SDK asks the HttpDNS address and then uses HTTPS
		// to the host it returns, here localhost.
		FennoLorSDK.setAliyun_HttpDnsUrl(server.httpDnsUrl());
		game = startGame(closedUrl());
		assertEquals("10000 1", waitForCode("10000"));
		assertTrue(HttpConstant.getZlSvrUrl().startsWith("https://"));
		assertEquals("localhost", HttpConstant.getZlSvrHost());

		HttpConstant.useHttpDns = false;	// a new process
		// Without a scheme the URL yields no host, so the lookup ends with -9999.
		game = startGame("localhost:1");	// no scheme: no host to look up
		assertEquals("-9999 url not ip : null", waitForCode("-9999"));
	}

	@Test
	public void repliesLackingTheirFieldsAreDroppedOrReported() throws Exception {
		// Cleared so the SDK is treated as not yet started when the empty signature reply arrives.
		FennoLorSDK.sdk_inited_flag = false;	// not started yet
		new GetSignResponse(game, null).onResponse("{}");
		assertEquals("-10000 getSignaInf call back error!", waitForCode("-10000"));
		new GetHttpsDnsResponse(game, "localhost").onResponse("{}");
		assertEquals("-10001 0", waitForCode("-10001"));
		// A reply holding only a retcode shows that code's error text in the error dialog; the
		// guest login reply does the same.
		new LoginResponse(game, "u").onResponse("{\"retcode\":\"10072\"}");
		assertEquals(ErrorConstant.GetErrorDesc("10072"), dialogText("txt_error"));
		new GuestLoginResponse(game).onResponse("{\"retcode\":\"10072\"}");
		assertEquals(ErrorConstant.GetErrorDesc("10072"), dialogText("txt_error"));
		// Replies that are not JSON at all must not throw, so the test passes if this loop
		// completes.
		for (HttpResponseListener reply : Arrays.asList(new LoginResponse(game, "u"), new GuestLoginResponse(game),
				new CheckUserBindstateResponse(game, "bind", "u", null), new GetAliPayBindInfoResponse(game, null),
				new GetCaptchaRandKeyResponse(game, "u", "13900000000", null, "regist"),
				new GetPhoneCaptchaResponse(game, (Button) null)))
			reply.onResponse("not json");
	}

	@Test
	public void tokenErrorDropsAccountAndSignatureErrorRefetches() throws Exception {
		loginAsGuest();
		AccountKey guest = FennoLorSDK.mAccountInfo.getCurAccount();

		// With a stale signature saved, quickStart ends up fetching a new one, so the stored value
		// no longer matches.
		FennoLorSDK.mAccountInfo.SaveSignature("stale");
		FennoLorSDK.quickStart(game);
		waitForCode("10000");
		assertFalse("stale".equals(FennoLorSDK.getLocalSignature()));

		Map<String, String> account = FennoLorSDK.mAccountInfo.getAccountMap(guest);
		account.put("token", "stale");
		FennoLorSDK.mAccountInfo.saveAccountInfo(guest.getAccountType(), account);
		// With a stale token the saved account is dropped, so the password login screen opens and
		// no account is current.
		FennoLorSDK.quickStart(game);
		nextScreen(ZLLoginActivity.class);
		assertNull(FennoLorSDK.mAccountInfo.getCurAccount());
	}

	private static String closedUrl() throws Exception {
		// Port 0 takes a free port; once the socket is closed nothing listens there, so
		// connections to it are refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "http://localhost:" + socket.getLocalPort();
	}
}
