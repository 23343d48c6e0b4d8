/*
 * Lazily created in-memory store that maps user ids to a two-slot array: index 0 holds the
 * nickname and index 1 the avatar.
 */
package com.fenriro.eh.androidphone.im.c2c;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天对象的昵称和头像，按用户id保存
 */
public class UserInfoManagerNew {
    private static UserInfoManagerNew instance;
    private final Map<String, String[]> contacts = new HashMap<>();

    public static UserInfoManagerNew getInstance() {
        if (instance == null) {
            instance = new UserInfoManagerNew();
        }
        return instance;
    }

    public void UpdateContactInfo(String userId, String name, String avatar) {
        // A repeated userId replaces the earlier pair.
        contacts.put(userId, new String[]{name, avatar});
    }

    /**
     * 没有记录时返回userId
     */
    public String getNickName(String userId) {
        String[] info = contacts.get(userId);
        // A stored null name is returned as null, not as the id.
        return info == null ? userId : info[0];
    }

    /**
     * 没有记录时返回null
     */
    public String getAvatar(String userId) {
        String[] info = contacts.get(userId);
        return info == null ? null : info[1];
    }

    public void ClearData() {
        contacts.clear();
    }
}
