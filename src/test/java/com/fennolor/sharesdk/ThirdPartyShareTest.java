/*
 * Drives share, login, user info and logout of the third-party SDKs for platforms 1001 and 1003
 * through the ZLThirdParty singleton. Each callback becomes one string in an Answers list, and
 * next() takes the strings oldest first, so each assertion reads the answer to the call just
 * before it. WeChatShareTest reuses Answers and sdk.
 */
package com.fennolor.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennolor.sdk.plugin.HostTestBase;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ThirdPartyShareTest extends HostTestBase {
	/**
	 * JUnit builds a new test object for each test, so this recorder starts empty every time.
	 */
	private final Answers answers = new Answers();

	@Test
	public void qzoneShare() throws Exception {
		ZLThirdSDKQZoneShareInfo info = new ZLThirdSDKQZoneShareInfo.Builder().createDefaultShare("title", "summary",
				"https://example.com/game", new ArrayList<String>(Arrays.asList("https://example.com/a.png")));
		sdk(1001).share(game, info, answers);
		assertEquals("success {\"ret\":0,\"req_type\":1}", answers.next());
	}

	@Test
	public void weiboShare() throws Exception {
		ZLThirdSDKWeiboShareInfo info = new ZLThirdSDKWeiboShareInfo.Builder().setContentType(3005)
				.setDescription("hello").commit().creat();
		sdk(1003).share(game, info, answers);
		assertEquals("success send message to weibo by client success ", answers.next());
	}

	@Test
	public void qqUserInfoAndLogout() throws Exception {
		// Records the login and, on its first success only, asks for the user info with the outer
		// answers, so that reply is read from answers and not from login.got.
		final Answers login = new Answers() {
			@Override
			public void onSuccess(String userid, String token, String extra, String msg) {
				super.onSuccess(userid, token, extra, msg);
				if (got.size() == 1)	// the login callback asks for the user info at once
					sdk(1001).getUserInfo(game, answers);
			}
		};
		ZLThirdParty.getInstance().login(game, 1001, login);
		// The user info reply comes through the four-argument onSuccess, which is why it carries
		// the login prefix.
		assertTrue(answers.next().startsWith("login "));
		idle();
		assertEquals("the user info reply reaches no login callback", 1, login.got.size());
		sdk(1001).logout(game, answers);
		assertEquals("success logout success", answers.next());
		sdk(1001).getUserInfo(game, answers);
		// After logout, the same call fails instead of answering with the old user.
		assertEquals("failed user has not logined", answers.next());
	}

	@Test
	public void weiboUserInfoAndLogout() throws Exception {
		ZLThirdParty.getInstance().login(game, 1003, answers);
		String login = answers.next();
		sdk(1003).getUserInfo(game, answers);
		// While the kept session is valid, the user info answer repeats the login's userid and
		// token.
		assertEquals(login, answers.next());
		Oauth2AccessToken expired = AccessTokenKeeper.readAccessToken(game);
		// An expiry of 0 ms after the epoch has already passed, so the kept session reads as
		// expired.
		expired.setExpiresTime(0);
		AccessTokenKeeper.writeAccessToken(game, expired);
		sdk(1003).getUserInfo(game, answers);
		assertEquals("failed get userinfo failed", answers.next());
		sdk(1003).logout(game, answers);
		// The logout answer is not read here; the test only checks that the kept session is no
		// longer valid.
		assertFalse(AccessTokenKeeper.readAccessToken(game).isSessionValid());
	}

	static ZLThirdSDKBase sdk(int platform) {
		return ZLThirdParty.getInstance().getThirdSDK(platform);
	}

	/** Records what the SDK's share, login and logout callbacks receive. */
	static class Answers implements ZLThirdSDKShareCallback, ZLThirdSDKLoginCallBack, ZLThirdSDKLogoutCallback {
		final List<String> got = Collections.synchronizedList(new ArrayList<String>());

		/** Waits for the next answer and takes it. */
		String next() throws Exception {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !got.isEmpty();
				}
			});
			return got.remove(0);
		}

		public void onSuccess(String msg) {
			got.add("success " + msg);
		}

		public void onSuccess(String userid, String token, String extra, String msg) {
			assertTrue(userid + " " + token, userid.length() > 0 && token.length() > 0);
			got.add("login " + userid + " " + token);
		}

		public void onFailed(String msg) {
			got.add("failed " + msg);
		}

		public void onCancel() {
			got.add("cancel");
		}
	}
}
