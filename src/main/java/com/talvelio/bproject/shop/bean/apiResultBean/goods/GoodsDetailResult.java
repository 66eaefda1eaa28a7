/*
 * Holds the full detail of one goods item for a response: identity, name, original and promotional
 * price, category and brand names with their ids, a description, a main picture plus a picture
 * list, and status and promotion texts. Each field is set and read on its own through its
 * accessor, and no method derives one value from another.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 获得商品详细信息出参实体类
public class GoodsDetailResult extends BaseBean {

    private static final long serialVersionUID = -144378841301729076L;
    /**
     * 商品Id
     */
    private int Id;

    /**
     * 商品名称
     */
    private String Name;

    /**
     * 原价
     */
    private double Price;

    /**
     * 促销价
     */
    private double PromotionPrice;

    /**
     * 一级品类
     */
    private String CategoryName;

    /**
     * 自定义品牌
     */
    private String UserDefinedBrandName;

    /**
     * 品牌
     */
    private String BrandName;

    /**
     * 三级品类
     */
    private String EndCategoryName;

    /**
     * 描述
     */
    private String Remark;

    /**
     * 商品图片
     */
    private String PicUrl;

    /**
     * 商品图片列表
     */
    private String[] PicUrls;

    /**
     * 状态显示说明
     */
    private String StatusText;

    /**
     * 促销描述
     */
    private String PromotionInfo;

    /**
     * 一级品类Id
     */
    private int CategoryId;

    /**
     * 三级品类ID
     */
    private int EndCategoryId;

    /**
     * 品牌Id
     */
    private int BrandId;

    /**
     * 自定义品牌Id
     */
    private int UserDefinedBrandId;

    public int getId() {
        return Id;
    }

    /**
     * Unset int ids such as this one read as 0, so a 0 cannot be told apart from an id that was
     * never assigned.
     */
    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getPrice() {
        return Price;
    }

    /**
     * Prices are binary doubles; for example, 0.1 + 0.2 gives 0.30000000000000004, so totals built
     * from these fields need rounding before display.
     */
    public void setPrice(double price) {
        Price = price;
    }

    public double getPromotionPrice() {
        return PromotionPrice;
    }

    /**
     * This is set independently of Price. Nothing here requires it to be lower than Price, and it
     * stays 0.0 when no value is set.
     */
    public void setPromotionPrice(double promotionPrice) {
        PromotionPrice = promotionPrice;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    /**
     * The name and CategoryId are separate fields, and changing one leaves the other as it was.
     * The same holds for the brand, user-defined brand and end-category name and id pairs.
     */
    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getUserDefinedBrandName() {
        return UserDefinedBrandName;
    }

    public void setUserDefinedBrandName(String userDefinedBrandName) {
        UserDefinedBrandName = userDefinedBrandName;
    }

    public String getEndCategoryName() {
        return EndCategoryName;
    }

    public void setEndCategoryName(String endCategoryName) {
        EndCategoryName = endCategoryName;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    /**
     * Returns the stored array itself, so writing into its elements changes this bean's list. It
     * is null until setPicUrls is called.
     */
    public String[] getPicUrls() {
        return PicUrls;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show up here. PicUrl is
     * not updated from it.
     */
    public void setPicUrls(String[] picUrls) {
        PicUrls = picUrls;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        StatusText = statusText;
    }

    public String getPromotionInfo() {
        return PromotionInfo;
    }

    public void setPromotionInfo(String promotionInfo) {
        PromotionInfo = promotionInfo;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public int getEndCategoryId() {
        return EndCategoryId;
    }

    public void setEndCategoryId(int endCategoryId) {
        EndCategoryId = endCategoryId;
    }

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int brandId) {
        BrandId = brandId;
    }

    public int getUserDefinedBrandId() {
        return UserDefinedBrandId;
    }

    public void setUserDefinedBrandId(int userDefinedBrandId) {
        UserDefinedBrandId = userDefinedBrandId;
    }
}
