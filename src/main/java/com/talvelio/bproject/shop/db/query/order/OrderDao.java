/*
 * Contract for local storage of a user's orders: paged listing filtered by state, batch insert of
 * API order data under an owner, single insert, read-flag and state updates, counting by state and
 * lookup by id.
 */
package com.talvelio.bproject.shop.db.query.order;

import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderListResult;

import java.util.List;
import java.util.Map;

public interface OrderDao {

    List<Order> getOrderList(Map<String, String> params, String userId, int pageSize, int start);

    void insert(String owner, List<GetOrderListResult.OrderListResultData.OrdersData> ordersDatas);
    void insert(String owner, Order order);
    void updateOrderIsRead(String orderId, boolean status);
    long countOrderByState(String state, String userId);
    void updateOrderState(String orderId, String orderState, String orderStateStr);
    Order getOrderById(String orderId);
}
