/*
 * Adds nothing to GetEnumListParam except its own serialVersionUID.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.common;

// 获取枚举列表入参实体类，即GetEnumListParam（Key为空时取全部枚举）
public class EnumParam extends GetEnumListParam {

    private static final long serialVersionUID = 7364819203746512839L;

}
