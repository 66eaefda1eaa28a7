/*
 * Request listing the goods ids to take off sale in one call; the setter and getter share the
 * array, with no copy.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 商品下架入参实体类
public class GoodsWithDrawParam extends BaseBean {
    private static final long serialVersionUID = -2974846577881371915L;

    /**
     * 商品ID列表
     */
    private int[] Ids;

    public int[] getIds() {
        return Ids;
    }

    public void setIds(int[] ids) {
        Ids = ids;
    }
}
