/*
 * Request listing the shop's own goods ids to put on sale together; the setter and getter share
 * the array, with no copy.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 我的商品批量上架入参实体类
public class ShelveBatchParam extends BaseBean {
    private static final long serialVersionUID = -7671435655114571001L;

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
