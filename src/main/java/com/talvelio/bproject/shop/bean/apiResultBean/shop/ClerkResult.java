/*
 * One clerk or one join application, with ids, name, phone, position code and name, state code and
 * remark. Position and State are the only fields with setters, so a held instance can be updated
 * after a change without parsing a new response.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

// 店员、加入申请出参实体类
public class ClerkResult extends BaseBean {
    private static final long serialVersionUID = -1745282139093403119L;

    /**
     * 店员ID（加入申请时为申请ID）
     */
    private int Id;

    /**
     * 用户ID
     */
    private int UserId;

    /**
     * 姓名
     */
    private String Name;

    /**
     * 手机号
     */
    private String PhoneNo;

    /**
     * 职位：100001901店员，100001902店副，100001903店主
     */
    private int Position;

    /**
     * 职位名
     */
    private String PositionName;

    /**
     * 状态：100101可用，100102不可用
     */
    private int State;

    /**
     * 备注
     */
    private String Remark;

    public int getId() {
        return Id;
    }

    public int getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    /**
     * Position is an int here, while ModifyClerkParam takes it as text, for example
     * String.valueOf(getPosition()).
     */
    public int getPosition() {
        return Position;
    }

    /**
     * Changing Position leaves PositionName as it was; the two are not kept in step here.
     */
    public void setPosition(int position) {
        Position = position;
    }

    public String getPositionName() {
        return PositionName;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getRemark() {
        return Remark;
    }
}
