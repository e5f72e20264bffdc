package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends HostTestBase {

	@Test
	public void initFetchesSignatureAndFirstStartOpensFirstLogin() throws Exception {
		FennoLorSDK.start(game);
		assertEquals("10000 0", waitForCode("10000"));
		nextScreen(ZLFirstLoginActivity.class);
	}
}
