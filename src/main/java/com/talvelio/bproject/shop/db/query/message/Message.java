/*
 * Message is a stored record of one user's message, mapped onto a table by xUtils @Id and @Column
 * annotations. Column names come from MessagePo, except the five extra columns, which use literal
 * names. Each new instance starts unread and stamped with TimeUtil's current time. MessageImpl
 * fills these objects from queries and API results, and also uses them as carriers for
 * single-column updates.
 */
package com.talvelio.bproject.shop.db.query.message;

import com.talvelio.bproject.shop.bean.BaseBean;
import com.talvelio.bproject.shop.util.TimeUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Message extends BaseBean {

    private static final long serialVersionUID = 3596397269897847393L;

    /**
     * Primary key; lookups, deletes, read-flag updates and saveOrUpdateAll in MessageImpl all
     * match on this id, so two objects with the same MessageId stand for the same row.
     */
    @Id(column = MessagePo.TB_MESSAGE_ID)
    private String MessageId;

    /**
     * Owner of the row; every insert overwrites it with the owner argument, and list and count
     * queries filter on it.
     */
    @Column(column = MessagePo.TB_USER_ID)
    private String userId;

    @Column(column = MessagePo.TB_TITLE)
    private String Title;

    @Column(column = MessagePo.TB_CONTENT)
    private String Content;

    @Column(column = MessagePo.TB_SEND_TIME)
    private String SendTime;

    @Column(column = MessagePo.TB_SENDER_NAME)
    private String SenderName;

    @Column(column = MessagePo.TB_CREATION_TIME)
    private String CreationTime;

    /**
     * Stored in TB_IS_READ, which the unread listing and countMessageByState compare with a
     * boolean.
     */
    @Column(column = MessagePo.TB_IS_READ)
    private boolean Read;

    @Column(column = "TB_EXTRA_FIR")
    private String ExtraFir;

    @Column(column = "TB_EXTRA_SEC")
    private String ExtraSec;

    @Column(column = "TB_EXTRA_THR")
    private String ExtraThr;

    /**
     * The extra columns are named by literals, and ExtraTor is stored as TB_EXTRA_FOR.
     */
    @Column(column = "TB_EXTRA_FOR")
    private String ExtraTor;

    @Column(column = "TB_EXTRA_FIV")
    private String ExtraFiv;

    {
        // Runs on every construction, so carrier objects get these values too; updateMessageIsRead
        // names only TB_IS_READ, so the creation time set here is not written there.
        Read = false;
        CreationTime = TimeUtil.getCurrentTime();
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }

    public String getExtraFir() {
        return ExtraFir;
    }

    public void setExtraFir(String extraFir) {
        ExtraFir = extraFir;
    }

    public String getExtraSec() {
        return ExtraSec;
    }

    public void setExtraSec(String extraSec) {
        ExtraSec = extraSec;
    }

    public String getExtraThr() {
        return ExtraThr;
    }

    public void setExtraThr(String extraThr) {
        ExtraThr = extraThr;
    }

    public String getExtraTor() {
        return ExtraTor;
    }

    public void setExtraTor(String extraTor) {
        ExtraTor = extraTor;
    }

    public String getExtraFiv() {
        return ExtraFiv;
    }

    public void setExtraFiv(String extraFiv) {
        ExtraFiv = extraFiv;
    }
}
