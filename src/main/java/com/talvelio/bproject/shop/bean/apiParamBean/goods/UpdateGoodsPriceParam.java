/*
 * Request to change the sale price of one shop goods, named by its shop goods id and not by a
 * library id.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 修改商品售价入参实体类
public class UpdateGoodsPriceParam extends BaseBean {
    private static final long serialVersionUID = 2402753025416130678L;

    /**
     * 门店商品ID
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
