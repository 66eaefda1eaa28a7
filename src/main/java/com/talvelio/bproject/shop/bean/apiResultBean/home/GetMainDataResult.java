/*
 * Models the home page response: a success flag and a message around a MainData payload that lists
 * apply records and shop entries. MainData also builds placeholder shop entries for applications
 * not yet reviewed, returned as ShopList objects just like real shops. One overload makes a given
 * number of identical entries; the other makes one entry per ApplyInfo and copies its apply date
 * into ShopTime. The nested classes are non-static inner classes, so each ApplyInfo or ShopList is
 * bound to a MainData, which in turn is bound to a GetMainDataResult.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.home;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

// 获取主页面数据出参实体类
public class GetMainDataResult extends BaseBean {

    private static final long serialVersionUID = -7070051739328624550L;
    /**
     * 是否成功
     */
    private boolean Success;

    /**
     * 错误消息
     */
    private String Message;

    /**
     * 主页面数据
     */
    private MainData Data;

    /**
     * Defaults to false until set, so an instance that was never filled reads as not successful.
     */
    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Null until setData is called. The flag, the message and Data are stored separately, and
     * nothing ties a false flag to a null Data.
     */
    public MainData getData() {
        return Data;
    }

    public void setData(MainData data) {
        Data = data;
    }

    /**
     * Construct as result.new MainData(). Its list fields stay null until set, and the
     * getApplyShop methods neither read nor fill them.
     */
    public class MainData {

        /**
         * 申请信息列表
         */
        private List<ApplyInfo> ApplyInfos;

        /**
         * 门店信息列表
         */
        private List<ShopList> ShopInfos;

        /**
         * Returns the stored list itself, so changes made through it affect this object.
         */
        public List<ApplyInfo> getApplyInfos() {
            return ApplyInfos;
        }

        public void setApplyInfos(List<ApplyInfo> applyInfos) {
            ApplyInfos = applyInfos;
        }

        public List<ShopList> getShopInfos() {
            return ShopInfos;
        }

        public void setShopInfos(List<ShopList> shopInfos) {
            ShopInfos = shopInfos;
        }

        /**
         * 取已申请未审核门店信息列表
         *
         * @param applyNo 申请门店数量
         * @return 已申请未审核门店信息列表
         */
        public List<ShopList> getApplyShop(int applyNo, String shopName, String stateName) {
            // A new list is built on every call, so the result is never null and is not shared
            // with the fields.
            List<ShopList> slList = new ArrayList<>();
            // Runs applyNo times, so zero or a negative count gives an empty list. For example,
            // applyNo 3 with name A and state B yields three entries, each with ShopId -1,
            // ShopName A and StateName B.
            for (int i = 0; i < applyNo; i++) {
                ShopList sl = new ShopList();
                // ShopId为-1代表已申请的未经审核的门店
                sl.setShopId(-1);
                // Every entry gets the same shopName and stateName. All other fields, including
                // ShopTime, keep their defaults (0, 0.0, false, null).
                sl.setShopName(shopName);
                sl.setStateName(stateName);
                slList.add(sl);
            }
            return slList;
        }

        /**
         * 取已申请未审核门店信息列表
         *
         * @param applyInfos 申请信息列表
         * @return 已申请未审核门店信息列表
         */
        public List<ShopList> getApplyShop(List<ApplyInfo> applyInfos, String shopName, String stateName) {
            // This uses the applyInfos argument; the ApplyInfos field is not read here.
            List<ShopList> slList = new ArrayList<>();

            // A null list returns an empty list instead of throwing. A null element inside the
            // list would throw NullPointerException at getApplyDate.
            if (applyInfos != null) {
                // The output keeps the input's order and size: two ApplyInfo records give two
                // entries whose ShopTime values are their ApplyDate strings, copied unchanged.
                for (ApplyInfo appInfo : applyInfos) {
                    ShopList sl = new ShopList();
                    // ShopId为-1代表已申请的未经审核的门店
                    sl.setShopId(-1);
                    sl.setShopName(shopName);
                    sl.setStateName(stateName);
                    sl.setShopTime(appInfo.getApplyDate());
                    slList.add(sl);
                }
                return slList;
            } else {
                return slList;
            }
        }

        /**
         * Holds one application's date and number as strings. Only ApplyDate is read by
         * getApplyShop; ApplyNo is not copied into the entries.
         */
        public class ApplyInfo {
            /**
             * 申请日期
             */
            private String ApplyDate;

            /**
             * 申请单号
             */
            private String ApplyNo;

            public String getApplyDate() {
                return ApplyDate;
            }

            public void setApplyDate(String applyDate) {
                ApplyDate = applyDate;
            }

            public String getApplyNo() {
                return ApplyNo;
            }

            public void setApplyNo(String applyNo) {
                ApplyNo = applyNo;
            }
        }

        // 门店信息列表实体类
        public class ShopList {

            /**
             * 门店名
             */
            private String ShopName;

            /**
             * 门店ID
             */
            private int ShopId;

            /**
             * 门店序号
             */
            private int Position;

            /**
             * 店长ID
             */
            private int ShopKeeperId;

            /**
             * 门店编号
             */
            private String ShopNo;

            /**
             * 门店电话
             */
            private String PhoneList;

            /**
             * 门店时间
             */
            private String ShopTime;

            /**
             * 门店状态描述
             */
            private String StateName;

            /**
             * 店长头像
             */
            private String HeadPicture;

            /**
             * 已出单数量
             */
            private int PlanCount;

            /**
             * 已出单金额
             */
            private double PlanAmount;

            /**
             * 今日出单数量
             */
            private int TodayCount;

            /**
             * 今日出单金额
             */
            private double TodayAmount;

            /**
             * 累计出单数量
             */
            private int TotalCount;

            /**
             * 累计出单金额
             */
            private double TotalAmount;

            /**
             * 比率
             */
            private double Rate;

            /**
             * 门店得分
             */
            private String Score;

            /**
             * 门店地址
             */
            private String Address;

            /**
             * 门店状态
             */
            private int State;

            /**
             * 是否店长的门店
             */
            private boolean IsKeeper;

            public String getShopName() {
                return ShopName;
            }

            public void setShopName(String shopName) {
                ShopName = shopName;
            }

            public int getShopId() {
                return ShopId;
            }

            /**
             * getApplyShop writes -1 here. Nothing stops another entry from also being given -1,
             * and entries never set read 0.
             */
            public void setShopId(int shopId) {
                ShopId = shopId;
            }

            public int getPosition() {
                return Position;
            }

            public void setPosition(int position) {
                Position = position;
            }

            public int getShopKeeperId() {
                return ShopKeeperId;
            }

            public void setShopKeeperId(int shopKeeperId) {
                ShopKeeperId = shopKeeperId;
            }

            public String getShopNo() {
                return ShopNo;
            }

            public void setShopNo(String shopNo) {
                ShopNo = shopNo;
            }

            public String getPhoneList() {
                return PhoneList;
            }

            public void setPhoneList(String phoneList) {
                PhoneList = phoneList;
            }

            public String getShopTime() {
                return ShopTime;
            }

            /**
             * For placeholder entries, this holds the ApplyDate string from an ApplyInfo, or null
             * when the entry was built by the count-based overload.
             */
            public void setShopTime(String shopTime) {
                ShopTime = shopTime;
            }

            public String getStateName() {
                return StateName;
            }

            public void setStateName(String stateName) {
                StateName = stateName;
            }

            public String getHeadPicture() {
                return HeadPicture;
            }

            public void setHeadPicture(String headPicture) {
                HeadPicture = headPicture;
            }

            public int getPlanCount() {
                return PlanCount;
            }

            public void setPlanCount(int planCount) {
                PlanCount = planCount;
            }

            public double getPlanAmount() {
                return PlanAmount;
            }

            /**
             * The count and amount pairs (Plan, Today, Total) are each set separately; no method
             * adds Today into Total or checks them against each other.
             */
            public void setPlanAmount(double planAmount) {
                PlanAmount = planAmount;
            }

            public int getTodayCount() {
                return TodayCount;
            }

            public void setTodayCount(int todayCount) {
                TodayCount = todayCount;
            }

            public double getTodayAmount() {
                return TodayAmount;
            }

            public void setTodayAmount(double todayAmount) {
                TodayAmount = todayAmount;
            }

            public int getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(int totalCount) {
                TotalCount = totalCount;
            }

            public double getTotalAmount() {
                return TotalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                TotalAmount = totalAmount;
            }

            public double getRate() {
                return Rate;
            }

            /**
             * Stored as given; no range is enforced, and nothing computes it from the counts or
             * amounts.
             */
            public void setRate(double rate) {
                Rate = rate;
            }

            public String getScore() {
                return Score;
            }

            /**
             * Score is kept as a string, so it is not compared or averaged as a number here.
             */
            public void setScore(String score) {
                Score = score;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }

            public int getState() {
                return State;
            }

            /**
             * The int State and the StateName text are independent. getApplyShop sets only
             * StateName and leaves State at 0.
             */
            public void setState(int state) {
                State = state;
            }

            /**
             * Under JavaBeans naming, isIsKeeper exposes a property called isKeeper, so renaming
             * it changes that name.
             */
            public boolean isIsKeeper() {
                return IsKeeper;
            }

            public void setIsKeeper(boolean isKeeper) {
                IsKeeper = isKeeper;
            }
        }
    }
}
