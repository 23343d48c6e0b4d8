/*
 * Hashes strings with MD5 and returns hex text.
 */
package com.fenriro.eh.androidphone.framework.util;

import java.security.MessageDigest;

public class EncryptUtils {

    /**
     * 字符串的MD5，小写十六进制，失败时返回""
     */
    public static String getStringMD5(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"))) {
                // Masking with 0xff turns the signed byte into 0–255, so each byte gives exactly
                // two digits and the result has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
