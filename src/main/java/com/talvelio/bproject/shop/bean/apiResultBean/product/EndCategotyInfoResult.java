/*
 * Holds two independent lists for one end category: SKUs, each with its own list of SKU values,
 * and brands as id-name pairs. Every class only stores what its setters or the Brand constructor
 * receive; list getters return the stored lists, which stay null until set.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.product;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

public class EndCategotyInfoResult extends  BaseBean{

    private static final long serialVersionUID = 1129324089851553495L;

    public List<Sku> getSkuList() {
        return SkuList;
    }

    public void setSkuList(List<Sku> skuList) {
        SkuList = skuList;
    }


    public List<Brand> getBrandList() {
        return BrandList;
    }

    public void setBrandList(List<Brand> brandList) {
        BrandList = brandList;
    }

    private List<Sku> SkuList;
    private List<Brand> BrandList;

    /**
     * Inner class, and SkuValue is in turn inner to Sku, so building a value takes both levels,
     * e.g. info.new Sku() and then sku.new SkuValue().
     */
    public class Sku{
        public String getSkuId() {
            return SkuId;
        }

        public void setSkuId(String skuId) {
            SkuId = skuId;
        }

        public String getSkuName() {
            return SkuName;
        }

        public void setSkuName(String skuName) {
            SkuName = skuName;
        }

        public List<SkuValue> getSkuValues() {
            return SkuValues;
        }

        public void setSkuValues(List<SkuValue> skuValues) {
            SkuValues = skuValues;
        }

        private String SkuId;
        private String SkuName;
        private List<SkuValue> SkuValues;

        public class SkuValue{
            public String getSkuValueId() {
                return SkuValueId;
            }

            public void setSkuValueId(String skuValueId) {
                SkuValueId = skuValueId;
            }

            public String getSkuValueName() {
                return SkuValueName;
            }

            public void setSkuValueName(String skuValueName) {
                SkuValueName = skuValueName;
            }

            private String SkuValueId;
            private String SkuValueName;
        }
    }

    public class Brand{
        /**
         * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
         * empty constructor is what keeps no-argument creation possible; it leaves both fields
         * null.
         */
        public Brand(){}

        /**
         * Sets both fields in one step, e.g. info.new Brand("7", "Red") gives getBrandId() "7" and
         * getBrandName() "Red".
         */
        public Brand(String brandId,String brandName){
            BrandId = brandId;
            BrandName = brandName;
        }

        public String getBrandId() {
            return BrandId;
        }

        public void setBrandId(String brandId) {
            BrandId = brandId;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String brandName) {
            BrandName = brandName;
        }

        private String BrandId;
        private String BrandName;
    }
}
