/*
 * Request for sending feedback, wrapping title, pictures, user type and content in one nested
 * SendRequestData set through setRequest. The wrapper stays empty until setRequest is called.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

// 意见反馈入参实体类
public class SendDataParam extends BaseBean {
    private static final long serialVersionUID = 9099029574189454700L;

    /**
     * 请求参数
     */
    private SendRequestData Request;

    public void setRequest(SendRequestData request) {
        Request = request;
    }

    /**
     * An inner, non-static class, so it is created through an enclosing SendDataParam.
     */
    public class SendRequestData {
        /**
         * 标题
         */
        private String Title;

        /**
         * 图片列表
         */
        private String PictureList;

        /**
         * 用户类型
         */
        private int UserType;

        /**
         * 反馈内容
         */
        private String Content;

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * PictureList is a single String, so several pictures must be joined into one value by the
         * caller.
         */
        public void setPictureList(String pictureList) {
            PictureList = pictureList;
        }

        public void setUserType(int userType) {
            UserType = userType;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
}
