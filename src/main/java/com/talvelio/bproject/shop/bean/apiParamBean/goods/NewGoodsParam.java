/*
 * Request bean for adding goods: the shop id sits on the outer object and the goods data in a
 * nested GoodsInfo model. GoodsInfo carries a public goods id, name, categories, a brand id plus
 * merchant-defined brand name and id, a sale flag, price, description, picture URLs, barcode and a
 * list of GoodsSKU attribute entries. Both nested types are non-static inner classes, so they are
 * created from an existing NewGoodsParam instance. UpdateProductParam reuses GoodsInfo.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

/**
 * 介绍: 商家新增商品列表请求参数bean
 */
public class NewGoodsParam extends BaseBean {
	private static final long serialVersionUID = -278817997246070436L;

	/**
	 * The shop id lives only on the outer bean, so a GoodsInfo reused elsewhere carries no shop
	 * id.
	 */
	private int ShopId; //店铺id

    private GoodsInfo model;

    public GoodsInfo getModel() {
        return model;
    }

    public void setModel(GoodsInfo model) {
        this.model = model;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    /**
     * Built as outerParam.new GoodsInfo(); the instance keeps a reference to that outer
     * NewGoodsParam.
     */
    public class GoodsInfo{
        /**
         * As an int this reads 0 when unset, so 0 cannot be told apart from a missing id.
         */
        private int Id; // 公共商品Id

        private String Name; // 商品名称
        private int CategoryId; // 商品一级分类
        private int EndCategoryId; //商品尾级分类
        /**
         * BrandId and the two user-defined brand fields are independent; nothing here checks which
         * is filled or that they agree.
         */
        private int BrandId; // 商品品牌
        private String UserDefinedBrandName; //自定义品牌名称
        private int UserDefinedBrandId; //自定义品牌编号
        /**
         * The accessor is named isIsOnSale because the field itself is IsOnSale; it defaults to
         * false.
         */
        private boolean IsOnSale; //是否立即上架
        /**
         * Held as a binary double, so a decimal price such as 0.1 is stored approximately;
         * defaults to 0.0.
         */
        private double Price; //商品零售价
        private String Remark; //商品详情
        /**
         * Both lists are kept by reference as passed to the setters and stay null until set.
         */
        private List<String> PicUrls; //商品图片地址列表
        private List<GoodsSKU> Attributes; //店铺商品Sku属性列表

        private String Barcode; //商品条码

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            this.Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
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

        public String getUserDefinedBrandName() {
            return UserDefinedBrandName;
        }

        public void setUserDefinedBrandName(String userDefinedBrandName) {
            this.UserDefinedBrandName = userDefinedBrandName;
        }

        public int getUserDefinedBrandId() {
            return UserDefinedBrandId;
        }

        public void setUserDefinedBrandId(int userDefinedBrandId) {
            this.UserDefinedBrandId = userDefinedBrandId;
        }

        public boolean isIsOnSale() {
            return IsOnSale;
        }

        public void setIsOnSale(boolean isOnSale) {
            this.IsOnSale = isOnSale;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            this.Price = price;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            this.Remark = remark;
        }

        public List<String> getPicUrls() {
            return PicUrls;
        }

        public void setPicUrls(List<String> picUrls) {
            this.PicUrls = picUrls;
        }

        public List<GoodsSKU> getAttributes() {
            return Attributes;
        }

        public void setAttributes(List<GoodsSKU> attributes) {
            this.Attributes = attributes;
        }

        public String getBarcode() {
            return Barcode;
        }

        public void setBarcode(String barcode) {
            this.Barcode = barcode;
        }
    }

    /**
     * One attribute entry: a SKU id and name plus a value id and its text; also an inner class,
     * built through an enclosing NewGoodsParam.
     */
    public class GoodsSKU{
        private int SKUId;
        private String SKUName;
        private int SKUValueId;
        private String AttributeValue;

        public int getSKUId() {
            return SKUId;
        }

        /**
         * The parameter shares the field's name, so the this. prefix is what makes the assignment
         * reach the field.
         */
        public void setSKUId(int SKUId) {
            this.SKUId = SKUId;
        }

        public String getSKUName() {
            return SKUName;
        }

        public void setSKUName(String SKUName) {
            this.SKUName = SKUName;
        }

        public int getSKUValueId() {
            return SKUValueId;
        }

        public void setSKUValueId(int SKUValueId) {
            this.SKUValueId = SKUValueId;
        }

        public String getAttributeValue() {
            return AttributeValue;
        }

        public void setAttributeValue(String attributeValue) {
            this.AttributeValue = attributeValue;
        }
    }
}
