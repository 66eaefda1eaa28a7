/*
 * Order list payload nested two levels deep. The outer class holds no fields, OrderListResultData
 * holds the Orders list, and OrdersData describes one order.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.order;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

// 订单列表出参实体类
public class GetOrderListResult extends BaseBean {
    private static final long serialVersionUID = -1905732714351329048L;

    /**
     * Refer to it as GetOrderListResult.OrderListResultData. Being non-static, each instance
     * belongs to an outer instance.
     */
    public class OrderListResultData {
        /**
         * 订单列表
         */
        private List<OrdersData> Orders;

        public List<OrdersData> getOrders() {
            return Orders;
        }

        /**
         * No getters are declared, so these fields, including Amount kept as text, can only be
         * reached by reflection.
         */
        public class OrdersData {
            /**
             * 订单ID
             */
            private String OrderId;

            /**
             * 订单号
             */
            private String OrderNo;

            /**
             * 订单状态
             */
            private String State;

            /**
             * 订单状态描述
             */
            private String StateName;

            /**
             * 门店名
             */
            private String ShopName;

            /**
             * 下单时间
             */
            private String OrderTime;

            /**
             * 顾客名
             */
            private String CustomerName;

            /**
             * 订单金额
             */
            private String Amount;
        }
    }
}
