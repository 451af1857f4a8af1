/*
 * Computes MD5 digests as 32-character lowercase hex strings. The String overload encodes with the
 * platform default charset and delegates to the byte overload, and both return null if any
 * exception occurs, including a null text.
 */
package com.calvivex.ugg.utils;

import java.security.MessageDigest;

/**
 * MD5摘要算法
 */
public class MD5 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String hexdigest(String text) {
        try {
            byte[] bytes = text.getBytes();
            return hexdigest(bytes);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String hexdigest(byte[] input) {
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(input);
            byte[] digest = messageDigest.digest();
            char[] hexChars = new char[32];
            int i = 0;

            for (int j = 0; i < 16; ++i) {
                int value = digest[i];
                // Each byte yields two characters, high nibble first; the & 0xF mask discards sign
                // extension, so byte -1 becomes "ff".
                hexChars[(j++)] = HEX_DIGITS[(value >>> 4 & 0xF)];
                hexChars[(j++)] = HEX_DIGITS[(value & 0xF)];
            }

            return new String(hexChars);
        } catch (Exception ignored) {
        }
        return null;
    }
}
