package com.talvelio.bproject.shop.bean.apiResultBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

// 商品库商品详情出参实体类
public class GoodsInfoResult extends BaseBean {
    private static final long serialVersionUID = 262186606813028693L;

    /**
     * 商品库商品ID
     */
    private int Id;

    /**
     * 商品名
     */
    private String GoodsName;

    /**
     * 一级分类ID
     */
    private int CategoryId;

    /**
     * 一级分类名
     */
    private String CategoryName;

    /**
     * 末级分类ID
     */
    private int EndCategoryId;

    /**
     * 末级分类名
     */
    private String EndCategoryName;

    /**
     * 品牌ID
     */
    private int BrandId;

    /**
     * 品牌名
     */
    private String BrandName;

    /**
     * 条码列表
     */
    private List<String> Barcodes;

    /**
     * 规格属性
     */
    private List<AttributesData> Attributes;

    /**
     * 商品图片
     */
    private List<AttachmentsData> Attachments;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getEndCategoryId() {
        return EndCategoryId;
    }

    public void setEndCategoryId(int endCategoryId) {
        EndCategoryId = endCategoryId;
    }

    public String getEndCategoryName() {
        return EndCategoryName;
    }

    public void setEndCategoryName(String endCategoryName) {
        EndCategoryName = endCategoryName;
    }

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int brandId) {
        BrandId = brandId;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public List<String> getBarcodes() {
        return Barcodes;
    }

    public void setBarcodes(List<String> barcodes) {
        Barcodes = barcodes;
    }

    public List<AttributesData> getAttributes() {
        return Attributes;
    }

    public void setAttributes(List<AttributesData> attributes) {
        Attributes = attributes;
    }

    public List<AttachmentsData> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<AttachmentsData> attachments) {
        Attachments = attachments;
    }

    public class AttributesData {
        /**
         * 属性名
         */
        private String AttributeName;

        /**
         * 属性值
         */
        private String AttributeValue;

        public String getAttributeName() {
            return AttributeName;
        }

        public void setAttributeName(String attributeName) {
            AttributeName = attributeName;
        }

        public String getAttributeValue() {
            return AttributeValue;
        }

        public void setAttributeValue(String attributeValue) {
            AttributeValue = attributeValue;
        }
    }

    public class AttachmentsData {
        /**
         * 图片地址
         */
        private String URL;

        public String getURL() {
            return URL;
        }

        public void setURL(String uRL) {
            URL = uRL;
        }
    }
}
