/*
 * Remaining bonus balance for one shop, read-only. Remain is a double and reads back as 0.0 when
 * absent.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

// 门店红包余额出参实体类
public class GetShopBonusResult extends BaseBean {
    private static final long serialVersionUID = -7145740803218403556L;

    /**
     * 门店名
     */
    private String ShopName;

    /**
     * 剩余金额
     */
    private double Remain;

    public String getShopName() {
        return ShopName;
    }

    public double getRemain() {
        return Remain;
    }
}
