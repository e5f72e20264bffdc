/*
 * Holds one string for the whole process in a static field. It starts as "", and each set replaces
 * it, null included, without locking.
 */
package com.fennolor.sdk.constant;

/**
 * The game's extra user info, sent to the server as ext_from_auany.
 */
public class UserExtInfoConstant
{
    private static String userAuanyExtInfoStr = "";

    public static void setUserAuanyExtInfoStr(String extInfoStr)
    {
        userAuanyExtInfoStr = extInfoStr;
    }

    public static String getUserAuanyExtInfoStr()
    {
        return userAuanyExtInfoStr;
    }
}
