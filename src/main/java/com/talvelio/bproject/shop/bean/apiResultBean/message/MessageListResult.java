/*
 * One message as listed by the server. Only IsRead has a getter, and it is named isIsRead because
 * the field name already starts with Is.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.message;

import com.talvelio.bproject.shop.bean.BaseBean;

// 消息列表出参实体类，属性名与本地Message表一致
public class MessageListResult extends BaseBean {
    private static final long serialVersionUID = -211052481526004011L;

    /**
     * 消息ID
     */
    private String MessageId;

    /**
     * 标题
     */
    private String Title;

    /**
     * 内容
     */
    private String Content;

    /**
     * 发送时间
     */
    private String SendTime;

    /**
     * 发送人
     */
    private String SenderName;

    /**
     * 是否已读
     */
    private boolean IsRead;

    public boolean isIsRead() {
        return IsRead;
    }
}
