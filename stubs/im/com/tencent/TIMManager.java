/*
 * Stand-in for the Tencent IM SDK (TIM), which no registry serves: a plain local replacement with
 * no server, holding only the members this app calls.
 */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks arrive on the main thread, as the SDK's do. deliverMessage and forceOffline play the
 * server's side, for tests and runs.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private TIMUserStatusListener userStatusListener;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void succeed(final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /**
     * Starts the SDK afresh, as in a new process: no login, listeners or conversations.
     */
    public void init(Context context) {
        messageListeners.clear();
        conversations.clear();
        userStatusListener = null;
        loginUser = null;
    }

    /**
     * Succeeds for a non-empty identifier and sig, else reports an error.
     */
    public void login(int sdkAppId, final TIMUser user, String sig, final TIMCallBack cb) {
        if (TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(sig)) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6017, "invalid identifier or sig");
                }
            });
            return;
        }
        loginUser = user.getIdentifier();
        succeed(cb);
    }

    public void logout() {
        loginUser = null;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        if (!conversations.containsKey(key)) {
            conversations.put(key, new TIMConversation(type));
        }
        return conversations.get(key);
    }

    /**
     * Server side: a text from sender to the logged-in user, kept in their one-to-one
     * conversation and handed to the message listeners.
     */
    public void deliverMessage(String sender, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        final TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        getConversation(TIMConversationType.C2C, sender).add(msg, sender, false);
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> msgs = new ArrayList<>();
                msgs.add(msg);
                for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Server side: the account logged in elsewhere, so this user is forced offline.
     */
    public void forceOffline() {
        loginUser = null;
        if (userStatusListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    userStatusListener.onForceOffline();
                }
            });
        }
    }
}
