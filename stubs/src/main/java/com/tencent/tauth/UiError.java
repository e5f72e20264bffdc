/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), not the real SDK.
 * Only what this project calls.
 */
package com.tencent.tauth;

/**
 * Why a QQ request failed.
 */
public class UiError {
	public String errorDetail;

	public UiError(String errorDetail) {
		this.errorDetail = errorDetail;
	}
}
