/*
 * Request parameter holding the list of message ids to act on; the accessors store and return the
 * same list reference without copying it.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.message;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

/**
 * 删除消息
 * MessageIds	List<String>	消息列表 是
 * **/
public class DeleteMessageParam  extends BaseBean{

	private static final long serialVersionUID = 2163701638607310594L;
	
	List<String> MessageIds;

	public List<String> getMessageIds() {
		return MessageIds;
	}

	public void setMessageIds(List<String> messageIds) {
		MessageIds = messageIds;
	}

	
}
