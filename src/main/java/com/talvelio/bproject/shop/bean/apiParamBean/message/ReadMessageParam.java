/*
 * Holds one message id as a String, which stays null until the setter is called.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.message;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 消息阅读
 * 
 * MessageId String 消息Id 是
 * **/
public class ReadMessageParam  extends BaseBean{

	private String MessageId;

	public String getMessageId() {
		return MessageId;
	}

	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	
}
