/*
 * Contract for local storage of a user's messages: paged listing by read state, inserting one
 * message or a batch of API results under an owner, deleting, marking read, lookup by id and
 * counting by read state.
 */
package com.talvelio.bproject.shop.db.query.message;

import com.talvelio.bproject.shop.bean.apiResultBean.message.MessageListResult;

import java.util.List;
import java.util.Map;

public interface MessageDao {

    List<Message> getMsgList(String queryMsgState, String userId, int limit, int offset);
    void insert(String owner, Message message);
    void insert(String owner, List<MessageListResult> messageList);
    void delete(String messageId);
    void deleteAll(List<Message> messages);
    String getAllMessageCount(String userId, Map<String, String> params);
    void updateMessageIsRead(String messageId, boolean status);
    Message getMessageById(String messageId);
    long countMessageByState(boolean read, String userId);
}
