/*
 * Describes one goods item in a list returned for a category or keyword lookup: id, name, picture,
 * end-category name, original price, and promotion, sale and approval flags, plus the promotion's
 * name and price. Every field is read and written independently.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 根据品类或关键字获得商品列表出参实体类
public class GoodsResult extends BaseBean {

    private static final long serialVersionUID = 4967519880299638925L;
    /**
     * ID
     */
    private int Id;

    /**
     * 商品名称
     */
    private String Name;

    /**
     * 商品图片
     */
    private String PicUrl;

    /**
     * 三级品类名称
     */
    private String EndCategoryName;

    /**
     * 原价
     */
    private double Price;

    /**
     * 当前是否促销
     */
    private boolean IsPromotion;

    /**
     * 当前促销方案名称
     */
    private String PromotionPlanName;

    /**
     * 当前促销价
     */
    private double PromotionPrice;

    /**
     * 是否上架
     */
    private boolean IsOnSale;

    /**
     * 是否审批中
     */
    private boolean IsWaitingForApproval;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getEndCategoryName() {
        return EndCategoryName;
    }

    public void setEndCategoryName(String endCategoryName) {
        EndCategoryName = endCategoryName;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getPromotionPlanName() {
        return PromotionPlanName;
    }

    public void setPromotionPlanName(String promotionPlanName) {
        PromotionPlanName = promotionPlanName;
    }

    /**
     * Nothing here ties this value to IsPromotion, so it can be nonzero while the flag is false,
     * or 0.0 while the flag is true.
     */
    public double getPromotionPrice() {
        return PromotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        PromotionPrice = promotionPrice;
    }

    /**
     * Under JavaBeans naming rules, isIsOnSale maps to the property isOnSale, so renaming this
     * method changes that property name.
     */
    public boolean isIsOnSale() {
        return IsOnSale;
    }

    public void setIsOnSale(boolean isOnSale) {
        IsOnSale = isOnSale;
    }

    public boolean isIsWaitingForApproval() {
        return IsWaitingForApproval;
    }

    public void setIsWaitingForApproval(boolean isWaitingForApproval) {
        IsWaitingForApproval = isWaitingForApproval;
    }

    /**
     * The flag alone marks a promotion; PromotionPlanName and PromotionPrice are not set or
     * cleared when it changes.
     */
    public boolean isIsPromotion() {
        return IsPromotion;
    }

    public void setIsPromotion(boolean isPromotion) {
        IsPromotion = isPromotion;
    }
}
