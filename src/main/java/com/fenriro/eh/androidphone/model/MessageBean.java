/*
 * Response whose data is a list of system message entries.
 */
package com.fenriro.eh.androidphone.model;

import java.util.List;

/**
 * 系统消息列表model
 */
public class MessageBean extends BaseBean<List<MessageBean.Data>> {

    /**
     * Not Serializable, unlike the other Data classes, so it can't go through the Serializable
     * data extra.
     */
    public static class Data {
        private String content;
        private int businessType;
        private String message;
        private String createTime;

        public String getContent() {
            return content;
        }

        public int getBusinessType() {
            return businessType;
        }

        public String getMessage() {
            return message;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
