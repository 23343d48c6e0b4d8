/*
 * Stand-in for the Tencent IM SDK (TIM), which no registry serves: a plain local replacement with
 * no server, holding only the members this app calls.
 */
package com.tencent;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setNickName(String nickName, TIMCallBack cb) {
        TIMManager.succeed(cb);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        TIMManager.succeed(cb);
    }
}
