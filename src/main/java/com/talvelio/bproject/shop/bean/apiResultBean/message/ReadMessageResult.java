/*
 * Declares no members of its own; everything comes from BaseBean.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.message;

import com.talvelio.bproject.shop.bean.BaseBean;

public class ReadMessageResult extends BaseBean {

}
