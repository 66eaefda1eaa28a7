/*
 * Response listing districts as id and name pairs, with the inherited success, code and message
 * fields.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.setting;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

import java.util.List;

// 区县列表出参实体类
public class GetAreaResult extends BaseResultData {
    private static final long serialVersionUID = -9213063004205527571L;

    /**
     * 区县列表
     */
    private List<AreaResultData> Data;

    public List<AreaResultData> getData() {
        return Data;
    }

    /**
     * One district. Id is an int and reads back as 0 when the key is missing.
     */
    public class AreaResultData {
        /**
         * 区县ID
         */
        private int Id;

        /**
         * 区县名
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
