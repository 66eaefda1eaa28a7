/*
 * Carries a single user id as a request parameter built on BaseBean; an id that was never set
 * reads back as 0.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.home;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * Api参数  获取主页数据
 * 
 * **/
public class GetMainDataParam extends BaseBean {

	private static final long serialVersionUID = 4724732964953432720L;
	
	private int UserId; //Int

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		this.UserId = userId;
	}

}
