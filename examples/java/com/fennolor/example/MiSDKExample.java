/*
 * Drives one channel object through the order a game uses: init with a plain Activity and an
 * SDKCallBack that only prints, then login, then pay with a filled order. After login and after
 * pay the main looper is idled, so callbacks that were posted to it have run before the next step.
 * Nothing is asserted; the printed lines are the result.
 */
package com.fennolor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fennolor.sdk.SdkTestRunner;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.unisdk.MiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Drives the Xiaomi channel as a game does, with Robolectric as the host: creates
 * MiSDK, calls init, login and pay, and prints the callbacks. README: mvn -q test -Dtest=MiSDKExample
 */
@RunWith(SdkTestRunner.class)
public class MiSDKExample {

	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// final, so the anonymous callback can read the account when login succeeds.
		final MiSDK channel = new MiSDK();
		channel.init(game, new SDKBase.SDKCallBack() {
			public void onInitSucceed(String msg) { System.out.println("initSucceed " + msg); }
			public void onInitFailed(String msg) { System.out.println("initFailed " + msg); }
			public void onLoginSucceed(String msg) {
				// Reads the account only at login success, the point where the channel has filled
				// it.
				System.out.println("loginSucceed " + msg + " user " + channel.getAccount().getUserId()
						+ " token " + channel.getAccount().getToken());
			}
			public void onLoginFailed(String msg) { System.out.println("loginFailed " + msg); }
			public void onLogoutSucceed() { System.out.println("logoutSucceed"); }
			public void onPaySucceed(String msg) { System.out.println("paySucceed " + msg); }
			public void onPayCancelled(String msg) { System.out.println("payCancelled " + msg); }
			public void onPayFailed(String msg) { System.out.println("payFailed " + msg); }
		});
		channel.login();
		// idle() runs everything already posted to the main looper, so login's callbacks print
		// before the order is built.
		shadowOf(Looper.getMainLooper()).idle();

		OrderParams order = new OrderParams();
		order.setCommonOrderId("order-1");
		order.setCommonOrderMsg("60 gems");
		order.setProductId("gems60");
		// In cents, so 650 is 6.50.
		order.setPrice(650);
		channel.pay(order);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
