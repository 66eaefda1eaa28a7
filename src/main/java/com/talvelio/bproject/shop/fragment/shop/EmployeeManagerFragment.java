/*
 * Shows a shop's clerks and its pending join requests in one pull-to-refresh list, with a tab that
 * swaps the list between two adapters and sets mType (0 for staff, 1 for join approval).
 * gotoShopClerk and gotoGetJoinList send paged requests built from shopId, mIndex and mLimit, and
 * the staff request also sends the search name. Their callbacks read isFirst: they either adopt
 * the response as clerkResults or merge it in by user id through deleteRepet. lazyLoad registers
 * for bus events and fires both requests; in staff mode the join response only toggles the mPoint
 * badge. The header's search mode is driven by onSearchImage, onRightAction and showOrHideTitle,
 * and searchShown records it.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.EmployeeApprovalSAdapter;
import com.talvelio.bproject.shop.adapter.EmployeeListAdapter;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ClerkParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.JoinApplyParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ClerkResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.NestRadioGroup;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.LazyFragment;
import com.talvelio.bproject.shop.util.LogUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmployeeManagerFragment extends LazyFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    private static final String POSITION = "position";
    private static final String SHOPID = "ShopId";
    /**
     * Page size for every normal request; update lifts it only for a non-empty search.
     */
    private static final int LIMIT_COUNT = 10;
    private EmployeeListAdapter mAdapter;
    private EmployeeApprovalSAdapter adapter;
    /**
     * Backing rows for whichever tab is showing. A first-page response replaces this reference, so
     * the adapters get the new list through update().
     */
    private List<ClerkResult> clerkResults = new ArrayList<>();
    private PullToRefreshListView employeeListView;
    private NestRadioGroup employeeRadioGroup;
    private Button staff, join;
    /**
     * Read from the arguments and handed to EmployeeListAdapter.
     */
    private int position;
    private String mShopId;
    /**
     * Parsed from mShopId; keeps its previous value, 0 at first, when parsing fails or no
     * arguments are given.
     */
    private int shopId;
    /**
     * True when the current load restarts from the top. Only then does deleteNoExist prune rows
     * that the response no longer contains.
     */
    private boolean downSlip = true;
    private String mSearchText;
    private FrameLayout mNoDatasLayout;
    /**
     * Offset of the first row requested. It is 0 for a refresh and the adapter's row count for a
     * pull-up.
     */
    private int mIndex = 0;
    private FragmentManager fragmentManager;
    private int mLimit = LIMIT_COUNT;
    /**
     * 0 selects the staff tab and 1 the join approval tab. It picks the request in onRefresh and
     * how a join response is handled.
     */
    private int mType = 0;
    private View staffLine;
    /**
     * Badge that is shown while join requests exist.
     */
    private TextView mPoint;
    private View joinLine;
    public int getmType() {
        return mType;
    }
    public void setmType(int mType) {
        this.mType = mType;
    }
    /**
     * When true, the next response replaces clerkResults instead of being merged into it. Each
     * callback resets it to false afterwards.
     */
    private boolean isFirst = true;
    /**
     * Tab underlines. clearList hides all of them before the checked tab's underline is shown.
     */
    private List<View> lineViews = new ArrayList<View>();
    /**
     * Remembers search mode so that returning to the staff tab can restore the search header.
     */
    private boolean searchShown = false;


    @Override
    protected void configContext() {

    }
    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fm_employee_manager, container, false);
    }

    @Override
    protected void initView() {
        // The view always opens on the staff tab.
        setmType(0);
        fragmentManager = getFragmentManager();
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        mHeaderLayout.showPressBack();
        mHeaderLayout.setHeaderTitle(R.string.employee_manager_title);
        mHeaderLayout.setRightImage(R.drawable.query);
        mHeaderLayout.showRightImage();
        employeeRadioGroup = (NestRadioGroup) _view.findViewById(R.id.employee_radioGroup);
        employeeListView = (PullToRefreshListView) _view.findViewById(R.id.lv_employee);
        staff = (Button) _view.findViewById(R.id.staff);
        join = (Button) _view.findViewById(R.id.join_approval);
        mNoDatasLayout = (FrameLayout) _view.findViewById(R.id.no_message_frameLayout);
        staffLine = _view.findViewById(R.id.staff_line);
        joinLine = _view.findViewById(R.id.join_approval_line);
        mPoint = (TextView) _view.findViewById(R.id.employee_tabs_tv);
        lineViews.add(staffLine);
        lineViews.add(joinLine);
        // Exactly one underline stays visible: the listener hides all of them, then shows the
        // checked tab's.
        employeeRadioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                clearList();
                switch (checkedId) {
                    case R.id.staff:
                        staffLine.setVisibility(View.VISIBLE);
                        break;
                    case R.id.join_approval:
                        joinLine.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Arguments are optional. Without them shopId and position keep their defaults of 0.
        Bundle bundle = getArguments();
        if(bundle!=null){
            mShopId = bundle.getString(SHOPID, "");
            position = bundle.getInt(POSITION);
            try{
                // An empty or non-numeric id is only logged, so requests go out with the old
                // shopId.
                shopId = Integer.parseInt(mShopId);
            }catch (NumberFormatException e){
                LogUtil.d("NumberFormatException e",rString(R.string.product_number_change_error));
            }
        }
        // The staff adapter is created once and wraps clerkResults as it is at this moment.
        if(mAdapter == null)
            mAdapter = new EmployeeListAdapter(getActivity(), clerkResults, position);
        employeeListView.getRefreshableView().setAdapter(mAdapter);
    }

    private void clearList(){
        for(View view : lineViews){
            view.setVisibility(View.GONE);
        }
    }



    @Override
    protected void registerListener() {
        employeeListView.setOnRefreshListener(this);
        join.setOnClickListener(this);
        staff.setOnClickListener(this);

    }
    /**
     * Registration must come first so that the onEventUI handlers receive events. Both requests
     * run; with mType 0 the join response only updates the badge.
     */
    @Override
    protected void lazyLoad() {
        EventBus.getInstatnce().register(this);
        gotoShopClerk();
        gotoGetJoinList();
    }
    @Override
    protected void unVisiable() {
        // Pairs with the registration in lazyLoad, so events stop arriving while the fragment is
        // hidden.
        EventBus.getInstatnce().unregister(this);
    }
    @Override
    protected void setFragmentArguments(BaseFragment fragment, String... strs) {

    }

    @Override
    public void onPressBack() {
        fragmentManager.popBackStack();
    }

    @Override
    public void onRightAction() {
        // The right action is either search or cancel. With text it queries by name, and with
        // empty text it clears the filter and restores the plain header. Either way the list is
        // queried again from its first row.
        clerkResults.clear();
        mIndex = 0;
        isFirst = true;
        // Non-empty text keeps the header in search mode and filters the list by that name.
        if(mHeaderLayout.getSearchEditText().length() > 0){
            mSearchText = mHeaderLayout.getSearchEditText();
            gotoShopClerk();
        } else {
            // An empty name goes out with the request, so the list comes back unfiltered.
            mSearchText = "";
            searchShown = false;
            gotoShopClerk();
            mHeaderLayout.showHeaderTitle();
            mHeaderLayout.setHeaderTitle(R.string.employee_manager_title);
            mHeaderLayout.showRightImage();
            mHeaderLayout.hideSearchLayout();
            mHeaderLayout.hideRightAction();
        }
    }

    @Override
    public void onSearchImage() {
        // Puts the header in search mode by hiding the title and the search icon and offering
        // cancel. showOrHideTitle later replays this from searchShown.
        searchShown = true;
        mHeaderLayout.hideHeaderTitle();
        mHeaderLayout.hideRightImage();
        mHeaderLayout.setRightAction(R.string.cancel);
        mHeaderLayout.showRightAction();
        mHeaderLayout.showSearchLayout();
    }

    @Override
    public void onSearchTextDelete() {
        mHeaderLayout.clearSearchText();
    }

    @Override
    public void onTextChanged() {
        alertToast(rString(R.string.enter_no_more));
    }

    /**
     * The two checks are separate ifs, but a refresh type matches at most one of them.
     */
    @Override
    public void onRefresh() {
        // 1: pull down to refresh
        if(employeeListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH){
            // A pull-down restarts at offset 0 with pruning on, so clerks that have left the
            // server's list disappear from the screen.
            mIndex = 0;
            downSlip = true;
            mLimit = LIMIT_COUNT;
            isFirst = true;
            if(getmType() == 0)
                gotoShopClerk();
            else
                gotoGetJoinList();
        }
        // 2: pull up to load more
        if(employeeListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH){
            // A pull-up asks for the next page after the rows already shown. For example, 10 rows
            // shown gives index 10 and size 10, and the response is merged rather than replacing
            // the list.
            downSlip = false;
            isFirst = false;
            mLimit = LIMIT_COUNT;
            if(getmType() == 0) {
                mIndex = mAdapter.getCount();
                gotoShopClerk();
            }
            else {
                mIndex = adapter.getCount();
                gotoGetJoinList();
            }
        }
    }
    /**
     * Reloads the staff list from the first row with a new name filter. Text that is non-empty
     * after trimming removes the page limit, so all matches arrive in one response. Text made only
     * of spaces keeps the limit of 10, but the spaces are still sent as the name.
     */
    public void update(String searchText){
        mSearchText = searchText;
        mIndex = 0;
        downSlip = false;
        isFirst = true;
        mLimit = LIMIT_COUNT;
        clerkResults.clear();
        if(searchText.trim().length() > 0) {
            mLimit = Integer.MAX_VALUE;
        }
        gotoShopClerk();
    }
    public void gotoGetJoinList() {
        showLoading();
        JoinApplyParam joinApplyParam = new JoinApplyParam();
        joinApplyParam.setShopId(shopId);
        joinApplyParam.setIndex(mIndex);
        joinApplyParam.setSize(mLimit);
        // The callbacks read mType and isFirst at the time the response arrives, not at the time
        // the request was sent.
        ApiFactory.getUserInstance(mActivity).getJoinListForApp(joinApplyParam, ClerkResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                closeLoading();

                alertToast(rString(R.string.employee_manager_join_approval) + msg);

            }

            @Override
            public void onComplete(Object obj) {
                closeLoading();
                List<ClerkResult> clerk = (List<ClerkResult>) obj;

                // In staff mode the join list only decides the badge: it is visible when at least
                // one request came back.
                if(getmType() == 0)
                    mPoint.setVisibility(clerk != null && clerk.size() > 0 ? View.VISIBLE : View.GONE);
                else {
                    if (isFirst)
                        clerkResults = clerk != null ? clerk : new ArrayList<ClerkResult>();
                    else
                        deleteRepet(clerk);
                    setNoDatasLayoutVisible();
                    adapter.update(clerkResults);
                    isFirst = false;
                }
            }
            @Override
            public void onFinal() {
                super.onFinal();
                employeeListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.staff:
                // Restores the search or plain header from searchShown before the staff list is
                // shown again.
                showOrHideTitle();
                if (mAdapter == null)
                    mAdapter = new EmployeeListAdapter(getActivity(), clerkResults, position);
                employeeListView.getRefreshableView().setAdapter(mAdapter);
                setmType(0);
                // The staff response, from the first row, will replace the list rather than merge
                // into it.
                mIndex = 0;
                isFirst = true;
                gotoShopClerk();
                break;
            case R.id.join_approval:
                // Empties the shared rows before the join adapter binds them, so staff rows never
                // appear under the approval tab.
                clerkResults.clear();
                if (adapter == null)
                    adapter = new EmployeeApprovalSAdapter(getActivity(), clerkResults);
                employeeListView.getRefreshableView().setAdapter(adapter);
                setmType(1);
                mIndex = 0;
                isFirst = true;
                mHeaderLayout.showHeaderTitle();
                mHeaderLayout.setHeaderTitle(R.string.employee_manager_title);
                // The approval tab has no search, so the header is forced back to its plain title
                // without the search icon.
                mHeaderLayout.hideRightImage();
                mHeaderLayout.hideSearchLayout();
                mHeaderLayout.hideRightAction();
                gotoGetJoinList();
                break;
        }
    }
    public void showOrHideTitle(){
        // In search mode the right action reads search while text is typed and cancel when the box
        // is empty. This matches the two branches of onRightAction.
        if(searchShown){
            if(mHeaderLayout.getSearchEditText().length() > 0){
                mHeaderLayout.setRightAction(R.string.map_search);
            } else
                mHeaderLayout.setRightAction(R.string.cancel);
            mHeaderLayout.hideHeaderTitle();
            mHeaderLayout.hideRightImage();
            mHeaderLayout.setHint(rString(R.string.employee_manager_search_hint));
            mHeaderLayout.showRightAction();
            mHeaderLayout.showSearchLayout();
        } else {
            mHeaderLayout.showHeaderTitle();
            mHeaderLayout.setHeaderTitle(R.string.employee_manager_title);
            mHeaderLayout.showRightImage();
            mHeaderLayout.hideSearchLayout();
            mHeaderLayout.hideRightAction();
        }
    }
    public void gotoShopClerk(){
        showLoading();
        final ClerkParam clerkParam = new ClerkParam();
        clerkParam.setShopId(shopId);
        clerkParam.setSize(mLimit);
        clerkParam.setIndex(mIndex);
        // mSearchText is null until a search or update sets it.
        clerkParam.setName(mSearchText);
        ApiFactory.getUserInstance(mActivity).getClerkListForApp(clerkParam, ClerkResult.class, new BaseCallBack() {

            @Override
            public void onError(HttpException error, String msg) {
               alertToast(msg);
               closeLoading();
            }
            @Override
            public void onComplete(Object obj) {
                closeLoading();
                List<ClerkResult> results = (List<ClerkResult>) obj;
                // The first page adopts the response list object itself. Later pages merge into
                // the current list.
                if(isFirst)
                    clerkResults = results;
                else
                    deleteRepet(results);
                setNoDatasLayoutVisible();
                mAdapter.update(clerkResults);
                isFirst = false;
            }

            @Override
            public void onFinal() {
                super.onFinal();
                employeeListView.onRefreshComplete();
            }
        });
    }
    /**
     * Merges a page into clerkResults by user id. A null or empty page changes nothing, and an
     * empty current list just takes every row. Otherwise rows with a known id replace the old row
     * in place and new ids are appended. Example without pruning: old [A(1), B(2)] and page
     * [B'(2), C(3)] record {1: B'}, append C, and end as [A, B', C]. With pruning, A is dropped
     * first, which gives {0: B'} and then [B', C].
     */
    private void deleteRepet(List<ClerkResult> results){
        if(results != null && results.size() > 0){
            if(clerkResults.size() > 0) {
                // Pruning runs before the indexes are recorded, so the positions in the map refer
                // to the list after pruning.
                deleteNoExist(results);
                Map<Integer, ClerkResult> map = new HashMap<>();
                for (ClerkResult newOne : results) {
                    boolean flag = true;
                    for (ClerkResult oldOne : clerkResults) {
                        if (oldOne.getUserId() == newOne.getUserId()) {
                            flag = false;
                            map.put(clerkResults.indexOf(oldOne), newOne);
                        }
                    }
                    if (flag)
                        clerkResults.add(newOne);
                }
                Iterator<Map.Entry<Integer, ClerkResult>> it = map.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<Integer, ClerkResult> entry = it.next();
                    int key = entry.getKey();
                    // key is an int, so remove(int) removes by position before the fresh row goes
                    // back into the same slot, which keeps the order.
                    clerkResults.remove(key);
                    clerkResults.add(key, entry.getValue());
                }
            }else
                clerkResults.addAll(results);
        }
    }
    /**
     * Used only for loads from the top. It collects old rows whose user id is absent from the
     * response and removes them after the loop, so the list is never changed while it is being
     * iterated.
     */
    private void deleteNoExist(List<ClerkResult> results){
        if(downSlip){
            List<ClerkResult> lists = new ArrayList<>();
            for (ClerkResult oldOne : clerkResults) {
                boolean flag = true;
                for (ClerkResult newOne : results) {
                    if (oldOne.getUserId() == newOne.getUserId()) {
                        flag = false;
                    }
                }
                if (flag)
                    lists.add(oldOne);
            }
            clerkResults.removeAll(lists);
        }
    }
    /**
     * 设置 listView 是否为空背景的显示
     */
    private void setNoDatasLayoutVisible(){
        if (clerkResults.size() <= 0) {
            mNoDatasLayout.setVisibility(View.VISIBLE);
        } else {
            mNoDatasLayout.setVisibility(View.GONE);
        }
    }
    /**
     * A set flag reloads the staff list unfiltered from its first row.
     */
    public void onEventUI(Event.EmployeeEvent item){
        if(item.isFlag()){
            update("");
        }
    }
    public void onEventUI(Event.JoinEvent item){
        // A positive count shows the badge and zero or less hides it, whichever tab is open.
        if(item.getmCount() > 0)
            mPoint.setVisibility(View.VISIBLE);
        else
            mPoint.setVisibility(View.GONE);
    }



}
