/*
 * Maps an account's type value to icon resource names and answers questions about that value. A
 * user_type is a bit set: 0 means a plain account, and each other constant sets one bit. The
 * getUserTypeIcon methods test those bits in a fixed order, and the first match picks the icon.
 * The getShowTypeIcon methods take a separate set of plain ordinal show types instead. They return
 * one of three icon sizes (normal, select, big), falling back to the user icon.
 */
package com.fennolor.sdk.util;

import com.fennolor.sdk.plugin.FennoLorSDK;

public class AccountType {

	/**
	 * commonType is 0, so it is not a bit; isCommonUser compares the whole value for equality, and
	 * any set flag makes the account non-common.
	 */
	public static final int commonType = 0;
	/**
	 * Flags combine bitwise in one int; bit 3 is forbidenType, declared last. No method here tests
	 * the realname, minor or forbidden bits, so they never change the chosen icon.
	 */
	public static final int guestType = 0x1 << 0;
	public static final int bindCellphoneType = 0x1 << 1;
	public static final int bindEmailType = 0x1 << 2;
	public static final int thirdaccountType = 0x1 << 4;
	public static final int realnameType =0x1 << 5;
	public static final int minorAccountType =0x1 << 6;
	public static final int forbidenType =0x1 << 3;
	
	/**
	 * Show types are plain ordinals compared with ==, not flags. Facebook, google, vk and
	 * gamecenter have no branch in the icon methods and get the default user icon.
	 */
	public static final int common_showtype = 1;
	public static final int cellphone_showtype = 2;
	public static final int email_showtype = 3;
	public static final int guest_showtype = 4;
	public static final int wechat_showtype = 5;
	public static final int facebook_showtype = 6;
	public static final int google_showtype = 7;
	public static final int vk_showtype = 8;
	public static final int gamecenter_showtype = 9;
	public static final int qq_showtype = 10;
	public static final int sina_showtype = 11;

	public final static String guestIcon=  "sdk_img_icon_yk";
	public final static String userIcon= "sdk_img_user";
	public final static String phoneIcon= "sdk_img_zhuce_icon_ip";
	public final static String emailIcon="sdk_img_icon_email";
	public final static String wechatIcon="sdk_img_icon_wechat";
	
	public final static String guestIconSelect= "sdk_img_icon_yk_select";
	public final static String userIconSelect= "sdk_img_user_select";
	public final static String phoneIconSelect="sdk_img_zhuce_icon_ip_select";
	public final static String emailIconSelect="sdk_img_icon_email_select";
	public final static String wechatIconSelect="sdk_img_icon_wechat_select";
	public final static String qqIconSelect="sdk_img_icon_qq_select";
	public final static String blogIconSelect="sdk_img_icon_blog_select";
	
	public final static String qqIcon="sdk_img_icon_qq";
	public final static String blogIcon="sdk_img_icon_blog";
	
	public final static String guestIconBig=  "sdk_img_login_guest";
	public final static String userIconBig= "sdk_img_login_user";
	public final static String phoneIconBig= "sdk_img_login_phone";
	public final static String emailIconBig="sdk_img_login_mail";		
	public final static String wechatIconBig="sdk_img_wechat";
	public final static String qqIconBig="sdk_img_qq";
	public final static String blogIconBig="sdk_img_blog";
	
	/**
	 * Evaluated once, when the class is initialized: on the first method call here or the first
	 * read of this field. The int and String constants are compile-time constants, so reading them
	 * from elsewhere does not trigger it.
	 */
	public final static String guestDesc = FennoLorSDK.getResourceString("guest_user_desc");
	public final static String closeIcon="sdk_img_icon_close";	
	public final static String testicon="sdk_img_agreement_close";

	public static boolean isCommonUser(int user_type){
		if (user_type == AccountType.commonType){
			return true;
		}
		return false;
	}
	public static boolean isGuestUser(int user_type){

		// The guest bit counts even when other flags are set, e.g. 0x11 (guest plus third-party)
		// is a guest user.
		if (AccountType.guestType == (AccountType.guestType & user_type)){
			return true;
		}
		return false;
	}
	
	public static boolean isBindCellphone(int user_type){
		if (AccountType.bindCellphoneType == (AccountType.bindCellphoneType & user_type)){
			return true;
		}
		return false;
	}
	
	public static boolean isBindEmail(int user_type){		
		if (AccountType.bindEmailType == (AccountType.bindEmailType & user_type)){
			return true;
		}
		return false;
	}
	public static boolean isWechatUser(int user_type){		
		// The test is on the general third-party bit, so any account with bit 4 set reports true
		// here.
		if (AccountType.thirdaccountType == (AccountType.thirdaccountType & user_type)){
			return true;
		}
		return false;
	}
	
	/**
	 * The first matching check wins, so order decides combined flags. For example, 6 (cellphone
	 * plus email) gives phoneIcon, and 0x11 gives guestIcon because the guest check comes before
	 * the third-party one.
	 */
	public static String getUserTypeIcon(int user_type){		
		if(isGuestUser(user_type)){
			return guestIcon;
		}
		
		if(isCommonUser(user_type)){
			return userIcon;
		}
		
		if(isBindCellphone(user_type)){
			return phoneIcon;
		}
		if(isBindEmail(user_type)){
			return emailIcon;
		}
		if(isWechatUser(user_type)){
			return wechatIcon;
		}
		
		// Reached for values whose only bits are untested ones, e.g. 0x20 (realname only) or 0x8.
		return userIcon;
	}
	
	/**
	 * Same check order as getUserTypeIcon, so a given user_type always picks the matching normal
	 * and selected icon.
	 */
	public static String getUserTypeIconSelect(int user_type){		
		if(isGuestUser(user_type)){
			return guestIconSelect;
		}
		
		if(isCommonUser(user_type)){
			return userIconSelect;
		}
		
		if(isBindCellphone(user_type)){
			return phoneIconSelect;
		}
		if(isBindEmail(user_type)){
			return emailIconSelect;
		}
		if(isWechatUser(user_type)){
			return wechatIconSelect;
		}
		return userIconSelect;
	}
	
	/**
	 * An unknown ordinal, e.g. 0 or 6, falls through every branch to userIcon.
	 */
	public static String getShowTypeIcon(int showtype){
		if(common_showtype == showtype){
			return userIcon;
		} else if(cellphone_showtype == showtype){
			return phoneIcon;
		} else if(email_showtype == showtype){
			return emailIcon;
		} else if(guest_showtype == showtype){
			return guestIcon;
		} else if(wechat_showtype == showtype){
			return wechatIcon;
		} else if(qq_showtype == showtype){
			return qqIcon;
		} else if(sina_showtype == showtype){
			return blogIcon;
		}
		
		return userIcon;
	}
	
	public static String getShowTypeIconSelect(int showtype){
		if(common_showtype == showtype){
			return userIconSelect;
		} else if(cellphone_showtype == showtype){
			return phoneIconSelect;
		} else if(email_showtype == showtype){
			return emailIconSelect;
		} else if(guest_showtype == showtype){
			return guestIconSelect;
		} else if(wechat_showtype == showtype){
			return wechatIconSelect;
		} else if(qq_showtype == showtype){
			return qqIconSelect;
		} else if(sina_showtype == showtype){
			return blogIconSelect;
		}
		
		return userIconSelect;
	}
	/**
	 * Uses the same branches as the other two show-type methods, so the three stay in step for any
	 * showtype.
	 */
	public static String getShowTypeIconBig(int showtype){

		if(common_showtype == showtype){
			return userIconBig;
		} else if(cellphone_showtype == showtype){
			return phoneIconBig;
		} else if(email_showtype == showtype){
			return emailIconBig;
		} else if(guest_showtype == showtype){
			return guestIconBig;
		} else if(wechat_showtype == showtype){
			return wechatIconBig;
		} else if(qq_showtype == showtype){
			return qqIconBig;
		} else if(sina_showtype == showtype){
			return blogIconBig;
		}

		return userIconBig;
	}
}
