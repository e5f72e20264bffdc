/*
 * String checks and builders used by the other utilities. formatString turns null into "" (or a
 * given default) so that callers such as ofTable and RSAUtil never store null. ofMap and ofTable
 * share one key/value pairing rule. formatParams then turns a table into a URL query string. The
 * validators treat null or whitespace-only input as invalid through isEmpty, except isEmailAddr
 * and isIP, which need a non-null argument.
 */
package com.fennolor.sdk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final String TAG = StringUtil.class.getSimpleName();

    public static String formatString(String src,String defaultString){
        if(src == null){
            src = defaultString;
        }

        return src;
    }

    public static String formatString(String src){
        if(src == null){
            src = "";
        }

        return src;
    }

    /**
     * isEmpty runs first, so "" and "  " are false even though the pattern matches empty text.
     * Only ASCII digits pass: " 12" and "-1" fail.
     */
    public static boolean isNumberic(String num) {
        boolean ret;
        if(isEmpty(num)){
            ret = false;
        }
        else{
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(num);

            ret = isNum.matches();
        }

        return ret;
    }

    /**
     * Only checks that the value is all digits; any length is accepted.
     */
    public static boolean isPhoneNumber(String phoneNumber){
        return isNumberic(phoneNumber);
    }

    public static boolean isEmailAddr(String mailAddr){
        // Contains-"@" is the only test, so "@" alone passes; null throws.
        return mailAddr.contains("@");
    }

    public static Map<String,String> ofMap(String ...params){
        Map<String,String> map = new HashMap<String,String>();
        if(params == null || params.length == 0){
            LogUtil.LogE(TAG + "RSAEncode ofMap params is null or  size = 0!");
            return map;
        }

        // Same pairing as RSAUtil.RSAEncode: an odd trailing element is dropped and a later
        // duplicate key overwrites the earlier one.
        int size = params.length/2;
        for(int i = 0;i<size;i++){
            map.put(formatString(params[2*i]),formatString(params[2*i+1]));
        }

        return map;
    }

    public static Hashtable<String,String> ofTable(String ...params){
        Hashtable<String,String> http_param = new Hashtable<String,String>();
        if(params == null || params.length == 0){
            LogUtil.LogE(TAG + "ofTable params is null or  size = 0!");
            return http_param;
        }

        int size = params.length/2;
        for(int i = 0;i<size;i++){
            // Hashtable throws on null keys or values; formatString makes both non-null, so this
            // put cannot fail that way.
            http_param.put(formatString(params[2*i]),formatString(params[2*i+1]));
        }

        return http_param;
    }

    public static String inputStreamToString(InputStream is) {
        if (null == is) {
            LogUtil.LogE(TAG + "inputStreamToString inputStream is null !");
            return null;
        }

        // Decodes with the platform default charset, since no charset is given.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with nothing between them:
                // "a\nb" becomes "ab".
                sb.append(line);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        finally {
            try {
                // The stream is closed in every case, even when reading failed and null is
                // returned.
                is.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                LogUtil.LogE(TAG+"convertStreamToString",e);
            }
        }
        return sb.toString();
    }

    public static boolean isEmpty(String str){
        return (null == str || str.trim().equals(""));
    }

    public static boolean checkLegal(String str)
    {
        if(isEmpty(str))
            return false;

        // The pattern is anchored and allows one character, so only a single character in
        // U+4E00–U+9FA5 passes: "中" is true, "中文" is false.
        String regex = "^[\u4E00-\u9FA5]{1}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static boolean isIP(String IpAddress) {
        String ipf = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
        Pattern pat = Pattern.compile(ipf);
        Matcher mat = pat.matcher(IpAddress);
        return mat.matches();
    }

    //检查长度是否合法
    public static boolean checkLength(String str,int min,int max)
    {
        // Bounds are inclusive and length counts UTF-16 units. Whitespace-only input is rejected
        // even when min is 0.
        if(isEmpty(str))
            return false;

        int len = str.length();

        if(len < min)
            return false;

        if(len > max){
            return false;
        }

        return true;
    }
    public static String md5(String pass) {
        final MessageDigest MD5;
        try {
            // Null hashes the same as "", so md5(null) equals md5("").
            String str = pass == null ? "" : pass;

            MD5 = MessageDigest.getInstance("MD5");
            MD5.update(str.getBytes("UTF-8"));
            return new String(Hex.encodeHex(MD5.digest()));
        }
        catch (Exception e) {
            // Checked failures (missing algorithm or encoding) are rethrown unchecked rather than
            // returned.
            throw new RuntimeException(e);
        }
    }

    public static String formatParams(Hashtable<String, String> httpParams) throws UnsupportedEncodingException {
        if (httpParams.isEmpty()) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer("");
        String value;
        for (Map.Entry<String, String> entry : httpParams.entrySet()) {
            // Keys are added as given and only values are URL-encoded, e.g. {a: "x y"} gives
            // "a=x+y". Pair order follows Hashtable iteration, which is not insertion order.
            stringBuffer.append(entry.getKey()).append("=");
            value = entry.getValue();
            if (value != null) {
                stringBuffer
                        .append(URLEncoder.encode(value, "UTF-8"))
                        .append("&");
            } else {
                stringBuffer
                        .append("")
                        .append("&");
            }
        }
        // Removes the trailing "&"; safe because the empty table returned earlier, so at least one
        // pair was written.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }
}
