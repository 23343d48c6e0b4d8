/*
 * Response for one customer's details, with the payload in the nested Data type.
 */
package com.fenriro.eh.androidphone.model;

import java.io.Serializable;

/**
 * 客户详情model
 */
public class CustomerDetailBean extends BaseBean<CustomerDetailBean.Data> {

    /**
     * Serializable, so it can be passed through BaseFragment.startActivity as the data extra.
     * There are no setters, so the fields can only be set by reflective deserialization.
     */
    public static class Data implements Serializable {
        private String id;
        private String customerId;
        private String orgId;
        private String name;
        private String company;
        private String mobile;
        private String email;
        private String avatar;
        /**
         * An int, so it reads 0 when the value is absent.
         */
        private int turnover;
        /**
         * A boxed Double can be null; DigitUtil.returnUnit would throw on a null value.
         */
        private Double amount;
        private String idType;
        private String idcard;
        private String birthday;
        private String address;
        private String invitationCode;
        private String states;

        public String getId() {
            return id;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getTurnover() {
            return turnover;
        }

        public Double getAmount() {
            return amount;
        }

        public String getIdType() {
            return idType;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getStates() {
            return states;
        }
    }
}
