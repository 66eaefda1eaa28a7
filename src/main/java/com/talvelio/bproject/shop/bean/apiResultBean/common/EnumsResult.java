/*
 * Holds enum definitions: each Data entry has a key, a display name and its list of text/value
 * items. Both nested classes are non-static and read-only.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.common;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

// 枚举列表出参实体类
public class EnumsResult extends BaseBean {
    private static final long serialVersionUID = 5265486089303136835L;

    /**
     * 枚举列表
     */
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    /**
     * The field Data and this nested type share a name. Java tells them apart by use, so
     * List<Data> means this class.
     */
    public class Data {
        /**
         * 枚举key
         */
        private String Key;

        /**
         * 枚举名称
         */
        private String Name;

        /**
         * 枚举项
         */
        private List<DictData> Items;

        public String getKey() {
            return Key;
        }

        public String getName() {
            return Name;
        }

        public List<DictData> getItems() {
            return Items;
        }
    }

    /**
     * One selectable item: Value is the code as text, and Text is the label to show.
     */
    public class DictData {
        /**
         * 显示文本
         */
        private String Text;

        /**
         * 值
         */
        private String Value;

        /**
         * 描述
         */
        private String Description;

        public String getText() {
            return Text;
        }

        public String getValue() {
            return Value;
        }

        public String getDescription() {
            return Description;
        }
    }
}
