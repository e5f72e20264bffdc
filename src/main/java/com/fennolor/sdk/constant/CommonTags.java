/*
 * Groups string constants used as operation names, payment cancel and channel codes, HTTP
 * parameter keys, password-recovery account fields and a second set of item keys. Each nested
 * class holds one group as public static final values. Nothing here has state or behavior; callers
 * compare against, or send, these exact strings.
 */
package com.fennolor.sdk.constant;

public class CommonTags
{
    public static final class OperationNameTags
    {
        public static final String BIND_TGA = "bind";
        public static final String UNBIND_TGA = "unbind";
        public static final String RESETPWD_TGA = "getbackpasswd";
        public static final String REGIST_TAG = "register";
        public static final String GUESETUPDATE_TAG = "upgrade";
    }

    /**
     * Cancel reasons are encoded as the numeric strings "1" for cancel and "2" for error, so
     * comparisons must use the string form, not an int.
     */
    public static final class PayCancelTypeTags
    {
        public static final String CANCEL_TGA = "1";
        public static final String ERROR_TGA = "2";
    }

    public static final class PayTypeTags
    {
        public static final String WECHATPAY_TGA = "wechatpay";
        public static final String ALIPAY_TGA = "alipay";
        public static final String UNIONPAY_TGA = "unionpay";
        public static final String MQQOPENPAY_TGA = "mqqopenpay";
    }

    /**
     * Keys for HTTP request and response fields; some values, such as userId, also appear in
     * InTags, so both classes map to the same wire name.
     */
    public static final class HttpTags
    {
        public static final String APP_USER_TAG = "appUserId";
        public static final String PRODUCT_TAG = "productId";
        public static final String RATE_TAG = "exchangeRate";
        public static final String CASH_TAG = "cash";
        public static final String NAME_TAG = "productName";
        public static final String NUM_TAG = "productNum";
        public static final String PAYWAY_TAG = "paywayId";
        public static final String APP_ORDER_TAG = "appOrderId";
        public static final String CREATE_TIME_TAG = "timeCreate";
    	public static final String RESULT_TAG = "result";
    	public static final String ERROR_MSG_TAG = "errorMsg";
    	public static final String TOKEN_TAG = "accessToken";
    	public static final String USER_TAG = "userId";
    	public static final String SIGN_TAG = "sign";
    	public static final String ORDER_TAG = "orderId";
    	public static final String APP_TAG = "appId";
    }
    
    public static final class RetrievePasswordTags{
    	
    	public static final String ACCOUNT_PHONENUMBER ="cellphone";
    	public static final String ACCOUNT_EMAIL_ADDR ="email";
    	public static final String ACCOUNT_PHONE_CAPTCHA ="smscaptcha";
    	public static final String ACCOUNT_EMAIL_CAPTCHA ="emailcaptcha";
    }
    
    /**
     * Item keys here are short (num, price, name), unlike the product-prefixed names in HttpTags,
     * so the class used must match the payload being built.
     */
    public static final class InTags{
    	
    	public static final String USER_TAG = "userId";
    	public static final String PRODUCT_TAG = "productId";
    	public static final String NUM_TAG = "num";
    	public static final String PRICE_TAG = "price";
    	public static final String NAME_TAG = "name";
    	public static final String DESC_TAG = "desc";
    	public static final String CASH_TAG = "cash";
    }

}
