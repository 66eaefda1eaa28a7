/*
 * Lets the user photograph a scanned barcode and up to ten product photos, then submit them to
 * correct the product's barcode data. A tap on the barcode image or the add tile opens a
 * camera-or-gallery dialog. The chosen picture goes through ClipImageActivity at 800x800 and comes
 * back as a bitmap, which is written as a PNG and uploaded; UpLoadFile reports back through
 * mHandle. The takeBarcodePhoto flag, set at tap time and read when the upload returns, decides
 * whether the URL goes to barcodePhotos or to picUrl. Submit sends the product URLs plus the
 * barcode photo and pops the back stack on success.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.common.ClipImageActivity;
import com.talvelio.bproject.shop.activity.common.ViewPagerActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.CorrectBarcodeParam;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.auto.AutoWrapLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.util.FileUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.UpLoadFile;
import com.talvelio.bproject.shop.view.DialogManager;
import com.talvelio.bproject.shop.view.OnDeleteImageListener;
import com.talvelio.bproject.shop.view.ProductImageItemLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码后修正商品信息页面
 */
public class ProductBarcodeCorrectFragment extends BaseFragment implements
		View.OnClickListener , OnDeleteImageListener ,ProductImageItemLayout.OnCheckBigPicListener{
	/**
	 * 拍摄照片
	 */
	private static final int TAKE_PHOTO = 1;
	/**
	 * 选择相册照片
	 */
	private static final int PHOTO_ZOOM = 0;
	/**
	 * 圈剪结果
	 */
	private static final int PHOTO_RESULT = 2;

	/**
	 * MIME filter for the gallery pick, so any image type can be chosen.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";


	// 界面属性
	private View rootView;
	private BaseActivity mActivity;
	private FragmentManager fragmentManager;
	private TextView mBarcode;// 条码
	private ImageView mBarcodeIv;

	private AutoWrapLayout mLoadImageLay;// 自动换行布局
	private ImageView mLoad;
	private Button mBtnSubmit;
	/**
	 * Key for the next product photo, used both in picUrl and as the delete position of its tile.
	 * It starts at 1 and only ever increases, so keys stay unique even after tiles are deleted.
	 */
	private int mPosition =1;
	private ProductImageItemLayout layout;


	/**
	 * File name under the external storage root for the camera output. gotoTakePhoto sets it and
	 * onActivityResult rebuilds the same path from it, so it must not change between the two.
	 */
	private String imageDir ;


	private String HeadPicture;// 上传后的图片路径
	/**
	 * Last clipped bitmap, held so the handler can display it once its upload finishes.
	 */
	private Bitmap _photo;


	/**
	 * Passed through to UpLoadFile as the upload type; this class never assigns it.
	 */
	private int photoType;


	/**
	 * Type tag handed to ViewPagerActivity when a photo is enlarged.
	 */
	private final static String TYPE = "TYPE_NEW_PRODUCT";

	// 条码信息
	private String scanResult;

	private IUserApi mIUserApi;// 请求

	/**
	 * Product photo URLs keyed by mPosition. As a HashMap, values() does not promise upload order.
	 */
	private Map<Integer, String> picUrl = new HashMap<Integer, String>();

	/**
	 * Count of product photo tiles: raised in setPhoto, lowered in closeImage, and capped at 10.
	 */
	private int picNum;

	/**
	 * When true, the next upload result goes to the barcode image and barcodePhotos instead of the
	 * product photo grid. setPhoto resets it after one use, and a tap on the product photo tile
	 * clears it.
	 */
	private boolean takeBarcodePhoto = false ;

	//  条码照片
	private List<String> barcodePhotos = new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fm_product_barcode_correct,
				container, false);
		// mActivity and fragmentManager must be set before init, which uses mActivity.
		mActivity = (BaseActivity) getActivity();
		fragmentManager = getFragmentManager();
		init();
		initListener();
		injectOnHeaderLayoutListener();
		return rootView;
	}

	/**
	 * 设置监听
	 */
	private void initListener() {
		mLoad.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBarcodeIv.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		mHeaderLayout = (HeaderLayout) rootView.findViewById(R.id.head_layout);
		header(R.string.scan_product_title);
		mActivity.hideBottomBar();
		mIUserApi = ApiFactory.getUserInstance(mActivity);
		
		mBarcode = (TextView) rootView.findViewById(R.id.correct_barcode);
		mBarcodeIv = (ImageView) rootView.findViewById(R.id.correct_image);
		mLoad = (ImageView) rootView.findViewById(R.id.please_select_pic);

		mLoadImageLay = (AutoWrapLayout) rootView.findViewById(R.id.load_image_lay);
		mBtnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// The barcode defaults to an empty string when the argument is missing.
			scanResult = bundle.getString("ScanResult", "");
			mBarcode.setText("条码:  "+scanResult);
		}
		// Stays disabled until setPhoto stores the first product photo.
		mBtnSubmit.setEnabled(false);
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
    	fragmentManager.popBackStack();
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.correct_image:
			// Set before the dialog opens, so the later upload result is routed to the barcode
			// image rather than the photo grid.
			takeBarcodePhoto = true ;
			gotoChooseWay();
			break;
		case R.id.please_select_pic:
			// Ten product photos at most. With picNum at 10, the tap only shows a toast and no
			// dialog opens.
			if (picNum >=10) {
				alertToast(rString(R.string.select_no_more_ten_pic));
			} else {
				takeBarcodePhoto = false;
				gotoChooseWay();
			}
			break;
		case R.id.btn_submit:
			// The loading view opened here is closed on every branch of CorrectBarcode.
			showLoading();
			CorrectBarcode();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交接口
	 */
	public void CorrectBarcode(){
		
		// The picture list holds the product URLs first, with the barcode photo appended last.
		// Example: two product uploads and one barcode photo give a list of three, with the
		// barcode last. Without a barcode photo no request is sent and a toast asks for one.
		CorrectBarcodeParam param = new CorrectBarcodeParam();
		
		param.setBarcode(scanResult);
		
		List<String> mapValuesList = new ArrayList<String>(picUrl.values());

		if(barcodePhotos != null && barcodePhotos.size() >0){
			mapValuesList.add(barcodePhotos.get(0));
			param.setPicFiles(mapValuesList);
			mIUserApi.RecoveryBarcode(param, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					closeLoading();
					alertToast(rString(R.string.product_detail_success));// 添加成功
				 
					// On success, leaves this page by popping the back stack.
					fragmentManager.popBackStack();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					alertToast(msg);
					closeLoading();
				}
			});
			
		}else{
			closeLoading();
			alertToast(rString(R.string.scan_product_barcode_not_null));// 请拍摄一张清晰的条码图片
		}
	}
	
	
	private void gotoChooseWay() {
		final DialogManager d = new DialogManager(mActivity);
		// Left button starts the camera and right button opens the gallery; each closes the dialog
		// after starting.
		d.initDialog(2, 2, new DialogInterface() {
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
	
	/**
	 * 相机拍摄照片
	 */
	private void gotoTakePhoto() {
		// A fresh file name for each capture.
		imageDir = StringUtil.getScanImageDefaultName();
		
		// EXTRA_OUTPUT makes the camera write the full-size picture to that file instead of
		// returning a thumbnail.
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageDir)));
		startActivityForResult(it, TAKE_PHOTO);
	}

	/**
	 * 选择文件夹中照片
	 */
	private void gotoPhotoZoom() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(intent, null);
		startActivityForResult(wrapperIntent, PHOTO_ZOOM);
	}
	
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Upload results from UpLoadFile arrive here.
			getBackDealWith(msg);
		}
	};

	/**
	 * 上传后返回处理
	 * 
	 * @param msg
	 */
	private void getBackDealWith(Message msg) {

		// what == -1 marks a failed upload. showImage(null, ...) draws nothing, and the flag is
		// left as set. Otherwise msg.obj carries the uploaded URL.
		if (msg.what == -1) {
			showImage(null,"");
			alertToast(rString(R.string.product_upload_pic_fail));
			closeLoading();
		} else {
			String photo = String.valueOf(msg.obj);
			// showImage must run before setPhoto. setPhoto clears takeBarcodePhoto and advances
			// mPosition, so this order lets the tile see the current flag and get the same
			// position that setPhoto then uses as its picUrl key.
			showImage(_photo,photo);
			setPhoto(photo);// 设置Url
			alertToast(rString(R.string.product_upload_pic_success));
			closeLoading();
		}

	}

	/**
	 * 设置照片
	 * 
	 * @param photo
	 *            需要设置的 照片
	 */
	private void setPhoto(String photo) {
		HeadPicture = photo;
		if (!takeBarcodePhoto) {
			if (picNum < 10) {
				picUrl.put(mPosition, HeadPicture);
				picNum++;
				mPosition++;
				// After the increment picNum is at least 1, so this enables submit.
				if (picNum >= 1) {
					mBtnSubmit.setEnabled(true);
				} else {
					mBtnSubmit.setEnabled(false);
				}
			}else{
				alertToast(rString(R.string.select_no_more_ten_pic));
			}
		}else{
			// Only one barcode photo is kept; a new upload replaces the earlier one and uses up
			// the flag.
			takeBarcodePhoto = false;
			barcodePhotos.clear();
			barcodePhotos.add(HeadPicture);
		}
	}

	/**
	 * 加载图片显示
	 * 
	 * @param bitmap
	 *            需要显示的照片
	 */
	private void showImage(Bitmap bitmap,String pic) {
		// A null bitmap draws nothing.
		if (bitmap != null) {
			if (!takeBarcodePhoto) {
				if (picNum < 10) {
					layout = new ProductImageItemLayout(mActivity);
					layout.setImageResource(bitmap);
					layout.setOnDeleteImageListener(this,mPosition);
					layout.setOnCheckBigPicListener(this,pic);
					// The tile goes in before the last child, which is the add-photo tile.
					// Example: with two photos and the add tile (3 children), the new tile goes in
					// at index 2.
					mLoadImageLay.addView(layout,
							mLoadImageLay.getChildCount() - 1);// 最后一个是查询照片
				}
			}else{
				mBarcodeIv.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; cancelled picks fall through to super.
		if (resultCode == Activity.RESULT_OK) {
			// 相册选择照片
			if (requestCode == PHOTO_ZOOM)
			{
				// The gallery URI is resolved to a file path, and the picture is sent to the
				// 800x800 clipper, which answers with PHOTO_RESULT.
				Uri uri = data.getData();
				String path = FileUtil.getAbsoluteImagePath(mActivity, uri);
				// 跳转圈剪界面
				ClipImageActivity.actionFrament(this,path, 800, 800, PHOTO_RESULT);
			}
			// 拍摄照片
			if (requestCode == TAKE_PHOTO) {
				// Rebuilds the camera output path from imageDir, as set in gotoTakePhoto.
				File picture = new File(Environment.getExternalStorageDirectory()+"/"+imageDir);
				// 跳转圈剪界面
				ClipImageActivity.actionFrament(this,picture.getAbsolutePath(), 800, 800, PHOTO_RESULT);
			}
			if (requestCode == PHOTO_RESULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = null;
					try {
						// The clipper returns the image as a byte array in the "data" extra. If
						// decoding fails, photo stays null and nothing is uploaded.
						byte[] b = (byte[]) data.getSerializableExtra("data");
						photo = BitmapFactory.decodeByteArray(b, 0, b.length);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stored so getBackDealWith can show it once the upload answers.
					_photo = photo;
					try {
						if(photo != null){
							// Loading is closed by the handler, or by the catch blocks below if
							// writing the file fails.
							showLoading();
							postUpImage(photo);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						closeLoading();
					} catch (Exception e) {
						closeLoading();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void postUpImage(Bitmap bitmap) throws FileNotFoundException {
		// Writes the bitmap to a newly named PNG file in external storage. PNG is lossless, so the
		// quality value has no effect.
		File myCaptureFile = new File(Environment.getExternalStorageDirectory(), StringUtil.getScanImageDefaultName());
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
				myCaptureFile));
		// 采用压缩转档方法
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		// 调用flush()方法，更新BufferStream
		try {
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 结束OutputStream
		try {
			// The stream is flushed and closed before the upload starts, so the uploaded file is
			// fully written.
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 上传图片
		UpLoadFile.toUploadFile(myCaptureFile,
				"https://ss.shop.example/File/FileServiceVirtualImp/UpImage",
				photoType, mHandle, mActivity);
	}

	@Override
	public void closeImage(int position, View view) {
		// Removes the tile and its picUrl entry by the position given when the tile was made.
		// Lowering picNum lets the user add another photo.
		mLoadImageLay.removeView(view);
		picUrl.remove(position);
		picNum--;
	}

	@Override
	public void lookPic(String key) {
		// Opens the viewer on all product URLs. key is the URL the tile was given in showImage.
		ArrayList<String> mapValuesList = new ArrayList<String>(picUrl.values());
		ViewPagerActivity.actionActivityForPosition(mActivity, mapValuesList, TYPE, key);
	}

}
