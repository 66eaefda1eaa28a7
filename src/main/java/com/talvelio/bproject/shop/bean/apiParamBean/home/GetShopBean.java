/*
 * Holds one shop id, kept as a String, so an unset id reads back as null rather than 0.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.home;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 获取店铺
 * 
 * **/
public class GetShopBean extends BaseBean{
	private String ShopId; //是	String	店铺id

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		this.ShopId = shopId;
	}
}
