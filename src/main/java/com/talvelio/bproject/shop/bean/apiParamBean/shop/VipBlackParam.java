/*
 * Parameters for putting a member on a shop's blacklist: a shop id, a customer id and a free-text
 * reason, with each field declared just above its own accessors.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 黑名单参数
 *  ShopId	Int	店铺ID
 *  CustomerId  	Int	会员ID
 *  Reason	String	理由
 */
public class VipBlackParam extends BaseBean {
	private static final long serialVersionUID = 1126048299530271002L;
	private int ShopId;
	public int getShopId() {
		return ShopId;
	}
	public void setShopId(int shopId) {
		this.ShopId = shopId;
	}
	private int CustomerId;
	public int getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}
	/**
	 * Null until set, whereas the two int ids above read as 0.
	 */
	private String Reason;
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	
	
}
