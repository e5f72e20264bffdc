/*
 * Runs MiSDK inside Robolectric activities and turns every SDKCallBack event into a word in
 * received. Each test calls init before anything else. Calls whose answers are posted are followed
 * by idle(), which runs the main looper's queued tasks, before the last event is checked. Payment
 * outcomes come from MiCommplatform.setPayResult, and getLastBuyInfo reads back the order that was
 * sent.
 */
package com.fennolor.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;

import com.fennolor.sdk.SdkTestRunner;
import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(SdkTestRunner.class)
public class MiSDKTest {
	/**
	 * This is the app id the bundled settings file holds; init must expose it, and the login token
	 * must end with it.
	 */
	private static final String APP_ID = "2882303761500000000";

	private final List<String> received = new ArrayList<String>();
	private final SDKBase.SDKCallBack game = new SDKBase.SDKCallBack() {
		public void onInitSucceed(String _msg) { received.add("initSucceed"); }
		public void onInitFailed(String _msg) { received.add("initFailed"); }
		public void onLoginSucceed(String _msg) { received.add("loginSucceed"); }
		public void onLoginFailed(String _msg) { received.add("loginFailed"); }
		public void onLogoutSucceed() { received.add("logoutSucceed"); }
		public void onPaySucceed(String _msg) { received.add("paySucceed"); }
		public void onPayCancelled(String _msg) { received.add("payCancelled"); }
		public void onPayFailed(String _msg) { received.add("payFailed"); }
	};
	private Activity activity;
	/**
	 * Each test gets a new MiSDK because JUnit makes a new test object each time. MiCommplatform's
	 * pay result is static, though, so it is reset after each test.
	 */
	private MiSDK sdk = new MiSDK();

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void resetPayAnswer() {
		// Puts the static pay result back to cancelled, so a test that sets success or failure
		// cannot change the default that another test relies on.
		MiCommplatform.setPayResult(MiCommplatform.PAY_CANCELLED);
	}

	@Test
	public void initReadsSettingsAndSucceeds() {
		sdk.init(activity, game);
		assertEquals(Arrays.asList("initSucceed"), received);
		assertEquals(APP_ID, sdk.getChannelAppid());
	}

	@Test
	public void initFailsWhenSettingsLackAnInitKey() throws Exception {
		SettingsActivity other = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Each run removes one required key from a fresh copy of the settings and expects init to
		// report failure.
		for (String key : new String[] { "mi_appId", "mi_appKey", "debug_model", "showPayHistory", "showChangeAccoutBt" }) {
			JSONObject config = new JSONObject(read(activity.getAssets().open(ConfigReader.CONFIG_FILE)));
			config.getJSONObject("init").remove(key);
			// Packs the altered settings into a temporary zip under assets/, the path an
			// AssetManager reads assets from.
			File apk = File.createTempFile("settings", ".apk");
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
			zip.putNextEntry(new ZipEntry("assets/" + ConfigReader.CONFIG_FILE));
			zip.write(config.toString().getBytes("UTF-8"));
			zip.close();
			other.assets = new AssetManager();
			other.assets.addAssetPath(apk.getPath());
			received.clear();
			// A fresh MiSDK is used, so nothing read by an earlier run counts.
			new MiSDK().init(other, game);
			apk.delete();
			// The removed key is the failure message, naming the key whose absence init did not
			// catch.
			assertEquals(key, Arrays.asList("initFailed"), received);
		}
	}

	@Test
	public void loginGivesChannelAccount() {
		sdk.init(activity, game);
		sdk.login();
		idle();
		assertEquals("loginSucceed", last());
		// The user id is digits followed by $xiaomi; the token is session-, some text, then $ and
		// the app id.
		assertTrue(sdk.getAccount().getUserId(), sdk.getAccount().getUserId().matches("[0-9]+\\$xiaomi"));
		assertTrue(sdk.getAccount().getToken(), sdk.getAccount().getToken().matches("session-\\S+\\$" + APP_ID));
	}

	@Test
	public void logoutClearsAccount() {
		sdk.init(activity, game);
		sdk.login();
		idle();
		sdk.logout();
		assertEquals("logoutSucceed", last());
		assertNull(sdk.getAccount().getUserId());
		assertNull(sdk.getAccount().getToken());
	}

	@Test
	public void paySendsYuanWithOrderAndReportsCancelledByDefault() {
		sdk.init(activity, game);
		OrderParams order = new OrderParams();
		order.setCommonOrderId("order-1");
		order.setCommonOrderMsg("msg-1");
		// 650 arrives as amount 6: the price is taken in hundredths, and the half yuan is not
		// rounded up to 7.
		order.setPrice(650);
		sdk.pay(order);
		idle();
		assertEquals("payCancelled", last());
		MiBuyInfo info = MiCommplatform.getLastBuyInfo();
		assertEquals(6, info.getAmount());
		assertEquals("order-1", info.getCpOrderId());
		// The order message travels to Mi as cpUserInfo.
		assertEquals("msg-1", info.getCpUserInfo());
	}

	@Test
	public void payReportsPaidAndFailedByCode() {
		sdk.init(activity, game);
		OrderParams order = new OrderParams();
		order.setPrice(600);
		MiCommplatform.setPayResult(MiCommplatform.PAY_SUCCESS);
		sdk.pay(order);
		idle();
		assertEquals("paySucceed", last());
		MiCommplatform.setPayResult(MiCommplatform.PAY_FAILED);
		sdk.pay(order);
		idle();
		assertEquals("payFailed", last());
		MiCommplatform.setPayResult(-18006);	// a code of no listed kind
		// Cleared so the check below sees every event this payment causes and can expect exactly
		// one failure.
		received.clear();
		sdk.pay(order);
		idle();
		assertEquals(Arrays.asList("payFailed"), received);
	}

	@Test
	public void customActionFallsToBaseAndCallsComplete() {
		sdk.init(activity, game);
		final List<String> answers = new ArrayList<String>();
		SDKBase.CustomActionCallBack answer = new SDKBase.CustomActionCallBack() {
			public void onCustomActionResult(String _functionName, String _result) {
				answers.add(_functionName + " " + _result);
			}
		};
		// A known action both returns its result and calls back with the name and the result. An
		// unknown action returns null and calls nothing back, so only one answer is recorded.
		assertEquals("Mi", sdk.customAction("getChannelName", new HashMap<String, String>(), answer));
		assertNull(sdk.customAction("noSuchAction", new HashMap<String, String>(), answer));
		assertEquals(Arrays.asList("getChannelName Mi"), answers);

		// A one-element array lets the anonymous callback keep a count.
		final int[] completed = new int[1];
		SDKBase.CompleteCallBack done = new SDKBase.CompleteCallBack() {
			public void onComplete() {
				completed[0]++;
			}
		};
		sdk.submitUserInfo(SDKBase.UserInfoType.ENTER_GAME, new UserInfo(), done);
		sdk.onCreate(new Bundle(), done);
		sdk.onStart(done);
		sdk.onRestart(done);
		sdk.onResume(done);
		sdk.onPause(done);
		sdk.onStop(done);
		sdk.onActivityResult(1, Activity.RESULT_OK, new Intent(), done);
		// Eight calls must give eight completions, one per call.
		assertEquals(8, completed[0]);
	}

	/** An Activity whose assets hold another settings file. */
	public static class SettingsActivity extends Activity {
		AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets != null ? assets : super.getAssets();
		}
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks, closes it and decodes the bytes as UTF-8.
	 */
	private static String read(InputStream _in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = _in.read(buf)) != -1;)
			out.write(buf, 0, n);
		_in.close();
		return out.toString("UTF-8");
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String last() {
		// Throws when no event has been recorded yet.
		return received.get(received.size() - 1);
	}
}
