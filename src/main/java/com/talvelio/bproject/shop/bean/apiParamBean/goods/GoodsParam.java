/*
 * Request bean that wraps every list filter in one nested Goods search model. Goods holds shop,
 * category, end category, brand, promotion type, status and name filters, plus Size and Index
 * paging values. A caller first creates the outer GoodsParam, then uses it to create a Goods,
 * fills that in and passes it to setSearchModel. Int fields default to 0 and Name to null.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 介绍: 商家进货商品列表请求参数bean
 */
public class GoodsParam extends BaseBean {
	private static final long serialVersionUID = 491984896052701851L;
	
	/**
	 * Null until setSearchModel is called; nothing checks that the Goods was created from this
	 * same outer instance.
	 */
	private Goods searchModel;

    public Goods getSearchModel() {
        return searchModel;
    }

    public void setSearchModel(Goods searchModel) {
        this.searchModel = searchModel;
    }

    /**
     * Non-static inner class, so an instance is built as param.new Goods() and keeps a reference
     * to that enclosing GoodsParam.
     */
    public class Goods{
        /**
         * Every id and code is a primitive int, so a filter left unset reads as 0 and cannot be
         * told apart from an explicit 0.
         */
        private int ShopId;
        private int CategoryId;
        private int EndCategoryId;
        private int BrandId;
        private int PromotionType;
        private String Name;
        /**
         * Paging values are ints as well, so unset paging reads 0 rather than null.
         */
        private int Size;
        private int Index;
        private int Status;

        public int getShopId() {
            return ShopId;
        }

        public void setShopId(int shopId) {
            this.ShopId = shopId;
        }

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int categoryId) {
            this.CategoryId = categoryId;
        }

        public int getEndCategoryId() {
            return EndCategoryId;
        }

        public void setEndCategoryId(int endCategoryId) {
            this.EndCategoryId = endCategoryId;
        }

        public int getBrandId() {
            return BrandId;
        }

        public void setBrandId(int brandId) {
            this.BrandId = brandId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public int getPromotionType() {
            return PromotionType;
        }

        public void setPromotionType(int promotionType) {
            this.PromotionType = promotionType;
        }

        public int getSize() {
            return Size;
        }

        public void setSize(int size) {
            this.Size = size;
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int index) {
            this.Index = index;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            this.Status = status;
        }
    }
}
