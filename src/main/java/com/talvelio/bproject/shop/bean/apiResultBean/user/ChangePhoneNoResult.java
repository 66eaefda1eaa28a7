/*
 * Adds no fields or methods, so all it carries comes from BaseBean.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

public class ChangePhoneNoResult extends BaseBean {
}
