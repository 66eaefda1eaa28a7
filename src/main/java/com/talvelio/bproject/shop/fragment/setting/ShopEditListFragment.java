/*
 * Shows a list of shops read from a cached JSON string in the settings store under "SHOPLIST", and
 * opens an editor for the shop the user picks. The adapter gets this fragment's handler and
 * signals a pick through it, with the shop id in arg1. The handler then runs a fragment
 * transaction that hides this list and adds the editor on top, on the back stack.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.adapter.ShopEditorListAdapter;
import com.talvelio.bproject.shop.bean.apiResultBean.home.GetMainDataResult;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.pref.SettingMgr;
import com.talvelio.bproject.shop.util.GsonUtil;

import java.util.List;

public class ShopEditListFragment extends BaseFragment implements View.OnClickListener {
    private BaseActivity mActivity;
    private View _view;
    private FragmentManager fragmentManager;

    private ImageView imLeftBt;
    private TextView tvMiddle;

    private ListView shopList;
    private ShopEditorListAdapter seListAdapter;
    private ShopEditFragment mShopEditFragment;

    /**
     * Created on the thread that builds the fragment, so picks reported by the adapter are handled
     * on that thread's looper.
     */
    private Handler _mHandle = new Handler() {
        public void handleMessage(Message msg) {
            gotoShopEditFragment(msg.arg1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fm_shopedit_list_settting, container, false);
        init();
        initListener();
        return _view;
    }

    private void init() {
        mActivity = (BaseActivity) getActivity();
        fragmentManager = getFragmentManager();

        imLeftBt = (ImageView) _view.findViewById(R.id.imLeftBt_main);
        imLeftBt.setVisibility(View.VISIBLE);
        tvMiddle = (TextView) _view.findViewById(R.id.tvMiddleTx_main);
        tvMiddle.setText(R.string.setting_topber_title_change_shopinfo);
        shopList = (ListView) _view.findViewById(R.id.lvShopList_setting);

        tvMiddle.setText(rString(R.string.setting_topber_title_change_shopinfo));
        seListAdapter = new ShopEditorListAdapter(mActivity, _mHandle);
        shopList.setAdapter(seListAdapter);
        // When nothing has been stored, "{}" is parsed, and the list is filled only if the parsed
        // result reports success and carries data.
        String shopJson = SettingMgr.getInstance(mActivity).getStrByKey("SHOPLIST", "{}");
        GetMainDataResult data = GsonUtil.fromGson(shopJson, GetMainDataResult.class);
        if (data.isSuccess()) {
            GetMainDataResult.MainData mainData = data.getData();
            if (mainData != null) {
                List<GetMainDataResult.MainData.ShopList> shoplist = mainData.getShopInfos();
                seListAdapter.setData(shoplist);
            }
        }
    }

    private void initListener() {
        imLeftBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imLeftBt_main:
                // The top-left button closes the whole activity rather than popping back to an
                // earlier fragment.
                getActivity().finish();
                break;
        }
    }

    private void gotoShopEditFragment(int shopId){
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // One editor instance is kept and reused for every pick.
        if (mShopEditFragment == null) {
            mShopEditFragment = new ShopEditFragment();
        }
        // Hiding rather than replacing keeps this list's views alive, and the back-stack entry
        // lets Back undo the transaction, removing the editor and showing the list again.
        ft.hide(this);
        ft.add(R.id.flContent_shopedit, mShopEditFragment, "mShopEditFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        // The editor receives the id as a string under "ShopId", e.g. shop 42 becomes "42".
        nBundle.putString("ShopId", String.valueOf(shopId));

        mShopEditFragment.setArguments(nBundle);

        ft.show(mShopEditFragment).commit();
    }
}
