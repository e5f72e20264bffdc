/*
 * Holds the string names of the SDK's layouts, styles, animations, resource types and view ids,
 * grouped into nested static classes by the screen or widget they belong to. Nothing is computed
 * here. Every field is a static final String set from a literal, so each is a compile-time
 * constant that javac copies into the classes that read it, and changing a value means recompiling
 * those classes as well. The same value often appears in several groups, and a field's name does
 * not always match its value. The value, not the field name, is what has to agree with the named
 * resource.
 */
package com.fennolor.sdk.constant;

/**
 * Holds no fields of its own and acts only as a namespace. The nested classes are static, so they
 * need no outer instance, and final, so they cannot be subclassed.
 */
public class UIConstant {

	/**
	 * Each layout name begins with "sdk_", but several drop words that the field name uses. For
	 * example, switch_item is "sdk_item" and plugin_404 is "sdk_404".
	 */
	public static final class Layout {
		public static final String usercenter_webview = "sdk_usercenter_webview";
		public static final String agreement_webview = "sdk_agreement_webview";
		public static final String loading = "sdk_loading";
		public static final String error = "sdk_error";
		public static final String tip = "sdk_tip";
		public static final String switch_item = "sdk_item";
		public static final String switch_options = "sdk_options";
		public static final String register_activity = "sdk_activity_register";
		public static final String quick_login_activity = "sdk_activity_quick_login";
		public static final String login_activity = "sdk_activity_login";
		public static final String retrieve_password_activity = "sdk_activity_retrieve_password";
		public static final String register_check_activity = "sdk_activity_register_check";
		public static final String register_setpwd_activity = "sdk_activity_register_setpwd";
		public static final String first_login_activity = "sdk_activity_first_login";
		public static final String unbind_phone_activity = "sdk_activity_unbind_phone";
		public static final String bind_phone_activity = "sdk_activity_bind_phone";
		public static final String reset_password_activity = "sdk_activity_reset_password";
		public static final String register_phonenum_activity = "sdk_activity_register_phonenum";
		public static final String login_msg_activity = "sdk_activity_login_msg";
		public static final String pay_result = "sdk_pay_result";
		public static final String guest_login_activity = "sdk_activity_guest_login";
		public static final String guest_update_activity = "sdk_activity_guest_update";
		public static final String guest_login_tip = "sdk_guest_login_tip";
		public static final String pay_webview = "sdk_pay_webview";
		public static final String alert_dialog = "sdk_alert_dialog";
		public static final String sdk_test_first = "sdk_test_first";
		public static final String plugin_404 = "sdk_404";

		/**
		 * These suffixes are appended to a base layout name to get an orientation-specific name.
		 * For example, alert_dialog "sdk_alert_dialog" plus "_portrait" gives
		 * "sdk_alert_dialog_portrait", which is exactly the value of UIStrings.sdk_alert_dialog.
		 * Both suffixes already start with an underscore, so the base name must not end with one.
		 */
		public static final String SCREEN_LANDSCAPE_EX = "_landscape";
		public static final String SCREEN_PORTRAIT_EX = "_portrait";
	}

	/**
	 * The dialog field holds "dialog_style", without the "sdk_" prefix that the other two values
	 * carry.
	 */
	public static final class Style {
		public static final String dialog = "dialog_style";
		public static final String sdk_dialog = "sdk_dialog";
		public static final String sdk_dialog_anim = "sdk_dialog_anim";
	}

	/**
	 * The two animation names differ only in their "_in" and "_out" endings.
	 */
	public static final class AnimType {
		public static final String push_up_in = "sdk_push_up_in";
		public static final String push_up_out = "sdk_push_up_out";
	}

	/**
	 * These values are lower-case resource type words. Layout, Style and AnimType line up with
	 * "layout", "style" and "anim", and every group whose name ends in Ids lines up with "id".
	 * "drawable" has no group of its own here.
	 */
	public static final class ResourceType {
		public static final String id = "id";
		public static final String layout = "layout";
		public static final String drawable = "drawable";
		public static final String style = "style";
		public static final String anim = "anim";
	}

	/**
	 * Uses button_positive and button_negative rather than the button_sure and button_cancel ids
	 * in DialogIds. The two dialog groups therefore cannot stand in for each other.
	 */
	public static final class AlertDialogIds {
		public static final String text_msg = "text_msg";
		public static final String button_positive = "button_positive";
		public static final String button_negative = "button_negative";
	}

	/**
	 * img_icon and text_username hold the same values as in LoginDialogIds. Changing them in one
	 * group does not change the other.
	 */
	public static final class LoginSuccessViewIds {
		public static final String base_view = "base_view";
		public static final String view_login = "view_login";
		public static final String img_icon = "img_icon";
		public static final String text_username = "text_username";
	}

	/**
	 * The button_close value here is the same string as SwitchIds.button_close and
	 * FirstLoginIds.button_close.
	 */
	public static final class AgreementWebviewIds {
		public static final String webview_sdk_agreement = "webview_sdk_agreement";
		public static final String button_close = "button_close";
		public static final String button_return = "button_return";
	}

	/**
	 * Each web view has its own id ("webview_sdk_usercenter", "webview_sdk_pay",
	 * "webview_sdk_agreement"), so a lookup by one of these ids finds only that screen's web view.
	 */
	public static final class UserCenterWebViewIds {
		public static final String webview_sdk_usercenter = "webview_sdk_usercenter";
	}

	public static final class PayWebviewIds {
		public static final String webview_sdk_pay = "webview_sdk_pay";
	}

	/**
	 * img_button_float holds "sdk_buttonpress_float", not a name built from the field.
	 * img_icon_user holds "icon_user", the same value as icon_user in GuestUpdateIds and
	 * RegisterIds.
	 */
	public static final class FloatViewIds {
		public static final String img_button_float = "sdk_buttonpress_float";
		public static final String img_float_bg_left = "float_bg_left";
		public static final String img_float_bg_right = "float_bg_right";
		public static final String img_icon_user = "icon_user";
	}

	public static final class LoginDialogIds {
		public static final String img_icon = "img_icon";
		public static final String text_username = "text_username";
	}

	public static final class DialogIds {
		public static final String button_cancel = "button_cancel";
		public static final String button_sure = "button_sure";
		public static final String txt_loading = "txt_loading";
		public static final String txt_error = "txt_error";
		public static final String txt_tip = "txt_tip";
	}

	/**
	 * Several values drop the prefix in their field name. popup_popupview is "popupview",
	 * list_accountList is "accountList", item_imageview is "imageview" and item_img_deluser is
	 * "imagedel". "accountList" is the only camel-case value in the whole class.
	 */
	public static final class SwitchIds {
		public static final String txt_curaccount = "txt_curaccount";
		public static final String img_curaccount = "img_curaccount";
		public static final String img_downarrow = "img_downarrow";
		public static final String popup_popupview = "popupview";
		public static final String list_accountList = "accountList";
		public static final String button_register = "button_register";
		public static final String button_bind = "button_bind";
		public static final String button_close = "button_close";
		public static final String button_back = "button_back";
		public static final String button_login = "button_login";
		public static final String item_imageview = "imageview";
		public static final String item_textview = "textview";
		public static final String item_img_deluser = "imagedel";
	}

	/**
	 * Shares six of its eight values with BindPhoneIds. Only the username text field
	 * ("txt_unbind_username") and the action button ("button_unbind_phonenum") differ.
	 */
	public static final class UnBindPhoneIds {
		public static final String txt_unbind_username = "txt_unbind_username";
		public static final String txt_phonenum = "txt_phonenum";
		public static final String txt_captcha = "txt_captcha";
		public static final String button_getcaptcha = "button_getcaptcha";
		public static final String button_unbind_phonenum = "button_unbind_phonenum";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		public static final String button_return = "button_return";
	}

	public static final class BindPhoneIds {
		public static final String txt_bind_username = "txt_bind_username";
		public static final String txt_phonenum = "txt_phonenum";
		public static final String txt_captcha = "txt_captcha";
		public static final String button_getcaptcha = "button_getcaptcha";
		public static final String button_bind_phonenum = "button_bind_phonenum";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		public static final String button_return = "button_return";
	}

	/**
	 * The view_history_* values differ from FirstLoginIds' view_* values by the "history_" part.
	 * This group has three separators and four login views, while FirstLoginIds has two separators
	 * and three login views.
	 */
	public static final class QuickLoginIds {
		public static final String layout_bind = "layout_bind";
		public static final String layout_unbind = "layout_unbind";
		public static final String layout_update = "layout_update";
		public static final String button_selecter = "button_selecter";
		public static final String view_history_separator_1 = "view_history_separator_1";
		public static final String view_history_separator_2 = "view_history_separator_2";
		public static final String view_history_separator_3 = "view_history_separator_3";
		public static final String view_history_weibo_login = "view_history_weibo_login";
		public static final String view_history_qq_login = "view_history_qq_login";
		public static final String view_history_wechat_login = "view_history_wechat_login";
		public static final String view_history_fennolor_login = "view_history_fennolor_login";
		public static final String txt_bind = "txt_bind";
		public static final String txt_unbind = "txt_unbind";
		public static final String txt_update = "txt_update";
		public static final String txt_selecter = "txt_selecter";
		public static final String img_logintype = "img_logintype";
		public static final String button_otherlogin = "button_otherlogin";
		public static final String button_common_login = "button_common_login";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		public static final String button_return = "button_return";
	}

	public static final class ResetPasswordIds {
		public static final String txt_password = "txt_password";
		public static final String txt_repassword = "txt_repassword";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		/**
		 * Holds "button_back", not "button_return". The same is true in GuestLoginIds,
		 * RegisterPhoneNumIds and RegisterCheckIds, while other groups keep "button_return". Only
		 * the value tells which view is meant.
		 */
		public static final String button_return = "button_back";
		public static final String button_reset_password = "button_reset_password";
	}

	public static final class RetrievePwdIds {
		public static final String txt_phonenum = "txt_phonenum";
		public static final String txt_captcha = "txt_captcha";
		public static final String txt_password = "txt_password";
		public static final String button_getcaptcha = "button_getcaptcha";
		public static final String button_getpassword = "button_getpassword";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		public static final String button_return = "button_return";
	}

	/**
	 * bind_guest is the only value in this group without a "txt_", "button_" or "view_" type
	 * prefix.
	 */
	public static final class GuestLoginIds {
		public static final String txt_guestname = "txt_guestname";
		public static final String txt_description = "txt_description";
		public static final String button_guestlogin = "button_guestlogin";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		public static final String bind_guest = "bind_guest";
		public static final String button_return = "button_back";
	}

	public static final class RegisterPhoneNumIds {
		public static final String txt_phonenum = "txt_phonenum";
		public static final String txt_captcha = "txt_captcha";
		public static final String button_register = "button_register";
		public static final String button_getcaptcha = "button_getcaptcha";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		public static final String button_return = "button_back";
	}

	public static final class RegisterUsernameIds {
		public static final String txt_password = "txt_password";
		public static final String txt_repassword = "txt_repassword";
		public static final String button_register_username = "button_register_username";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		/**
		 * "register_username_button_back" is the only return-button value that carries a screen
		 * prefix. view_return in the same group still holds the shared "view_return".
		 */
		public static final String button_return = "register_username_button_back";
	}

	public static final class RegisterCheckIds {
		public static final String txt_username = "txt_username";
		public static final String button_register_check = "button_register_check";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		public static final String button_return = "button_back";
	}

	/**
	 * The blank lines split this group into three blocks: header ids, a username-and-password
	 * form, and a phone-and-captcha form. It matches RegisterIds value for value, except for the
	 * extra txt_update_name and the three buttons. Those buttons say "guestupdate" where
	 * RegisterIds says "register".
	 */
	public static final class GuestUpdateIds {
		public static final String icon_user = "icon_user";
		public static final String icon_ip = "icon_ip";
		public static final String txt_update_name = "txt_update_name";
		public static final String button_guestupdate = "button_guestupdate";
		public static final String view_return = "view_return";
		public static final String button_return = "button_return";


		public static final String txt_username = "txt_username";
		public static final String view_username = "view_username";
		public static final String txt_user_pwd = "txt_user_pwd";
		public static final String txt_user_repwd = "txt_user_repwd";
		public static final String button_guestupdate_normal = "button_guestupdate_normal";
		public static final String txt_user_agreement = "txt_user_agreement";

		public static final String txt_phonenum = "txt_phonenum";
		public static final String view_phonenum = "view_phonenum";
		public static final String txt_captcha = "txt_captcha";
		/**
		 * The value is "button_get_captcha", with an underscore inside. BindPhoneIds,
		 * UnBindPhoneIds, RetrievePwdIds and RegisterPhoneNumIds use "button_getcaptcha", so the
		 * two spellings refer to different ids.
		 */
		public static final String button_get_captcha = "button_get_captcha";
		public static final String txt_phone_pwd = "txt_phone_pwd";
		public static final String button_guestupdate_phone = "button_guestupdate_phone";
	}

	public static final class RegisterIds {
		public static final String icon_user = "icon_user";
		public static final String icon_ip = "icon_ip";
		public static final String button_return = "button_return";
		public static final String view_return = "view_return";
		public static final String button_register = "button_register";

		public static final String txt_username = "txt_username";
		public static final String view_username = "view_username";
		public static final String txt_user_pwd = "txt_user_pwd";
		public static final String txt_user_repwd = "txt_user_repwd";
		public static final String button_register_normal = "button_register_normal";
		public static final String txt_user_agreement = "txt_user_agreement";

		public static final String txt_phonenum = "txt_phonenum";
		public static final String view_phonenum = "view_phonenum";
		public static final String txt_captcha = "txt_captcha";
		public static final String button_get_captcha = "button_get_captcha";
		public static final String txt_phone_pwd = "txt_phone_pwd";
		public static final String button_register_phone = "button_register_phone";
	}

	public static final class LoginIds {
		public static final String txt_username = "txt_username";
		public static final String txt_password = "txt_password";
		public static final String txt_getpassword = "txt_getpassword";
		public static final String txt_register = "txt_register";
		public static final String button_login = "button_login";
		public static final String button_quick = "button_quick";
		public static final String view_return = "view_return";
		public static final String txt_version = "txt_version";
		public static final String button_return = "button_return";
	}

	/**
	 * button_regist holds "button_regist", not "button_register" as in other groups. button_login
	 * and button_quick hold the same values as in LoginIds.
	 */
	public static final class FirstLoginIds {
		public static final String button_close = "button_close";
		public static final String button_login = "button_login";
		public static final String button_quick = "button_quick";
		public static final String button_regist = "button_regist";
		public static final String txt_version_type = "txt_version_type";
		public static final String view_weibo_login = "view_weibo_login";
		public static final String view_qq_login = "view_qq_login";
		public static final String view_wechat_login = "view_wechat_login";
		public static final String view_separator_1 = "view_separator_1";
		public static final String view_separator_2 = "view_separator_2";
	}

}
