/*
 * Shows a shop's goods as rows with a checkbox, name, price, image and a button to take the item
 * off sale or put it on sale, and tracks which items are checked. Two maps keyed by goods id hold
 * that state: the selected items, and the ones unchecked while select-all is on; update and
 * UpdateCheck reset both. getBatchShelve, getWithDrawParam and getRemoveParam turn the selection
 * into id arrays for batch requests. Per-row actions call the server through ApiFactory and on
 * success drop the item from the list; tapping a price opens an edit dialog that sends the new
 * price, and tapping image or name opens a product fragment when the type is 1.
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
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsRemoveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsWithDrawParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.ShelveBatchParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.SingleProductShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.UpdateGoodsPriceParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsResult;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.shop.ReleaseNewProductFragment;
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
import java.util.List;
import java.util.Map;

public class ProductCommodityAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private Dialog dialog;
    /**
     * Reassigned on every getView call; it only points at the holder of the row being bound.
     */
    private Holder holder = null;
    private List<GoodsResult> mResults;
    private BitmapUtils bitmapUtils;
    private boolean mAllChecked = false;
    /**
     * When 1, tapping a row's image or name opens the product fragment; other values leave those
     * views without this click handler.
     */
    private int types;
    private BaseFragment fragment;
    private ReleaseNewProductFragment mNewProductFragment;
    /**
     * Goods id to item for every checked row; it supplies the ids for batch requests.
     */
    private Map<Integer, GoodsResult> mSelectedLists;
    /**
     * Goods id to item for rows unchecked while select-all is on, plus items removed by a
     * take-down; getView drops these ids from the selection in select-all mode.
     */
    private Map<Integer, GoodsResult> mCanceledLists;
    /**
     * Passed to the product fragment as ShopId; null until setShopID is called.
     */
    private String mShopID;

    public ProductCommodityAdapter(Context context, List<GoodsResult> results, BaseFragment fragmentProductManage, int type) {
        super();
        this.mResults = results;
        this.mContext = context;
        bitmapUtils = new BitmapUtils(mContext);
        types = type;
        fragment = fragmentProductManage;
        mSelectedLists = new HashMap<>();
        mCanceledLists = new HashMap<>();
    }

    /**
     * A null list becomes empty, and the selection is cleared since the old ids may no longer be
     * shown.
     */
    public void update(List<GoodsResult> results) {
        mResults = results == null ? new ArrayList<GoodsResult>() : results;
        mSelectedLists.clear();
        mCanceledLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Select-all fills the selection with every current item; clearing it leaves both maps empty.
     * Always returns true.
     */
    public boolean UpdateCheck(boolean check) {
        mAllChecked = check;
        mSelectedLists.clear();
        mCanceledLists.clear();
        if (check) {
            for (GoodsResult result : mResults) {
                mSelectedLists.put(result.getId(), result);
            }
        }
        notifyDataSetChanged();
        return true;
    }

    public void setShopID(String shopID) {
        this.mShopID = shopID;
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public GoodsResult getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_commodity, null);
            holder = new Holder();
            holder.mCheck = (CheckBox) view.findViewById(R.id.check);
            holder.mSoldOut = (Button) view.findViewById(R.id.sold_out);
            holder.mShelves = (Button) view.findViewById(R.id.shelves);
            holder.mImage = (ImageView) view.findViewById(R.id.image);
            holder.mPrice = (TextView) view.findViewById(R.id.price);
            holder.mText = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final GoodsResult result = getItem(position);
        if (result != null) {
            holder.mPrice.setText("¥" + StringUtil.formatDouble(result.getPrice(), 2));
            holder.mText.setText(result.getName());
            // Each clickable view carries its item as tag so the adapter's shared onClick and
            // onCheckedChanged can tell which row fired.
            holder.mPrice.setTag(result);
            holder.mText.setTag(result);
            holder.mCheck.setTag(result);

            // On-sale items show only the take-down button, others only the put-on-sale button;
            // the visible one gets the item as tag.
            if (result.isIsOnSale()) {
                holder.mSoldOut.setVisibility(View.VISIBLE);
                holder.mShelves.setVisibility(View.GONE);
                holder.mSoldOut.setTag(result);
            } else {
                holder.mSoldOut.setVisibility(View.GONE);
                holder.mShelves.setVisibility(View.VISIBLE);
                holder.mShelves.setTag(result);
            }
            // Items without a picture path show a built-in placeholder, so a recycled row does not
            // keep the previous item's image.
            if (!StringUtil.isEmpty(result.getPicUrl())) {
                bitmapUtils.display(holder.mImage, "http://image.shop.example/" + result.getPicUrl() + "?w=640");
            } else {
                holder.mImage.setImageResource(R.drawable.shop_phone_open_off);
            }
            holder.mImage.setTag(result);
            if (types == 1) {
                holder.mImage.setOnClickListener(this);
                holder.mText.setOnClickListener(this);
            }
            holder.mPrice.setOnClickListener(this);
            // The listener is attached before setChecked below, so the callback that setChecked
            // may fire already reads this row's tag and records the same state again.
            holder.mCheck.setOnCheckedChangeListener(this);


            // These closures capture this row's item; setting them on every bind keeps a recycled
            // button acting on the item now shown.
            holder.mSoldOut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final GoodsWithDrawParam drawParam = new GoodsWithDrawParam();
                    // A one-element id array lets a single take-down use the same param type as a
                    // batch take-down.
                    int[] id = new int[1];
                    id[0] = result.getId();
                    drawParam.setIds(id);
                    showSoldOutDialog(drawParam, result);
                }
            });

            holder.mShelves.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SingleProductShelveParam shelveparam = new SingleProductShelveParam();
                    shelveparam.setId(result.getId());
                    // The current price is sent along, so the item goes on sale at the price it
                    // already has.
                    shelveparam.setPrice(result.getPrice());
                    ShelveForApp(shelveparam, result);
                }
            });
        }

        // In select-all mode an id the user unchecked is removed from the selection before the
        // checkbox state is decided.
        if (mAllChecked) {
            if (mCanceledLists.containsKey(result.getId())) {
                mSelectedLists.remove(result.getId());
            }
        }
        // The checkbox mirrors the selection map, not its own recycled state.
        if (result != null && mSelectedLists.containsKey(result.getId())) {
            holder.mCheck.setChecked(true);
        } else {
            holder.mCheck.setChecked(false);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every view routed here has its item as tag, set in getView.
        GoodsResult result = (GoodsResult) v.getTag();
        switch (v.getId()) {
            case R.id.image:
                gotoFragment(result);
                break;
            case R.id.text:
                gotoFragment(result);
                break;
            case R.id.price:
                // Price edits are offered only for items on sale.
                if (result.isIsOnSale())
                    showDialog((TextView) v);
                break;
        }
    }

    /**
     * 显示对话框
     *
     * @param drawParam
     * @param result
     */
    private void showSoldOutDialog(final GoodsWithDrawParam drawParam,
                                   final GoodsResult result) {
        // Asks for confirmation with the prompt shown; the withdrawal itself runs from doNegative,
        // while doPositive and doPertinent do nothing.
        DialogUtil.showDialogManager((BaseActivity) mContext, DialogManager.DIALOG_TYPE_9, "您确定要下架该商品吗？", R.string.dialog_btn_yes, R.string.dialog_btn_cancel,
                new onDealDialogListener() {

                    @Override
                    public void doPositive() {
                    }

                    @Override
                    public void doPertinent() {
                    }

                    @Override
                    public void doNegative() {
                        Withdraw(drawParam, result);
                    }
                });
    }

    /**
     * Puts one item on sale; on failure the server's message is shown as a toast and the list
     * stays as it is.
     */
    public void ShelveForApp(SingleProductShelveParam shelveparam, final GoodsResult result) {
        ApiFactory.getUserInstance(mContext).shelve(shelveparam, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The flag is set on the item object itself, which the maps may also hold.
                result.setIsOnSale(true);
                // Once shelved, the item leaves this list and the selection. It is removed as
                // itself, since other answers may have shifted the rows since its row was bound.
                mResults.remove(result);
                mSelectedLists.remove(result.getId());
                // In select-all mode the shelved id is also recorded as cancelled.
                if (mAllChecked) {
                    mCanceledLists.put(result.getId(), result);
                    if (mCanceledLists.containsKey(result.getId())) {
                        mSelectedLists.remove(result.getId());
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, msg, 500).show();
            }
        });
    }


    /**
     * method desc 商品下架接口调用
     *
     * @param param
     */
    private void Withdraw(GoodsWithDrawParam param, final GoodsResult result) {
        // Takes one item off sale; success removes it from the list and the selection and records
        // its id as cancelled whether or not select-all is on.
        ApiFactory.getUserInstance(mContext).withDraw(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                result.setIsOnSale(false);
                // Removed as itself and from the selection, as on shelving.
                mResults.remove(result);
                mSelectedLists.remove(result.getId());
                mCanceledLists.put(result.getId(), result);

                if (mAllChecked) {
                    if (mCanceledLists.containsKey(result.getId())) {
                        mSelectedLists.remove(result.getId());
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, msg, 500).show();
            }
        });
    }

    /**
     * Opens the product page for the item, passing its id and sale state.
     */
    private void gotoFragment(GoodsResult result) {
        gotoProductFragment(result.getId(), result.isIsOnSale());
    }

    /**
     * Hides this fragment and adds the product page in the content frame on the back stack, so
     * back navigation restores the list. One ReleaseNewProductFragment is reused, with IsOnSale,
     * ShopId and GoodId set as its arguments before the commit.
     */
    private void gotoProductFragment(int goodId, boolean isOnSale) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mNewProductFragment == null) {
            mNewProductFragment = new ReleaseNewProductFragment();
        }
        ft.hide(fragment);
        ft.add(R.id.flContent_main, mNewProductFragment, "mNewProductFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        nBundle.putBoolean("IsOnSale", isOnSale);
        nBundle.putString("ShopId", mShopID);
        nBundle.putInt("GoodId", goodId);
        mNewProductFragment.setArguments(nBundle);
        ft.show(mNewProductFragment).commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GoodsResult result = (GoodsResult) buttonView.getTag();
        if (isChecked) {
            buttonView.setChecked(true);
            mSelectedLists.put(result.getId(), result);
            if (mAllChecked) {
                mCanceledLists.remove(result.getId());
            }
        } else {
            buttonView.setChecked(false);
            mSelectedLists.remove(result.getId());
            if (mAllChecked) {
                mCanceledLists.put(result.getId(), result);
            }
        }

    }


    /**
     * Copies the selected ids into the param; with no selection the param is returned untouched.
     * Ids come in HashMap iteration order, e.g. selecting items 7 and 3 gives a two-element array
     * in no set order.
     */
    public ShelveBatchParam getBatchShelve(ShelveBatchParam param) {

        if (mSelectedLists != null && mSelectedLists.size() > 0) {
            int[] id = new int[mSelectedLists.size()];
            int i = 0;
            for (Map.Entry<Integer, GoodsResult> entry : mSelectedLists.entrySet()) {
                GoodsResult result = entry.getValue();
                id[i++] = result.getId();
            }
            param.setIds(id);
            return param;
        }
        return param;
    }


    /**
     * Same id copy as getBatchShelve, for a batch take-down.
     */
    public GoodsWithDrawParam getWithDrawParam(GoodsWithDrawParam param) {

        if (mSelectedLists != null && mSelectedLists.size() > 0) {

            int[] id = new int[mSelectedLists.size()];
            int i = 0;
            for (Map.Entry<Integer, GoodsResult> entry : mSelectedLists.entrySet()) {
                GoodsResult result = entry.getValue();
                id[i++] = result.getId();
            }

            param.setIds(id);
            return param;
        }
        return param;
    }


    /**
     * Same id copy again, for a batch removal.
     */
    public GoodsRemoveParam getRemoveParam(GoodsRemoveParam param) {

        if (mSelectedLists != null && mSelectedLists.size() > 0) {
            int[] id = new int[mSelectedLists.size()];
            int i = 0;
            for (Map.Entry<Integer, GoodsResult> entry : mSelectedLists.entrySet()) {
                GoodsResult result = entry.getValue();
                id[i++] = result.getId();
            }
            param.setIds(id);
            return param;
        }
        return param;
    }

    /**
     * Last price parsed in the edit dialog; reset to 0 each time the dialog opens.
     */
    private double prices = 0;

    /**
     * Opens a price editor for the row whose price view was tapped; that view's tag gives the item
     * and its parent holds the row's checkbox.
     */
    public void showDialog(final TextView view) {
        this.prices = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View v = LayoutInflater.from(mContext).inflate(
                R.layout.update_product_price_view, null);
        final EditText editText = (EditText) v.findViewById(R.id.answer);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Setting text inside onTextChanged re-enters this watcher, but the corrected text
                // passes every check, so it settles after one more call.
                try {
                    if (s.toString().contains(".")) {
                        // Keeps at most two decimals: '12.345' has its dot at index 2 and three
                        // digits after it, so the text is cut to '12.34' and the cursor moved to
                        // the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString()
                                    .subSequence(
                                            0,
                                            s.toString().indexOf(".")
                                                    + 3);
                            editText.setText(s);
                            editText.setSelection(s.length());
                        }
                    }
                    // A lone dot becomes '0.' with the cursor after it.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        editText.setText(s);
                        editText.setSelection(2);
                    }

                    // A leading zero may only be followed by a dot: '05' is reset to '0', while
                    // '0.5' is kept.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            editText.setText(s.subSequence(0, 1));
                            editText.setSelection(1);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final Button btnLeftBtn = (Button) v.findViewById(R.id.bonus_dialog_btn_left);
        final Button btnRightBtn = (Button) v.findViewById(R.id.bonus_dialog_btn_right);

        builder.setView(v);
        btnLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceString;
                // Empty input counts as 0.
                if (editText.getText().toString().trim().equals("")) {
                    priceString = "0";
                } else {
                    priceString = editText.getText().toString().trim();
                }
                try {
                    prices = Double.parseDouble(priceString);
                    // Refuses a million or more by counting integer digits: '1234567.5' has seven
                    // and is refused, '999999.99' has six and passes.
                    if (editText.getText().toString().split("\\.")[0].length() >= 7) {
                        alert("销售价不能超过一百万");
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext,
                            "请输入正确的价钱格式", 1000).show();
                    return;
                }
                // The row shows the new price at once and is checked, which through
                // onCheckedChanged adds it to the selection.
                view.setText("¥" + StringUtil.formatDouble(prices, 2));
                CheckBox checkBoxView = (CheckBox) ((View)view.getParent()).findViewById(R.id.check);
                if (null != checkBoxView) {
                    checkBoxView.setChecked(true);
                }
                final GoodsResult result = (GoodsResult) view.getTag();
                // The local item gets the new price before the request is sent; the request's
                // callbacks leave it as it is either way.
                result.setPrice(prices);
                UpdateGoodsPriceParam param = new UpdateGoodsPriceParam();
                param.setId(result.getId());
                param.setPrice(prices);
                updateGoodsPrice(param);
                dialog.dismiss();
            }

        });

        btnRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The field is set before show, and both buttons' handlers read it to dismiss the dialog.
        dialog = builder.create();
        dialog.show();
    }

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

    /**
     * Views of one row, looked up once per inflated row and kept as its tag.
     */
    class Holder {
        ImageView mImage;
        CheckBox mCheck;
        TextView mText, mPrice;
        Button mShelves, mSoldOut;
    }

    /**
     * Shows a long toast; the int overload takes a string resource id.
     */
    public void alert(String strMsg) {
        Toast toast = Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG);
        toast.show();
    }

    public void alert(int msgId) {
        Toast toast = Toast.makeText(mContext, mContext.getResources().getString(msgId), Toast.LENGTH_LONG);
        toast.show();
    }
}
