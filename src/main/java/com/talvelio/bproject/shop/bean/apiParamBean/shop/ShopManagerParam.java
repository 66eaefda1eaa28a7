/*
 * Adds no fields; it sets Id and Position exactly as ModifyClerkParam does.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.shop;

// 设置店长入参实体类，与修改店员职位相同
public class ShopManagerParam extends ModifyClerkParam {
    private static final long serialVersionUID = 1206166673612122677L;
}
