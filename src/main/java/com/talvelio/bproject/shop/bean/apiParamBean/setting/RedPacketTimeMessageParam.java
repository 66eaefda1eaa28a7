/*
 * Paging parameters for a list of red packet issue times: a shop id plus page index and page size,
 * all ints that default to 0.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 红包发放时间
 * ShopId	Int	账号Id
 * Index	Int	 第几页 是
 * Size	Int	 数量 是
 * **/
public class RedPacketTimeMessageParam  extends BaseBean{

	private static final long serialVersionUID = -8799060186755487236L;
	
	private int ShopId;
	/**
	 * Index and Size are set independently, and nothing here checks that either one is positive.
	 */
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
