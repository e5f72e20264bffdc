/*
 * Checks that the saved account list keeps at most ten accounts, with the most recently saved or
 * polled account first. It also checks that the order, the tokens and the dropped accounts are the
 * same when a new instance reads the same SharedPreferences.
 */
package com.fennolor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennolor.sdk.SdkTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(SdkTestRunner.class)
public class AccountSaveInfoTest {

	@Test
	public void keepsTenMostRecentAccountsAcrossReload() {
		Context context = RuntimeEnvironment.getApplication();
		AccountSaveInfo saved = new AccountSaveInfo(context.getSharedPreferences("FennoLorSDK", 0));
		// Saving u1 to u12 in order puts u12 first, and the two oldest, u1 and u2, fall off the
		// ten-entry list.
		for (int i = 1; i <= 12; i++)
			assertTrue(saved.saveAccountInfo(AccountType.commonType, account("u" + i)));
		// Saving u5 again moves it to the front instead of adding a second entry.
		assertTrue(saved.saveAccountInfo(AccountType.commonType, account("u5")));
		// pollFirst moves u9 to the front, giving u9, u5, u12, u11, u10, u8, u7, u6, u4, u3.
		assertTrue(saved.pollFirst(new AccountKey(AccountType.commonType, "u9")));

		AccountSaveInfo reloaded = new AccountSaveInfo(context.getSharedPreferences("FennoLorSDK", 0));
		assertEquals(Arrays.asList("u9", "u5", "u12", "u11", "u10", "u8", "u7", "u6", "u4", "u3"),
				userIds(reloaded.getAccountList()));
		assertEquals("token-u5", reloaded.getSaveToken(new AccountKey(AccountType.commonType, "u5")));
		assertTrue(reloaded.getAccountInfo(AccountType.commonType, "u2").isEmpty());
		// u1 is no longer saved, so pollFirst finds nothing to move and returns false.
		assertFalse(reloaded.pollFirst(new AccountKey(AccountType.commonType, "u1")));
	}

	private static Map<String, String> account(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userId);
		map.put("token", "token-" + userId);
		return map;
	}

	private static List<String> userIds(List<AccountKey> keys) {
		List<String> ids = new ArrayList<String>();
		for (AccountKey key : keys)
			ids.add(key.getUserId());
		return ids;
	}
}
