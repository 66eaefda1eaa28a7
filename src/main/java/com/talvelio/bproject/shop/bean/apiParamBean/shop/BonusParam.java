package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 获取红包
 *  ShopId	Int	店铺id 是
 *  Index	Int	第几页 是
 *  Size	Int	数量 是
 * **/
public class BonusParam extends BaseBean {
	private static final long serialVersionUID = -6138088527116447744L;
	
	/**
	 * Same ShopId, Index and Size shape as RedPacketTimeMessageParam. All three default to 0 if
	 * left unset.
	 */
	private int ShopId;//	Int	店铺id 是
	private int Index;//	Int	第几页 是
	private int Size;//	Int	数量 是
	public int getShopId() {
		return ShopId;
	}
	public void setShopId(int shopId) {
		this.ShopId = shopId;
	}
	public int getIndex() {
		return Index;
	} 
	public void setIndex(int index) {
		this.Index = index;
	}
	public int getSize() {
		return Size;
	}
	public void setSize(int size) {
		this.Size = size;
	} 
}
