/*
 * Shows one order and offers the state-dependent actions, with mState and mDetail as the shared
 * state that decides which buttons appear. init binds the views, reads the arguments, paints the
 * cached row and marks it read, then calls showActions and starts getOrderDetail. Every action
 * request ends in mActionCallBack, which fetches the detail again instead of reading the action's
 * reply. showOrderDetail then overwrites mState and mDetail, repaints the screen, recomputes the
 * buttons and reconciles the local row.
 */
package com.talvelio.bproject.shop.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiParamBean.order.OrderDispatchParam;
import com.talvelio.bproject.shop.bean.apiParamBean.order.OrderParam;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderDetailResult;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderDetailResult.OrderDetailResultParam;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderDetailResult.OrderDetailResultParam.ExecutorsData;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderDetailResult.OrderDetailResultParam.GoodsListData;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.popupwindow.OrderDispatchPopupWindow;
import com.talvelio.bproject.shop.db.DaoFactory;
import com.talvelio.bproject.shop.db.query.order.Order;
import com.talvelio.bproject.shop.db.query.order.OrderDao;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 订单详情界面
 * Arguments: orderId and state (strings), OnlyRead (OrderDetailActivity, no actions). The order is
 * shown from the local DB first, then from getOrderDetail. The actions offered depend on the state:
 * unaccepted (100000301) accept / refuse, accepted (100000302) dispatch / finish / cancel. After an
 * action the detail is fetched again; a state that differs from the local row is written to the DB
 * and OrderNewEvent is posted so the order list refreshes.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These codes are compared as strings against mState. mState comes from the arguments, from
     * the local row, or from String.valueOf of the server's numeric state.
     */
    public static final String STATE_UNACCEPTED = "100000301";// 未接单
    public static final String STATE_ACCEPTED = "100000302";// 已接单

    /**
     * Converted with toInt for every request, so a missing or non-numeric id is sent as 0.
     */
    private String mOrderId;
    /**
     * Drives showActions. It stays empty or null until the arguments, the local row or the server
     * reply fill it.
     */
    private String mState;
    /**
     * When true, no actions are shown, the bottom bar is left alone and back finishes the
     * activity.
     */
    private boolean mOnlyRead;
    private OrderDao mOrderDao;
    /**
     * Null until the first successful getOrderDetail. The dispatch button stays hidden while it is
     * null, because the popup reads the executor list from it.
     */
    private OrderDetailResultParam mDetail;
    /**
     * 打开详情的订单列表
     */
    private OrderFragment mOrderFragment;

    private TextView tvOrderNo, tvState, tvOrderTime, tvCustomer, tvAddress, tvRemark, tvAmount, tvExecutor;
    private LinearLayout llGoods, llActions;
    private Button btAccept, btRefuse, btDispatch, btFinish, btCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // _view is inflated before init, since init finds every view in it.
        _view = inflater.inflate(R.layout.fm_order_detail, container, false);
        init();
        // Runs after init, which is where mHeaderLayout is assigned.
        injectOnHeaderLayoutListener();
        return _view;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        mOrderFragment = orderFragment;
    }

    private void init() {
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        header(R.string.orderdetail_title);
        tvOrderNo = (TextView) _view.findViewById(R.id.tvOrderNo_orderdetail);
        tvState = (TextView) _view.findViewById(R.id.tvState_orderdetail);
        tvOrderTime = (TextView) _view.findViewById(R.id.tvOrderTime_orderdetail);
        tvCustomer = (TextView) _view.findViewById(R.id.tvCustomer_orderdetail);
        tvAddress = (TextView) _view.findViewById(R.id.tvAddress_orderdetail);
        tvRemark = (TextView) _view.findViewById(R.id.tvRemark_orderdetail);
        tvAmount = (TextView) _view.findViewById(R.id.tvAmount_orderdetail);
        tvExecutor = (TextView) _view.findViewById(R.id.tvExecutor_orderdetail);
        llGoods = (LinearLayout) _view.findViewById(R.id.llGoods_orderdetail);
        llActions = (LinearLayout) _view.findViewById(R.id.llActions_orderdetail);
        btAccept = (Button) _view.findViewById(R.id.btAccept_orderdetail);
        btRefuse = (Button) _view.findViewById(R.id.btRefuse_orderdetail);
        btDispatch = (Button) _view.findViewById(R.id.btDispatch_orderdetail);
        btFinish = (Button) _view.findViewById(R.id.btFinish_orderdetail);
        btCancel = (Button) _view.findViewById(R.id.btCancel_orderdetail);
        btAccept.setOnClickListener(this);
        btRefuse.setOnClickListener(this);
        btDispatch.setOnClickListener(this);
        btFinish.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        // Without arguments mOrderId stays null, and toInt then sends it as 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderId = bundle.getString("orderId");
            mState = bundle.getString("state");
            mOnlyRead = bundle.getBoolean("OnlyRead", false);
        }
        // Hidden here and shown again in onPressBack. The read-only screen skips both steps.
        if (!mOnlyRead) {
            mActivity.hideBottomBar();
        }

        // 先显示本地缓存的订单，并标记为已读
        mOrderDao = DaoFactory.getOrderInstance(mActivity);
        // The cached row gives an immediate display. The phone slot of the customer line is filled
        // with "" until the server reply supplies it, and address, remark and executor stay blank.
        Order order = mOrderDao.getOrderById(mOrderId);
        if (order != null) {
            tvOrderNo.setText(mActivity.getString(R.string.orderdetail_no, order.getOrderNo()));
            tvState.setText(order.getStateName());
            tvOrderTime.setText(mActivity.getString(R.string.orderdetail_time, order.getOrderTime()));
            tvCustomer.setText(mActivity.getString(R.string.orderdetail_customer, order.getCustomerName(), ""));
            tvAmount.setText(mActivity.getString(R.string.orderdetail_total, order.getAmount()));
            // A state passed in the arguments wins over the cached one. Both are later replaced by
            // the server's state.
            if (StringUtil.isEmpty(mState)) {
                mState = order.getState();
            }
            mOrderDao.updateOrderIsRead(mOrderId, true);
        }
        // This first pass uses the argument or cached state. Dispatch stays hidden here because
        // mDetail is still null.
        showActions();
        // getOrderDetail shows the loading dialog, so the screen is covered until the reply or the
        // failure arrives.
        getOrderDetail();
    }

    @Override
    public void onPressBack() {
        super.onPressBack();
        if (mOnlyRead) {
            mActivity.finish();
        } else {
            mActivity.showBottomBar();
            // Pops this fragment off the back stack, after the bottom bar hidden in init is shown
            // again.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        // Each network action shows the loading dialog and shares mActionCallBack. Dispatch first
        // asks for an executor in a popup.
        switch (v.getId()) {
            case R.id.btAccept_orderdetail:// 接单
                showLoading();
                IUserApi.acceptOrder(orderParam(), mActionCallBack);
                break;
            case R.id.btRefuse_orderdetail:// 拒单
                showLoading();
                IUserApi.refuseOrder(orderParam(), mActionCallBack);
                break;
            case R.id.btDispatch_orderdetail:// 派单
                showDispatchPopupWindow();
                break;
            case R.id.btFinish_orderdetail:// 完成
                showLoading();
                IUserApi.finishOrder(orderParam(), mActionCallBack);
                break;
            case R.id.btCancel_orderdetail:// 店铺取消订单
                showLoading();
                IUserApi.shopCancelOrder(orderParam(), mActionCallBack);
                break;
        }
    }

    /**
     * 操作成功后重新获取订单详情，显示新的状态
     */
    private RequestCallBack<String> mActionCallBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The action's own reply body is never read. Success only triggers a fresh detail
            // fetch, and the new state comes from that fetch.
            closeLoading();
            alertToast(rString(R.string.orderdetail_success));
            // getOrderDetail shows the dialog again right after it is closed here.
            getOrderDetail();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            closeLoading();
            // On failure the screen keeps its old state and buttons, so the same action can be
            // tried again.
            alertToast(msg);
        }
    };

    /**
     * Both ids go through toInt, so a null or non-numeric value such as "12a" is sent as 0.
     */
    private OrderParam orderParam() {
        OrderParam param = new OrderParam();
        param.setUserId(toInt(gv.getUserId()));
        param.setOrderId(toInt(mOrderId));
        return param;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so this one
     * catch covers both cases.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        showLoading();
        IUserApi.getOrderDetail(orderParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoading();
                // A body that fails to parse or has no data leaves the screen unchanged once the
                // dialog is closed.
                GetOrderDetailResult result = GsonUtil.fromGson(responseInfo.result, GetOrderDetailResult.class);
                if (result != null && result.getData() != null) {
                    showOrderDetail(result.getData());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeLoading();
                alertToast(msg);
            }
        });
    }

    private void showOrderDetail(OrderDetailResultParam detail) {
        mDetail = detail;
        // The server sends the state as a number. String.valueOf makes it comparable with the
        // STATE_ constants and with the state stored in the local row.
        mState = String.valueOf(detail.getState());
        tvOrderNo.setText(mActivity.getString(R.string.orderdetail_no, detail.getOrderNo()));
        tvState.setText(detail.getStateName());
        tvOrderTime.setText(mActivity.getString(R.string.orderdetail_time, detail.getOrderTime()));
        tvCustomer.setText(mActivity.getString(R.string.orderdetail_customer, detail.getCustomerName(),
                StringUtil.isEmpty(detail.getCustomerPhone()) ? "" : detail.getCustomerPhone()));
        tvAddress.setText(mActivity.getString(R.string.orderdetail_address, detail.getAddress()));
        tvRemark.setText(mActivity.getString(R.string.orderdetail_remark, StringUtil.isEmpty(detail.getRemark()) ? "" : detail.getRemark()));
        // The amount is rounded to two decimals by StringUtil.formatDouble before it goes into the
        // format string.
        tvAmount.setText(mActivity.getString(R.string.orderdetail_total, StringUtil.formatDouble(detail.getAmount(), 2)));

        // Cleared first because this method runs again after each action. Without it, the goods
        // rows would be added a second time.
        llGoods.removeAllViews();
        if (detail.getGoodsList() != null) {
            for (GoodsListData goods : detail.getGoodsList()) {
                TextView row = new TextView(mActivity);
                row.setText(mActivity.getString(R.string.orderdetail_goods, goods.getGoodsName(), goods.getQty(), goods.getPrice()));
                llGoods.addView(row);
            }
        }

        // 已派单时显示配送店员
        tvExecutor.setVisibility(View.GONE);
        // An executor id of 0 keeps the line hidden. Otherwise the name is looked up by id in the
        // executor list: with no match it stays "", and if ids repeat the last match wins.
        if (detail.getExecutorId() != 0) {
            String name = "";
            if (detail.getExecutors() != null) {
                for (ExecutorsData executor : detail.getExecutors()) {
                    if (executor.getExecutorId() == detail.getExecutorId()) {
                        name = executor.getExecutorName();
                    }
                }
            }
            tvExecutor.setText(mActivity.getString(R.string.orderdetail_executor, name, StringUtil.isEmpty(detail.getExecutorPhone()) ? "" : detail.getExecutorPhone()));
            tvExecutor.setVisibility(View.VISIBLE);
        }
        // Called after mDetail is set, so for an accepted order the dispatch button can now
        // appear.
        showActions();

        // 本地订单状态与服务器不一致时更新本地数据库，并通知订单列表刷新
        Order order = mOrderDao.getOrderById(mOrderId);
        // Only an existing local row is updated; an order that is not in the DB is neither
        // inserted nor announced. For example, a cached "100000301" against a server 100000302
        // writes the new state and posts one event.
        if (order != null && !mState.equals(order.getState())) {
            mOrderDao.updateOrderState(mOrderId, mState, detail.getStateName());
            // Posted only on a state change, so fetching an unchanged order again posts nothing.
            EventBus.getInstatnce().post(new Event.OrderNewEvent(1));
        }
    }

    /**
     * 根据订单状态显示可用操作，只读时不显示
     */
    private void showActions() {
        // Read-only mode overrides both states. Any state other than the two codes shows no
        // buttons and hides the whole action bar.
        boolean unaccepted = !mOnlyRead && STATE_UNACCEPTED.equals(mState);
        boolean accepted = !mOnlyRead && STATE_ACCEPTED.equals(mState);
        btAccept.setVisibility(unaccepted ? View.VISIBLE : View.GONE);
        btRefuse.setVisibility(unaccepted ? View.VISIBLE : View.GONE);
        // 派单需要订单详情中的店员列表
        btDispatch.setVisibility(accepted && mDetail != null ? View.VISIBLE : View.GONE);
        btFinish.setVisibility(accepted ? View.VISIBLE : View.GONE);
        btCancel.setVisibility(accepted ? View.VISIBLE : View.GONE);
        llActions.setVisibility(unaccepted || accepted ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择店员派单
     */
    private void showDispatchPopupWindow() {
        // mDetail is non-null here, because the button is only visible once a detail has arrived.
        final List<ExecutorsData> executors = mDetail.getExecutors();
        if (executors == null || executors.size() == 0) {
            alertToast(rString(R.string.orderdetail_no_executor));
            return;
        }
        // The button width is read at click time, when the button has already been laid out.
        OrderDispatchPopupWindow popupWindow = new OrderDispatchPopupWindow(mActivity, executors, btDispatch.getWidth());
        popupWindow.setOnOrderDispatchListener(new OrderDispatchPopupWindow.onOrderDispatchListener() {
            @Override
            public void onOrderDispatch(int pos) {
                // pos indexes the same executors list that was handed to the popup and captured as
                // final.
                ExecutorsData executor = executors.get(pos);
                OrderDispatchParam param = new OrderDispatchParam();
                param.setUserId(toInt(gv.getUserId()));
                param.setOrderId(toInt(mOrderId));
                param.setExecutorId(executor.getExecutorId());
                param.setExecutorName(executor.getExecutorName());
                param.setExecutorPhone(executor.getExecutorPhone());
                showLoading();
                // Dispatch shares mActionCallBack, so on success the detail is fetched again and
                // the assigned executor appears.
                IUserApi.dispatch(param, mActionCallBack);
            }
        });
        popupWindow.showAsDropDown(btDispatch);
    }
}
