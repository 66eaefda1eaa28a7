/*
 * Describes one row of a goods list: a row Id next to a separate GoodsId, the goods name, two
 * picture URL fields, a category, price and guide price, and sale, key and complete flags. It also
 * holds a modify time, a count, sale status text, and a sort number with its name. Each value is
 * held and returned as given.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 商品列表出参实体类
public class PublicGoodsListResult extends BaseBean {

    private static final long serialVersionUID = -4657619103329523704L;
    /**
     * id
     */
    private int Id;

    /**
     * 商品id
     */
    private int GoodsId;

    /**
     * 商品名称
     */
    private String GoodsName;

    /**
     * 产品图片
     */
    private String PicUrl;

    /**
     * 三级品类
     */
    private String EndCategoryName;

    /**
     * 价格
     */
    private double Price;

    /**
     * 上下架标志
     */
    private boolean IsOnSale;

    /**
     * 修改时间
     */
    private String ModifyTime;

    /**
     * 指导价格
     */
    private double GuidPrice;

    /**
     * 重点商品标志
     */
    private boolean IsKey;

    /**
     * 货物数量
     */
    private int GoodsCount;

    /**
     * 图片
     */
    private String ImgUrl;

    /**
     * 完整标志
     */
    private boolean IsComplete;

    /**
     * 销售状态说明文字
     */
    private String SaleStatusText;

    /**
     * 排序
     */
    private int Sort;

    /**
     * 排序方式名称
     */
    private String SortName;

    public int getId() {
        return Id;
    }

    /**
     * Id and GoodsId are distinct fields; setting one never changes the other.
     */
    public void setId(int id) {
        Id = id;
    }

    public int getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(int goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    /**
     * PicUrl and ImgUrl are stored separately, and neither falls back to the other when empty.
     */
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

    public String getSaleStatusText() {
        return SaleStatusText;
    }

    public void setSaleStatusText(String saleStatusText) {
        SaleStatusText = saleStatusText;
    }

    public int getSort() {
        return Sort;
    }

    /**
     * Sort and SortName are independent; the number is not looked up from the name, nor the name
     * from the number.
     */
    public void setSort(int sort) {
        Sort = sort;
    }

    public String getSortName() {
        return SortName;
    }

    public void setSortName(String sortName) {
        SortName = sortName;
    }

    public boolean isIsOnSale() {
        return IsOnSale;
    }

    /**
     * Changing the flag does not update SaleStatusText, so both must be set to stay consistent.
     */
    public void setIsOnSale(boolean isOnSale) {
        IsOnSale = isOnSale;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    /**
     * The time stays a string in whatever format the caller supplies; it is not parsed or checked.
     */
    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public double getGuidPrice() {
        return GuidPrice;
    }

    /**
     * Stored beside Price with no ordering enforced; either one reads 0.0 if never set.
     */
    public void setGuidPrice(double guidPrice) {
        GuidPrice = guidPrice;
    }

    public boolean isIsKey() {
        return IsKey;
    }

    public void setIsKey(boolean isKey) {
        IsKey = isKey;
    }

    public int getGoodsCount() {
        return GoodsCount;
    }

    /**
     * An int with no bounds check, so negative values are accepted as given.
     */
    public void setGoodsCount(int goodsCount) {
        GoodsCount = goodsCount;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public boolean isIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(boolean isComplete) {
        IsComplete = isComplete;
    }
}
