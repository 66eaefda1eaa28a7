/*
 * Carries the int user id for a log-out request; an unset id reads as 0.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 退出登录
 * 
 * UserId	Int
 * **/
public class LogOutParam  extends BaseBean{

	private static final long serialVersionUID = 182554884805239383L;
	
	private int UserId;

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	
}
