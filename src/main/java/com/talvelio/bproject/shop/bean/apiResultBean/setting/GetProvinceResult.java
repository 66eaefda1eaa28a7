/*
 * Response listing provinces as id and name pairs, with the inherited success, code and message
 * fields.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.setting;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

import java.util.List;

// 省份列表出参实体类
public class GetProvinceResult extends BaseResultData {
    private static final long serialVersionUID = 1513895798982726879L;

    /**
     * 省份列表
     */
    private List<ProvinceResultData> Data;

    public List<ProvinceResultData> getData() {
        return Data;
    }

    /**
     * One province. Id is an int and reads back as 0 when the key is missing.
     */
    public class ProvinceResultData {
        /**
         * 省份ID
         */
        private int Id;

        /**
         * 省份名
         */
        private String Text;

        public int getId() {
            return Id;
        }

        public String getText() {
            return Text;
        }
    }
}
