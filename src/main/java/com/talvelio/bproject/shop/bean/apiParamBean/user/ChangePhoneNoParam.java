/*
 * Carries the four string inputs of a phone-number change: the current number and the new number,
 * each paired with its own verification code. Values are stored and returned exactly as set, with
 * no format checks, and any of them may be null.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

// 修改手机号入参类
public class ChangePhoneNoParam extends BaseBean {

    /**
     * Fixed serialization id; if instances go through Java serialization, changing it stops
     * earlier serialized objects from being read back.
     */
    private static final long serialVersionUID = 2884498965830350144L;
    /**
     * 旧的手机号
     */
    private String OldPhoneNo;

    /**
     * 新的手机号
     */
    private String NewPhoneNo;

    /**
     * 旧的验证码
     */
    private String OldVCode;

    /**
     * 新的验证码
     */
    private String NewVCode;

    public String getOldPhoneNo() {
        return OldPhoneNo;
    }

    public void setOldPhoneNo(String oldPhoneNo) {
        OldPhoneNo = oldPhoneNo;
    }

    public String getNewPhoneNo() {
        return NewPhoneNo;
    }

    public void setNewPhoneNo(String newPhoneNo) {
        NewPhoneNo = newPhoneNo;
    }

    public String getOldVCode() {
        return OldVCode;
    }

    public void setOldVCode(String oldVCode) {
        OldVCode = oldVCode;
    }

    public String getNewVCode() {
        return NewVCode;
    }

    public void setNewVCode(String newVCode) {
        NewVCode = newVCode;
    }
}
