/*
 * Query parameters for one page of an order list: the logged-in account id, a state filter, the
 * page size, the page number and a last-update marker.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.order;

import com.talvelio.bproject.shop.bean.BaseBean;

public class GetOrderListParam extends BaseBean{
	private static final long serialVersionUID = 8757275864428317619L;
	private int UserId; //是	Int	账号登陆id
	private String State; //是	String	当前操作状态，非空-当前状态，null-新订单
	/**
	 * Size and Index are ints, so an unset request asks for page 0 with size 0.
	 */
	private int Size ; //是	Int	单页获取数量
	private int Index; //是	Int	当前页
	/**
	 * Stays null if never set; the setter stores whatever string it receives.
	 */
	private String LastUpdateTime; //是	String	传空
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		this.UserId = userId;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public int getSize() {
		return Size;
	}
	public void setSize(int size) {
		Size = size;
	}
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	} 
}
