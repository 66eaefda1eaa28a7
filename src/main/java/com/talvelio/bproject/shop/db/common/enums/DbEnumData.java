/*
 * Maps one row of the local enum table for the xUtils database annotations: @Id names the primary
 * key column, and each @Column binds a field to a column name taken from EnumsPo. Values are set
 * through the setters.
 */
package com.talvelio.bproject.shop.db.common.enums;

import com.talvelio.bproject.shop.bean.BaseBean;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * 本地枚举表的一行，每个枚举项一行，按枚举key查询。列名见EnumsPo。
 */
public class DbEnumData extends BaseBean {

    private static final long serialVersionUID = -5230981167520347419L;

    /**
     * 自增主键
     */
    @Id(column = "TB_ENUM_ID")
    private int Id;

    /**
     * Field names begin with a capital; the column name comes from the annotation, not from the
     * field.
     */
    @Column(column = EnumsPo.TB_ENUM_KEY)
    private String Key;

    @Column(column = EnumsPo.TB_ENUM_NAME)
    private String Name;

    @Column(column = EnumsPo.TB_ENUM_TEXT)
    private String Text;

    @Column(column = EnumsPo.TB_ENUM_VALUE)
    private String Value;

    @Column(column = EnumsPo.TB_DESCRIPTION)
    private String Description;

    public void setKey(String key) {
        Key = key;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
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
