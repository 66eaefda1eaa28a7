/*
 * Shop found by its shop number, exposed through getters only, with no setters.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

// 按门店编号查到的门店
public class JoinData extends BaseBean {
    private static final long serialVersionUID = 2443767465814739571L;

    /**
     * 门店ID
     */
    private int ShopId;

    /**
     * 门店编号
     */
    private String ShopNo;

    /**
     * 门店名
     */
    private String ShopName;

    public int getShopId() {
        return ShopId;
    }

    public String getShopNo() {
        return ShopNo;
    }

    public String getShopName() {
        return ShopName;
    }
}
