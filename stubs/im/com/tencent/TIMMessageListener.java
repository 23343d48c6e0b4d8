/*
 * Stand-in for the Tencent IM SDK (TIM), which no registry serves: a plain local replacement with
 * no server, holding only the members this app calls.
 */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /**
     * @return true to stop handing the messages on to the listeners added after this one
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
