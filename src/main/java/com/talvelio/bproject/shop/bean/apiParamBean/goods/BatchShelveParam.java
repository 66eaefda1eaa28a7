/*
 * Request for putting several library goods on sale in one shop at once. It holds one shop id and
 * an array of ShelfGoods, each pairing a library goods id with its sale price. All fields have
 * setters only.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 商品库批量上架入参实体类
public class BatchShelveParam extends BaseBean {
    private static final long serialVersionUID = -3248521359294462235L;

    /**
     * 门店ID
     */
    private int ShopId;

    /**
     * 上架商品
     */
    private ShelfGoods[] ShelfGoods;

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public void setShelfGoods(ShelfGoods[] shelfGoods) {
        ShelfGoods = shelfGoods;
    }

    /**
     * Not static, so each ShelfGoods instance is bound to an enclosing BatchShelveParam.
     */
    public class ShelfGoods {
        /**
         * 商品库商品ID
         */
        private int Id;

        /**
         * 销售价
         */
        private double Price;

        public void setId(int id) {
            Id = id;
        }

        public void setPrice(double price) {
            Price = price;
        }
    }
}
