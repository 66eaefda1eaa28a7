/*
 * Pairs a shop id with a user id for a shop detail request; both are ints and read as 0 when
 * unset.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 点击头像 获取用户头像Param
 * ShopId	Int	店铺Id 是
 * UserId	Int	用户Id 是
 * 
 * **/
public class GetShopDetailParam extends BaseBean {

	private static final long serialVersionUID = -966548459834253145L;
	
	private int ShopId;
	private int UserId;
	public int getShopId() {
		return ShopId;
	}
	public void setShopId(int shopId) {
		ShopId = shopId;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	
	
	
}
