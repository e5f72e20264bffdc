/*
 * Static helpers that read device and network facts from system services and Build. Missing values
 * come back as "" or false rather than null. The network checks share getActiveNetwork, which
 * reads the active NetworkInfo from the connectivity service.
 */
package com.fennolor.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and network facts sent with the account requests.
 */
public class DeviceUtil {
    private static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * Gives null both when the service is absent and when there is no active network; callers
     * treat the two cases alike.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The type of the active network, e.g. "WIFI" or "MOBILE"; "" without one.
     */
    public static String getNetworkAccess(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that is present but not connected also counts as no network.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Other types, such as ethernet, give the platform's type name, passed through
        // StringUtil.formatString.
        return StringUtil.formatString(info.getTypeName());
    }

    /**
     * Total memory of the device in MB.
     */
    public static String getSystemMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, and integer division gives whole MB, rounded down; for example,
        // 3221225472 bytes gives "3072".
        return String.valueOf(memoryInfo.totalMem / (1024 * 1024));
    }

    /**
     * "pad" on a large screen, otherwise "phone".
     */
    public static String getDeviceType(Context context) {
        // The mask keeps only the size bits of screenLayout. LARGE and XLARGE compare as large
        // enough and give "pad", while SMALL, NORMAL and UNDEFINED give "phone".
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    public static String getDeviceModel() {
        return StringUtil.formatString(Build.MODEL);
    }

    public static String getAndroidSysVersion() {
        return StringUtil.formatString(Build.VERSION.RELEASE);
    }

    /**
     * The name of the mobile operator; "" when unknown or not allowed.
     */
    public static String getDeviceCarrier(Context context) {
        String carrier = "";
        // Any exception from the telephony service is caught, so the carrier stays "".
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                carrier = StringUtil.formatString(tm.getNetworkOperatorName());
            }
        } catch (Exception e) {
            LogUtil.LogE(TAG + " getDeviceCarrier ", e);
        }
        return carrier;
    }

    /**
     * The ANDROID_ID of the device; "" when there is none.
     */
    public static String getUniqueId(Context context) {
        return StringUtil.formatString(Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
