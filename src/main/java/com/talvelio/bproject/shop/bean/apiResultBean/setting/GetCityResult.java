/*
 * Response listing cities as id and name pairs, with the inherited success, code and message
 * fields.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.setting;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

import java.util.List;

// 城市列表出参实体类
public class GetCityResult extends BaseResultData {
    private static final long serialVersionUID = -27935533310046286L;

    /**
     * 城市列表
     */
    private List<CityResultData> Data;

    public List<CityResultData> getData() {
        return Data;
    }

    /**
     * One city. Id is an int and reads back as 0 when the key is missing.
     */
    public class CityResultData {
        /**
         * 城市ID
         */
        private int Id;

        /**
         * 城市名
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
