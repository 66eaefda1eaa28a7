/*
 * Request that carries only the id of the goods whose details are fetched; the id can be set but
 * not read back.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 商品详情入参实体类
public class GoodsDetailParam extends BaseBean {
    private static final long serialVersionUID = -834491294031784141L;

    /**
     * 商品ID
     */
    private int Id;

    public void setId(int id) {
        Id = id;
    }
}
