/*
 * Request to put one of the shop's own goods on sale at a given price; unlike SingleShelveParam,
 * it carries no shop id.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 我的商品单个上架入参实体类
public class SingleProductShelveParam extends BaseBean {
    private static final long serialVersionUID = -9136349860459435177L;

    /**
     * 商品ID
     */
    private int Id;

    /**
     * 销售价
     */
    private double Price;

    public void setId(int id) {
        Id = id;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
