package com.fennolor.sdk.constant;

/**
 * The values are keys for localized strings, not display text. The doc comments show the text. A
 * field name and its value can differ, as in error_cannot_bind, whose value is
 * "error_msg_cannot_bind", so search for the value.
 */
public class UIStrings {
	/**
	 * This is not a string key. It equals UIConstant.Layout.alert_dialog plus
	 * UIConstant.Layout.SCREEN_PORTRAIT_EX, which fixes the alert dialog to its portrait layout
	 * whatever the orientation.
	 */
	public static final String sdk_alert_dialog = "sdk_alert_dialog_portrait";
	/************************************** usercenter URL **************************************/
	/** Cannot get login authorization message, please try again */
	public static final String error_cannot_get_signautre = "error_cannot_get_signautre";
	/** Requesting user information, please wait... */
	public static final String info_msg_getsignature = "info_msg_getsignature";

	/************************************** name mess **************************************/
	/** Username cannot be null */
	public static final String error_msg_username_null = "error_msg_username_null";
	/** Password cannot be null */
	public static final String error_msg_password_null = "error_msg_password_null";

	public static final String error_msg_username_have_chinese = "error_msg_username_have_chinese";
	public static final String error_msg_password_have_chinese = "error_msg_password_have_chinese";

	/**
	 * This value is separate from the "have_chinese" keys above; a password can fail on spaces on
	 * its own.
	 */
	public static final String error_msg_password_have_space = "error_msg_password_have_space";

	/** Weak password, please check your password */
	public static final String error_msg_illegal_password = "error_msg_illegal_password";
	/** Two entered passwords for inconsistent, please input again */
	public static final String error_msg_differ_password = "error_msg_differ_password";
	/** The length of the password must be between 6 to16 characters in length */
	public static final String error_msg_length_password = "error_msg_length_password";
	/**The length of the password must be between 6 to16 characters in length */
	public static final String error_msg_password_length = "error_msg_password_length";
	/** Account login is about to time out. Please re-login! */
	public static final String info_save_account_outofdate = "info_save_account_outofdate";
	/**
	 * This field has no doc comment, and its key is not the same as error_msg_login_error's
	 * neighbours in this group.
	 */
	public static final String error_msg_login_error = "error_msg_login_error";

	/*********************************** Bind account mess *************************************/
	/** Do you want to bind the account with the phone number? */
	public static final String bind_phone = "bind_phone";
	public static final String bind_phone_success = "bind_phone_success";
	public static final String unbind_phone_success = "unbind_phone_success";
	/**
	 * The value matches the field name; it is not covered by the "msg_" renaming used for
	 * error_cannot_bind.
	 */
	public static final String info_msg_check_captcha = "info_msg_check_captcha";
	/** registing, please wait... */
	public static final String info_msg_registering = "info_msg_registering";
	/** Register succeeded */
	public static final String info_register_success = "info_register_success";
	/** Register succeeded! Do you want to bind the account with the phone number? */
	public static final String info_msg_check_register = "info_msg_check_register";
	/** The current account is only phone number binding, whether you want to unbind it? */
	public static final String info_curuser_onlyphone = "info_curuser_onlyphone";
	/** Covered roles cannot be bound with the current phone number, whether to switch to the bound account?*/
	public static final String error_cannot_bind = "error_msg_cannot_bind";
	/** Binding account, wait please... */
	public static final String info_msg_binding = "info_msg_binding";
	/** Change password, wait please... */
	public static final String info_msg_change_password = "info_msg_change_password";
	/** Password changed successfully */
	public static final String info_msg_change_succeed = "info_msg_change_succeed";
	/** Cannot change the password now，corresponding cell phone number has not bundled with the current account，please make sure that you wish to change the password Bind Mobile Phone Account */
	public static final String error_cannot_change_password = "error_msg_cannot_change_password";
    /** Requesting verification code */
	public static final String info_msg_get_captcha = "info_msg_get_captcha";
	/**
	 * This key is separate from info_msg_loading below; the two are not interchangeable.
	 */
	public static final String info_loading_wait = "info_loading_wait";
	/** Loading, please wait */
	public static final String info_msg_loading = "info_msg_loading";
	/**Paying, please wait */
	public static final String info_msg_paying = "info_msg_paying";
	/** Current network invalid，please check the network status*/
	public static final String info_msg_has_no_network = "info_msg_has_no_network";

	/**
	 * The value is "account_login", with no "info_" or "error_" prefix.
	 */
	public static final String account_login = "account_login";
	/** username */
	public static final String error_input_username = "error_msg_input_username";
	/** password */
	public static final String error_input_password = "error_msg_input_password";

	/*********************************** RetrievePassword mess ***************************************/
	// RetrievePassword
	public static final String error_username_invalied = "error_username_invalied";
	/**
	 * The spelling "invalied" is part of the key, so a rename must not alter the value.
	 */
	public static final String error_cellphone_invalied = "error_cellphone_invalied";
	public static final String error_captcha = "error_captcha";
	public static final String parameter_error = "parameter_error";
	/**
	 * time_after_resend is a key only. Any number shown in it comes from wherever the key is used.
	 */
	public static final String time_after_resend = "time_after_resend";
	public static final String get_verification_code_success = "get_verification_code_success";
	public static final String get_verification_code = "get_verification_code";
	public static final String error_msg_captcha_code = "error_msg_captcha_code";

	/**
	 * This key is used only for retrieve-password input, separate from the cellphone and captcha
	 * keys above.
	 */
	public static final String error_retrieve_pwd_input_invalid = "error_retrieve_pwd_input_invalid";

	/*********************************** Quick Login mess ***************************************/
	public static final String info_guest_account = "info_guest_account";
	public static final String info_user_bind = "info_user_bind";
	public static final String info_user_unbind = "info_user_unbind";

	/**
	 * Despite the heading above, this run holds payment and binding keys, not quick-login ones.
	 */
	public static final String error_pay_nouser = "error_pay_nouser";
	public static final String error_pay_server = "error_pay_server";
	public static final String bind_success = "bind_success";
	public static final String info_bind_guest_account = "info_bind_guest_account";
	public static final String error_nothave_paytype = "error_nothave_paytype";
	public static final String info_get_pay_orderinfo = "info_get_pay_orderinfo";
	public static final String error_get_alipay_orderinfo = "error_get_alipay_orderinfo";
	public static final String error_get_wxpay_orderinfo = "error_get_wxpay_orderinfo";
	public static final String error_get_wxpayapp_info = "error_get_wxpayapp_info";

	/**
	 * There are five description keys: one each for no user, guest, phone and common users, plus a
	 * guest-login description.
	 */
	public static final String no_user_desc = "no_user_desc";
	public static final String guest_user_desc = "guest_user_desc";
	public static final String phone_user_desc = "phone_user_desc";
	public static final String common_user_desc = "common_user_desc";
	public static final String guest_login_desc = "guest_login_desc";

	/**
	 * This key differs from get_verification_code above; one is an input prompt and the other a
	 * request label.
	 */
	public static final String input_verification_code = "input_verification_code";
	public static final String error_phonenum = "error_phonenum";

	public static final String unbind_phone = "unbind_phone";

	/**
	 * This has the same value as error_msg_differ_password, so the two fields name one key.
	 */
	public static final String error_differ_password = "error_msg_differ_password";
	/**
	 * This has the same value as error_msg_length_password, so the two fields name one key.
	 */
	public static final String error_length_password = "error_msg_length_password";

	public static final String info_msg_resetpassword = "info_msg_resetpassword";

	/**
	 * The value adds a "msg_" part that is not in the field name. error_illegal_username,
	 * error_illegal_password and error_encode_data do the same.
	 */
	public static final String error_length_username  = "error_msg_length_username";
	public static final String error_illegal_username  = "error_msg_illegal_username";
	/**
	 * This has the same value as error_msg_illegal_password, so the two fields name one key.
	 */
	public static final String error_illegal_password  = "error_msg_illegal_password";
	public static final String error_encode_data  = "error_msg_encode_data";
	public static final String info_register_username_error  = "info_register_username_error";
	/**
	 * The value matches the field name exactly, without the added "msg_".
	 */
	public static final String error_check_username_file  = "error_check_username_file";

	/** Insufficient device space SDK initialization failed */
	public static final String init_sdk_error = "init_sdk_error";
	/** The SDK initialized successfully, and the Check update process is not yet running */
	public static final String init_sdk_success = "init_sdk_success";
	/**
	 * This key is separate from init_sdk_success above and has no doc comment.
	 */
	public static final String start_sdk_success = "start_sdk_success";
	/** Check update is ready */
	public static final String info_check_update = "info_check_update";
	/** Permission to use external storage failed, causing SDK update function to use the normal */
	public static final String info_check_update_tip = "info_check_update_tip";
	//===========================  dialog  ================================
	/** Tip */
	public static final String plugin_tip_msg = "plugin_tip_msg";
	/**
	 * Button and label keys for the tip dialog whose title key is plugin_tip_msg.
	 */
	public static final String plugin_tip_delete_left = "plugin_tip_delete_left";
	public static final String plugin_tip_delete_right = "plugin_tip_delete_right";
	public static final String plugin_tip_sure = "plugin_tip_sure";
	public static final String plugin_tip_cancel = "plugin_tip_cancel";
	//==========================  login mess  ================================
	public static final String plugin_bind_username = "plugin_bind_username";
	/**
	 * These sit next to plugin_bind_username and follow its "plugin_" prefix.
	 */
	public static final String plugin_unbind_username = "plugin_unbind_username";
	public static final String plugin_update_guest = "plugin_update_guest";
	/** Login timed out, to reset login status */
	public static final String info_msg_token_outofdate  = "info_msg_token_outofdate";
	/** Network exception, please try again later */
	public static final String info_msg_network_exception  = "info_msg_network_exception";
	/** Network timeout, please try again later */
	public static final String info_msg_network_timeout  = "info_msg_network_timeout";
	/** Query HTTPDNS IP adress network problem */
	public static final String info_get_httpdns_ip  = "info_get_httpdns_ip";
	/** Internal errors not listed (log errorcode) */
	public static final String info_unionpay_unknow_error  = "info_unionpay_unknow_error";
	/** login successfully, but can't get showtype */
	public static final String error_login_success_showtype_null  = "error_login_success_showtype_null";
	/** certification error, can't reopen this webpage */
	public static final String error_ssl_certificate  = "error_ssl_certificate";
	/** Can't log in the WeChat account,please install the WeChat client first and try again */
	public static final String info_msg_install_weixin_first  = "info_msg_install_weixin_first";
	/** For security reasons, please re-login */
	public static final String info_please_relogin  = "info_please_relogin";
}
