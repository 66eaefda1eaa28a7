package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 申请人列表
 * ShopId	Int	账号Id 是
 * Index	Int	第几页 是
 * Size	Int	数量 是
 * **/
public class JoinApplyParam extends BaseBean {

	private static final long serialVersionUID = 8564152103266834325L;
	
	/**
	 * Paging fields are ints, matching BonusParam, so unset values stay 0 rather than null.
	 */
	private int ShopId;
	private int Index;
	private int Size;
	public int getShopId() {
		return ShopId;
	}
	public void setShopId(int shopId) {
		ShopId = shopId;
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
