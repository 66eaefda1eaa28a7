package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 消费记录
 * ShopId	Int	账号Id 是
 * CustomerId	Int	会员Id 是
 * Index	Int	第几页 是
 * Size	Int	数量 是
 * **/
public class CustomerOrderParam  extends BaseBean{

	private static final long serialVersionUID = 8112767522932487782L;
	
	/**
	 * ShopId and CustomerId together scope the records, and Index and Size page them. Each int
	 * defaults to 0.
	 */
	private int ShopId;
	private int CustomerId;
	private int Index;
	private int Size;
	public int getShopId() {
		return ShopId;
	}
	public void setShopId(int shopId) {
		ShopId = shopId;
	}
	public int getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public int getSize() {
		return Size;
	}
	public void setSize(int size) {
		Size = size;
	}
	
	
}
