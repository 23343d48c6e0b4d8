/*
 * Stand-in for the Tencent IM SDK (TIM), which no registry serves: a plain local replacement with
 * no server, holding only the members this app calls.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its messages in memory, oldest first.
 */
public class TIMConversation {
    private final TIMConversationType type;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type) {
        this.type = type;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * Up to count messages older than lastMsg (all when it is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        final List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), Math.max(0, end)));
        Collections.reverse(page);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    /**
     * Stamps the logged-in user as sender and the current time, keeps the message and reports
     * success; without a logged-in user it reports an error.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6014, "not logged in");
                }
            });
            return;
        }
        add(msg, user, true);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }

    void add(TIMMessage msg, String sender, boolean self) {
        msg.conversation = this;
        msg.sender = sender;
        msg.self = self;
        msg.timestamp = System.currentTimeMillis() / 1000;
        messages.add(msg);
    }
}
