package com.talvelio.bproject.shop.bean.apiResultBean.setting;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 门店详情出参实体类
public class GetShopDetailResult extends BaseResultData {
    private static final long serialVersionUID = -5580054835257973027L;

    /**
     * 门店详情
     */
    private ShopDetailResultData Data;

    public ShopDetailResultData getData() {
        return Data;
    }

    public void setData(ShopDetailResultData data) {
        Data = data;
    }

    public class ShopDetailResultData {
        /**
         * 门店名
         */
        private String ShopName;

        /**
         * 门店类型ID
         */
        private int ShopTypeId;

        /**
         * 门店类型名
         */
        private String ShopTypeName;

        /**
         * 门店图片
         */
        private String HeadPicture;

        /**
         * 联系电话，多个以逗号分隔
         */
        private String Phone;

        /**
         * 省份编码
         */
        private String ProvinceCode;

        /**
         * 省份名
         */
        private String ProvinceName;

        /**
         * 城市编码
         */
        private String CityCode;

        /**
         * 城市名
         */
        private String CityName;

        /**
         * 区县编码
         */
        private String AreaCode;

        /**
         * 区县名
         */
        private String AreaName;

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
         * 审批状态
         */
        private int ApprovalStatus;

        /**
         * 审批状态描述
         */
        private String ApprovalStatusName;

        /**
         * 是否可用红包
         */
        private boolean AllowBonus;

        /**
         * 是否提供发票
         */
        private boolean HasInvoice;

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String shopName) {
            ShopName = shopName;
        }

        public int getShopTypeId() {
            return ShopTypeId;
        }

        public void setShopTypeId(int shopTypeId) {
            ShopTypeId = shopTypeId;
        }

        public String getShopTypeName() {
            return ShopTypeName;
        }

        public void setShopTypeName(String shopTypeName) {
            ShopTypeName = shopTypeName;
        }

        public String getHeadPicture() {
            return HeadPicture;
        }

        public void setHeadPicture(String headPicture) {
            HeadPicture = headPicture;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getProvinceCode() {
            return ProvinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            ProvinceCode = provinceCode;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public void setProvinceName(String provinceName) {
            ProvinceName = provinceName;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String cityCode) {
            CityCode = cityCode;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }

        public String getAreaCode() {
            return AreaCode;
        }

        public void setAreaCode(String areaCode) {
            AreaCode = areaCode;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String areaName) {
            AreaName = areaName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double lat) {
            Lat = lat;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double lng) {
            Lng = lng;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double distance) {
            Distance = distance;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public double getMinDeliverPrice() {
            return MinDeliverPrice;
        }

        public void setMinDeliverPrice(double minDeliverPrice) {
            MinDeliverPrice = minDeliverPrice;
        }

        public String getCommitTime() {
            return CommitTime;
        }

        public void setCommitTime(String commitTime) {
            CommitTime = commitTime;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getApprovalStatus() {
            return ApprovalStatus;
        }

        public void setApprovalStatus(int approvalStatus) {
            ApprovalStatus = approvalStatus;
        }

        public String getApprovalStatusName() {
            return ApprovalStatusName;
        }

        public void setApprovalStatusName(String approvalStatusName) {
            ApprovalStatusName = approvalStatusName;
        }

        public boolean isAllowBonus() {
            return AllowBonus;
        }

        public void setAllowBonus(boolean allowBonus) {
            AllowBonus = allowBonus;
        }

        public boolean isHasInvoice() {
            return HasInvoice;
        }

        public void setHasInvoice(boolean hasInvoice) {
            HasInvoice = hasInvoice;
        }
    }
}
