/*
 * Serializable request bean holding a single int area id, which reads as 0 until setId is called.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.common;

import com.talvelio.bproject.shop.bean.BaseBean;

public class GetAreasChildrenParam extends BaseBean {
	private static final long serialVersionUID = 7313933468579266126L;
	
	private int id; // 区域id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
