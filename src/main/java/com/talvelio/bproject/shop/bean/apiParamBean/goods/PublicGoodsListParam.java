/*
 * Request bean for the public goods list. It carries a string shop id, category, end category and
 * brand filters, a name search text, a page index and size, a sort field and order, and two
 * further strings, IsKey and Level. Each field is a plain value with a getter and setter; ints
 * default to 0 and strings to null.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 介绍: 公共商品列表请求参数bean
 */
public class PublicGoodsListParam extends BaseBean {
	private static final long serialVersionUID = 6133621598593995384L;

	/**
	 * ShopId is a String here but an int in UserDefinedBrandParam, so copying between them needs a
	 * conversion.
	 */
	private String ShopId; //店铺编号

	private int CategoryId; //一级分类
    private int EndCategoryId; //终级分类
    private int BrandId; //品牌编号
    private String SearchText; //公共商品名称
    /**
     * Index and Size are ints, so unset paging reads 0 rather than null.
     */
    private int Index; //页码
    private int Size; //页码大小
    /**
     * Sort and Order are free strings; no accepted values are checked here.
     */
    private String Sort; //排序方式
    private String Order; //排序顺序
    private String IsKey;
    private String Level;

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

    public String getSearchText() {
        return SearchText;
    }

    public void setSearchText(String searchText) {
        this.SearchText = searchText;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        this.Index = index;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }

    public String getIsKey() {
        return IsKey;
    }

    public void setIsKey(String isKey) {
        IsKey = isKey;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setShopId(String shopId) {
        this.ShopId = shopId;
    }
}
