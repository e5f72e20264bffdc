/*
 * Turns bytes into hex characters through the DIGITS table, two characters per byte, high nibble
 * first.
 */
package com.fennolor.sdk.util;

/**
 * Hexadecimal text of bytes.
 */
public class Hex {
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Two lower-case hex digits per byte.
     */
    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            // The masks keep the nibbles unsigned: byte -1 (0xFF) gives 'f' and 'f' instead of a
            // negative index.
            out[j++] = DIGITS[(data[i] & 0xF0) >>> 4];
            out[j++] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }
}
