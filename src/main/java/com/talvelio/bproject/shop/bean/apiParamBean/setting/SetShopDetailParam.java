/*
 * Request for editing a shop's details. All values sit in one nested SetShopDetailRequestParam
 * passed to setRequest, and there are no getters. It covers identity, contact, location codes and
 * coordinates, delivery limits, opening hours and feature switches. A field whose setter is never
 * called keeps its Java default, 0, 0.0, false or null, and the request carries that value.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

// 修改门店信息入参实体类
public class SetShopDetailParam extends BaseBean {
    private static final long serialVersionUID = 5498727317247338025L;

    /**
     * 请求参数
     */
    private SetShopDetailRequestParam Request;

    /**
     * Until this is called, Request is null and the wrapper holds nothing.
     */
    public void setRequest(SetShopDetailRequestParam request) {
        Request = request;
    }

    /**
     * An inner, non-static class, so instances are created through an enclosing
     * SetShopDetailParam.
     */
    public class SetShopDetailRequestParam {
        /**
         * 门店ID
         */
        private int ShopId;

        /**
         * 用户ID
         */
        private int UserId;

        /**
         * 门店名
         */
        private String ShopName;

        /**
         * 门店图片
         */
        private String HeadPicture;

        /**
         * 联系电话
         */
        private String Phone;

        /**
         * 省份编码
         */
        private String ProvinceCode;

        /**
         * 城市编码
         */
        private String CityCode;

        /**
         * 区县编码
         */
        private String AreaCode;

        /**
         * 详细地址
         */
        private String Address;

        /**
         * 纬度
         */
        private double Lat;

        /**
         * 经度
         */
        private double Lng;

        /**
         * 配送范围
         */
        private double Distance;

        /**
         * 营业开始时间
         */
        private String StartTime;

        /**
         * 营业结束时间
         */
        private String EndTime;

        /**
         * 起送金额
         */
        private double MinDeliverPrice;

        /**
         * 送达时限（分钟）
         */
        private String CommitTime;

        /**
         * 门店介绍
         */
        private String Remark;

        /**
         * 是否需要审批
         */
        private boolean NeedApprove;

        /**
         * 门店类型ID
         */
        private int ShopTypeId;

        /**
         * 是否可用红包
         */
        private boolean AllowBonus;

        /**
         * 是否提供发票
         */
        private boolean HasInvoice;

        public void setShopId(int shopId) {
            ShopId = shopId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public void setShopName(String shopName) {
            ShopName = shopName;
        }

        public void setHeadPicture(String headPicture) {
            HeadPicture = headPicture;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        /**
         * Province, city and area codes are stored as Strings, not numbers.
         */
        public void setProvinceCode(String provinceCode) {
            ProvinceCode = provinceCode;
        }

        public void setCityCode(String cityCode) {
            CityCode = cityCode;
        }

        public void setAreaCode(String areaCode) {
            AreaCode = areaCode;
        }

        public void setAddress(String address) {
            Address = address;
        }

        /**
         * Latitude and longitude are separate doubles; an unset coordinate stays 0.0.
         */
        public void setLat(double lat) {
            Lat = lat;
        }

        public void setLng(double lng) {
            Lng = lng;
        }

        /**
         * Stored as a double, so fractional ranges are kept.
         */
        public void setDistance(double distance) {
            Distance = distance;
        }

        /**
         * Opening and closing times are free Strings; nothing here checks their format or that the
         * start comes before the end.
         */
        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public void setMinDeliverPrice(double minDeliverPrice) {
            MinDeliverPrice = minDeliverPrice;
        }

        /**
         * CommitTime is a String even though the field note gives it in minutes.
         */
        public void setCommitTime(String commitTime) {
            CommitTime = commitTime;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        /**
         * The three boolean switches default to false when their setters are not called.
         */
        public void setNeedApprove(boolean needApprove) {
            NeedApprove = needApprove;
        }

        public void setShopTypeId(int shopTypeId) {
            ShopTypeId = shopTypeId;
        }

        public void setAllowBonus(boolean allowBonus) {
            AllowBonus = allowBonus;
        }

        public void setHasInvoice(boolean hasInvoice) {
            HasInvoice = hasInvoice;
        }
    }
}
