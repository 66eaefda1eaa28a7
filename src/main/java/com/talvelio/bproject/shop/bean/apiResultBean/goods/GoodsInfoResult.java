/*
 * Detail of one product-library item: ids and names for its top and last category and for its
 * brand, plus lists of barcodes, spec attributes and picture URLs. Everything is read-only. The
 * nested AttributesData and AttachmentsData are non-static inner classes, holding one name/value
 * pair and one image address.
 */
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

    /**
     * Id, CategoryId, EndCategoryId and BrandId are ints, so a key missing from the JSON reads
     * back as 0, not as absent.
     */
    public int getId() {
        return Id;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public int getEndCategoryId() {
        return EndCategoryId;
    }

    public String getEndCategoryName() {
        return EndCategoryName;
    }

    public int getBrandId() {
        return BrandId;
    }

    public String getBrandName() {
        return BrandName;
    }

    /**
     * Returns the parsed list itself, not a copy, so changes made through it show in this object.
     * It is null if Barcodes was absent.
     */
    public List<String> getBarcodes() {
        return Barcodes;
    }

    public List<AttributesData> getAttributes() {
        return Attributes;
    }

    public List<AttachmentsData> getAttachments() {
        return Attachments;
    }

    /**
     * Pairs one attribute name with its value. A product may have any number of these, kept in the
     * order the list was parsed.
     */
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

        public String getAttributeValue() {
            return AttributeValue;
        }
    }

    /**
     * Wraps a single image address, so each Attachments entry is an object with a URL key rather
     * than a bare string.
     */
    public class AttachmentsData {
        /**
         * 图片地址
         */
        private String URL;

        public String getURL() {
            return URL;
        }
    }
}
