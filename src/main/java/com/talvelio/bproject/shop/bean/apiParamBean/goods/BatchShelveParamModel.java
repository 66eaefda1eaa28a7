/*
 * Plain holder with a getter and setter for each field. Nothing links the two fields, so callers
 * check both the Index value and whether the request is null.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 批量上架选中结果：入参，或售价不大于零的商品ID
public class BatchShelveParamModel extends BaseBean {
    private static final long serialVersionUID = -620596928994345313L;

    /**
     * 售价不大于零的商品ID，-1为未选中
     */
    private int Index;

    /**
     * 批量上架入参，为null时不提交
     */
    private BatchShelveParam BatchShelveParam;

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public BatchShelveParam getBatchShelveParam() {
        return BatchShelveParam;
    }

    public void setBatchShelveParam(BatchShelveParam batchShelveParam) {
        BatchShelveParam = batchShelveParam;
    }
}
