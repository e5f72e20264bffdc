/*
 * Validates user-entered usernames, phone numbers and passwords before they are used. Each check
 * returns true only when every one of its rules passes. The username and password checks stop at
 * the first rule that fails and show a single toast naming it, while the phone check only logs.
 * Message text is looked up by resource key through FennoLorSDK.
 */
package com.fennolor.sdk.plugin;

import android.content.Context;

import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatCheck
{
    private static final String TAG = FormatCheck.class.getSimpleName();

    /**
     * Rules are tried in order: non-empty, then the length bounds 3 and 16 given to
     * StringUtil.checkLength, then StringUtil.checkLegal. Only the first failure is shown.
     */
    public static boolean checkUsername(String username)
    {
        boolean state = false;
        if (StringUtil.isEmpty(username))
        {
            FennoLorSDK.showShortToast(FennoLorSDK
                    .getResourceString("error_msg_input_username"));
        }
        else if (!StringUtil.checkLength(username, 3, 16))
        {
            FennoLorSDK.showShortToast(FennoLorSDK
                    .getResourceString("error_msg_length_username"));
        }
        else if (!StringUtil.checkLegal(username))
        {
            FennoLorSDK
                    .showShortToast(FennoLorSDK
                            .getResourceString("error_msg_username_have_chinese"));
        }
        else
        {
            state = true;
        }
        return state;
    }

    /**
     * Accepts exactly 11 ASCII digits that start with 1. For example, "10000000000" passes, while
     * "20000000000" or any 10-digit string fails. Null or wrong-length input returns false without
     * logging, and no toast is shown in any case.
     */
    public static boolean checkPhoneNum(String phonenum)
    {
        boolean state = false;

        if (phonenum != null && phonenum.length() == 11)
        {
            Pattern p = Pattern.compile("^1[0-9]{10}$");
            Matcher m = p.matcher(phonenum);
            if (!m.matches())
            {
                LogUtil.LogE("checkPhoneNum is not phonenum");
            }
            else
            {
                state = true;
            }
        }
        return state;
    }

    /**
     * Returns false with no toast when mContext is null. Otherwise it checks, in order, for nulls,
     * emptiness, equality, length, spaces and CJK characters, and toasts the first rule broken.
     */
    public static boolean checkPassword(String password, String repassword,
            Context mContext)
    {
        boolean state = false;
        if (mContext == null)
            return false;
        if (password == null || repassword == null)
        {
            FennoLorSDK.showShortToast(FennoLorSDK
                    .getResourceString("error_msg_password_null"));
            LogUtil.LogE("checkPassword is null");
        }
        else if (StringUtil.isEmpty(password) || StringUtil.isEmpty(repassword))
        {
            FennoLorSDK.showShortToast(FennoLorSDK
                    .getResourceString("error_msg_password_null"));
        }
        else
        {
            if (!password.equals(repassword))
            {
                FennoLorSDK.showShortToast(FennoLorSDK
                        .getResourceString("error_msg_differ_password"));
                LogUtil.LogE("checkPassword password is not equals repassword");
            }
            else
            {
                // Lengths 6 to 18 are accepted inclusively, so 5 characters fail, 6 and 18 pass,
                // and 19 fails. The two strings are already equal here, so both sides give the
                // same result.
                if (password.length() < 6 || password.length() > 18
                        || repassword.length() < 6 || repassword.length() > 18)
                {
                    FennoLorSDK.showShortToast(FennoLorSDK
                            .getResourceString("error_msg_password_length"));
                    LogUtil.LogE("checkPassword password repassword length error");
                }
                else
                {
                    if (password.indexOf(" ") != -1)
                    {
                        FennoLorSDK.showShortToast(FennoLorSDK
                                .getResourceString("error_msg_password_have_space"));
                        LogUtil.LogE("checkPassword password repassword has space");
                    }
                    else
                    {
                        // find() rejects the password if any single character falls in the range
                        // U+4E00 to U+9FA5, not only when the whole string does.
                        String regex = "[\\u4E00-\\u9FA5]"; // 中文汉字

                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(password);

                        if (m.find())
                        {
                            FennoLorSDK.showShortToast(FennoLorSDK
                                    .getResourceString("error_msg_password_have_chinese"));
                            LogUtil.LogE("checkPassword password repassword type error");
                        }
                        else
                        {
                            state = true;
                        }
                    }
                }
            }
        }

        return state;
    }
}
