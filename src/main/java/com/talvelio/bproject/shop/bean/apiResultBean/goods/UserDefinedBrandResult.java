/*
 * One custom brand as an id and display-text pair, read-only. An Id missing from the JSON reads
 * back as 0.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

// 自定义品牌出参实体类
public class UserDefinedBrandResult extends BaseBean {
    private static final long serialVersionUID = 5895862730943346293L;

    /**
     * 品牌ID
     */
    private int Id;

    /**
     * 品牌名
     */
    private String Text;

    public int getId() {
        return Id;
    }

    public String getText() {
        return Text;
    }
}
