/*
 * Serializable request bean pairing a shop id with a goods barcode, both strings that stay null
 * until set.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

public class GoodsBarcodeParam extends BaseBean {
	private static final long serialVersionUID = 3315659379834096861L;

	/**
	 * Shop id is a String here, while GoodsRemoveParam and NewGoodsParam keep it as an int.
	 */
	private String ShopId; // 店铺id
    private String Barcode; // 商品条码

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        this.Barcode = barcode;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setShopId(String shopId) {
        this.ShopId = shopId;
    }
}
