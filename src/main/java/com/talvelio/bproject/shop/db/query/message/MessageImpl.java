/*
 * MessageImpl stores and queries Message rows through the dbUtils handle it inherits from BaseDao.
 * Each method prints any DbException and carries on, so a failure shows up only as a null result,
 * a zero count or an unchanged table. Reads filter on TB_USER_ID, which the insert methods set
 * from their owner argument, so rows saved under one owner are listed and counted only for that
 * same id.
 */
package com.talvelio.bproject.shop.db.query.message;

import android.content.Context;

import com.talvelio.bproject.shop.bean.apiResultBean.message.MessageListResult;
import com.talvelio.bproject.shop.db.BaseDao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageImpl extends BaseDao implements MessageDao {

    public MessageImpl(Context context) {
        super(context);
    }

    @Override
    public List<Message> getMsgList(String queryMsgState, String userId, int limit, int offset) {
        List<Message> messageList = null;
        // userId is matched against TB_USER_ID, so it must equal the owner given on insert. limit
        // caps the row count and offset is passed as the row offset. Newest send time comes first.
        Selector selector = Selector.from(Message.class).where(MessagePo.TB_USER_ID, "=", userId).limit(limit).offset(offset).orderBy(MessagePo.TB_SEND_TIME, true);
        // queryMsgState must be non-null; only the exact string "unRead" adds the unread filter,
        // and any other value lists read and unread messages together.
        if(queryMsgState.equals("unRead")) {
            selector = selector.and(MessagePo.TB_IS_READ, "=", false);
        }
        try {
            messageList = dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    @Override
    public void insert(String userId, Message message) {
        // The owner argument replaces any userId already on the message.
        message.setUserId(userId);
        try {
            dbUtils.save(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAllMessageCount(String userId, Map<String, String> params) {
        return null;
    }

    @Override
    public void delete(String messageId) {
        try {
            dbUtils.delete(Message.class, WhereBuilder.b(MessagePo.TB_MESSAGE_ID, "=", messageId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAll(List<Message> messages) {

    }

    @Override
    public void updateMessageIsRead(String messageId, boolean status) {
        // This Message only carries the id and read flag; naming TB_IS_READ as the sole column
        // leaves the stored title, content and times untouched.
        Message message = new Message();
        message.setMessageId(messageId);
        message.setRead(status);
        try {
            dbUtils.update(message, WhereBuilder.b(MessagePo.TB_MESSAGE_ID, "=", messageId), MessagePo.TB_IS_READ);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insert(String owner, List<MessageListResult> messageList) {
        List<Message> messages = new ArrayList<Message> ();
        Message message;
        for(MessageListResult messageListResult : messageList) {
            message = vo2po(Message.class, messageListResult);
            // Set after vo2po from the result's isIsRead, so the stored flag follows that value.
            message.setRead(messageListResult.isIsRead());
            message.setUserId(owner);
            messages.add(message);
        }
        try {
            // saveOrUpdateAll keys on TB_MESSAGE_ID, so storing the same messages again replaces
            // their rows instead of adding copies.
            dbUtils.saveOrUpdateAll(messages);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Message getMessageById(String messageId) {
        Message message = null;
        Selector selector = Selector.from(Message.class).where(MessagePo.TB_MESSAGE_ID, "=", messageId);
        try {
            message = dbUtils.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public long countMessageByState(boolean read, String userId) {
        long count = 0;
        // Counts exact matches on owner and read flag; a DbException leaves the count at 0, the
        // same as no matching rows.
        Selector selector = Selector.from(Message.class).where(MessagePo.TB_USER_ID, "=", userId).and(MessagePo.TB_IS_READ, "=", read);
        try {
            count = dbUtils.count(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }
}
