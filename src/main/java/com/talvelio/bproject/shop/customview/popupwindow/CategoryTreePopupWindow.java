/*
 * Shows a two-level category picker: a parent list of categories and a child list of that
 * category's end categories. Tapping a parent highlights it, calls onClear, reports the category
 * with mTag, and then replaces the child adapter and its click handler with ones built for that
 * category's children. Tapping a child reports the end category with mTag plus "2", calls
 * onHideLine and dismisses the popup. selectedPosition belongs to the outer class and is shared
 * with CategoryTreeAdapter, which writes it and reads it while drawing rows. Neither click handler
 * checks the listener for null, so setOnSelectedListener, and usually setTag, must be called
 * before the first tap.
 */
package com.talvelio.bproject.shop.customview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.app.AppApplication;
import com.talvelio.bproject.shop.bean.apiResultBean.product.CategoryTreeResult;
import com.talvelio.bproject.shop.bean.apiResultBean.product.CategoryTreeResult.CategoryChildren;
import com.talvelio.bproject.shop.interfacee.onSelectedListener;

import java.util.List;

public class CategoryTreePopupWindow extends PopupWindow{

	private Context mContext;
	private ListView mParent;
	private ListView mChild;
	private List<CategoryTreeResult> mResults;
	private CategoryTreeAdapter mParentAdapter;
	private ChildrenTreeAdapter mChildAdapter;
	private onSelectedListener mSelectedListener;
	/**
	 * -1 matches no row, because positions start at 0, so no parent row is highlighted until one
	 * is tapped.
	 */
	private int selectedPosition = -1;
	/**
	 * Both colors are resolved in init. Rows read them only when drawn, which happens after init
	 * has finished.
	 */
	private int selectColor = -1;
	private int unSelectColor = -1;
	private String mTag;
	
	public CategoryTreePopupWindow(Context context,
			List<CategoryTreeResult> results) {
		super(context);
		this.mContext = context;
		this.mResults = results;
		init();
	}
	
	//设置标志
	public void setTag(String tag){
		this.mTag=tag;
	}
	private void init() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.pw_category_tree, null);
		initView(contentView);
		setContentView(contentView);
		// Width follows the content, unlike the brand popups, which fill the parent.
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(AppApplication.getInstance(mContext).getScreenHeight()/2);
		
		// Lets the popup work alongside the soft keyboard, with the window resizing when the
		// keyboard opens.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		
		setFocusable(true);
		setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		setBackgroundDrawable(dw);
		// The dismiss listener has an empty body, so dismissing triggers no extra work.
		setOnDismissListener(new poponDismissListener());
		selectColor = mContext.getResources().getColor(R.color.share_view);
		unSelectColor = mContext.getResources().getColor(R.color.shoptypelistback);
	}
	/*
	 * Popwindow消失时触发的事件
	 * */
	class poponDismissListener implements OnDismissListener{
        @Override  
        public void onDismiss() {  
        }
    }
	/**
	 * set on selected listener. 
	 * @param listener
	 */
	public void setOnSelectedListener(onSelectedListener listener){
		mSelectedListener = listener;
	}
	private void initView(View contentView){
		mParent = (ListView) contentView.findViewById(R.id.parent_list);
		mChild = (ListView) contentView.findViewById(R.id.child_list);
		mParentAdapter = new CategoryTreeAdapter(mContext, mResults);
		mParent.setAdapter(mParentAdapter);
		mParent.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates the highlight first; the adapter's notifyDataSetChanged redraws the
				// parent rows with the new selection.
				mParentAdapter.setSelectedPosition(position);
				CategoryTreeResult result = mParentAdapter.getItem(position);
				/*
				 * 选择了父节点删除了小类
				 */
				mSelectedListener.onClear();
				/*
				 * 传递大类选中值
				 */
				mSelectedListener.onSelected(result.getCategoryId(), result.getCategoryName(),mTag);
				// getChildren must return a non-null list, because ChildrenTreeAdapter calls size
				// on it.
				List<CategoryChildren> childrens = result.getChildren();
				// Each parent tap builds a fresh adapter and click handler, so the child list
				// always shows only the latest parent's children.
				mChildAdapter = new ChildrenTreeAdapter(mContext, childrens);
				mChild.setAdapter(mChildAdapter);
				mChild.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CategoryChildren children = mChildAdapter
								.getItem(position);
						// The child tag is the parent tag with "2" appended, e.g. "type" gives
						// "type2". If setTag was never called, string concatenation gives "null2".
						mSelectedListener.onSelected(children.getEndCategoryId(),children.getEndCategoryName(),mTag+"2");
						mSelectedListener.onHideLine();
						dismiss();
					}
				});
			}
		});
		
	}
	/**
	 * Row backgrounds come from the outer selectedPosition rather than from state in the adapter.
	 */
	class CategoryTreeAdapter extends BaseAdapter{
		private Context mContext;
		private List<CategoryTreeResult> mResults;
		
		public CategoryTreeAdapter(Context context,
				List<CategoryTreeResult> results) {
			this.mContext = context;
			this.mResults = results;
		}
		@Override
		public int getCount() {
			return mResults.size();
		}

		@Override
		public CategoryTreeResult getItem(int position) {
			return mResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Writes the outer class's field, so the highlight survives while this adapter is in use,
		 * and notifies the list so the rows redraw.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_tree, null);
				holder = new Holder();
				holder.mText = (TextView) convertView.findViewById(R.id.text);
				holder.mLayout=(LinearLayout) convertView.findViewById(R.id.item_lay);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			CategoryTreeResult result = getItem(position);
			if(result!=null){
				holder.mText.setText(result.getCategoryName());
			}
			
			// Every row sets a background in either branch, so a recycled view never keeps the
			// previous row's highlight.
			if (selectedPosition==position) {
				holder.mLayout.setBackgroundColor(selectColor);
			}else{
				holder.mLayout.setBackgroundColor(unSelectColor);
			}
			return convertView;
		}
		class Holder{
			TextView mText;
			LinearLayout mLayout;
		}
	}
	/**
	 * Uses the same row layout as the parent list but looks up only the text view, so child rows
	 * keep the layout's own background.
	 */
	class ChildrenTreeAdapter extends BaseAdapter{

		private Context mContext;
		private List<CategoryChildren> mResults;
		
		public ChildrenTreeAdapter(Context context,
				List<CategoryChildren> results) {
			this.mContext = context;
			this.mResults = results;
		}
		@Override
		public int getCount() {
			return mResults.size();
		}

		@Override
		public CategoryChildren getItem(int position) {
			return mResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_tree, null);
				holder = new Holder();
				holder.mText = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			CategoryChildren result = getItem(position);
			if(result!=null){
				holder.mText.setText(result.getEndCategoryName());
			}
			return convertView;
		}
		class Holder{
			TextView mText;
		}
	}
}
