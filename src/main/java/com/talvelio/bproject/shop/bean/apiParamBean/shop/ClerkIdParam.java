/*
 * Carries a single int clerk id for a request; left unset, the id is 0.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

public class ClerkIdParam extends BaseBean {

	private static final long serialVersionUID = -8535121884780532924L;
	private int ClerkId;
	public int getClerkId() {
		return ClerkId;
	}
	public void setClerkId(int clerkId) {
		this.ClerkId = clerkId;
	}
	
}
