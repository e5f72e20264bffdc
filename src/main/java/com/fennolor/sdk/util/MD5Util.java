/*
 * Hashes text with MD5 and returns the result as lower-case hex through Hex.encodeHex, so the
 * 16-byte digest becomes 32 characters.
 */
package com.fennolor.sdk.util;

import java.security.MessageDigest;

/**
 * MD5 digests as hex text.
 */
public class MD5Util {
    private static final String TAG = MD5Util.class.getSimpleName();

    /**
     * @param src
     *            text to digest
     * @param charset
     *            charset of the text's bytes; null or "" means the default charset
     * @return the lower-case hex digest, or null on failure
     */
    public static String MD5Encode(String src, String charset) {
        String ret = null;
        try {
            String str = StringUtil.formatString(src);
            // An unknown charset name throws UnsupportedEncodingException, which is caught below,
            // and the result is then null.
            byte[] bytes = StringUtil.isEmpty(charset) ? str.getBytes() : str.getBytes(charset);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            ret = new String(Hex.encodeHex(md5.digest(bytes)));
        } catch (Exception e) {
            LogUtil.LogE(TAG + " MD5Encode ", e);
        }
        return ret;
    }
}
