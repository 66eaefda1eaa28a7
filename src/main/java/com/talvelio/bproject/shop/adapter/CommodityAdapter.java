/*
 * Lists shop goods with a price, name, picture and selection checkbox per row, plus either a
 * shelve or a withdraw button, and drives the related server calls. Each clickable child carries
 * its row's PublicGoodsListResult as a tag, which onClick and onCheckedChanged read back.
 * Selection lives in two maps keyed by getId(): ticked items, and items unticked while select-all
 * is on. getBatchShelve turns the ticked map into a batch request. Shelve and withdraw responses
 * flip the item's on-sale state and redraw. Tapping the price opens an edit dialog that stores the
 * new price in the item.
 */
package com.talvelio.bproject.shop.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.BatchShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.BatchShelveParam.ShelfGoods;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.BatchShelveParamModel;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsWithDrawParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.SingleShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.UpdateGoodsPriceParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.shop.ProductDetailFragment;
import com.talvelio.bproject.shop.interfacee.onDealDialogListener;
import com.talvelio.bproject.shop.util.DialogUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.view.DialogManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommodityAdapter extends BaseAdapter implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private List<PublicGoodsListResult> mResults;
    private Context mContext;
    private BitmapUtils bitmapUtils;
    /**
     * Holder of the row most recently bound in getView; the listeners use view tags, not this
     * field.
     */
    private Holder holder = null;
    private int types;
    private BaseFragment fragment;
    private String mShopID;
    /**
     * Goods ticked for batch shelving, keyed by getId(). Only items not on sale are ever added
     * here.
     */
    private Map<Integer, PublicGoodsListResult> mSelectedLists;
    /**
     * While select-all is on, records items the user unticked, so getView can drop them from
     * mSelectedLists on redraw.
     */
    private Map<Integer, PublicGoodsListResult> mCanceledLists;
    /**
     * Select-all flag set by UpdateCheck; update leaves it unchanged.
     */
    private boolean mAllChecked = false;
    private Dialog dialog;
    /**
     * Last price parsed in the edit dialog; reset to 0 each time the dialog opens.
     */
    private double prices = 0;
    /**
     * Created lazily and reused for every row opened from this list.
     */
    private ProductDetailFragment mNewProductFragment;
    /**
     * Put into the detail fragment's arguments as both key and value.
     */
    private String fragmentType = "CommodityFragment";

    public CommodityAdapter(Context context, List<PublicGoodsListResult> results,
                            BaseFragment fragment, int type) {
        this.mResults = results;
        this.mContext = context;
        bitmapUtils = new BitmapUtils(mContext);
        this.types = type;
        this.fragment = fragment;
        mSelectedLists = new HashMap<Integer, PublicGoodsListResult>();
        mCanceledLists = new HashMap<Integer, PublicGoodsListResult>();
    }

    /**
     * A null list becomes an empty one, so getItem and getCount keep working. Both selection maps
     * are cleared because their keys referred to the old rows.
     */
    public void update(List<PublicGoodsListResult> result) {
        this.mResults = result == null ? new ArrayList<PublicGoodsListResult>() : result;
        mSelectedLists.clear();
        mCanceledLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the selection, then with check true ticks every item not on sale. It returns false if
     * any of those has a price of 0 or below; for example, items priced 5, 0 and an on-sale 3 give
     * two ticked items and false. With check false it only clears and returns true.
     */
    public boolean UpdateCheck(boolean check) {
        boolean hasPrice = true;
        this.mAllChecked = check;
        mSelectedLists.clear();
        mCanceledLists.clear();
        if (mAllChecked) {
            for (PublicGoodsListResult results : mResults) {
                if (!results.isIsOnSale()) {
                    mSelectedLists.put(results.getId(), results);
                    if (results.getPrice() <= 0)
                        hasPrice = false;
                }
            }
        }
        notifyDataSetChanged();
        return hasPrice;
    }

    public void setShopID(String shopID) {
        this.mShopID = shopID;
    }

    @Override
    public int getCount() {
        // Returns 0 before any list is set, so a list view built before data arrives shows no
        // rows.
        return mResults == null ? 0 : mResults.size();
    }

    @Override
    public PublicGoodsListResult getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_commodity, null);
            holder = new Holder();
            holder.mCheck = (CheckBox) convertView.findViewById(R.id.check);
            holder.mSoldOut = (Button) convertView.findViewById(R.id.sold_out);
            holder.mShelves = (Button) convertView.findViewById(R.id.shelves);
            holder.mImage = (ImageView) convertView.findViewById(R.id.image);
            holder.mPrice = (TextView) convertView.findViewById(R.id.price);
            holder.mText = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PublicGoodsListResult results = getItem(position);
        if (results != null) {
            holder.mPrice.setText("¥" + StringUtil.formatDouble(results.getPrice(), 2));
            holder.mText.setText(results.getGoodsName());

            // Tags tie each clickable child to this row's item, so the shared listeners know which
            // item was touched even after the view is recycled.
            holder.mPrice.setTag(results);
            holder.mText.setTag(results);
            holder.mCheck.setTag(results);
            // Only one of the two buttons is shown: on-sale items offer withdraw (sold_out),
            // others offer shelve.
            if (results.isIsOnSale()) {
                // on sale
                holder.mSoldOut.setVisibility(View.VISIBLE);
                holder.mShelves.setVisibility(View.GONE);
                holder.mSoldOut.setTag(results);
            } else {
                // not on sale
                holder.mSoldOut.setVisibility(View.GONE);
                holder.mShelves.setVisibility(View.VISIBLE);
                holder.mShelves.setTag(results);
            }

            if (!StringUtil.isEmpty(results.getPicUrl())) {
                // The picture URL is built from the item's picture path plus a width parameter,
                // and BitmapUtils loads it into the ImageView.
                bitmapUtils.display(holder.mImage, "http://image.example/" + results.getPicUrl() + "?w=640");
            } else {
                // Items without a picture path show a local drawable instead.
                holder.mImage.setImageResource(R.drawable.shop_phone_open_off);
            }
            holder.mImage.setTag(results);

            holder.mImage.setOnClickListener(this);
            holder.mText.setOnClickListener(this);
            holder.mPrice.setOnClickListener(this);
            // The checked listener is attached before setChecked below, so that call reports to
            // onCheckedChanged with this row's tag and keeps the maps in step.
            holder.mCheck.setOnCheckedChangeListener(this);
            holder.mSoldOut.setOnClickListener(this);
            holder.mShelves.setOnClickListener(this);
        }
        // During select-all, items the user unticked are removed from the selection again before
        // the box state is decided.
        if (mAllChecked && mCanceledLists.containsKey(results.getId())) {
            mSelectedLists.remove(results.getId());
        }
        // The box reflects map membership. CompoundButton only notifies on a real change, so a
        // recycled box that flips state runs onCheckedChanged for the item now bound to it.
        if (results != null && mSelectedLists.containsKey(results.getId())) {
            holder.mCheck.setChecked(true);
        } else {
            holder.mCheck.setChecked(false);
        }
        return convertView;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Every view wired to this listener has its row's item as its tag.
        PublicGoodsListResult result = (PublicGoodsListResult) v.getTag();
        switch (v.getId()) {
            case R.id.image:
                gotoFragment(result);
                break;
            case R.id.text:
                gotoFragment(result);
                break;
            case R.id.price:
                // The price view itself is passed so the dialog can rewrite its text and find the
                // sibling checkbox.
                showDialog((TextView) v);
                break;
            case R.id.shelves:
                // Shelving requires a positive price; otherwise a toast is shown and no request is
                // sent.
                if (result.getPrice() <= 0) {
                    Toast.makeText(mContext, "销售价必须大于零才能上架", Toast.LENGTH_SHORT).show();
                } else {
                    SingleShelveParam param = new SingleShelveParam();
                    param.setId(result.getId());
                    param.setPrice(result.getPrice());
                    // Needs setShopID to have stored a decimal integer string; a null or
                    // non-numeric id makes Integer.valueOf throw.
                    param.setShopId(Integer.valueOf(mShopID));
                    ShelveForApp(param, result);
                }
                break;
            case R.id.sold_out:
                final GoodsWithDrawParam drawParam = new GoodsWithDrawParam();
                // Withdrawal is keyed by getGoodsId(), falling back to the library id getId()
                // when that is 0 (a row shelved in this list).
                int[] ids = {result.getGoodsId() == 0 ? result.getId() : result.getGoodsId()};
                drawParam.setIds(ids);
                showSoldOutDialog(drawParam, result);
                break;

        }
    }

    /**
     * Asks for confirmation first. The withdraw request runs in the listener's doNegative
     * callback, while doPositive and doPertinent do nothing.
     */
    private void showSoldOutDialog(final GoodsWithDrawParam drawParam, final PublicGoodsListResult result) {
        DialogUtil.showDialogManager(((BaseActivity) mContext),
                DialogManager.DIALOG_TYPE_9, "您确定要下架该商品吗？",
                R.string.dialog_btn_yes, R.string.dialog_btn_cancel, new onDealDialogListener() {

                    @Override
                    public void doPositive() {
                    }

                    @Override
                    public void doPertinent() {
                    }

                    @Override
                    public void doNegative() {
                        CommodityAdapter.this.Withdraw(drawParam, result);
                    }
                });
    }

    /**
     * 商品上架
     *
     * @param param
     */
    public void ShelveForApp(SingleShelveParam param, final PublicGoodsListResult result) {
        // On success the item is marked on sale with its status text and the list redraws,
        // swapping its shelve button for withdraw. On failure the server message is toasted and
        // the item is left unchanged.
        ApiFactory.getUserInstance(mContext).shelveForApp(param, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                result.setSaleStatusText(mContext.getString(R.string.product_detail_onsale));
                result.setIsOnSale(true);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, msg, 1000).show();

            }
        });
    }

    /**
     * 商品下架
     *
     * @param param
     */
    private void Withdraw(GoodsWithDrawParam param, final PublicGoodsListResult result) {
        // Mirrors ShelveForApp: success marks the item not on sale and redraws, so the shelve
        // button comes back.
        ApiFactory.getUserInstance(mContext).withDraw(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                result.setSaleStatusText(mContext.getString(R.string.my_product_sold_out));
                result.setIsOnSale(false);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, msg, 1000).show();
            }
        });
    }

    private void gotoFragment(PublicGoodsListResult result) {
        gotoProductFragment(result.getId(), result);
    }

    /**
     * Hides the list fragment and adds the detail fragment into flContent_main in one transaction
     * on the back stack, so pressing back returns to this list.
     */
    private void gotoProductFragment(int id, PublicGoodsListResult result) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mNewProductFragment == null)
            mNewProductFragment = new ProductDetailFragment();
        ft.hide(fragment);
        ft.add(R.id.flContent_main, mNewProductFragment, "mNewProductFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        // The detail screen receives the whole item under Barcode, plus its id, the shop id and
        // the fragmentType marker.
        nBundle.putSerializable("Barcode", result);
        nBundle.putInt("Id", id);
        nBundle.putString("ShopId", mShopID);
        nBundle.putString(fragmentType, fragmentType);
        mNewProductFragment.setArguments(nBundle);
        ft.show(mNewProductFragment).commit();
    }

    /**
     * 选中事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // On-sale items cannot be selected, so their box is forced back to unchecked. For other
        // items, ticking adds to mSelectedLists and, under select-all, removes from
        // mCanceledLists; unticking does the reverse.
        PublicGoodsListResult result = (PublicGoodsListResult) buttonView.getTag();
        if (result.isIsOnSale()) {
            // Unticking re-enters this method once with false. There setChecked(false) makes no
            // change, so the chain ends.
            buttonView.setChecked(false);
        } else {
            if (isChecked) {
                // 选中
                buttonView.setChecked(true);
                mSelectedLists.put(result.getId(), result);
                if (mAllChecked) {
                    mCanceledLists.remove(result.getId());
                }
            } else {
                // 未选
                buttonView.setChecked(false);
                mSelectedLists.remove(result.getId());
                if (mAllChecked) {
                    mCanceledLists.put(result.getId(), result);
                }
            }
        }
    }

    /**
     * 得到选中的对象
     *
     * @param param
     * @return
     */
    public BatchShelveParamModel getBatchShelve(BatchShelveParam param) {
        // Builds a batch request from the ticked map. With an empty selection it sets index -1 and
        // returns the param as passed. If a ticked item is priced 0 or below, it stops at the
        // first such item in HashMap iteration order, sets index to that item's id (the map key)
        // and returns a null param. Otherwise the param gets one ShelfGoods per item; for example,
        // {3: price 2.5, 8: price 10} gives two entries.
        BatchShelveParamModel bspm = new BatchShelveParamModel();
        if (mSelectedLists != null && mSelectedLists.size() > 0) {
            ShelfGoods[] shelfGoods = new ShelfGoods[mSelectedLists.size()];
            int index = 0;
            Iterator iter = mSelectedLists.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                PublicGoodsListResult selected = (PublicGoodsListResult) entry.getValue();
                // ShelfGoods is an inner class of BatchShelveParam, so each entry is created
                // through the given param instance.
                ShelfGoods goods = param.new ShelfGoods();
                goods.setId(selected.getId());
                double price = selected.getPrice();
                if (price <= 0) {
                    bspm.setIndex((int) entry.getKey());
                    bspm.setBatchShelveParam(null);
                    return bspm;
                }
                goods.setPrice(price);
                shelfGoods[index] = goods;
                index++;
            }
            param.setShelfGoods(shelfGoods);
            bspm.setBatchShelveParam(param);
            return bspm;
        } else {
            bspm.setIndex(-1);
            bspm.setBatchShelveParam(param);
            return bspm;
        }
    }

    /**
     * 弹出dialog选择器
     *
     * @param view
     */
    public void showDialog(final TextView view) {
        // Each dialog starts from 0; the OK handler overwrites it on a successful parse.
        prices = 0;
        View v;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        v = LayoutInflater.from(mContext).inflate(R.layout.update_product_price_view, null);
        final EditText editText = (EditText) v.findViewById(R.id.answer);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point. In 12.345 the point is at index 2 with
                // 3 digits after it, so the text is cut to subSequence(0, 5), giving 12.34, and
                // the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone point becomes 0. with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a point: 05 is cut back to 0 with the
                // cursor at 1, while 0.5 is kept. Each setText here re-enters this watcher, and
                // the second pass finds nothing left to change.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button btnLeftBtn = (Button) v.findViewById(R.id.bonus_dialog_btn_left);
        Button btnRightBtn = (Button) v.findViewById(R.id.bonus_dialog_btn_right);
        builder.setView(v);
        btnLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                try {
                    // Blank input counts as 0. prices is assigned before the size check, so it
                    // holds the parsed value even when the dialog stays open.
                    prices = Double.parseDouble(editText.getText().toString().trim().equals("") ? "0"
                            : editText.getText().toString().trim());
                    // Seven or more characters before the point (1000000 and up) are rejected with
                    // a toast, and the dialog stays open for correction.
                    if (editText.getText().toString().split("\\.")[0].length() >= 7) {
                        alert("销售价不能超过一百万");
                        return;
                    }
                } catch (NumberFormatException e) {
                    // Unparseable input shows a toast and closes the dialog without touching the
                    // item.
                    Toast.makeText(mContext, "请输入正确的价钱格式", 1000).show();
                    dialog.dismiss();
                    e.printStackTrace();
                    return;
                }
                // The display uses StringUtil.formatDoubleMinDigit, unlike the formatDouble used
                // when binding rows.
                view.setText("¥" + StringUtil.formatDoubleMinDigit(prices));
                // The checkbox is found through the price view's parent, so the two must share a
                // parent in adapter_commodity. Ticking it selects the item through
                // onCheckedChanged unless the item is on sale.
                CheckBox checkBoxView = (CheckBox) ((View) view.getParent()).findViewById(R.id.check);
                if (checkBoxView != null)
                    checkBoxView.setChecked(true);

                final PublicGoodsListResult result = (PublicGoodsListResult) view.getTag();
                // The new price goes into the in-memory item, which the shelve button and
                // getBatchShelve read later.
                result.setPrice(prices);

                UpdateGoodsPriceParam param = new UpdateGoodsPriceParam();
                param.setId(result.getId());
                param.setPrice(prices);
                dialog.dismiss();
            }
        });

        btnRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The button handlers read the dialog field at click time, and this assignment sets it
        // before the dialog can be shown.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends a price update; both callbacks ignore the outcome.
     */
    public void updateGoodsPrice(UpdateGoodsPriceParam param) {
        ApiFactory.getUserInstance(mContext).updateGoodsPrice(param, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    public void alert(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Resolves the string resource through the context before showing the toast.
     */
    public void alert(int toast_id) {
        Toast.makeText(mContext, mContext.getResources().getString(toast_id), Toast.LENGTH_LONG).show();
    }

    /**
     * Child views of one adapter_commodity row, cached in that row's tag.
     */
    class Holder {
        CheckBox mCheck;
        TextView mPrice;
        TextView mText;
        Button mShelves;
        Button mSoldOut;
        ImageView mImage;
    }
}
