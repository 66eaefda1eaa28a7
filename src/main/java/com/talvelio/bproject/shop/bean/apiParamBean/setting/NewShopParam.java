/*
 * Request for opening a new shop. Every value lives in one nested NewShopRequestParam held in
 * Request: identity photos, bank account details, a promotion code and the user id, each set
 * through its own setter. Nothing here checks the values, and unset fields keep their Java
 * defaults.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

// 新开门店入参实体类
public class NewShopParam extends BaseBean {
    private static final long serialVersionUID = -6732645215606443395L;

    /**
     * 请求参数
     */
    private NewShopRequestParam Request;

    /**
     * Request stays null until this is called, so the wrapper on its own carries nothing.
     */
    public void setRequest(NewShopRequestParam request) {
        Request = request;
    }

    /**
     * An inner, non-static class, so a NewShopRequestParam can only be created through an
     * enclosing NewShopParam instance.
     */
    public class NewShopRequestParam {
        /**
         * 身份证正面照
         */
        private String Photo1;

        /**
         * 身份证反面照
         */
        private String Photo2;

        /**
         * 手持身份证照
         */
        private String Photo3;

        /**
         * 开户银行
         */
        private String BankName;

        /**
         * 银行卡号
         */
        private String AccountNo;

        /**
         * 开户人
         */
        private String UserName;

        /**
         * 取款密码
         */
        private String ATMPwd;

        /**
         * 推广码
         */
        private String PCode;

        /**
         * 用户ID
         */
        private int Userld;

        public void setPhoto1(String photo1) {
            Photo1 = photo1;
        }

        public void setPhoto2(String photo2) {
            Photo2 = photo2;
        }

        public void setPhoto3(String photo3) {
            Photo3 = photo3;
        }

        public void setBankName(String bankName) {
            BankName = bankName;
        }

        public void setAccountNo(String accountNo) {
            AccountNo = accountNo;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public void setATMPwd(String aTMPwd) {
            ATMPwd = aTMPwd;
        }

        public void setPCode(String pCode) {
            PCode = pCode;
        }

        public void setUserld(int userld) {
            Userld = userld;
        }
    }
}
