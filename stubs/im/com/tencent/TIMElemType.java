/*
 * Stand-in for the Tencent IM SDK (TIM), which no registry serves: a plain local replacement with
 * no server, holding only the members this app calls.
 */
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound
}
