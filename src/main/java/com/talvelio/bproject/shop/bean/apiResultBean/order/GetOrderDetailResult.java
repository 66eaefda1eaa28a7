/*
 * Holds one order-detail response as a tree of plain mutable holders: an outer object with a
 * success flag, a message and a Data payload, the payload carrying order, shop, customer, money
 * and delivery fields plus three lists of nested entries. Every class here only stores and returns
 * what its setters were given; nothing is computed, validated or copied. The nested classes are
 * inner, not static, so each level can only be instantiated through an instance of the level above
 * it. Fields never set keep Java defaults: null for strings and lists, 0 for numbers, false for
 * the flag.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.order;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

public class GetOrderDetailResult extends BaseBean {

    /**
     * If this class is serialized, Java checks this ID on reading, and a stream written under a
     * different ID is rejected, so changing it breaks reading of earlier streams.
     */
    private static final long serialVersionUID = -650258058537602162L;

    /**
     * The boolean accessor uses the is prefix, giving the pair isSuccess/setSuccess; it returns
     * false until setSuccess(true) is called.
     */
    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns the stored payload reference itself, which stays null until setData is called, so
     * callers must check for null before reading any order field.
     */
    public OrderDetailResultParam getData() {
        return Data;
    }

    public void setData(OrderDetailResultParam data) {
        Data = data;
    }

    /**
     * Success, Message and Data are set independently: nothing here ties a non-null Data to
     * Success being true, so callers must check both.
     */
    private boolean Success;
    private String Message;
    private OrderDetailResultParam Data;

    /**
     * Inner, not static: constructing one needs an enclosing GetOrderDetailResult, as in
     * result.new OrderDetailResultParam(), and each instance keeps a hidden reference to that
     * outer object.
     */
    public class OrderDetailResultParam {

        /**
         * State is an int code while StateName holds text; the two are stored separately and
         * nothing here keeps them in step.
         */
        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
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

        public String getShopPhone() {
            return ShopPhone;
        }

        public void setShopPhone(String shopPhone) {
            ShopPhone = shopPhone;
        }

        public String getOrderTime() {
            return OrderTime;
        }

        public void setOrderTime(String orderTime) {
            OrderTime = orderTime;
        }

        public int getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(int customerId) {
            CustomerId = customerId;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String customerName) {
            CustomerName = customerName;
        }

        public String getCustomerPhone() {
            return CustomerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            CustomerPhone = customerPhone;
        }

        /**
         * PayAmount is stored as given, not derived from Amount, Bonus or PromotionAmount; any
         * sums a caller does in double carry binary rounding, e.g. 0.1 + 0.2 yields
         * 0.30000000000000004.
         */
        public double getBonus() {
            return Bonus;
        }

        public void setBonus(double bonus) {
            Bonus = bonus;
        }

        public double getPromotionAmount() {
            return PromotionAmount;
        }

        public void setPromotionAmount(double promotionAmount) {
            PromotionAmount = promotionAmount;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public double getPayAmount() {
            return PayAmount;
        }

        public void setPayAmount(double payAmount) {
            PayAmount = payAmount;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getDeliverTime() {
            return DeliverTime;
        }

        public void setDeliverTime(String deliverTime) {
            DeliverTime = deliverTime;
        }

        public String getInvoiceInfo() {
            return InvoiceInfo;
        }

        public void setInvoiceInfo(String invoiceInfo) {
            InvoiceInfo = invoiceInfo;
        }

        public String getPayMethod() {
            return PayMethod;
        }

        public void setPayMethod(String payMethod) {
            PayMethod = payMethod;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getReceiver() {
            return Receiver;
        }

        public void setReceiver(String receiver) {
            Receiver = receiver;
        }

        /**
         * The single ExecutorId and ExecutorPhone sit beside the Executors list; they are set
         * independently and nothing checks that they match an entry in it.
         */
        public int getExecutorId() {
            return ExecutorId;
        }

        public void setExecutorId(int executorId) {
            ExecutorId = executorId;
        }

        public String getExecutorPhone() {
            return ExecutorPhone;
        }

        public void setExecutorPhone(String executorPhone) {
            ExecutorPhone = executorPhone;
        }

        /**
         * Returns the list the setter stored, not a copy, so changes made through the returned
         * list show up in this object; null when never set.
         */
        public List<ExecutorsData> getExecutors() {
            return Executors;
        }

        public void setExecutors(List<ExecutorsData> executors) {
            Executors = executors;
        }

        public String getCustomerType() {
            return CustomerType;
        }

        public void setCustomerType(String customerType) {
            CustomerType = customerType;
        }

        /**
         * Same rule as the executors list: the stored reference, or null.
         */
        public List<CashCouponListData> getCashCouponList() {
            return CashCouponList;
        }

        public void setCashCouponList(List<CashCouponListData> cashCouponList) {
            CashCouponList = cashCouponList;
        }

        /**
         * Same rule: the stored reference, or null when never set.
         */
        public List<GoodsListData> getGoodsList() {
            return GoodsList;
        }

        public void setGoodsList(List<GoodsListData> goodsList) {
            GoodsList = goodsList;
        }

        private int State;
        private int OrderId;
        private String OrderNo;
        private String StateName;
        private String ShopName;
        private String ShopPhone;
        /**
         * Times are plain strings; no parsing or format check happens here.
         */
        private String OrderTime;
        private int CustomerId;
        private String CustomerName;
        private String CustomerPhone;
        private double Bonus;
        private double PromotionAmount;
        private double Amount;
        private double PayAmount;
        private String Address;
        private String DeliverTime;
        private String InvoiceInfo;
        private String PayMethod;
        private String Remark;
        private String Receiver;
        private int ExecutorId;
        private String ExecutorPhone;
        /**
         * The three lists default to null, not empty, when no setter runs.
         */
        private List<ExecutorsData> Executors;
        private String CustomerType;
        private List<CashCouponListData> CashCouponList;
        private List<GoodsListData> GoodsList;

        /**
         * Inner class of OrderDetailResultParam, so an instance is created through a payload
         * object, e.g. data.new ExecutorsData().
         */
        public class ExecutorsData {
            public int getExecutorId() {
                return ExecutorId;
            }

            public void setExecutorId(int executorId) {
                ExecutorId = executorId;
            }

            public String getExecutorName() {
                return ExecutorName;
            }

            public void setExecutorName(String executorName) {
                ExecutorName = executorName;
            }

            public String getExecutorPhone() {
                return ExecutorPhone;
            }

            public void setExecutorPhone(String executorPhone) {
                ExecutorPhone = executorPhone;
            }

            private int ExecutorId;
            private String ExecutorName;
            private String ExecutorPhone;
        }

        /**
         * Holds the same three executor fields as ExecutorsData but is a distinct type, so values
         * move between the two lists only by copying field by field.
         */
        public class CashCouponListData {
            public String getExecutorName() {
                return ExecutorName;
            }

            public void setExecutorName(String executorName) {
                ExecutorName = executorName;
            }

            public int getExecutorId() {
                return ExecutorId;
            }

            public void setExecutorId(int executorId) {
                ExecutorId = executorId;
            }

            public String getExecutorPhone() {
                return ExecutorPhone;
            }

            public void setExecutorPhone(String executorPhone) {
                ExecutorPhone = executorPhone;
            }

            private String ExecutorName;
            private int ExecutorId;
            private String ExecutorPhone;
        }

        /**
         * Price is a String while Qty is an int, so multiplying them needs Price parsed first,
         * e.g. Price "12.50" and Qty 3 give 37.5 after Double.parseDouble.
         */
        public class GoodsListData {
            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String goodsName) {
                GoodsName = goodsName;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String price) {
                Price = price;
            }

            public int getQty() {
                return Qty;
            }

            public void setQty(int qty) {
                Qty = qty;
            }

            public String getTinyPicture() {
                return TinyPicture;
            }

            public void setTinyPicture(String tinyPicture) {
                TinyPicture = tinyPicture;
            }

            private String GoodsName;
            private String Price;
            private int Qty;
            private String TinyPicture;
        }
    }
}
