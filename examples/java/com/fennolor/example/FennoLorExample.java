/*
 * Runs the SDK's start flow from end to end inside one Robolectric test. AccountServer comes up
 * first. Its URL, host and appKey travel as Intent extras into GameActivity, whose onCreate runs
 * FennoLorSDK.init, and only after that is start called. The test then drives the main looper
 * until an Activity start is recorded, prints it and stops the server.
 */
package com.fennolor.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fennolor.sdk.SdkTestRunner;
import com.fennolor.sdk.plugin.FennoLorSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.accountserver.AccountServer;

/**
 * Starts the account and payment SDK as a game does, with Robolectric as the host:
 * the account server stand-in comes up on this machine, GameActivity initialises the SDK against
 * it and calls FennoLorSDK.start, and this prints the listener's codes and the SDK screen that
 * opens. README: mvn -q test -Dtest=FennoLorExample
 */
@RunWith(SdkTestRunner.class)
public class FennoLorExample {

	@Test
	public void start() throws Exception {
		AccountServer server = AccountServer.start(0);
		String host = server.url().substring(server.url().indexOf("//") + 2);
		// Both server extras are lists of one, because GameActivity reads them with
		// getStringArrayListExtra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putStringArrayListExtra(GameActivity.EXTRA_SERVER_URL, new ArrayList<String>(Arrays.asList(server.url())))
				.putStringArrayListExtra(GameActivity.EXTRA_SERVER_HOST, new ArrayList<String>(Arrays.asList(host)))
				.putExtra(GameActivity.EXTRA_APP_KEY, server.appKey());
		// setup() runs onCreate, so init has already run when start is called.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		FennoLorSDK.start(game);

		Intent screen = null;
		// Polls at most 200 rounds. Each round moves the main looper 50 ms ahead, which runs
		// posted results, then sleeps 20 ms of real time for background threads, so the sleeps add
		// up to at most 4 s.
		for (int i = 0; i < 200 && screen == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Thread.sleep(20);
		}
		System.out.println("SDK screen showing: " + (screen == null ? "none" : screen.getComponent().getClassName()));
		server.stop();
	}
}
