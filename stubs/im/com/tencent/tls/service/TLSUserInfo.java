/*
 * Stand-in for the Tencent TLS account SDK, which no registry serves: a plain local replacement
 * holding only the members this app calls. Nothing logs in through it here.
 */
package com.tencent.tls.service;

public class TLSUserInfo {
}
