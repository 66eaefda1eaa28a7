/*
 * Serializable request bean holding only an int shop id, which reads 0 until setShopId is called.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 介绍: 商家商品自定义品牌列表请求参数bean
 */
public class UserDefinedBrandParam extends BaseBean {
	private static final long serialVersionUID = 8131958057422926983L;
	
	private int ShopId; //店铺唯一编号

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }
}
