/*
 * Names the server's numeric result codes as strings, so responses can be matched by name rather
 * than by raw digits.
 */
package com.fennolor.sdk.constant;

public class StateCodeTags {
	/**
	 * Values are not in numeric order, and each name maps to its own distinct code; compare with
	 * equals, not ==, when matching response strings.
	 */
	public final static String PHONE_BIND_CODE = "10009";
	public final static String VERSION_OUTOF_DATE_CODE = "10068";
	public final static String ACCOUNT_BIND_PHONE_CODE = "10080";
	public final static String ACCOUNT_UNBIND_PHONE_CODE = "10079";
	public final static String SIFN_INVALID_CODE = "10038";
	public final static String TOKEN_ERROR_CODE = "10071";// token改变
	public final static String ACCOUNT_FORBID_LOGIN_CODE = "10072";
	public final static String TOKEN_INVALID = "10004";
	public final static String GAMEUSER_NOTEXIST = "10101";
	public final static String GAME_NOT_PUBLISHED = "10136";
	public final static String SIAN_INIT_CONFIG_ERROR = "10137";
	public final static String SIAN_AUTH_RESPONSE_ERROR = "10138";
	public final static String SIAN_PARSE_RESPONSE_ERROR = "10139";
	public final static String QQ_INIT_CONFIG_ERROR = "10140";
	public final static String QQ_AUTH_RESPONSE_ERROR = "10141";
	public final static String QQ_PARSE_RESPONSE_ERROR = "10142";
	public final static String NO_FENNOLOR_ACCOUNT_NOT_CHARGE_ERROR = "10143";
}
