/*
 * Wraps a join-shop request: the outer bean holds only a Request object, while the applicant's
 * account, shop, name, phone and reason live in the nested class.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

public class JoinShopParam extends BaseBean {

	/**
	 * Null until setRequest is called.
	 */
	private JoinShopRequestParam Request;

	public JoinShopRequestParam getRequest() {
		return Request;
	}

	public void setRequest(JoinShopRequestParam request) {
		this.Request = request;
	}
	
	/**
	 * An inner, non-static class, so creating one needs an enclosing JoinShopParam instance, as in
	 * outer.new JoinShopRequestParam(); it does not extend BaseBean itself.
	 */
	public class JoinShopRequestParam{
		private int UserId;//int	账户
		private int ShopId;//	Int	分店Id
		private String ClerkName;//	String	申请人
		private String ClerkPhone;//String	电话
		private String Description;//	String	理由
		public int getUserId() {
			return UserId;
		}
		public void setUserId(int userId) {
			this.UserId = userId;
		}
		public int getShopId() {
			return ShopId;
		}
		public void setShopId(int shopId) {
			this.ShopId = shopId;
		}
		public String getClerkName() {
			return ClerkName;
		}
		public void setClerkName(String clerkName) {
			this.ClerkName = clerkName;
		}
		public String getClerkPhone() {
			return ClerkPhone;
		}
		public void setClerkPhone(String clerkPhone) {
			this.ClerkPhone = clerkPhone;
		}
		public String getDescription() {
			return Description;
		}
		public void setDescription(String description) {
			Description = description;
		}
	}
}
