/*
 * Maps five-digit error-code strings to resource names, and turns a code into its display text.
 * GetErrorDesc builds the full table through getTable, looks up the code, and passes any non-empty
 * resource name to FennoLorSDK.getResourceString. The class has no fields, so nothing carries over
 * between calls and the two methods need no setup or call order.
 */
package com.fennolor.sdk.constant;

import com.fennolor.sdk.plugin.FennoLorSDK;
import com.fennolor.sdk.util.LogUtil;

import java.util.Hashtable;

/**
 * Holds only static methods, and every result comes from the literals in getTable, so adding or
 * changing a code means editing that method alone.
 */
public class ErrorConstant {
    /**
     * Returns the text of the resource named for errorCode. For example, "10003" resolves the
     * resource password_error. An unknown code logs an error and returns an empty string.
     * errorCode must not be null, since Hashtable rejects null keys.
     */
    public static String GetErrorDesc(String errorCode) {
        // Each lookup rebuilds the whole table through getTable.
        String resourceName = getTable().get(errorCode);
        // The empty default is returned for undefined codes, so a caller gets the same empty
        // result for an unknown code as for a resource whose text happens to be empty.
        String ret = "";
        // An unknown code and a code mapped to an empty name are handled the same way.
        if (resourceName != null && !resourceName.equals(""))
            ret = FennoLorSDK.getResourceString(resourceName);
        else
            LogUtil.LogE("Un Defined ErrorCode Type!");
        // Whatever getResourceString returns is passed through unchanged, with no trimming or
        // fallback applied here.
        return ret;
    }

    /**
     * Builds a new table on every call, so a caller may change the result without affecting later
     * lookups. Codes are five-digit strings and are not contiguous: 10081 to 10098, 10103 to
     * 10109, 10113, 10116 to 10132, 10134 and 10135 have no entry and give an empty description.
     */
    public static Hashtable<String, String> getTable() {
        // Each key below appears once, so no put overwrites another and the table ends with 98
        // entries, one per listed code.
        Hashtable<String, String> table = new Hashtable<String, String>();
        // Codes 10001 through 10080 run without gaps; a new code needs a key that is not already
        // used, because a repeated key would silently replace the earlier resource name.
        table.put("10001", "appid_invalid");
        table.put("10002", "account_invalid");
        // Resource names are passed as written to getResourceString, so renaming one here without
        // renaming the matching resource makes that code resolve differently.
        table.put("10003", "password_error");
        table.put("10004", "token_invalid");
        table.put("10005", "init_guest_failed");
        table.put("10006", "failed");
        table.put("10007", "account_already_upgrade");
        table.put("10008", "smscaptcha_error_or_expire");
        table.put("10009", "account_exist");
        table.put("10010", "register_failed");
        table.put("10011", "account_not_exist");
        table.put("10012", "cellphone_invalid");
        table.put("10013", "communication_error");
        table.put("10014", "guest_upgrade_failed");
        table.put("10015", "cellphone_be_used");
        table.put("10016", "email_be_used");
        table.put("10017", "account_already_bind_cellphone");
        table.put("10018", "account_already_bind_email");
        table.put("10019", "no_account_bind_this_cellphone");
        table.put("10020", "no_account_bind_this_email");
        table.put("10021", "status_error");
        table.put("10022", "db_error");
        table.put("10023", "appid_exist");
        table.put("10024", "account_not_bind_cellphone");
        table.put("10025", "account_not_bind_email");
        table.put("10026", "cellphone_account_can_not_unbind_cellphone");
        table.put("10027", "picture_captcha_error");
        table.put("10028", "parameter_error");
        table.put("10029", "email_invalid");
        table.put("10030", "smscaptcha_frequent");
        table.put("10031", "emailcaptcha_error_or_expire");
        table.put("10032", "redis_cache_failed");
        table.put("10033", "pay_same_thing_twice");
        table.put("10034", "order_infomation_invalid");
        table.put("10035", "billid_not_exist");
        table.put("10036", "receipt_bid_not_match_current_appid");
        table.put("10037", "receipt_check_invalid");
        table.put("10038", "sig_invalid");
        table.put("10039", "receipt_match_other_billid");
        table.put("10040", "appkey_invalid");
        table.put("10041", "product_id_invalid");
        table.put("10042", "product_amount_error");
        table.put("10043", "apple_server_not_reply");
        table.put("10044", "receipt_already_check_success");
        table.put("10045", "version_not_match");
        // Codes 10046 to 10054 share the ali prefix, and codes 10056 to 10064 share the wx prefix.
        table.put("10046", "generate_ali_pay_sign_error");
        table.put("10047", "ali_bill_product_info_mismatch");
        table.put("10048", "ali_bill_non_final");
        table.put("10049", "ali_refund_bill");
        table.put("10050", "ali_bill_info_incomplete");
        table.put("10051", "ali_procedure_error");
        table.put("10052", "ali_seller_info_error");
        table.put("10053", "ali_notify_id_already_exist");
        table.put("10054", "ali_refund_notify_id_not_exist");
        table.put("10055", "parameter_be_illegal_modified");
        table.put("10056", "wx_request_order_error");
        table.put("10057", "wx_return_parameter_invalid_error");
        table.put("10058", "wx_get_prepayid_error");
        table.put("10059", "wx_generate_parameter_error_for_sdkclient");
        table.put("10060", "wx_procedure_error");
        table.put("10061", "wx_bill_non_final");
        table.put("10062", "wx_record_fail_bill");
        table.put("10063", "wx_transaction_id_already_exist");
        table.put("10064", "wx_get_request_content_error");
        table.put("10065", "device_uuid_invalid_error");
        table.put("10066", "generate_token_error");
        table.put("10067", "request_too_frequency");
        table.put("10068", "version_out_of_date");
        table.put("10069", "generate_sign_error");
        table.put("10070", "sms_exceed_limit_error");
        table.put("10071", "password_change_lead_to_token_change_error");
        table.put("10072", "account_forbid_login");
        // Codes 10073 to 10076 share the union prefix and describe one sequence: getting a tn,
        // validating, the procedure, and a duplicate query id.
        table.put("10073", "union_get_tn_error");
        table.put("10074", "union_validate_error");
        table.put("10075", "union_procedure_error");
        table.put("10076", "union_query_id_already_exist");
        table.put("10077", "get_smscaptcha_rand_sign_invalid");
        table.put("10078", "get_smscaptcha_operation_name_invalid");
        table.put("10079", "user_can_not_unbind_cellphone");
        table.put("10080", "user_can_not_bind_cellphone");
        // The entries 10099 to 10102 concern third-party accounts; that group continues at 10112.
        table.put("10099", "third_plat_invalid_error");//三方平台码无效
        table.put("10100", "register_third_accountinfo_error");//三方登录注册信息错误；
        table.put("10101", "gameuser_not_exist");//用户不存在
        table.put("10102", "register_gameuser_error");//注册三方用户错误
        table.put("10110", "get_emailcaptch_randsign_invalid");
        table.put("10111", "emailcaptch_frequent");
        table.put("10112", "third_account_not_exist_error");
        // The wx group resumes here at 10114 and 10115 and again at 10133, apart from the 10056 to
        // 10064 block.
        table.put("10114", "wx_auth_response_error");
        table.put("10115", "wx_parse_response_error");
        table.put("10133", "wx_init_config_error");
        table.put("10136", "game_not_published");
        // Codes 10133 and 10137 to 10142 follow one pattern per platform, in the order init
        // config, auth response, parse response: sina at 10137 to 10139 and qq at 10140 to 10142,
        // matching wx at 10133, 10114 and 10115.
        table.put("10137", "sina_init_config_error");
        table.put("10138", "sina_auth_response_error");
        table.put("10139", "sina_parse_response_error");
        table.put("10140", "qq_init_config_error");
        table.put("10141", "qq_auth_response_error");
        table.put("10142", "qq_parse_response_error");
        // This is the highest code in the table. StateCodeTags.NO_FENNOLOR_ACCOUNT_NOT_CHARGE_ERROR
        // uses it.
        table.put("10143", "no_fennolor_account_can_not_charge_error");
        // The caller owns the returned table, and getTable keeps no reference to it after
        // returning.
        return table;
    }
}
