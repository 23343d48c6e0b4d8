/*
 * Stand-in for the Tencent TLS account SDK, which no registry serves: a plain local replacement
 * holding only the members this app calls. Nothing logs in through it here.
 */
package com.tencent.tls.service;

public class TLSConfiguration {
    static int accountType;
    static long sdkAppid;
    static int timeout;

    public static void setAccountType(int type) {
        accountType = type;
    }

    public static void setSdkAppid(long appid) {
        sdkAppid = appid;
    }

    public static void setTimeout(int millis) {
        timeout = millis;
    }
}
