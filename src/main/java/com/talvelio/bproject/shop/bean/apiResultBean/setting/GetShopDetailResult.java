/*
 * Response carrying the full profile of one shop: name and type, picture, contact phones,
 * province, city and district codes and names, address and coordinates, delivery settings, opening
 * hours, approval state and two feature flags. Every field is read-only and is reached through
 * getData on the outer object.
 */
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

    /**
     * Non-static inner class. Location codes are text here, while the province, city and district
     * list results give their ids as ints.
     */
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

        public int getShopTypeId() {
            return ShopTypeId;
        }

        public String getShopTypeName() {
            return ShopTypeName;
        }

        /**
         * Returns the picture address as received, or null if the key was absent.
         */
        public String getHeadPicture() {
            return HeadPicture;
        }

        /**
         * Returns the phone string as received, separators included. Nothing here splits it into
         * single numbers.
         */
        public String getPhone() {
            return Phone;
        }

        public String getProvinceCode() {
            return ProvinceCode;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public String getCityCode() {
            return CityCode;
        }

        public String getCityName() {
            return CityName;
        }

        public String getAreaCode() {
            return AreaCode;
        }

        public String getAreaName() {
            return AreaName;
        }

        public String getAddress() {
            return Address;
        }

        /**
         * Lat, Lng, Distance and MinDeliverPrice are doubles, so a key missing from the JSON reads
         * back as 0.0, the same as a real zero.
         */
        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }

        public double getDistance() {
            return Distance;
        }

        /**
         * StartTime and EndTime are plain strings; no time format is parsed or checked here.
         */
        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public double getMinDeliverPrice() {
            return MinDeliverPrice;
        }

        /**
         * The time limit is held as text, so arithmetic on it needs parsing first, for example
         * Integer.parseInt(getCommitTime()).
         */
        public String getCommitTime() {
            return CommitTime;
        }

        public String getRemark() {
            return Remark;
        }

        /**
         * The numeric status and its name arrive as separate fields and are never checked against
         * each other here.
         */
        public int getApprovalStatus() {
            return ApprovalStatus;
        }

        public String getApprovalStatusName() {
            return ApprovalStatusName;
        }

        /**
         * Both flags default to false when their keys are absent.
         */
        public boolean isAllowBonus() {
            return AllowBonus;
        }

        public boolean isHasInvoice() {
            return HasInvoice;
        }
    }
}
