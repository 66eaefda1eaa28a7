/*
 * Holds a shop number string for joining a shop, stored and returned unchanged by its accessors.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 加入店铺
 * 
 * **/
public class SetShopJoin  extends BaseBean{

	private String ShopNo;

	public String getShopNo() {
		return ShopNo;
	}

	public void setShopNo(String shopNo) {
		this.ShopNo = shopNo;
	}
	
}
