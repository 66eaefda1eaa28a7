/*
 * Carries one end-category id as a String for a request; the setter stores it as given and the
 * getter returns the same reference.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.product;

import com.talvelio.bproject.shop.bean.BaseBean;

public class EndCategotyInfoParam  extends BaseBean{

	private static final long serialVersionUID = -3902584981128146724L;
	
	private String EndCategoryId;

	public String getEndCategoryId() {
		return EndCategoryId;
	}

	public void setEndCategoryId(String endCategoryId) {
		EndCategoryId = endCategoryId;
	}

	
}
