/*
 * Sends Android log output through two static switches: bLog turns all output on or off, and
 * bDebug also lets debug messages through, which stay silent until setbDebugLog(true). Every
 * message uses one fixed tag.
 */
package com.fennolor.sdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();
    private static boolean bDebug = false;
    private static boolean bLog = true;
    private static final String targets = "zulongsdk";

    public static void LogE(String msg) {
        if (bLog) {
            Log.e(targets, msg);
        }
    }

    public static void LogD(String msg) {
        if (bDebug && bLog) {
            Log.d(targets, msg);
        }
    }

    public static void LogI(String msg) {
        if (bLog) {
            Log.i(targets, msg);
        }
    }

    /**
     * Also prints the stack trace to standard error, so the trace is written twice.
     */
    public static void LogE(String msg, Exception e) {
        if (bLog) {
            Log.e(targets, msg, e);
            e.printStackTrace();
        }
    }

    public static boolean isbLog() {
        return bLog;
    }

    public static void setbLog(boolean blog) {
        bLog = blog;
    }

    public static void setbDebugLog(boolean bDebugLog) {
        bDebug = bDebugLog;
    }
}
