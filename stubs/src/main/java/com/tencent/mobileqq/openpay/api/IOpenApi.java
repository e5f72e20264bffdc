/*
 * Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay.api), not the real SDK.
 * Only what this project calls.
 */
package com.tencent.mobileqq.openpay.api;

/**
 * The app's link to QQ wallet.
 */
public interface IOpenApi {
	boolean isMobileQQInstalled();
}
