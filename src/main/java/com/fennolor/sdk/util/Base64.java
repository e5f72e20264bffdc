/*
 * A thin wrapper over java.util.Base64. encode uses the basic encoder and decode uses the MIME
 * decoder, so text that is wrapped or broken into lines still decodes.
 */
package com.fennolor.sdk.util;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding).
 */
public class Base64 {

    /**
     * @return the Base64 text of data, on one line
     */
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Line breaks and other characters outside the alphabet are skipped.
     */
    public static byte[] decode(String str) {
        return java.util.Base64.getMimeDecoder().decode(str);
    }
}
