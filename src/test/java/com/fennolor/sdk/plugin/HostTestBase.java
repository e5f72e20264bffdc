package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fennolor.example.GameActivity;
import com.fennolor.sdk.SdkTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
