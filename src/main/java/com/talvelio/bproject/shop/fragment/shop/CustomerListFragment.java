/*
 * Shows a shop's customers in a pull-to-refresh list, fetching pages through the user API and
 * merging each page into one list that backs the adapter. Arguments supply the shop id and search
 * text. onStart, update and the refresh listener each set the paging fields (index, limit,
 * downSlip) and then call loadDatas, which builds a CustomerParam from those fields. On success
 * the callback merges the page with deleteRepet, toggles the empty-state layout and hands the list
 * to the adapter. initView runs from onCreateView and creates the adapter that onStart then uses.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.CustomerListAdapter;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.CustomerParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.fragment.V4BaseFragment;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomerListFragment extends V4BaseFragment {

    private IUserApi mIUserApi;

    private PullToRefreshListView mListView;

    private static final String SHOPID = "shopId";
    private static final String SEARCHTEXT = "searchText";

    private int mShopId;

    private Activity mActivity;

    private CustomerListAdapter mAdapter;

    /**
     * Passed to the adapter at construction and again on every update; merges change this list in
     * place rather than replacing it.
     */
    private List<CustomerResult> mResults = new ArrayList<CustomerResult>();

    private View mRootView;

    private int mType = 100000501;

    private int mIndex = 0;

    private int mLimit = 10;

    /**
     * True only for a pull-down refresh, which tells deleteNoExist to drop cached customers
     * missing from the new first page; loads from onStart, update and pull-up leave it false so
     * existing rows are kept.
     */
    private boolean downSlip=true;

    private FrameLayout mNoDatasLayout;

    protected GlobalVal mGlobalVal;

    private static final int LIMIT_COUNT = 10;

    private String mSearchText;

    public void setType(int type) {
        this.mType = type;
    }
    public int getType() {
        return this.mType;
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener= new PullToRefreshBase.OnRefreshListener(){

        @Override
        public void onRefresh() {
            // 1: pull down, 2: pull up
            if(mListView.getRefreshType()==PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH){
                // Pull-down reloads from the first row with the normal page size.
                mIndex=0;
                downSlip=true;
                mLimit=LIMIT_COUNT;
                loadDatas();
            }

            if(mListView.getRefreshType()==PullToRefreshBase.MODE_PULL_UP_TO_REFRESH){
                downSlip=false;
                // Pull-up asks for the rows after those already shown, so the adapter's count is
                // the offset; e.g. 20 rows shown gives index 20, size 10.
                mIndex=mAdapter.getCount();
                mLimit=LIMIT_COUNT;
                loadDatas();
            }

        }};
    /**
     * Removes from mResults each customer whose id is absent from the new results, but only on a
     * pull-down, where the new page is taken as the current head of the list; ids are compared
     * with == and the whole new page is scanned for each cached item.
     */
    private void  deleteNoExist(List<CustomerResult> results){
        if(downSlip==true){
            List<CustomerResult> lists=new ArrayList<CustomerResult>();
            for(CustomerResult oldOne:mResults){
                boolean flag=true;
                for(CustomerResult newOne:results){
                    if(oldOne.getCustomerId()==newOne.getCustomerId()){
                        flag=false;
                    }
                }
                if(flag){
                    lists.add(oldOne);
                }
            }
            mResults.removeAll(lists);
        }
        else{
            return;
        }
    }


    /**
     * Merges a fetched page into mResults: a null or empty page changes nothing, an empty cache
     * takes the page as is, otherwise stale entries are pruned, known ids are replaced in place
     * and new ids appended. E.g. cache ids [1,2,3] and pull-down page [2,4]: pruning leaves [2],
     * id 2 maps index 0 to the new object, id 4 is appended, giving [new 2, 4].
     */
    private void deleteRepet(List<CustomerResult> results){
        if(null!= results&&results.size()>0){
            if(mResults.size()>0){
                //删除不存在请况
                deleteNoExist(results);
                Map<Integer,CustomerResult> map=new HashMap<Integer,CustomerResult>();
                //add新数据
                for(CustomerResult newOne:results){
                    boolean flag=true;
                    for(CustomerResult oldOne:mResults){
                        if(oldOne.getCustomerId()==newOne.getCustomerId()){
                            flag=false;
                            // The recorded index stays valid because unmatched items are only
                            // appended at the end, after all existing positions.
                            map.put(mResults.indexOf(oldOne), newOne);
                        }
                    }
                    if(flag){
                        mResults.add(newOne);
                    }
                }
                Iterator<Map.Entry<Integer, CustomerResult>> it = map.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<Integer, CustomerResult> entry = it.next();
                    int key = entry.getKey();
                    // key is an int, so the index overload of remove is used; removing then adding
                    // at the same index swaps in the fresh object without shifting other rows.
                    mResults.remove(key);
                    mResults.add(key, entry.getValue());
                }

            }else{
                mResults.addAll(results);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.customer_list_fragment, container, false);
        initView();
        return mRootView;
    }

    /**
     * Without a bundle, mShopId stays 0 and mSearchText stays null until onStart sets it. The
     * adapter is created only once and reused across view recreation, so it keeps the same
     * mResults.
     */
    protected void initView(){
        mActivity=getActivity();
        mIUserApi=ApiFactory.getUserInstance(mActivity);
        mGlobalVal = GlobalVal.getGlobalVal(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShopId = bundle.getInt(SHOPID,0);
            mSearchText=bundle.getString(SEARCHTEXT,"");
        }
        mHeaderLayout=(HeaderLayout)mRootView.findViewById(R.id.head_layout);
        mListView=(PullToRefreshListView)mRootView.findViewById(R.id.customer_list);
        mListView.setOnRefreshListener(mOnRefreshListener);

        mNoDatasLayout=(FrameLayout)mRootView.findViewById(R.id.no_message_frameLayout);


        if(null==mAdapter){
            mAdapter=new CustomerListAdapter(getActivity(),mResults);
        }
        mAdapter.setShopId(mShopId);
        mListView.getRefreshableView().setAdapter(mAdapter);
        // The adapter also handles row clicks.
        mListView.getRefreshableView().setOnItemClickListener(mAdapter);

    }


    @Override
    public void onStart() {
        super.onStart();
        // Each start drops the cached list and search text and reloads the first page; downSlip is
        // false, so no pruning runs, and mLimit keeps its last value.
        mIndex = 0;
        mSearchText = "";
        mResults.clear();
        downSlip=false;
        mAdapter.update(mResults);
        loadDatas();
    }

    /**
     * Any non-blank text lifts the page size to Integer.MAX_VALUE so all matches come back in one
     * request, while blank text uses the normal page size; trim is called on searchText, so it
     * must not be null.
     */
    public void update(String searchText){
        mSearchText = searchText;
        mIndex=0;
        downSlip=false;
        mLimit=LIMIT_COUNT;
        mResults.clear();
        if(searchText.trim().length()>0){
            mLimit=Integer.MAX_VALUE;
        }
        loadDatas();
    }

    public void update(){
        update("");
    }

    /**
     * Copies the current paging and filter fields, so callers set them before calling loadDatas.
     */
    private CustomerParam initParams(){
        CustomerParam customerParam=new CustomerParam();
        customerParam.setShopId(mShopId);
        customerParam.setIndex(mIndex);
        customerParam.setSize(mLimit);
        customerParam.setType(mType);
        customerParam.setSearchText(mSearchText);
        return customerParam;
    }

    private void loadDatas(){
        CustomerParam customerParam=initParams();
        mIUserApi.getCustomerListForApp(customerParam, CustomerResult.class, new BaseCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(false);
            }

            @Override
            public void onFinal() {
                super.onFinal();
                // Both the loading dialog and the pull-to-refresh header are reset here, in
                // onFinal.
                closeLoading();
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(HttpException error, String msg) {
                alertToast(msg);

            }

            @Override
            public void onComplete(Object data) {
                // The API is asked for CustomerResult.class, and the data is cast to a list of
                // that type.
                List<CustomerResult> customerResults= (List<CustomerResult>) data;
                deleteRepet(customerResults);
                setNoDatasLayoutVisible();
                mAdapter.update(mResults);
            }
        });

    }

    /**
     * The empty-state layout is shown when the merged list has no rows and hidden otherwise.
     */
    private void setNoDatasLayoutVisible(){
        if(mResults.size()<=0){
            mNoDatasLayout.setVisibility(View.VISIBLE);
        }else{
            mNoDatasLayout.setVisibility(View.GONE);
        }
    }


    class PullUpToRefreshTask extends AsyncTask<Void, Void, String>{

        @Override
        protected String doInBackground(Void... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

        }

    }



}
