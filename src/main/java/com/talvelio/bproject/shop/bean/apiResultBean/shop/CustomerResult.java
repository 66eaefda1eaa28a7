/*
 * Holds one customer's summary figures: totals, averages, last purchase details and three boolean
 * flags. Every value is stored as the setter receives it; ConsumeRate, AverageAmount and
 * TotalAmount are not computed from one another here, so nothing keeps them consistent.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

public class CustomerResult extends BaseBean{

    private static final long serialVersionUID = 1850870274184599633L;

    public float getBonusTotal() {
        return BonusTotal;
    }

    public void setBonusTotal(float bonusTotal) {
        BonusTotal = bonusTotal;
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

    public String getLastConsumeDate() {
        return LastConsumeDate;
    }

    public void setLastConsumeDate(String lastConsumeDate) {
        LastConsumeDate = lastConsumeDate;
    }

    public float getLastConsumeAmount() {
        return LastConsumeAmount;
    }

    public void setLastConsumeAmount(float lastConsumeAmount) {
        LastConsumeAmount = lastConsumeAmount;
    }

    /**
     * Float fields: dividing by one that is zero, such as a TotalAmount of 0, gives Infinity or
     * NaN rather than an exception.
     */
    public float getConsumeRate() {
        return ConsumeRate;
    }

    public void setConsumeRate(float consumeRate) {
        ConsumeRate = consumeRate;
    }

    public float getAverageAmount() {
        return AverageAmount;
    }

    public void setAverageAmount(float averageAmount) {
        AverageAmount = averageAmount;
    }

    public float getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        TotalAmount = totalAmount;
    }

    /**
     * Because the field is named IsVIP, the accessor is isIsVIP; under JavaBeans naming the pair
     * isIsVIP/setIsVIP exposes a property called isVIP, and renaming either method changes that
     * name for any name-based tool.
     */
    public boolean isIsVIP() {
        return IsVIP;
    }

    public void setIsVIP(boolean isVIP) {
        IsVIP = isVIP;
    }

    public boolean isIsBlack() {
        return IsBlack;
    }

    public void setIsBlack(boolean isBlack) {
        IsBlack = isBlack;
    }

    public boolean isIsConcern() {
        return IsConcern;
    }

    public void setIsConcern(boolean isConcern) {
        IsConcern = isConcern;
    }

    private float BonusTotal;
    private int CustomerId;
    private String CustomerName;
    private String LastConsumeDate;
    private float LastConsumeAmount;
    private float ConsumeRate;
    private float AverageAmount;
    private float TotalAmount;
    /**
     * The three flags default to false, so an unset flag reads the same as an explicit false.
     */
    private boolean IsVIP;
    private boolean IsBlack;
    private boolean IsConcern;
}
