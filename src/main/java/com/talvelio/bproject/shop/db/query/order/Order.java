/*
 * Order is a stored order record for one user, mapped onto a table by xUtils @Id and @Column
 * annotations. Column names come from OrderPo, and the five extra columns use literal names. The
 * instance initializer marks each new instance unread and stamps CreationTime and UpdateTime from
 * two separate TimeUtil calls, so the two values can differ if the time changes between them.
 * OrderImpl builds these objects from API order data and as carriers for state and read-flag
 * updates.
 */
package com.talvelio.bproject.shop.db.query.order;

import com.talvelio.bproject.shop.bean.BaseBean;
import com.talvelio.bproject.shop.util.TimeUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Order extends BaseBean {
    private static final long serialVersionUID = 2052205775914288022L;

    /**
     * Primary key; lookups, updates and saveOrUpdateAll in OrderImpl match on this id, so two
     * objects with the same OrderId stand for the same row.
     */
    @Id(column = OrderPo.TB_ORDER_ID)
    private String OrderId;

    /**
     * Set from the owner argument on batch insert; listing and counting filter on it.
     */
    @Column(column = OrderPo.TB_USER_ID)
    private String UserId;

    @Column(column = OrderPo.TB_ORDER_NO)
    private String OrderNo;

    /**
     * OrderImpl's targeted updates write StateName and State together.
     */
    @Column(column = OrderPo.TB_STATE_NAME)
    private String StateName;

    /**
     * Kept as a String, so the greater-than filter in getOrderList compares stored text, not
     * numbers.
     */
    @Column(column = OrderPo.TB_STATE)
    private String State;

    @Column(column = OrderPo.TB_SHOP_NAME)
    private String ShopName;

    /**
     * Sort key for getOrderList when a State filter is given.
     */
    @Column(column = OrderPo.TB_ORDER_TIME)
    private String OrderTime;

    @Column(column = OrderPo.TB_CUSTOMER_NAME)
    private String CustomerName;

    @Column(column = OrderPo.TB_AMOUNT)
    private String Amount;

    @Column(column = OrderPo.TB_CREATION_TIME)
    private String CreationTime;

    @Column(column = OrderPo.TB_UPDATE_TIME)
    private String UpdateTime;

    @Column(column = OrderPo.TB_IS_READ)
    private boolean Read;

    /**
     * Same literal column names as in Message; ExtraTor is stored as TB_EXTRA_FOR.
     */
    @Column(column = "TB_EXTRA_FIR")
    private String ExtraFir;

    @Column(column = "TB_EXTRA_SEC")
    private String ExtraSec;

    @Column(column = "TB_EXTRA_THR")
    private String ExtraThr;

    @Column(column = "TB_EXTRA_FOR")
    private String ExtraTor;

    @Column(column = "TB_EXTRA_FIV")
    private String ExtraFiv;

    {
        // Runs on every construction, including the carrier orders in updateOrderIsRead and
        // updateOrderState; those updates name only their own columns, so these defaults are not
        // written by them.
        Read = false;
        CreationTime = TimeUtil.getCurrentTime();
        UpdateTime = TimeUtil.getCurrentTime();
    }

    public Order () {
        super();
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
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

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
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
