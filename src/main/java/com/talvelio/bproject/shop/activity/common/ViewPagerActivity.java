/*
 * Full-screen pager for image paths passed in the URI extra, with each page a zoomable PhotoView
 * that xUtils BitmapUtils loads from a URL built from the path. init copies the paths into pic,
 * which is the list the adapter reads. It picks the first page by matching the POSITION extra
 * against the paths and sets the page counter. Tapping a photo or the back image finishes the
 * activity, while the delete image removes the current entry from pic, re-sets the adapter and
 * posts pic in an ImageUrlEvent. The activity is registered with EventBus from onStart to
 * onDestroy.
 */
package com.talvelio.bproject.shop.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.dragphotoview.HackyViewPager;
import com.talvelio.bproject.shop.customview.dragphotoview.PhotoView;
import com.talvelio.bproject.shop.customview.dragphotoview.PhotoViewAttacher;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 图片浏览器 
 * 
 */
public class ViewPagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Full-screen viewer for a list of image paths. Only the TYPE_NEW_PRODUCT type can delete
	 * images, and each delete posts the remaining list through EventBus.
	 */
	private SamplePagerAdapter adapter;
	/**
	 * uriList keeps the paths as received; deletions change only pic.
	 */
	private List<String> uriList;
	private BitmapUtils utils;
	private TextView mPosition;
	private TextView mTotal;
	private ImageView mDelete;
	private ImageView mGoback;
	private HackyViewPager mViewPager;
	private static final String URI = "URI";
	private static final String TYPE = "TYPE";
	private static final String POSITION = "POSITION";
	private int position;
	/**
	 * Recorded once in init as pic's count and not changed when pages are deleted.
	 */
	private int size;
	private String type;
	/**
	 * Holds the POSITION extra, which is a path rather than an index; the page whose path equals
	 * it becomes the starting page.
	 */
	private String key = "";
	private static final String TYPE_NEW_PRODUCT = "TYPE_NEW_PRODUCT";
	/**
	 * Maps each starting index to its path; filled in init together with pic.
	 */
	private Map<Integer, String> picUrl = new HashMap<Integer, String>();
	private LinkedList<String> pic = new LinkedList<String>();

	/**
	 * 图片浏览器
	 * @param fromActivity
	 * @param uriList
	 * @param type
	 */
	public static void actionActivity(Activity fromActivity, ArrayList<String> uriList, String type){
		// No POSITION extra is put here, so key is null and the pager opens on the first page;
		// overridePendingTransition(0, 0) turns off the transition animation.
		Intent i = new Intent(fromActivity, ViewPagerActivity.class);
		i.putExtra(TYPE, type);
		i.putStringArrayListExtra(URI, uriList);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(i);
		fromActivity.overridePendingTransition(0, 0);
	}
	
	/**
	 * 图片浏览器
	 * @param fromActivity
	 * @param uriList
	 * @param type
	 * @param key
	 */
	public static void actionActivityForPosition(Activity fromActivity, ArrayList<String> uriList, String type, String key){
		// The key passed here is matched against the paths in init to choose the starting page.
		Intent i = new Intent(fromActivity, ViewPagerActivity.class);
		i.putExtra(TYPE, type);
		i.putExtra(POSITION, key);
		i.putStringArrayListExtra(URI, uriList);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(i);
		fromActivity.overridePendingTransition(0, 0);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onDestroy.
		EventBus.getInstatnce().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getInstatnce().unregister(this);
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_image_viewpager);
	}

	@Override
	public void init() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		mHeaderLayout.setOnHeaderLayoutListener(this);
		// The header is hidden; the layout's own back and delete images take its place.
		mHeaderLayout.setVisibility(View.GONE);
		
		//图片地址的集合
		uriList = getIntent().getStringArrayListExtra(URI);
		//图片类型
		type = getIntent().getStringExtra(TYPE);
		mViewPager = (HackyViewPager) findViewById(R.id.show_image_viewpager);
		key = getIntent().getStringExtra(POSITION);
		// If several paths equal the key, the last match wins because position is overwritten: for
		// paths a, b, a with key a, position ends as 2.
		for(int i = 0; i < uriList.size(); i++){
			if(key != null && key.equals(uriList.get(i))){
				position = i;
			}
			picUrl.put(i, uriList.get(i));
			// Inserting at index i while i counts up appends in order, so pic mirrors uriList.
			pic.add(i, uriList.get(i));
		}
		size = pic.size();
		mDelete = (ImageView) findViewById(R.id.image_delete);
		mGoback = (ImageView) findViewById(R.id.image_goback);
		mPosition = (TextView) findViewById(R.id.image_position);
		mTotal = (TextView) findViewById(R.id.image_total);
		//初始化加载图片
		utils = new BitmapUtils(this);
		adapter = new SamplePagerAdapter();
		mViewPager.setAdapter(adapter);
		mTotal.setText(uriList.size() + "");
		mPosition.setText("1/");
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// ViewPager positions are zero-based and the counter is one-based: page 0 shows
				// "1/", and mTotal holds the count after the slash.
				mPosition.setText((position + 1) + "/");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The delete image is visible only for TYPE_NEW_PRODUCT; every other type only views
		// images.
		if(type.equals(TYPE_NEW_PRODUCT)){
			mDelete.setVisibility(View.VISIBLE);
		}else {
			mDelete.setVisibility(View.GONE);
		}
		// When key is null or empty the pager stays on page 0.
		if (key != null && !key.equals("")) {
			mViewPager.setCurrentItem(position);
		}
	}
	
	@Override
	public void initListeners() {
		mDelete.setOnClickListener(this);
		mGoback.setOnClickListener(this);
	}
	
	@Override
	public void start() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * A single tap on a photo closes the viewer.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{
		@Override
		public void onPhotoTap(View view, float x, float y) {
			finish();
		}
	}
	
	public class SamplePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Reads pic's live size, so a deletion shows up once the adapter is set on the pager
			// again.
			return pic == null ? 0 : pic.size();
		}

		@Override
		public View instantiateItem(final ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// The URL is a fixed host prefix, then the path, then a width query of 640;
			// BitmapUtils loads it into the view.
			utils.display(photoView, "http://image.example/" + pic.get(position) + "?w=640");
			photoView.setOnPhotoTapListener(new PhotoTapListener());
			// The view itself is returned as the page key, and isViewFromObject matches it by
			// identity.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_goback:
			finish();
			break;
		case R.id.image_delete:
				// Removes the current index from pic, re-sets the adapter so the pager re-reads
				// getCount, then restores the page. With 3 images on index 1, deleting leaves 2
				// and setCurrentItem(1) shows the former third image. On index 2,
				// setCurrentItem(2) is clamped by ViewPager to the new last page, 1.
				int pos = mViewPager.getCurrentItem();
				if(pos == size){
					pic.remove(mViewPager.getCurrentItem());
					mViewPager.setAdapter(adapter);
					mTotal.setText(pic.size() + "");
					mPosition.setText("1/");
					mViewPager.setCurrentItem(pos - 1);
				}else {
					pic.remove(mViewPager.getCurrentItem());
					mViewPager.setAdapter(adapter);
					mTotal.setText(pic.size() + "");
					mPosition.setText("1/");
					mViewPager.setCurrentItem(pos);
				}
				// Both branches post an event carrying pic after the removal; when nothing is
				// left, the viewer also closes.
				if(pic.size() == 0){
					EventBus.getInstatnce().post(new Event.ImageUrlEvent(pic));
					finish();
				}else {
					EventBus.getInstatnce().post(new Event.ImageUrlEvent(pic));
				}
			break;

		default:
			break;
		}
	}
}
