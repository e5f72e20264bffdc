package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fennolor.sdk.util.AccountKey;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the deprecated bind and unbind screens, started with their extras. */
public class BindPhoneTest extends HostTestBase {

	@Test
	public void bindsAPhoneThenUnbindsItWithTheCodeSentToTheStoredNumber() throws Exception {
		final String phone = "13900000007";
		FennoLorSDK.start(game);
		press(nextScreen(ZLFirstLoginActivity.class), "button_regist");
		ZLRegisterActivity register = nextScreen(ZLRegisterActivity.class);
		press(register, "button_register_normal");
		type(register, "txt_username", "binder");
		type(register, "txt_user_pwd", "secret1");
		type(register, "txt_user_repwd", "secret1");
		press(register, "button_register");
		waitForCode("0 ");

		ZLBindPhoneActivity bind = open(ZLBindPhoneActivity.class, FennoLorSDK.mAccountInfo.getCurAccount());
		type(bind, "txt_phonenum", phone);
		assertTrue(view(bind, "button_getcaptcha").isEnabled());
		press(bind, "button_getcaptcha");
		final String bindCode = smsCode(phone, null);
		type(bind, "txt_captcha", bindCode);
		press(bind, "button_bind_phonenum");
		assertEquals("binder", nextScreen(ZLLoginActivity.class).getIntent().getStringExtra("username"));
		AccountKey bound = FennoLorSDK.mAccountInfo.getCurAccount();
		assertEquals(phone, FennoLorSDK.mAccountInfo.getAccountMap(bound).get("cellphone"));

		ZLUnBindPhoneActivity unbind = open(ZLUnBindPhoneActivity.class, bound);
		assertEquals("139****0007", ((TextView) view(unbind, "txt_phonenum")).getText().toString());
		assertFalse(view(unbind, "txt_phonenum").isEnabled());
		assertTrue(view(unbind, "button_getcaptcha").isEnabled());
		press(unbind, "button_getcaptcha");
		type(unbind, "txt_captcha", smsCode(phone, bindCode));
		press(unbind, "button_unbind_phonenum");
		nextScreen(ZLLoginActivity.class);
		AccountKey unbound = FennoLorSDK.mAccountInfo.getCurAccount();
		assertNotEquals(bound, unbound);
		assertEquals("", FennoLorSDK.mAccountInfo.getAccountMap(unbound).get("cellphone"));
	}

	private <T extends Activity> T open(Class<T> screen, AccountKey account) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("username", "binder").putExtra("accountkey", account);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Waits for an SMS code to the phone other than the one given. */
	private static String smsCode(final String phone, final String before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String code = server.lastCode(phone);
				return code != null && !code.equals(before);
			}
		});
		return server.lastCode(phone);
	}
}
