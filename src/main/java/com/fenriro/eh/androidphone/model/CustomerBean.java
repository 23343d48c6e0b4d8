package com.fenriro.eh.androidphone.model;

import java.util.List;

/**
 * 客户列表model
 */
public class CustomerBean extends BaseBean<List<CustomerDetailBean.Data>> {

}
