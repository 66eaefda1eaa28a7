/*
 * Builds a four-tab bottom bar by inflating its own layout and giving each tab a label, an icon
 * and a text color. Tab clicks go to the hosting MainActivity. A click maps the tab's view id to
 * an index from 0 to 3. selecteTab then repaints every tab and calls switchTab on the activity, so
 * setActivity has to be called before the first selection. showCount shows or hides the count
 * badges without touching the selection.
 */
package com.talvelio.bproject.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;

public class BottomBar extends LinearLayout implements View.OnClickListener {

	private Context con;
	private MainActivity activity;

	/** item布局数组 **/
	private RelativeLayout[] item;
	/** item计数点数组 **/
	private TextView[] itemPoints;
	/** 底部栏各栏目文字数据 **/
	private int[] tabTxtArray;
	/** 底部栏各栏目图标数据--未选中时 **/
	private int[] tabIconArray;
	/** 底部栏各栏目图标数据--选中时 **/
	private int[] tabIconSelectedArray;
	/**
	 * Index of the tab currently drawn as selected. The value -1 means none yet, so the first call
	 * such as selecteTab(0) passes the equality check.
	 */
	public int preIndex = -1;
	/**
	 * Text colors of the selected tab and of the unselected ones.
	 */
	private int selectedColor, unselectedColor;
	private LinearLayout message_edit_ly;

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout as children, which init then looks
		// up by id.
		mInflater.inflate(R.layout.main_boottom_bar, this);
		this.con = context;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		selectedColor = con.getResources().getColor(R.color.red_3);
		unselectedColor = con.getResources().getColor(R.color.gray_3);
		message_edit_ly = (LinearLayout) findViewById(R.id.message_edit_ly);
		item = new RelativeLayout[] {
				(RelativeLayout) findViewById(R.id.bottom_item_1),
				(RelativeLayout) findViewById(R.id.bottom_item_2),
				(RelativeLayout) findViewById(R.id.bottom_item_3),
				(RelativeLayout) findViewById(R.id.bottom_item_4)

		};

		// Badge views in tab order. The second tab uses msg_tab_tv, while the other three use
		// main_tab_count_tv.
		itemPoints = new TextView[] {
				(TextView) item[0].findViewById(R.id.main_tab_count_tv),
				(TextView) item[1].findViewById(R.id.msg_tab_tv),
				(TextView) item[2].findViewById(R.id.main_tab_count_tv),
				(TextView) item[3].findViewById(R.id.main_tab_count_tv),

		};

		// 数据
		tabTxtArray = new int[] { R.string.main_bottom_home,
				R.string.main_bottom_order, R.string.main_bottom_message,
				R.string.main_bottom_setting };
		// 选中的图单
		tabIconSelectedArray = new int[] { R.drawable.home_on,
				R.drawable.order_on, R.drawable.message_on, R.drawable.set_on };
		// 未选中的图单
		tabIconArray = new int[] { R.drawable.home, R.drawable.order,
				R.drawable.message, R.drawable.set };

		// Every tab starts with its unselected icon and color; the selected look is applied only
		// by selecteTab.
		for (int i = 0; i < 4; i++) {
			item[i].setOnClickListener(this);
			setData(i, tabTxtArray[i], unselectedColor, tabIconArray[i]);
		}
	}

	/**
	 * Looks up the icon and text views inside the given tab on each call, then applies the icon as
	 * a background resource along with the label and the color.
	 */
	private void setData(int index, int txtRes, int textColor, int iconRes) {
		ImageView icon = (ImageView) item[index]
				.findViewById(R.id.item_icon);
		TextView tv = (TextView) item[index]
				.findViewById(R.id.item_text);
		icon.setBackgroundResource(iconRes);
		tv.setText(txtRes);
		tv.setTextColor(textColor);
	}

	public void setActivity(MainActivity act) {
		activity = act;
	}

	/**
	 * 设置计数器
	 * 
	 * @param index
	 * @param count
	 */
	public void showCount(int index, int count) {
		String showCount;
		if (index < 0 || index > 3) {
			return;
		}
		// Counts above 99 collapse to "99+": 150 shows "99+", while 42 shows "42".
		if (count <= 99)
			showCount = count + "";
		else
			showCount = "99+";
		// A count of zero or less hides the badge instead of showing 0.
		if (count > 0) {
			itemPoints[index].setVisibility(View.VISIBLE);
		} else {
			itemPoints[index].setVisibility(View.GONE);
		}
		// Only the third tab's badge text is rewritten; for the other tabs only the visibility
		// changes.
		if (index == 2) {
			itemPoints[index].setText(showCount);

		}
	}

	/**
	 * 选择栏目
	 * 
	 * @param index
	 */
	public void selecteTab(int index) {

		// Selecting the tab that is already selected returns at once, so switchTab is not called
		// again for it.
		if (index != preIndex) {
			for (int i = 0; i < item.length; i++) {
				if (index != i) {
					item[i].setSelected(false);
					setData(i, tabTxtArray[i], unselectedColor, tabIconArray[i]);
				}
			}
		} else {
			return;
		}
		item[index].setSelected(true);
		setData(index, tabTxtArray[index], selectedColor, tabIconSelectedArray[index]);
		// preIndex is updated before the activity is told, so a selecteTab with the same index
		// made from inside switchTab returns at once.
		preIndex = index;
		activity.switchTab(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_item_1:
			selecteTab(0);
			break;
		case R.id.bottom_item_2:
			selecteTab(1);
			break;
		case R.id.bottom_item_3:
			selecteTab(2);
			break;
		case R.id.bottom_item_4:
			selecteTab(3);
			break;
		}

	}

	/**
	 * Hands out the message_edit_ly view found in init so callers can change it directly.
	 */
	public View getMessageBottom() {
		return message_edit_ly;
	}

}
