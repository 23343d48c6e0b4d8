/*
 * Stand-in for the Tencent TLS account SDK, which no registry serves: a plain local replacement
 * holding only the members this app calls. Nothing logs in through it here.
 */
package com.tencent.tls.service;

public class TLSService {
    private static final TLSService instance = new TLSService();

    public static TLSService getInstance() {
        return instance;
    }

    /**
     * Nothing logs in through TLS here, so there is no last user: null.
     */
    public String getLastUserIdentifier() {
        return null;
    }

    public TLSUserInfo getLastUserInfo() {
        return null;
    }
}
