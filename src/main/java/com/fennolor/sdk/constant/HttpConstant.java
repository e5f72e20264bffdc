/*
 * Holds process-wide static configuration for the SDK's server access: app credentials from a key
 * table, a list of server URLs with a parallel list of host names, and a current index selecting
 * the active pair. init must run first, since it sets the lists that changeNextUrl, reSetUrl and
 * addHttpDnsUrl read. Callers fail over by calling changeNextUrl until it returns false, return to
 * the first entry with reSetUrl, and can append extra entries with addHttpDnsUrl. The agreement,
 * DNS and TalkingData values are stored apart from that flow.
 */
package com.fennolor.sdk.constant;

import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public final class HttpConstant {
    public static final String appTag = "zl_appId";
    public static final String wxAppTag = "wx_appId";
    public static final String appKeyTag = "app_key";
    private static String zlAppId = "";
    private static String appKey = "";
    private static String wxpay_appid = "";
    private static ArrayList<String> zlSvrUrlArr;
    private static ArrayList<String> zlSvrHostArr;
    private static String zlSvrUrl;
    private static String zlSvrHost;
    /**
     * Index into both lists at once, kept in step with zlSvrUrl and zlSvrHost by init,
     * changeNextUrl and reSetUrl; setZlSvrIndex changes only the index.
     */
    private static int zlSvrIndex;
    public static String agreementUrl = "";
    private static String aliyun_HttpDnsUrl = null;
    private static String talkingData_AppId = "";
    private static String talkingData_ChannelId = "";
    public static boolean useHttpDns =false;
    public static int getZlSvrIndex() {
        return zlSvrIndex;
    }

    public static void setZlSvrIndex(int zlSvrIndex) {
        HttpConstant.zlSvrIndex = zlSvrIndex;
    }

    public static ArrayList<String> getZlSvrUrlArr() {
        return zlSvrUrlArr;
    }

    public static ArrayList<String> getZlSvrHostArr() {
        return zlSvrHostArr;
    }

    public static String getZlAppId() {
        return zlAppId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getZlSvrUrl() {
        return zlSvrUrl;
    }

    public static String getZlSvrHost() {
        return zlSvrHost;
    }

    public static String getWxpay_appid() {
        return wxpay_appid;
    }

    public static String getAgreementUrl() {
        return agreementUrl;
    }

    /**
     * Null or empty input is logged and ignored, so the previous value stays.
     */
    public static void setAgreementUrl(String str) {
        if (str == null || str.isEmpty())
            LogUtil.LogE("HttpConstant agreementUrl error!");
        else
            agreementUrl = str;
    }


    public static String getAliyun_HttpDnsUrl() {
        return aliyun_HttpDnsUrl;
    }


    public static void setAliyun_HttpDnsUrl(String aliyunHttpDnsUrl) {
        if (aliyunHttpDnsUrl == null || aliyunHttpDnsUrl.isEmpty())
            LogUtil.LogE("HttpConstant aliyunHttpDnsUrl error!");
        else
            aliyun_HttpDnsUrl = aliyunHttpDnsUrl;
    }

    public static void setTalkingDataAppId(String talkingData_AppId){
        HttpConstant.talkingData_AppId = talkingData_AppId;
    }

    public static String getTalkingDataAppId(){
        return HttpConstant.talkingData_AppId;
    }

    public static void setTalkingDataAppChannelId(String talkingData_ChannelId){
        HttpConstant.talkingData_ChannelId = talkingData_ChannelId;
    }

    public static String getTalkingDataChannelId(){
        return HttpConstant.talkingData_ChannelId;
    }

    /**
     * Any null or empty argument makes the whole call a logged no-op. Otherwise the lists are kept
     * by reference, not copied, and the first URL and host become active.
     */
    public static void init(Hashtable<String, String> table, ArrayList<String> urlArr, ArrayList<String> hostArr) {
        if (table == null || table.isEmpty() || urlArr==null|| urlArr.isEmpty()||hostArr==null||hostArr.isEmpty())
            LogUtil.LogE("HttpConstant init function info is null or empty");
        else {
            appKey = formatString(table.get("app_key"), "");
            zlAppId = formatString(table.get("zl_appId"), "");
            wxpay_appid = formatString(table.get("wx_appId"), "");
            zlSvrUrlArr = urlArr;
            zlSvrHostArr = hostArr;
            zlSvrUrl=zlSvrUrlArr.get(0);
            zlSvrHost=zlSvrHostArr.get(0);
            zlSvrIndex=0;
            // keep the app key out of the log
            Hashtable<String, String> logInfo = new Hashtable<String, String>(table);
            // Removing from the copy leaves the caller's table, and appKey, untouched.
            logInfo.remove("app_key");
            LogUtil.LogD("HttpConstant init info" + logInfo);
            LogUtil.LogI("HttpConstant init success!");
        }
    }

    private static String formatString(String value, String defaultValue) {
        return StringUtil.formatString(value, defaultValue);
    }


    /**
     * Advances only while a later entry exists: with three URLs, successive calls move the index
     * from 0 to 1 to 2, each returning true, then return false and stay at 2.
     */
    public static boolean changeNextUrl() {
        if (zlSvrIndex < zlSvrUrlArr.size() - 1) {
            zlSvrIndex++;
            zlSvrUrl=zlSvrUrlArr.get(zlSvrIndex);
            zlSvrHost=zlSvrHostArr.get(zlSvrIndex);
            return true;
        }
        return false;
    }
    public static void reSetUrl(){
        zlSvrIndex=0;
        zlSvrUrl=zlSvrUrlArr.get(0);
        zlSvrHost=zlSvrHostArr.get(0);
    }
    public static void addHttpDnsUrl(String url,String ip){
        // Appends to the end of both lists so they stay the same length. The URL entry is the IP
        // with an https scheme and the host list gets the name, so changeNextUrl reaches this pair
        // last.
        zlSvrUrlArr.add(zlSvrUrlArr.size(),"https://"+ip);
        zlSvrHostArr.add(zlSvrHostArr.size(),url);
    }
}
