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

    public void setData(List<Data> data) {
        Data = data;
    }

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

        public void setKey(String key) {
            Key = key;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public List<DictData> getItems() {
            return Items;
        }

        public void setItems(List<DictData> items) {
            Items = items;
        }
    }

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

        public void setText(String text) {
            Text = text;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }
    }
}
