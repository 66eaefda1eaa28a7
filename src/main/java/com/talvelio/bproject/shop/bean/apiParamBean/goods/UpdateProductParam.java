/*
 * Request bean for editing goods; it reuses NewGoodsParam.GoodsInfo as its model and has no shop
 * id of its own.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 修改商品时的参数bean
 */
public class UpdateProductParam extends BaseBean{
    // 修改商品时的商品信息
    private NewGoodsParam.GoodsInfo model;

    public NewGoodsParam.GoodsInfo getModel() {
        return model;
    }

    public void setModel(NewGoodsParam.GoodsInfo model) {
        this.model = model;
    }
}
