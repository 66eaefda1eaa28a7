/*
 * Request to put one goods from the goods library on sale in a given shop at a sale price. All
 * three fields can be set but not read back.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 商品库商品单个上架入参实体类
public class SingleShelveParam extends BaseBean {
    private static final long serialVersionUID = 1040934023839301566L;

    /**
     * 商品库商品ID
     */
    private int Id;

    /**
     * 门店ID
     */
    private int ShopId;

    /**
     * 销售价
     */
    private double Price;

    public void setId(int id) {
        Id = id;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
