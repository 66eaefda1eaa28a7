/*
 * Shows a list of goods rows with a price, name, picture and one state button, and routes taps on
 * each part of a row. Tapping the picture or the name opens a detail screen for complete items or
 * a new-product screen otherwise, each added over the host list fragment with a back-stack entry.
 * Tapping the price opens a dialog that checks the typed value and writes it into the row's result
 * in memory. The shelve and withdraw buttons share this adapter's onClick, send a request through
 * ApiFactory, and on success flip the item's on-sale flag and redraw. setShopID must be given a
 * numeric string before shelving, because the shop id is parsed with Integer.valueOf.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsWithDrawParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.SingleShelveParam;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.UpdateGoodsPriceParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.fragment.shop.ProductDetailFragment;
import com.talvelio.bproject.shop.fragment.shop.ReleaseNewProductFragment;
import com.talvelio.bproject.shop.fragment.shop.ScanProductListFragment;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 跟商品有关
 */
public class ProductListAdapter extends BaseAdapter implements
		OnClickListener {
	
	/**
	 * Kept by reference and read directly by getCount, so it must be non-null from construction
	 * on.
	 */
	private List<PublicGoodsListResult> mResults;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	/**
	 * Reused across getView calls; each call reassigns it from a new or recycled row before
	 * touching any view.
	 */
	private Holder holder = null;
	/**
	 * Created on first use and reused for later taps, with fresh arguments set each time.
	 */
	private ProductDetailFragment mNewProductFragment;
	private String mShopID;
	private ReleaseNewProductFragment releaseNewProductFragment;
	/**
	 * Host list fragment: it supplies the FragmentManager and is hidden while a detail screen is
	 * shown.
	 */
	private ScanProductListFragment fragment;
	/**
	 * Passed on to the new-product screen under the key "ScanResult".
	 */
	private String mScanCode;

	public ProductListAdapter(Context context,
			List<PublicGoodsListResult> results,
			ScanProductListFragment fragment, String code) {
		super();
		this.mResults = results;
		this.mContext = context;
		this.bitmapUtils = new BitmapUtils(this.mContext);
		this.fragment = fragment;
		this.mScanCode = code;
	}

	@Override
	public int getCount() {
		return this.mResults.size();
	}

	@Override
	public PublicGoodsListResult getItem(int sourcePosition) {
		return this.mResults.get(sourcePosition);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so every bind resets text, tags, button visibility and listeners;
	 * otherwise a row would keep values from the item it showed before.
	 */
	@Override
	public View getView(int rowPosition, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_product_list, null);
			holder = new Holder();
			holder.mSoldOut = (Button) convertView
					.findViewById(R.id.btn_sold_out);
			
			holder.mShelves = (Button) convertView
					.findViewById(R.id.btn_shelves);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.product_iv);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.product_tv_price);
			holder.mText = (TextView) convertView
					.findViewById(R.id.product_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final PublicGoodsListResult result = getItem(rowPosition);
		if (result != null) {
			holder.mPrice.setText(result.getPrice()+"");
			holder.mText.setText(result.getGoodsName());
			// The result is stored as a tag on the name and on whichever button is visible, so the
			// shared onClick can get the item back from the tapped view.
			holder.mText.setTag(result);
			// On-sale items show only the sold-out (withdraw) button; items not on sale show only
			// the shelve button.
			if (result.isIsOnSale()) {
				holder.mSoldOut.setVisibility(View.VISIBLE);
				holder.mShelves.setVisibility(View.GONE);
				holder.mSoldOut.setTag(result);
			} else {
				holder.mSoldOut.setVisibility(View.GONE);
				holder.mShelves.setVisibility(View.VISIBLE);
				holder.mShelves.setTag(result);
			}
			// An empty picture path falls back to a placeholder drawable; otherwise the image is
			// loaded by BitmapUtils from the image host with a width parameter.
			if (!StringUtil.isEmpty(result.getPicUrl())) {
				bitmapUtils.display(holder.mImage, "http://image.goods-cdn.example/"
						+ result.getPicUrl() + "?w=640");
			} else {
				holder.mImage.setImageResource(R.drawable.shop_phone_open_off);
			}
			// The picture and the name route the same way: complete items go to the detail screen,
			// incomplete ones to the new-product screen.
			holder.mImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (result.isIsComplete()) {
						gotoProductFragment(result.getId(),result);
					}else{
						gotoNewProductFragment(result);
					}
				}
			});
			holder.mPrice.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog(result.getGoodsId(),result.getId(),(TextView)v,result);
				}
			});
			holder.mText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (result.isIsComplete()) {
						gotoProductFragment(result.getId(),result);
					}else{
						gotoNewProductFragment(result);
					}
				}
			});
			holder.mSoldOut.setOnClickListener(this);
			holder.mShelves.setOnClickListener(this);
		}
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Both state buttons end up here; the tag set in getView is the row's result.
		final PublicGoodsListResult result = (PublicGoodsListResult) v.getTag();
		switch (v.getId()) {
		case R.id.btn_shelves:
			// A price of zero or below blocks shelving with a toast and sends no request, e.g. a
			// price of 0.0 only shows the message.
			if (result.getPrice()<=0) {
				alert("销售价格大于零才能上架");
				break;
			}
			SingleShelveParam shelveParam = new SingleShelveParam();
			shelveParam.setId(result.getId());
			shelveParam.setPrice(result.getPrice());
			// Integer.valueOf throws NumberFormatException when mShopID is null or not numeric.
			shelveParam.setShopId(Integer.valueOf(mShopID));
			ShelveForApp(shelveParam,result);
			break;
		case R.id.btn_sold_out:
			GoodsWithDrawParam withDrawParam = new GoodsWithDrawParam();
			// Withdraw sends the goods id, or the item id when that is 0 (shelved in this list).
			int[] ids= new int[] { result.getGoodsId() == 0 ? result.getId() : result.getGoodsId()};
			withDrawParam.setIds(ids);
			Withdraw(withDrawParam,result);
			break;
		}
	}
	
	/**
	 * Keeps the row's views, looked up once when the row is inflated.
	 */
	class Holder {
		Button mSoldOut;
		Button mShelves;
		ImageView mImage;
		TextView mText;
		TextView mPrice;
	}
	
	/**
	 * The dialog shown most recently; its two buttons dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Value parsed from the dialog; reset to 0 each time a dialog opens.
	 */
	private double prices;
	/**
	 * The confirm button parses the text, checks its range, and only when every check passes
	 * updates the tapped TextView and the result's price in memory, then closes the dialog.
	 */
	public void showDialog(final int goodsId, final int id,final TextView view, final PublicGoodsListResult result){
		prices =0;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.update_product_price_view, null);
		final EditText editText = (EditText) v.findViewById(R.id.answer);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//删除"."后面超过2位后的数据
				if (s.toString().contains(".")) {
					// Example: "12.345" has 3 digits after the dot (6 - 1 - 2), so it is cut to
					// "12.34"; setText calls this watcher again, but the shorter text passes the
					// check, so it does not loop.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
				                s.toString().indexOf(".") + 3);
				        editText.setText(s);
				        editText.setSelection(s.length());
					}
				}
				//如果"."在起始位置,则起始位置自动补0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
	                editText.setText(s);
	                editText.setSelection(2);
	            }
				
				//如果起始位置为0,且第二位跟的不是".",则无法后续输入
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		Button btnLeftBtn = (Button) v.findViewById(R.id.bonus_dialog_btn_left);
		Button btnRightBtn = (Button) v.findViewById(R.id.bonus_dialog_btn_right);
		builder.setView(v);
		btnLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String priceText="";
				// Empty input counts as "0", which then fails the above-zero check below.
				if (editText.getText().toString().trim().equals("")) {
					priceText="0";
				}else{
					priceText = editText.getText().toString().trim();
				}
				try {
					prices = Double.parseDouble(priceText);
					// The integer part is taken from the raw text; 7 or more digits, e.g.
					// "1000000", is rejected, so accepted prices stay below one million.
					String integerPart =editText.getText().toString().split("\\.")[0];
					if (integerPart.length()>=7) {
						alert("销售价不能超过一百万");
						return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.product_enter_price_error),
							1000).show();
					return;
				}
				// Zero is rejected with a toast and the dialog stays open for another try.
				if (prices <= 0) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.product_detail_price_not_zero),
							1000).show();
				} else {
					// The value is shown through Double's string form, e.g. 10 displays as "10.0".
					view.setText(prices+"");
					result.setPrice(prices);
					dialog.dismiss();
				}
			}
		});
		btnRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
		
	}
	
	/**
	 * Sends the given price update and shows a success string, or the server message on failure;
	 * the list is not changed here.
	 */
	public void updateGoodsPrice(UpdateGoodsPriceParam param){
		ApiFactory.getUserInstance(mContext).updateGoodsPrice(param,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Toast.makeText(mContext, mContext.getString(R.string.product_detail_success), Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/**
	 * On success the item is marked on sale and the list is redrawn, so getView swaps in the
	 * sold-out button; on failure the server message is shown and the item's state stays as it
	 * was.
	 */
	public void ShelveForApp(SingleShelveParam shelveParam, final PublicGoodsListResult result){
		ApiFactory.getUserInstance(mContext).shelveForApp(shelveParam,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						result.setIsOnSale(true);
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						alert(msg);
					}
				});
	}

	public void setShopID(String shopID) {
		this.mShopID = shopID;
	}
	
	/**
	 * The reverse of ShelveForApp: on success the item is marked not on sale and the shelve button
	 * comes back on redraw.
	 */
	private void Withdraw(GoodsWithDrawParam param, final PublicGoodsListResult result){
		ApiFactory.getUserInstance(mContext).withDraw(param,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						result.setIsOnSale(false);
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						alert(msg);
					}
				});
	}
	
	/**
	 * Hides the list fragment, adds the detail fragment into flContent_main, and adds a back-stack
	 * entry so Back shows the list again; the whole result goes under "Barcode", with "Id" and
	 * "ShopId".
	 */
	private void gotoProductFragment(int id, PublicGoodsListResult result) {
		FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (mNewProductFragment == null) {
        	mNewProductFragment = new ProductDetailFragment();
        }
        ft.hide(fragment);
        ft.add(R.id.flContent_main, mNewProductFragment, "mNewProductFragment");
        ft.addToBackStack(null);
        
        Bundle nBundle = new Bundle();
        nBundle.putSerializable("Barcode", result);
        nBundle.putInt("Id", id);
        nBundle.putString("ShopId", mShopID);
        mNewProductFragment.setArguments(nBundle);
        
        ft.show(mNewProductFragment).commit();
	}

	/**
	 * Same transaction as gotoProductFragment, but the new-product screen gets the scan code, the
	 * item id and the shop id instead of the result object.
	 */
	private void gotoNewProductFragment(PublicGoodsListResult result) {
		FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (releaseNewProductFragment == null) {
        	releaseNewProductFragment = new ReleaseNewProductFragment();
        }
        ft.hide(fragment);
        ft.add(R.id.flContent_main, releaseNewProductFragment, "releaseNewProductFragment");
        ft.addToBackStack(null);
        Bundle nBundle = new Bundle();
        nBundle.putString("ScanResult", mScanCode);
        nBundle.putInt("Id", result.getId());
        nBundle.putString("ShopId", mShopID);
        releaseNewProductFragment.setArguments(nBundle);
        
        ft.show(releaseNewProductFragment).commit();
		
	}
	
	/**
	 * Shows the text as a long toast.
	 */
	public void alert(String string) {
		Toast.makeText(mContext, string, Toast.LENGTH_LONG).show();
	}

	/**
	 * Looks up the string resource and shows it as a long toast.
	 */
	public void alert(int msgId) {
		Toast.makeText(mContext, mContext.getResources().getString(msgId), Toast.LENGTH_LONG).show();
	}
}
