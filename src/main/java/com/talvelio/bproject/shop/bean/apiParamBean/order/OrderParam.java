/*
 * One request shape shared by several order actions. Both ids are required and can only be set;
 * neither has a getter.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.order;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 订单详情、接单、拒单、完成、店铺取消订单
 * 
 * UserId	int	账号登陆id 是
 * OrderId	int	订单id 是
 * **/
public class OrderParam extends BaseBean {
	private static final long serialVersionUID = 4416938730871532207L;

	private int UserId; //是	Int	账号登陆id
	private int OrderId; //是	Int	订单id
	public void setUserId(int userId) {
		this.UserId = userId;
	}
	public void setOrderId(int orderId) {
		this.OrderId = orderId;
	}
}
