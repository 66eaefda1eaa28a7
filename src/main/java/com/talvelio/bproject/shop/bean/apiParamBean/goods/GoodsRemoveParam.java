/*
 * Serializable bean holding an int shop id and an int array of goods ids.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 介绍: 移除和删除商品参数
 */
public class GoodsRemoveParam extends BaseBean {
	private static final long serialVersionUID = 5487284010491512776L;

	private int ShopId; // 店铺唯一编号
    private int[] Ids; //商品编号列表

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public int[] getIds() {
        return Ids;
    }

    /**
     * Stores the caller's array itself, so later edits to that array show through getIds.
     */
    public void setIds(int[] ids) {
        Ids = ids;
    }
}
