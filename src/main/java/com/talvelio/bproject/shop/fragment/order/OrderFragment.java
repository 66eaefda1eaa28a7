/*
 * Shows orders for one state filter, keeps a local order table in step with the server, and draws
 * the list and tab counts from that table. lazyLoad, run from onStart once the view is prepared
 * and visible, draws the local rows and then pulls changes since a stored per-user sync time
 * through getOrderByNet. getOrderByNet inserts each page through OrderDao and redraws through
 * showOrderList. Tabs and the closed-state popup change the filter through setState, and
 * showOrderList also uses that filter to check the matching tab. Pull-down repeats the sync,
 * pull-up appends the next local page from a background task, and tapping a row opens
 * OrderDetailFragment with its id and state.
 */
package com.talvelio.bproject.shop.fragment.order;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.BaseAdapterHelper;
import com.talvelio.bproject.shop.adapter.BaseQuickAdapter;
import com.talvelio.bproject.shop.adapter.QuickAdapter;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.order.GetOrderListParam;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderListResult;
import com.talvelio.bproject.shop.bean.apiResultBean.product.EndCategotyInfoResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.NestRadioGroup;
import com.talvelio.bproject.shop.customview.popupwindow.BrandPopupWindow;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.db.DaoFactory;
import com.talvelio.bproject.shop.db.query.order.Order;
import com.talvelio.bproject.shop.db.query.order.OrderDao;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.LazyFragment;
import com.talvelio.bproject.shop.interfacee.onSelectedListener;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单主界面
 */
public class OrderFragment extends LazyFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    private Button tvUnacceptBt;// 未接单
    private Button tvAcceptBt;// 已接单
    private Button tvFinishBt;// 已完成
    private Button affirmBt;
    private TextView tvNoData;// 没有数据显示
    private PullToRefreshListView _orderListView;
    /**
     * Start offset for the pull-down sync; nothing shown assigns it, so it stays 0 and each
     * pull-down restarts from the first page.
     */
    private int index = 0;
    /**
     * Page size for local reads: showOrderList loads at least this many rows, each pull-up adds up
     * to this many, and it is the network page size once the first load is over.
     */
    private int limit = 10;
    // 订单集合
    private List<Order> mOrderList;
    /**
     * Current state filter; null until setState runs, and kept equal to the "State" entry of
     * paramMap.
     */
    private String State;
    // 订单DAO
    private OrderDao mOrderDao;
    private AppPreferences pref;

    /**
     * Filter handed to OrderDao.getOrderList; setState writes its one key shown, "State", which
     * showOrderList also switches on to pick the checked tab.
     */
    private Map<String, String> paramMap = new HashMap<String, String>();
    private ImageView mOrderIv;

    private NestRadioGroup order_radioGroup;// 订单模块按钮组
    private String amountFormat;// 金额格式
    private FrameLayout orderLayout, emptyOrderLayout;
    private TextView unAccepTextView, accepTextView;// 未接单，已接单显示数量
    private View UnacceptView_order, AcceptView_order, AffirmView_order, FinishView_order;
    /**
     * Underline views for the four tabs; clearList hides all of them before the radio listener
     * shows the one for the checked button.
     */
    private List<View> lineViews = new ArrayList<View>();
    /**
     * True until the first sync response arrives; while true, getOrder resets the stored sync time
     * and asks for 500 orders per page instead of limit. Pull-down sets it true again.
     */
    private boolean firstLoad = true;

    /**
     * Closed sub-states offered by the finish-tab popup, each as an id plus label; picking one
     * makes its id the filter.
     */
    private List<EndCategotyInfoResult.Brand> mBrands = new ArrayList<EndCategotyInfoResult.Brand>();

    /**
     * Opens the detail page from a message whose arg1 is the order id and whose obj is the state;
     * obj must be non-null, since toString is called on it.
     */
    private Handler _mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("orderid", "" + msg.arg1);
            String state = msg.obj.toString();
            gotoOrderDetailFragment(String.valueOf(msg.arg1), state);
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.talvelio.bproject.shop.fragment.LazyFragment#inflateView(android.view
     * .LayoutInflater, android.view.ViewGroup)
     */
    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fm_order_main, container, false);
    }

    @Override
    protected void configContext() {
        // The preferences hold the per-user last sync time; the DAO holds the local order table
        // that every list and count is read from.
        pref = new AppPreferences(mActivity);
        mOrderDao = DaoFactory.getOrderInstance(mActivity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talvelio.bproject.shop.fragment.LazyFragment#initView()
     */
    @Override
    protected void initView() {
        // Format string the adapter applies to each order's amount; it is set here, before any
        // adapter exists.
        amountFormat = mActivity.getResources().getString(R.string.order_listview_Amount);
        top_network_layout = _view.findViewById(R.id.top_network_layout);
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        mHeaderLayout.setHeaderTitle(R.string.order_topber_title_order);
        mOrderIv = (ImageView) _view.findViewById(R.id.order_closed_iv);
        tvUnacceptBt = (Button) _view.findViewById(R.id.tvUnacceptBt_order);
        tvAcceptBt = (Button) _view.findViewById(R.id.tvAcceptBt_order);
        tvFinishBt = (Button) _view.findViewById(R.id.tvFinishBt_order);
        affirmBt = (Button) _view.findViewById(R.id.affirmBt_order);
        tvNoData = (TextView) _view.findViewById(R.id.tvNoData_order);
        _orderListView = (PullToRefreshListView) _view.findViewById(R.id.lvOrderList_order);
        mOrderList = new ArrayList<Order>();
        _orderListView.setOnRefreshListener(mOnRefreshListener);
        order_radioGroup = (NestRadioGroup) _view.findViewById(R.id.order_radioGroup);
        orderLayout = (FrameLayout) _view.findViewById(R.id.order_frameLayout);
        emptyOrderLayout = (FrameLayout) _view.findViewById(R.id.no_order_frameLayout);
        unAccepTextView = (TextView) _view.findViewById(R.id.unaccepty_count_tv);
        accepTextView = (TextView) _view.findViewById(R.id.accept_count_tv);
        UnacceptView_order = _view.findViewById(R.id.UnacceptView_order);
        AcceptView_order = _view.findViewById(R.id.AcceptView_order);
        AffirmView_order = _view.findViewById(R.id.AffirmView_order);
        FinishView_order = _view.findViewById(R.id.FinishView_order);

        lineViews.add(UnacceptView_order);
        lineViews.add(AcceptView_order);
        lineViews.add(AffirmView_order);
        lineViews.add(FinishView_order);

        // An outer instance is needed only to create the inner Brand objects; these six entries
        // are what the popup lists.
        EndCategotyInfoResult eir = new EndCategotyInfoResult();
        mBrands.add(eir.new Brand("100000303", "已拒单"));
        mBrands.add(eir.new Brand("100000304", "超时关闭"));
        mBrands.add(eir.new Brand("100000305", "客户取消"));
        mBrands.add(eir.new Brand("100000306", "店铺关闭"));
        mBrands.add(eir.new Brand("100000308", "已收货"));
        mBrands.add(eir.new Brand("100000311", "已关闭"));

        order_radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup nestRadioGroup, int checkedId) {
                // Each check change hides all four underlines, then shows the one for the checked
                // button, so one underline stays visible after any of the four ids.
                clearList();
                switch (checkedId) {
                    case R.id.tvUnacceptBt_order:
                        UnacceptView_order.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tvAcceptBt_order:
                        AcceptView_order.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tvFinishBt_order:
                        FinishView_order.setVisibility(View.VISIBLE);
                        break;
                    case R.id.affirmBt_order:
                        AffirmView_order.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // The unaccepted orders are the default filter; showOrderList needs a state before its
        // first run, also when the system makes this tab again.
        if (State == null) {
            setState("100000301");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talvelio.bproject.shop.fragment.LazyFragment#registerListener()
     */
    @Override
    protected void registerListener() {
        // All four tab buttons share onClick, which sets the filter and redraws.
        tvUnacceptBt.setOnClickListener(this);
        tvAcceptBt.setOnClickListener(this);
        tvFinishBt.setOnClickListener(this);
        affirmBt.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talvelio.bproject.shop.fragment.LazyFragment#lazyLoad()
     */
    @Override
    protected void lazyLoad() {
        // The flags are inherited; the load runs only when both are true, so the call from onStart
        // on a hidden or unprepared tab does nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Always starts at offset 0 with limit rows; getOrder widens the network page to 500 on
        // the first load.
        getOrder(0, limit);
        // 显示网络状态指示条
        showNetwork();
    }

    @Override
    protected void unVisiable() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        // 该Fragment注册为事件接收处理者
        EventBus.getInstatnce().register(this);
        // Calling lazyLoad on each start makes a return to this tab reload from the database and
        // sync again when it is visible. Registering here and unregistering in onStop limits
        // onEventUI calls to the started period.
        lazyLoad();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstatnce().unregister(this);
    }

    /**
     * 从本地获取第一页订单数据
     * 
     * @param index
     *            获取数据的索引
     * @param limit
     *            获取数据的条数
     */
    private void getOrder(int index, int limit) {
        // Without a user id nothing is read or synced, and the list keeps what it showed before.
        if (StringUtil.isEmpty(gv.getUserId())) {
            return;
        }
        // Local rows are drawn first, so the list appears at once, before the network answers.
        showOrderList();
        if (firstLoad) {
            // On the first load the sync window is reset to 30 days back, so getOrderByNet pulls
            // that whole window rather than only changes since the last stored time.
            pref.setOrderLastTime(gv.getUserId(), TimeUtil.getdaysAgoString(30));
        }// 第一次登录
        // The first load asks for 500 orders per page; later loads ask for limit (10).
        getOrderByNet(index, firstLoad ? 500 : limit, true);
    }

    /**
     * Caps a count for the tab label: -3 gives "0", 42 gives "42", 150 gives "99".
     */
    private String getCount(long value) {
        String count;
        if (value < 0) {
            count = "0";
        } else if (value > 99) {
            count = "99";
        } else {
            count = String.valueOf(value);
        }
        return count;
    }

    private void clearList() {
        for (View v : lineViews) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * mActivity must be a MainActivity here; this receives the uncapped count, cast to int.
     */
    private void showOrderUnreadCount(long count) {
        ((MainActivity) mActivity).showOrderUnreadCount((int) count);
    }

    /**
     * 订单列表显示
     */
    public void showOrderList() {
        // 设置订单过滤条件
        mOrderList = mOrderDao.getOrderList(paramMap, gv.getUserId(), (mOrderList != null && mOrderList.size() >= limit) ? mOrderList.size() : limit, 0);
        // 获取未接单数量
        long count = mOrderDao.countOrderByState("100000301", gv.getUserId());
        // The list above is reloaded from offset 0 with the larger of its current size and limit,
        // so rows added by pull-up survive a redraw: 25 rows reload as 25, while 4 rows ask for
        // 10. The unaccepted count is capped only for the tab text, and a "0" label hides that
        // text view.
        String unAcceptCount = getCount(count);
        showOrderUnreadCount(count);
        if (unAcceptCount.equals("0")) {
            unAccepTextView.setVisibility(View.GONE);
        } else {
            unAccepTextView.setVisibility(View.VISIBLE);
            unAccepTextView.setText(unAcceptCount);
        }
        // 获取已接单数量
        String acceptCount = getCount(mOrderDao.countOrderByState("100000302", gv.getUserId()));
        // Same rule for the accepted count, which has no activity badge.
        if (acceptCount.equals("0")) {
            accepTextView.setVisibility(View.GONE);
        } else {
            accepTextView.setVisibility(View.VISIBLE);
            accepTextView.setText(acceptCount);
        }
        // 设置初始页面
        // The state filter decides which tab is checked. Checking a tab fires the radio group
        // listener, which moves the underline. Popup sub-states such as 100000303 fall to default
        // and keep the finish tab checked.
        switch (paramMap.get("State")) {
            // paramMap must hold a State here, or the switch on a null string throws; initView
            // calls setState before any load.
            case "100000301":// 未接单
                order_radioGroup.check(R.id.tvUnacceptBt_order);
                break;
            case "100000302":// 已接单
                order_radioGroup.check(R.id.tvAcceptBt_order);
                break;
            case "100000310":// 待确认
                order_radioGroup.check(R.id.affirmBt_order);
                break;
            case "100000311":// 已关闭
                order_radioGroup.check(R.id.tvFinishBt_order);
                break;
            default:// 默认的是已完成的
                order_radioGroup.check(R.id.tvFinishBt_order);
                break;
        }
        // The order layout is shown and the empty layout hidden whatever the row count.
        orderLayout.setVisibility(View.VISIBLE);
        emptyOrderLayout.setVisibility(View.GONE);
        // The adapter is built once; later calls swap its data for the new list.
        if (listAdapter != null) {
            listAdapter.replaceAll(mOrderList);
        } else {
            setOrderList();
        }
    }

    /**
     * 订单列表适配器
     */
    private BaseQuickAdapter listAdapter;

    private void setOrderList() {
        // The adapter gets the mOrderList instance current at this moment; onItemClick indexes
        // mOrderList, so replaceAll keeps the two in step after each reload.
        listAdapter = new OrderAdapter(mActivity, R.layout.orderlistcell, mOrderList);
        _orderListView.getRefreshableView().setAdapter(listAdapter);
        // The adapter itself handles row taps.
        _orderListView.getRefreshableView().setOnItemClickListener((OrderAdapter) listAdapter);
    }

    /**
     * 订单详情点击实现
     */
    private class OrderAdapter extends QuickAdapter<Order> implements AdapterView.OnItemClickListener {

        public OrderAdapter(Context context, int layoutResId, List<Order> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, Order item) {
            helper.setText(R.id.tvCustomerName_order, item.getCustomerName());
            helper.setText(R.id.tvShopName_order, item.getShopName());
            helper.setText(R.id.tvCost_order, String.format(amountFormat, item.getAmount()));
            helper.setText(R.id.tvOrderTime_order, item.getOrderTime());
            // 状态栏的图片显示
            if (item.getState().equals("100000301") || item.getState().equals("100000302"))
                helper.setVisible(R.id.ivOrderStatus_order, false);
            else
                helper.setVisible(R.id.ivOrderStatus_order, true);

            // The status icon is hidden for unaccepted and accepted orders. For the other states
            // the icon is picked by state, and any unlisted state, 100000311 included, falls to
            // the closed icon.
            if (item.getState().equals("100000305")) {
                helper.setImageResource(R.id.ivOrderStatus_order, R.drawable.customercancelltion);// 客户取消
            } else if (item.getState().equals("100000308")) {
                helper.setImageResource(R.id.ivOrderStatus_order, R.drawable.receivedgoods);// 已收货
            } else if (item.getState().equals("100000303")) {
                helper.setImageResource(R.id.ivOrderStatus_order, R.drawable.refuse);// 拒单
            } else if (item.getState().equals("100000306")) {
                helper.setImageResource(R.id.ivOrderStatus_order, R.drawable.shopclose);// 店铺关闭
            } else if (item.getState().equals("100000304")) {
                helper.setImageResource(R.id.ivOrderStatus_order, R.drawable.timeoutoff);// 超时关闭
            } else {// 已关闭
                helper.setImageResource(R.id.ivOrderStatus_order, R.drawable.closed);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's tag holds its BaseAdapterHelper, whose position indexes mOrderList; the
            // position argument is not used.
            BaseAdapterHelper helper = (BaseAdapterHelper) view.getTag();
            Order item = mOrderList.get(helper.getPosition());
            gotoOrderDetailFragment(item.getOrderId(), item.getState());
        }
    }

    /**
     * 下拉刷新网络获取，上拉加载本地历史
     * 
     * @see com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase.OnRefreshListener#onRefresh()
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 下拉刷新
            if (_orderListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
                // Pull-down resets the sync time to 30 days back and marks a first load, so
                // getOrderByNet resyncs that window 50 orders per page from index.
                pref.setOrderLastTime(gv.getUserId(), TimeUtil.getdaysAgoString(30));
                firstLoad = true;
                getOrderByNet(index, 50, true);
            }
            // 上拉加载
            if (_orderListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
                // Pull-up reads the next page from the local table off the UI thread; the server
                // is not called.
                new PullUpToRefreshTask().execute();
            }
        }
    };

    /**
     * 上拉加载本地历史订单
     * 
     */
    class PullUpToRefreshTask extends AsyncTask<Void, Void, List<Order>> {
        // Taken on the UI thread when the task is made: the list shown and its length.
        private final List<Order> list = mOrderList;
        /**
         * With 20 rows shown, the next read starts at row 20 and asks for limit more.
         */
        private final int offset = mOrderList == null ? 0 : mOrderList.size();

        @Override
        protected List<Order> doInBackground(Void... params) {
            List<Order> tempList = mOrderDao.getOrderList(paramMap, gv.getUserId(), limit, offset);
            // Simulates a background job.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            return tempList;
        }

        @Override
        protected void onPostExecute(List<Order> tempList) {
            // The page is appended here, back on the UI thread, and only to the list it follows:
            // one replaced meanwhile (a refresh, another tab) gets none of it.
            if (tempList != null && tempList.size() > 0 && list == mOrderList) {
                mOrderList.addAll(tempList);
            }
            // Either way the adapter is refreshed and the footer animation stopped, also when the
            // page came back empty.
            if (listAdapter != null) {
                listAdapter.replaceAll(mOrderList);
            } else {
                setOrderList();
            }
            if (_orderListView != null) {
                _orderListView.onRefreshComplete();
            }
        }
    }

    /**
     * 从网络上获取订单数据
     * 
     * @param index
     *            获取数据的索引
     * @param size
     *            获取数据的条数
     */
    private void getOrderByNet(final int index, final int size, final boolean first) {
        // One page request: index is the offset, size the page length, and first marks the call
        // that started a chain of pages.
        GetOrderListParam golp = new GetOrderListParam();
        golp.setIndex(index);
        String lastUpdateTime = pref.getOrderLastTime(gv.getUserId());
        // An empty stored time means a sync with no history: it uses pages of 1000 from 30 days
        // back, inserts every page, and asks for the next page until one comes back empty.
        final boolean isfirst = StringUtil.isEmpty(lastUpdateTime);
        // 防止第一次登陆的时间
        final int sizeValue = StringUtil.isEmpty(lastUpdateTime) ? 1000 : size;
        if (StringUtil.isEmpty(lastUpdateTime))
            lastUpdateTime = TimeUtil.get30daysAgoString();
        golp.setSize(sizeValue);
        golp.setLastUpdateTime(lastUpdateTime);
        // Each further page is requested by calling this method again from inside the callback,
        // one request at a time.
        IUserApi.getOrderList(golp, GetOrderListResult.OrderListResultData.class, new BaseCallBack() {
            @Override
            public void onComplete(Object t, String hostDate) {
                super.onComplete(t, hostDate);
                GetOrderListResult.OrderListResultData data = (GetOrderListResult.OrderListResultData) t;
                List<GetOrderListResult.OrderListResultData.OrdersData> orders = data.getOrders();
                // Only the call that started the chain clears firstLoad; follow-up pages pass
                // false.
                if (first)
                    firstLoad = false;
                if (orders == null || orders.size() == 0) {
                    // An empty page ends the chain and stores the server date as the next starting
                    // point.
                    pref.setOrderLastTime(gv.getUserId(), hostDate);
                    return;
                }
                if (isfirst) {
                    // 插入数据库
                    mOrderDao.insert(gv.getUserId(), orders);
                    // 获取下一页
                    getOrderByNet(index + sizeValue, sizeValue, false);
                } else {
                    // Incremental sync asks for the next page while a page comes back full, and
                    // moves the stored time to the server's hostDate after the last one, so the
                    // next pull asks only for newer changes.
                    mOrderDao.insert(gv.getUserId(), orders);
                    // With pages of 500, a full page at index 0 asks for index 500; a page of 120
                    // there stores hostDate and stops.
                    if (orders.size() < sizeValue)
                        pref.setOrderLastTime(gv.getUserId(), hostDate);
                    else
                        getOrderByNet(index + sizeValue, sizeValue, false);
                }
                // Each page redraws the list from the database, also while another page is still
                // being requested.
                showOrderList();
            }

            @Override
            public void onFinal() {
                super.onFinal();
                // Stops the pull animation when BaseCallBack calls onFinal for this request.
                if (_orderListView != null) {
                    _orderListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
            }

            @Override
            public void onComplete(Object t) {
            }

        });
    }

    /**
     * 修改状态属性
     * 
     * @param state
     */
    public void setState(String state) {
        // 转换，传递数据到详细页面判断的
        State = state;
        // The DAO filters by this entry and showOrderList switches on it to pick the tab; callers
        // redraw afterwards.
        paramMap.put("State", State);
    }

    /**
     * @param event
     *            订单状态发生变化的时候接收此事件
     */
    public void onEventUI(Event.OrderNewEvent event) {
        // 用于刷新数据用的
        showOrderList();
    }

    /**
     * 跳转到订单详情页面
     */
    public void gotoOrderDetailFragment(String orderId, String state) {
        // The order, id then state, matches the indexes setFragmentArguments reads.
        String[] params = {orderId, state};
        tranFragment(new OrderDetailFragment(), R.id.flContent_main, OrderDetailFragment.class.getName(), params);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.talvelio.bproject.shop.fragment.LazyFragment#setFragmentArguments
     * (com.talvelio.bproject.shop.fragment.BaseFragment,
     * java.lang.String[])
     */
    @Override
    protected void setFragmentArguments(BaseFragment f, String... params) {
        // params needs at least two entries, and f must be an OrderDetailFragment or the cast
        // below throws ClassCastException; the detail fragment also gets a reference to this
        // fragment.
        Bundle nBundle = new Bundle();
        nBundle.putString("orderId", params[0]);
        nBundle.putString("state", params[1]);
        f.setArguments(nBundle);
        ((OrderDetailFragment) f).setOrderFragment(OrderFragment.this);
    }

    @Override
    public void onClick(View v) {
        // Every click ends in showOrderList, which reloads with the new filter and checks the tab
        // that matches it.
        switch (v.getId()) {
            case R.id.tvUnacceptBt_order:
                setState("100000301");
                break;
            case R.id.tvAcceptBt_order:
                setState("100000302");
                break;
            case R.id.tvFinishBt_order:
                String tempString = paramMap.get("State");
                // A second tap on the finish tab, while a closed sub-state is already the filter,
                // opens the sub-state popup. Any empty, unaccepted, accepted or to-confirm filter
                // switches to 100000311 instead.
                if (!StringUtil.isEmpty(tempString) && !tempString.equals("100000301") && !tempString.equals("100000302") && !tempString.equals("100000310")) {
                    showBrandPopupWindow();
                } else {
                    setState("100000311");
                }

                break;
            case R.id.affirmBt_order:
                setState("100000310");
                break;
        }
        showOrderList();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * The arrow shows its open icon while the popup is up; the dismiss listener restores it.
     */
    public void showBrandPopupWindow() {
        mOrderIv.setImageResource(R.drawable.arrow_x_hot);
        BrandPopupWindow ctpw = new BrandPopupWindow(getActivity(), mBrands, "已关闭");
        ctpw.setNewWidth();
        ctpw.setOnSelectedListener(new onSelectedListener() {
            @Override
            public void onHideLine() {
            }

            @Override
            public void onRemove(String id) {
            }

            @Override
            public void onClear() {
            }

            @Override
            public void onSelected(String id, String text, String second) {
                // The finish button takes the chosen label and the filter takes the chosen id;
                // showOrderList then keeps the finish tab checked through its default case.
                tvFinishBt.setText(text);
                setState(id);
                showOrderList();
            }
        });
        ctpw.showAsDropDown(tvFinishBt);
        ctpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mOrderIv.setImageResource(R.drawable.arrow_x);
            }
        });
    }

}
