/*
 * Lists dispatch executors in a popup whose width the caller chooses and whose height wraps the
 * list. init inflates the layout, fills a DispatcherAdapter with the given data and registers the
 * popup itself as the item-click handler. A tap reports only the row position to
 * onOrderDispatchListener and then dismisses. The listener has no null check, so it must be set
 * before any tap.
 */
package com.talvelio.bproject.shop.customview.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.DispatcherAdapter;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderDetailResult.OrderDetailResultParam.ExecutorsData;

import java.util.List;

public class OrderDispatchPopupWindow extends PopupWindow implements OnItemClickListener{

	/**
	 * The callback gets the position, not the item, so the caller indexes into its own copy of the
	 * data.
	 */
	public interface onOrderDispatchListener{
		public abstract void onOrderDispatch(int pos);
	}
	
	private Context context;
	private int width;
	private ListView listView;
	private DispatcherAdapter adapter;
	private List<ExecutorsData> datas;
	private onOrderDispatchListener listener;

	public OrderDispatchPopupWindow(Context context,List<ExecutorsData> datas,int width) {
		super(context);
		this.context=context;
		this.datas=datas;
		this.width=width;
		init();
	}

	private void init() {
		View view=LayoutInflater.from(context).inflate(R.layout.order_dispacth_popupwindow, null);
		setContentView(view);
        setWidth(width);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touches are enabled here, unlike the picker popups, which set this to false.
        setOutsideTouchable(true); 
        listView = (ListView)view.findViewById(R.id.listView);
        adapter=new DispatcherAdapter(context);
        adapter.setData(datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
	}
	
	//设置监听
	public void setOnOrderDispatchListener(onOrderDispatchListener listener){
		this.listener=listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//回调监听
		listener.onOrderDispatch(position);
		// Dismisses only after the callback returns, so the callback runs while the popup is still
		// showing.
		this.dismiss();
	}
}
