package com.talvelio.bproject.shop.bean.apiParamBean.order;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 订单派发
 * 
 * UserId	int	账号登陆id 是
 * OrderId	int	订单id 是
 * ExecutorId	int	执行者id 是
 * ExecutorName	String	执行者昵称 是
 * ExecutorPhone	String	执行者电话 是
 * **/
public class OrderDispatchParam extends BaseBean {
	private static final long serialVersionUID = -5869745924322087919L;
	
	/**
	 * All ids are primitives that default to 0, so a dispatch built without setOrderId or
	 * setExecutorId carries 0 instead of failing.
	 */
	private int UserId; //是	Int	账号登陆id
	private int OrderId; //是	Int	订单id
	private int ExecutorId; //是	Int	执行者id
	/**
	 * Name and phone stay null unless set, and nothing here checks them.
	 */
	private String ExecutorName; //是	String	执行者昵称
	private String ExecutorPhone; //是	String	执行者电话
	
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		this.UserId = userId;
	}
	public int getOrderId() {
		return OrderId;
	}
	public void setOrderId(int orderId) {
		this.OrderId = orderId;
	}
	public int getExecutorId() {
		return ExecutorId;
	}
	public void setExecutorId(int executorId) {
		this.ExecutorId = executorId;
	}
	public String getExecutorName() {
		return ExecutorName;
	}
	public void setExecutorName(String executorName) {
		this.ExecutorName = executorName;
	}
	public String getExecutorPhone() {
		return ExecutorPhone;
	}
	public void setExecutorPhone(String executorPhone) {
		this.ExecutorPhone = executorPhone;
	}
}
