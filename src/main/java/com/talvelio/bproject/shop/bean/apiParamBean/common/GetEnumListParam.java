/*
 * Serializable request bean holding one enum key string; getKey returns null until setKey assigns
 * it.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.common;

import com.talvelio.bproject.shop.bean.BaseBean;

public class GetEnumListParam extends BaseBean {
	private static final long serialVersionUID = -8428548808370702717L;

	private String Key; // 枚举key

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }
}
