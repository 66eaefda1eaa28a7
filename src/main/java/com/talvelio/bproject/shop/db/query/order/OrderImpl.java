/*
 * OrderImpl keeps orders in the local database through BaseDao's dbUtils handle. Batch inserts tag
 * each order with its owner and refresh its state before saving. List and count queries read rows
 * back by that owner, and single-column updates change the read flag or state in place. Each
 * method prints and swallows DbException, so a failure shows up as null, 0 or no change.
 */
package com.talvelio.bproject.shop.db.query.order;

import android.content.Context;

import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderListResult;
import com.talvelio.bproject.shop.db.BaseDao;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;
import java.util.Map;

public class OrderImpl extends BaseDao implements OrderDao {

    public OrderImpl(Context context) {
        super(context);

    }

    @Override
    public List<Order> getOrderList(Map<String, String> params, String userId, int pageSize, int start) {
        List<Order> orderList = null;
        Selector selector = Selector.from(Order.class).where(OrderPo.TB_USER_ID, "=", userId);
        // Without a non-empty "State" entry, only the owner filter and paging apply, and no
        // ordering is added.
        if(params != null && !StringUtil.isEmpty(params.get("State"))) {
            String orderState = params.get("State");
            //查询全部时取大于100000302的状态
            if(orderState.equals("100000311")) {
                // For this value the filter becomes a text greater-than on TB_STATE instead of
                // equality; with equal-length digit strings, text order matches numeric order, so
                // "100000305" is included and "100000302" is not.
                selector = selector.and(OrderPo.TB_STATE, ">", "100000302");
            } else {
                selector = selector.and(OrderPo.TB_STATE, "=", orderState);
            }

            if(orderState.equals("100000301") || orderState.equals("100000302")) {
                // The second argument is the descending flag, so these two states list the oldest
                // order time first and every other state lists the newest first.
                selector = selector.orderBy(OrderPo.TB_ORDER_TIME, false);
            } else {
                selector = selector.orderBy(OrderPo.TB_ORDER_TIME, true);
            }
        }
        // start is passed as a row offset, not a page number.
        selector = selector.limit(pageSize).offset(start);
        try {
            orderList = dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return orderList;
    }

    @Override
    public void insert(String owner, Order order) {

    }

    @Override
    public void insert(String owner, List<GetOrderListResult.OrderListResultData.OrdersData> ordersDatas) {
        List<Order> orders = voList2poList(Order.class, ordersDatas);

        for(Order order : orders) {

            // The owner is set before the updates and the save, so every saved row carries it.
            order.setUserId(owner);
        }
        try {
            // Updates run before saveOrUpdateAll so that orders already stored get the new state and
            // state name. For an id not yet stored, the update changes no row. A DbException stops the
            // remaining updates and the insert, and is only printed.
            for(Order order : orders) {
                dbUtils.update(order, WhereBuilder.b(OrderPo.TB_ORDER_ID, "=", order.getOrderId()), OrderPo.TB_STATE, OrderPo.TB_STATE_NAME);
            }
            dbUtils.saveOrUpdateAll(orders);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Order getOrderById(String orderId) {
        Order order = null;
        try {
            order = dbUtils.findFirst(Selector.from(Order.class).where(OrderPo.TB_ORDER_ID, "=", orderId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return order;
    }

    @Override
    public void updateOrderIsRead(String orderId, boolean status) {
        Order order = new Order();
        order.setOrderId(orderId);
        order.setRead(status);
        try {
            // Only TB_IS_READ is written, so the initializer's defaults on this carrier order stay
            // out of the row.
            dbUtils.update(order, WhereBuilder.b(OrderPo.TB_ORDER_ID, "=", orderId), OrderPo.TB_IS_READ);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long countOrderByState(String state, String userId) {
        long count = 0;
        // Exact equality on TB_STATE, unlike the greater-than case in getOrderList, so that
        // special state counts only rows stored with that exact value.
        Selector selector = Selector.from(Order.class).where(OrderPo.TB_USER_ID, "=", userId).and(OrderPo.TB_STATE, "=", state);
        try {
            count = dbUtils.count(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public void updateOrderState(String orderId, String orderState, String orderStateStr) {
        Order order = new Order();
        order.setOrderId(orderId);
        order.setState(orderState);
        order.setStateName(orderStateStr);
        try {
            dbUtils.update(order, WhereBuilder.b(OrderPo.TB_ORDER_ID, "=", orderId), OrderPo.TB_STATE, OrderPo.TB_STATE_NAME);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
