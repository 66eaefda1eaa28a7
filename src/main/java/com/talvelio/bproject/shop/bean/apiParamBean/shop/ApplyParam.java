package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 申请接受拒绝
 *  JoinId	Int	申请人Id 是
 * **/
public class ApplyParam extends BaseBean {
	private static final long serialVersionUID = -6825447806416510863L;
	/**
	 * The same JoinId serves both accepting and rejecting an application.
	 */
	private int JoinId;//	Int	申请人Id 是
	public int getJoinId() {
		return JoinId;
	}
	public void setJoinId(int joinId) {
		this.JoinId = joinId;
	}
	
	
	
}
