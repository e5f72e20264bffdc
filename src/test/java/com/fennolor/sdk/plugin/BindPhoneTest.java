package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.fennolor.sdk.util.AccountKey;

import org.junit.Test;

/** The deprecated bind and unbind screens, started with their extras. */
public class BindPhoneTest extends HostTestBase {

	@Test
	public void bindsAPhoneThenUnbindsItWithTheCodeSentToTheStoredNumber() throws Exception {
		String phone = "13900000007";
		register(registerScreen(), "binder");

		ZLBindPhoneActivity bind = open(ZLBindPhoneActivity.class, extras(FennoLorSDK.mAccountInfo.getCurAccount()));
		type(bind, "txt_phonenum", phone);
		type(bind, "txt_captcha", requestCode(bind, "button_getcaptcha", phone));
		press(bind, "button_bind_phonenum");
		assertEquals("binder", nextScreen(ZLLoginActivity.class).getIntent().getStringExtra("username"));
		AccountKey bound = FennoLorSDK.mAccountInfo.getCurAccount();
		assertEquals(phone, FennoLorSDK.mAccountInfo.getAccountMap(bound).get("cellphone"));

		ZLUnBindPhoneActivity unbind = open(ZLUnBindPhoneActivity.class, extras(bound));
		assertEquals("139****0007", text(unbind, "txt_phonenum"));
		assertFalse(view(unbind, "txt_phonenum").isEnabled());
		type(unbind, "txt_captcha", requestCode(unbind, "button_getcaptcha", phone));
		press(unbind, "button_unbind_phonenum");
		nextScreen(ZLLoginActivity.class);
		AccountKey unbound = FennoLorSDK.mAccountInfo.getCurAccount();
		assertNotEquals(bound, unbound);
		assertEquals("", FennoLorSDK.mAccountInfo.getAccountMap(unbound).get("cellphone"));
	}

	private static Intent extras(AccountKey account) {
		return new Intent().putExtra("username", "binder").putExtra("accountkey", account);
	}
}
