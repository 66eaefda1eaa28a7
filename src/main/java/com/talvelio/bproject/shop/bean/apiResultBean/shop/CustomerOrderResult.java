/*
 * Holds one order row for a customer: ids, state, shop and customer names, an order time string
 * and two float amounts. Values are stored exactly as set, with no checks or derived fields.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

public class CustomerOrderResult extends BaseBean{

    private static final long serialVersionUID = 2023459233501084608L;

    /**
     * State is a String here, unlike the int State in the order-detail payload, so values from the
     * two cannot be compared without converting one.
     */
    public String getState() {
        return State;
    }

    public void setState(String state) {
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

    /**
     * Amount and Bonus are floats, which hold about seven significant digits, e.g. 123456.78f is
     * stored as exactly 123456.78125.
     */
    public float getAmount() {
        return Amount;
    }

    public void setAmount(float amount) {
        Amount = amount;
    }

    public float getBonus() {
        return Bonus;
    }

    public void setBonus(float bonus) {
        Bonus = bonus;
    }

    private String State;
    private int OrderId;
    private String OrderNo;
    private String StateName;
    private String ShopName;
    private String OrderTime;
    private String CustomerName;
    private float Amount;
    private float Bonus;


}
