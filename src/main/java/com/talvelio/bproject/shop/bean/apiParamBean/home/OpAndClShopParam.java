/*
 * Request parameter holding one String shop id; the setter stores any value as given, null
 * included, and the getter returns it unchanged.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.home;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 店铺开关  操作Param
 * 
 * **/
public class OpAndClShopParam  extends BaseBean{

	private static final long serialVersionUID = 3694872696183109281L;
	
	private String ShopId; //String	店铺Id 是

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		this.ShopId = shopId;
	}
	
	
}
