/*
 * Collects three photos for shop opening (the ID card front, the ID card back and a customer
 * photo), uploads each one, and keeps the returned URLs for the next page. Tapping a panel sets
 * photoType and opens a dialog that picks the gallery or the camera. onActivityResult then either
 * uploads the customer photo directly or routes the ID photos through ClipImageActivity before
 * uploading. Upload results come back through _mHandle into getBackDealWith, which stores the URL,
 * shows a local copy and enables Next once all three URLs exist. Next then opens
 * PromoteCodeFragment with the URLs as arguments.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.common.ClipImageActivity;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.util.BitmapUtil;
import com.talvelio.bproject.shop.util.FileUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.UpLoadFile;
import com.talvelio.bproject.shop.view.DialogManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * photoType is shared state between a tap and its activity result, so only one photo can be in
 * flight at a time.
 */
public class IdCardFragment extends BaseFragment implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private View _view;
	private BaseActivity mActivity;

	private PromoteCodeFragment mPromoteCodeFragment;

	private Button btNext;
	private LinearLayout rlIdPositive[];

	private ImageView[] ivIdphoto;
	/**
	 * Slot identifiers for the three photos, also used as the upload type and as msg.what in the
	 * upload reply; they are separate from the request codes below.
	 */
	private final int PHOTO1 = 1;
	private final int PHOTO2 = 2;
	private final int PHOTO3 = 3;
	// 上传照片的类型，一为身份证正面，二为身份证反面，三为客户照片
	private int photoType;

	/** 返回码 **/
	private static final int PHOTO_ZOOM = 0; // 相册
	private static final int TAKE_PHOTO = 1; // 照相
	private static final int PHOTO_RESULT = 2;// 结果
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/** 返回码 **/
	private static final int UPLOAD_WIDTH = 800;
	private static final int UPLOAD_HEIGHT = 500;
	/**
	 * Panel size in pixels, computed in init; width is screen width minus 30dp and height is width
	 * / 1.6.
	 */
	private int height;
	private int width;

	// 用于保存拍照图片的uri
	private String imageDir;
	private static final String IdPhotoFilePath = Environment
			.getExternalStorageDirectory().getPath() + "/guoyu/"
			+ "real_tempImg.jpg";
	private Bitmap _photo = null;
	/**
	 * Holds the last shown bitmap softly so the GC may reclaim it under memory pressure.
	 */
	private SoftReference<Bitmap> srTemp = null;

	/**
	 * URLs returned by the server for each slot; null means not uploaded yet or the last upload
	 * failed.
	 */
	private String photo1;
	private String photo2;
	private String photo3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_view = inflater.inflate(R.layout.fm_id_shopopening, container, false);
		init();
		initListener();
		injectOnHeaderLayoutListener();
		start();
		// imageDir and photoType are restored because the camera or gallery may run while this
		// fragment is recreated, and the result must still find the file and the slot.
		if (savedInstanceState != null) {
			imageDir = savedInstanceState.getString("imagDir");
			photoType = savedInstanceState.getInt("photoType");
		}
		return _view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagDir", imageDir);
		outState.putInt("photoType", photoType);
	}

	private void start() {

	}

	private void init() {
		mActivity = (BaseActivity) getActivity();
		fragmentManager = getFragmentManager();

		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		header(R.string.new_shop_topber_title_id_verify);
		btNext = (Button) _view.findViewById(R.id.btNext_newshop);

		rlIdPositive = new LinearLayout[] {
				(LinearLayout) _view.findViewById(R.id.rlIdpositive_newshop),
				(LinearLayout) _view.findViewById(R.id.rlIdreverse_newshop),
				(LinearLayout) _view
						.findViewById(R.id.rlCustomerPositive_newshop) };

		ivIdphoto = new ImageView[] {
				(ImageView) _view.findViewById(R.id.ivPhoto1),
				(ImageView) _view.findViewById(R.id.ivPhoto2),
				(ImageView) _view.findViewById(R.id.ivPhoto3) };

		// Example: on a 1080 px screen at density 3, 30dp is 90 px, so width = 990 and height =
		// (int)(990 / 1.6) = 618.
		width = mActivity.getScreenWidth()
				- (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						30, getResources().getDisplayMetrics());

		height = (int) (width / 1.6);

		// All three panels and image views get the same ID-card aspect height; the layout sets
		// their widths.
		rlIdPositive[0].getLayoutParams().height = height;
		rlIdPositive[1].getLayoutParams().height = height;
		rlIdPositive[2].getLayoutParams().height = height;
		ivIdphoto[0].getLayoutParams().height = height;
		ivIdphoto[1].getLayoutParams().height = height;
		ivIdphoto[2].getLayoutParams().height = height;
	}

	private void initListener() {
		rlIdPositive[0].setOnClickListener(this);
		rlIdPositive[1].setOnClickListener(this);
		rlIdPositive[2].setOnClickListener(this);
		btNext.setOnClickListener(this);
	}

	/* 处理上传图片，转为字节流存入本地，再读取字节流上传服务器 */
	private void doTakePhotoResult(Bitmap bitmap) {
		try {
			byte[] datas = BitmapUtil.compressBitmap(bitmap, 200);
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/guoyu");
			BitmapUtil.saveImage(datas, file, "tempImg.jpg");
			File myCaptureFile = new File(Environment
					.getExternalStorageDirectory().getPath()
					+ "/guoyu/" + "tempImg.jpg");
			postUpImage(myCaptureFile);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast("上传失败");
			closeLoading();
		}
	}

	/* 临时存储图片 */
	private void saveTempPicture(Bitmap bitmap) {
		try {
			BitmapUtil.saveImage(bitmap, new File(IdPhotoFilePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 读取临时图片 */
	private Bitmap readTempPicture() {
		File file = new File(IdPhotoFilePath);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtil.getBitmapByFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (photoType == PHOTO3) {
				Bitmap photo = null;
				File tempFile = null;
				if (requestCode == PHOTO_ZOOM) {
					Uri uri = data.getData();
					tempFile = new File(FileUtil.getAbsoluteImagePath(
							mActivity, uri));
				}
				// The camera wrote its file to the name chosen in gotoTakePhoto, so the path is
				// rebuilt from imageDir.
				if (requestCode == TAKE_PHOTO) {
					tempFile = new File(Environment
							.getExternalStorageDirectory() + "/" + imageDir);
				}
				try {
					// Scales to the upload width, runs it through compress and decode, then
					// normalises to UPLOAD_WIDTH again before upload.
					photo = BitmapUtil.scaleBitmap(tempFile, UPLOAD_WIDTH);
					byte[] bytes = BitmapUtil.compressBitmap(photo, 200);
					photo = BitmapUtil.createBitmap(bytes);
					photo = BitmapUtil.transBitmap(photo, UPLOAD_WIDTH);
					if (photo != null) {
						// The display copy is resized to the panel's width by height so showImage
						// fits the panel.
						Bitmap bit = BitmapUtil.transBitmap(photo, width,
								height, true, true);
						saveTempPicture(bit);
						// 上传照片
						showLoading(false);
						doTakePhotoResult(photo);
						// Recycling is done only after doTakePhotoResult, because the bytes have
						// already been extracted by compressBitmap at that point.
						if (!bit.isRecycled()) {
							bit.recycle();
						}
						if (!photo.isRecycled()) {
							photo.recycle();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				if (requestCode == PHOTO_ZOOM) {
					Uri uri = data.getData();
					String path = FileUtil.getAbsoluteImagePath(mActivity, uri);
					// Cropping is requested at the panel size, so the cropped result has the same
					// 1.6 ratio as the panel.
					ClipImageActivity.actionFrament(this, path, width, height,
							PHOTO_RESULT);
				}
				if (requestCode == TAKE_PHOTO) {
					File tempFile = new File(Environment
							.getExternalStorageDirectory() + "/" + imageDir);
					ClipImageActivity.actionFrament(this,
							tempFile.getAbsolutePath(), width, height,
							PHOTO_RESULT);
				}
			}
			if (requestCode == PHOTO_RESULT) {
				// The crop result may carry a Parcelable bitmap or a raw byte array under the same
				// "data" key; either one is turned into bytes and decoded.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo;
					byte[] bytes = null;
					try {
						photo = extras.getParcelable("data");
						if (photo != null) {
							bytes = BitmapUtil.compressBitmap(photo, 200);
						} else {
							bytes = data.getByteArrayExtra("data");
						}
						photo = BitmapUtil.createBitmap(bytes);
						saveTempPicture(photo);
						// 800 by 500 keeps the same 1.6 ratio as the panels, so the upload copy is
						// resized without changing its shape.
						photo = BitmapUtil.transBitmap(photo, UPLOAD_WIDTH,
								UPLOAD_HEIGHT, true, false);
						// 上传照片
						showLoading(false);
						doTakePhotoResult(photo);

						if (!photo.isRecycled()) {
							photo.recycle();
						}
					} catch (Exception e) {
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 显示提取保存的照片
	private void showImage(Bitmap bitmap) {
		// The image view is picked by the current photoType, not by the slot in the upload reply;
		// a null bitmap hides that view.
		if (photoType == PHOTO1) {
			if (bitmap == null) {
				ivIdphoto[0].setVisibility(View.GONE);
				return;
			}
			ivIdphoto[0].setVisibility(View.VISIBLE);
			ivIdphoto[0].setImageBitmap(bitmap);
		} else if (photoType == PHOTO2) {
			if (bitmap == null) {
				ivIdphoto[1].setVisibility(View.GONE);
				return;
			}
			ivIdphoto[1].setVisibility(View.VISIBLE);
			ivIdphoto[1].setImageBitmap(bitmap);
		} else if (photoType == PHOTO3) {
			if (bitmap == null) {
				ivIdphoto[2].setVisibility(View.GONE);
				return;
			}
			ivIdphoto[2].setVisibility(View.VISIBLE);
			ivIdphoto[2].setImageBitmap(bitmap);
		}
		// 使用SoftReference当Heap即将Overflow的时候会自动回收掉Bitmap，用于存储Bitmap的缓存。
		srTemp = new SoftReference<Bitmap>(bitmap);
	}

	// 下一步按钮点击验证
	private boolean validate() {
		// Returns true only when all three URLs are non-null; each break leaves bOK false.
		boolean bOK = false;
		do {
			if (getPhoto1() == null)
				break;
			if (getPhoto2() == null)
				break;
			if (getPhoto3() == null)
				break;
			bOK = true;
		} while (false);
		return bOK;
	}

	private void postUpImage(File file) throws FileNotFoundException {
		UpLoadFile.toUploadFile(file,
				"https://upload.example/File/FileServiceVirtualImp/UpImage",
				photoType, _mHandle, mActivity);
	}

	// 转直接上传图片
	private void postUpImage(Bitmap bitmap) throws Exception {
		File myCaptureFile = FileUtil.getFilePath(Environment
				.getExternalStorageDirectory().getPath() + "/guoyu/", "tempImg.jpg");
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();
		UpLoadFile.toUploadFile(
				myCaptureFile,
				"https://upload.example/File/FileServiceVirtualImp/UpImage",
				photoType, _mHandle, mActivity);
	}

	// 处理上传返回的数据
	private void getBackDealWith(Message msg) {
		// A negative what marks a failure; only that slot's URL is cleared, so the other uploaded
		// photos stay valid.
		if (msg.what == -1) {
			// A failure carries the photo type in arg1.
			switch (msg.arg1) {
			case PHOTO1:
				setPhoto1(null);
				break;
			case PHOTO2:
				setPhoto2(null);
				break;
			case PHOTO3:
				setPhoto3(null);
				break;
			}

			alertToast("上传失败");
			closeLoading();
			// Next follows the cleared photo.
			btNext.setEnabled(validate());
		} else {
			// On success, msg.what is the slot and msg.obj holds the returned URL.
			showImage(readTempPicture());
			String photoUrl = String.valueOf(msg.obj);
			switch (msg.what) {
			case PHOTO1:
				setPhoto1(photoUrl);
				break;
			case PHOTO2:
				setPhoto2(photoUrl);
				break;
			case PHOTO3:
				setPhoto3(photoUrl);
				break;
			}
			alertToast("上传成功");
			closeLoading();
			if (validate()) {
				btNext.setEnabled(true);
			} else {
				btNext.setEnabled(false);
			}
		}
	}

	/**
	 * Built with no Looper argument, so it belongs to the thread that constructs the fragment;
	 * upload callbacks are handled there.
	 */
	private Handler _mHandle = new Handler() {
		public void handleMessage(Message msg) {
			getBackDealWith(msg);
		}
	};

	private void photoZoom(Uri uri) {
		double width = rlIdPositive[0].getWidth();
		double height = rlIdPositive[0].getHeight();
		if (width / height == 0) {
		} else {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true"); // 进行修剪
			intent.putExtra("aspectX", 1.6); // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", width); // 输出图片大小
			intent.putExtra("outputY", height);
			intent.putExtra("return-data", true);// 是否返回数据
			startActivityForResult(intent, PHOTO_RESULT);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btNext_newshop:
			gotoBankCardFragment();
			break;
		case R.id.rlIdpositive_newshop:
			// photoType is set before the dialog opens so that the later activity result is
			// applied to this slot.
			photoType = PHOTO1;
			gotoChooseWay();
			break;
		case R.id.rlIdreverse_newshop:
			photoType = PHOTO2;
			gotoChooseWay();
			break;
		case R.id.rlCustomerPositive_newshop:
			photoType = PHOTO3;
			gotoChooseWay();
			break;
		}
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		getActivity().onBackPressed();
	}

	private void gotoChooseWay() {
		final DialogManager d = new DialogManager(mActivity);
		// The right button opens the gallery and the left button opens the camera; every path also
		// cancels the dialog.
		d.initDialog(DialogManager.DIALOG_TYPE_2, DialogManager.DIALOG_TYPE_1_choose, new DialogInterface() {
			@Override
			public void clickRightBtn() {
				gotoPhotoZoom();
				d.cancelDialog();
			}

			@Override
			public void clickLeftBtn() {
				gotoTakePhoto();
				d.cancelDialog();
			}

			@Override
			public void back() {
				d.cancelDialog();
			}
		});
		d.showDialog();
	}

	/* 下一步 */
	private void gotoBankCardFragment() {
		// The promote-code page is created once and reused; the photo URLs are re-sent as
		// arguments each time it opens.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mPromoteCodeFragment == null) {
			mPromoteCodeFragment = new PromoteCodeFragment();
		} else if (mPromoteCodeFragment.isAdded()) {
			// A second tap before returning: the page is open already.
			return;
		}
		ft.hide(this);
		ft.add(R.id.flContent_shopopening, mPromoteCodeFragment,
				"mPromoteCodeFragment");
		ft.addToBackStack(null);
		Bundle nBundle = new Bundle();
		nBundle.putString("PHOTO1", getPhoto1());
		nBundle.putString("PHOTO2", getPhoto2());
		nBundle.putString("PHOTO3", getPhoto3());
		mPromoteCodeFragment.setArguments(nBundle);
		ft.show(mPromoteCodeFragment).commit();
		// Run at once, so a second tap finds the page added.
		fragmentManager.executePendingTransactions();
	}

	/* 点击拍照图标向相册发出请求 */
	private void gotoPhotoZoom() {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(intent, null);
		startActivityForResult(wrapperIntent, PHOTO_ZOOM);
	}

	/* 调用系统相机 */
	private void gotoTakePhoto() {
		// Takes a new file name under the external storage root; it is kept in imageDir because
		// onActivityResult rebuilds the same path from it.
		imageDir = StringUtil.getScanImageDefaultName();
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						imageDir)));
		startActivityForResult(it, TAKE_PHOTO);
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private Bitmap drawableToBitamp(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}
}
