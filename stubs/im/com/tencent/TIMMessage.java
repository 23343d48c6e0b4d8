/*
 * Stand-in for the Tencent IM SDK (TIM), which no registry serves: a plain local replacement with
 * no server, holding only the members this app calls.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    long timestamp;
    boolean self;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Seconds since the epoch, set when the message is sent or received.
     */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }
}
