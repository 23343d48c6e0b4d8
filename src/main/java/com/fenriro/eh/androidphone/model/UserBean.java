/*
 * Login response carrying the signed-in user's details in Data.
 */
package com.fenriro.eh.androidphone.model;

import java.io.Serializable;

/**
 * 登录用户model
 */
public class UserBean extends BaseBean<UserBean.Data> {

    /**
     * Serializable, which SPUtil.saveObjectToShare needs in order to store it.
     */
    public static class Data implements Serializable {
        private String employeeId;
        /**
         * sig and tokenId are kept as opaque strings.
         */
        private String sig;
        private String name;
        private String avatar;
        private String tokenId;
        private String orgId;

        public String getEmployeeId() {
            return employeeId;
        }

        public String getSig() {
            return sig;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getOrgId() {
            return orgId;
        }
    }
}
