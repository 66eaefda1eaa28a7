package com.talvelio.bproject.shop.bean.apiResultBean.order;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

// 订单列表出参实体类
public class GetOrderListResult extends BaseBean {
    private static final long serialVersionUID = -1905732714351329048L;

    public class OrderListResultData {
        /**
         * 订单列表
         */
        private List<OrdersData> Orders;

        public List<OrdersData> getOrders() {
            return Orders;
        }

        public void setOrders(List<OrdersData> orders) {
            Orders = orders;
        }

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

            public String getOrderId() {
                return OrderId;
            }

            public void setOrderId(String orderId) {
                OrderId = orderId;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String orderNo) {
                OrderNo = orderNo;
            }

            public String getState() {
                return State;
            }

            public void setState(String state) {
                State = state;
            }

            public String getStateName() {
                return StateName;
            }

            public void setStateName(String stateName) {
                StateName = stateName;
            }

            public String getShopName() {
                return ShopName;
            }

            public void setShopName(String shopName) {
                ShopName = shopName;
            }

            public String getOrderTime() {
                return OrderTime;
            }

            public void setOrderTime(String orderTime) {
                OrderTime = orderTime;
            }

            public String getCustomerName() {
                return CustomerName;
            }

            public void setCustomerName(String customerName) {
                CustomerName = customerName;
            }

            public String getAmount() {
                return Amount;
            }

            public void setAmount(String amount) {
                Amount = amount;
            }
        }
    }
}
