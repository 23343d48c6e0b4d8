/*
 * Stand-in for the Tencent TLS account SDK, which no registry serves: a plain local replacement
 * holding only the members this app calls. Nothing logs in through it here.
 */
package com.tencent.tls.service;

public class TLSService {
    private static final TLSService instance = new TLSService();
    private TLSUserInfo lastUser;

    public static TLSService getInstance() {
        return instance;
    }

    /**
     * The identifier of the last TLS login, null when there was none.
     */
    public String getLastUserIdentifier() {
        return lastUser == null ? null : lastUser.identifier;
    }

    public TLSUserInfo getLastUserInfo() {
        return lastUser;
    }
}
