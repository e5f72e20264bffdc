/*
 * Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay.api), not the real SDK.
 * Only what this project calls.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

/**
 * Makes the IOpenApi of an app; mobile QQ always counts as installed.
 */
public class OpenApiFactory {

	public static IOpenApi getInstance(Context context, String appId) {
		return new IOpenApi() {
			@Override
			public boolean isMobileQQInstalled() {
				return true;
			}
		};
	}
}
