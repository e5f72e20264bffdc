/*
 * Lists the server endpoint paths as String constants with no scheme or host. Each value starts
 * with "/", so a caller must join it to a base address to get a full URL. All but the last two
 * paths sit under "/api/". Because they are compile-time constants, editing a path requires
 * recompiling every class that uses it.
 */
package com.fennolor.sdk.constant;

public class URLFunAdd {

	/**
	 * Fields whose names end in URL and upper-case fields are mixed, and the naming style says
	 * nothing about what kind of request the path is for.
	 */
	public static final String LoginURL = "/api/login";					// 登陆
	public static final String QuickURL = "/api/guestlogin";			// 快速登陆
	public static final String RegisterURL = "/api/register";			// 注册
	public static final String RegisterCheckURL = "/api/check_name_available";			// 注册可用性检查
	public static final String RegisterGetCaptchaURL = "/api/get_sms_captcha";			// 获取注册验证码
	public static final String RegisterCheckCaptchaURL = "/api/check_sms_captcha";			// 校验注册验证码的正确性
	public static final String RetrievePhoneAccountURL = "/api/findpasswd_by_cellphone";	// 手机方式找回密码
	public static final String RetrieveEmailAccountURL = "/api/findpasswd_by_email";// 找回密码——邮箱
	public static final String RetrieveURL = "/api/getbackpasswd_by_cellphone";// 找回密码——手机未绑定找回
	public static final String GetSigURL = "/api/sig";	// 获取登陆凭证
	public static final String LoginWithPassWordURL = "/api/loginwithpasswd";
	public static final String BindPhoneNumURL = "/api/bind_cellphone"; //绑定手机号
	public static final String UnBindPhoneNumURL ="/api/unbind_cellphone";//解绑手机号
	public static final String CheckUserBindStateURL = "/api/check_user_bindstate";		//设备上次绑定过的用户信息
	public static final String BindAccountURL = "/api/guestupgrade"; //游客绑定帐号
	public static final String ThirdLoginURL= "/api/thirdaccountlogin";//第三方通用登录接口
	public static final String LoginWithTokenURL = "/api/loginwithtoken";	// 使用sessionToken登陆

	public static final String GetCaptchaRandKeyURL = "/api/get_rand_for_captcha";	//获取验证码随机串
	public static final String GetEmailVerifyRandKeyURL = "/api/get_rand_for_emailcaptcha";	//找回密码——邮箱随机串

	/**
	 * Three of these four order paths end in "_with_openid". The union-pay path,
	 * "/api/get_unionpay_billid", does not.
	 */
	public static final String CANCEL_BILLID = "/api/cancel_billid_with_openid";      		//取消支付订单
	public static final String CREATE_WXPAY_ORDER_URL = "/api/get_wxpay_billid_with_openid";  //生成微信订单
	public static final String CREATE_ALIPAY_ORDER_URL= "/api/get_alipay_billid_with_openid"; //生成支付宝订单
	public static final String CREATE_UNIONPAY_ORDER_URL= "/api/get_unionpay_billid";         //生成银联订单

	public static final String GetEmailVerifyCodeURL = "/api/get_email_captcha";	//找回密码——邮箱验证码
	public static final String GET_SHOW_PLATFORM = "/api/get_thirdplat_hide"; //获取显示的第三方平台

	public static final String CHECK_GAME_UPDATE_URL = "/api/get_latest_version"; //更新检测

	/**
	 * These two are the only paths not under "/api/". PAYSDKURL sits directly under the root, and
	 * USER_CENTER_URL sits under "/usercenter/".
	 */
	public static final String PAYSDKURL = "/get_payjsp_with_openid";	// 游戏内购支付
	public static final String USER_CENTER_URL = "/usercenter/getusercenterjsp";	// 用户中心

}
