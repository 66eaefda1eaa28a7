/*
 * Declares no fields beyond what BaseBean has, so it carries nothing of its own.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

// 门店红包出参实体类
public class BonusResult extends BaseBean {
    private static final long serialVersionUID = 14694166725107519L;
}
