/*
 * Tests the new-product form in several cases: releasing new goods with category, brand and
 * pictures, completing a scanned library product, editing goods from my goods, adding a camera
 * picture, and the order of the empty-field messages. addPicture runs the whole picture path. It
 * goes through the chooser dialog, answers the camera or gallery request with a written image,
 * passes through the crop screen and hands its result back, then waits for the picture layout to
 * grow by one child. Drop-downs are popups told apart by comparing with the popup seen before the
 * click, which choose captures for pick. MediaScanner is registered as the media provider for the
 * camera test, and results are checked through ShopServer records for shop SHOP.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static com.talvelio.bproject.shop.fragment.shop.MyProductsFragmentTest.SHOP;
import static com.talvelio.bproject.shop.fragment.shop.MyProductsFragmentTest.openMyGoods;
import static com.talvelio.bproject.shop.fragment.shop.MyProductsFragmentTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.common.ClipImageActivity;
import com.talvelio.bproject.shop.util.scanbar.ScanFrames;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shopserver.ShopServer;

public class ReleaseNewProductFragmentTest extends AppTestCase {

	/** Picks an entry of the form's latest drop-down list, once it has opened. */
	static void pick(final PopupWindow before, int position) {
		// Waits for a popup other than the one from before, then clicks the entry in its
		// shopTypeList list.
		waitUntil("the list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.shopTypeList)).performItemClick(null, position, position);
	}

	static void choose(MainActivity main, int id, int position) {
		// Captured before the click so that pick can wait for the new popup.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(main, id);
		pick(before, position);
	}

	static void writePicture(File file, int color) throws Exception {
		// The camera's output file may sit in a folder that does not exist yet, so its parent
		// directories are created first.
		file.getParentFile().mkdirs();
		// A 200 by 200 bitmap in one colour, written as PNG at quality 100.
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The add-picture tile → camera (left) or gallery (right) → crop → upload. */
	static void addPicture(MainActivity main, boolean camera, int color) throws Exception {
		// The child count before the picture is added; the final wait expects exactly one more.
		final int before = ((ViewGroup) main.findViewById(R.id.load_image_layout)).getChildCount();
		click(main, R.id.please_select_product_pic);
		// The left button starts the camera and the right one the gallery.
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.dialog_btn_left : R.id.dialog_btn_right).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		Intent picked = new Intent();
		if (camera) {
			// For the camera, the picture is written to the file named by the request's
			// EXTRA_OUTPUT and the answer intent stays empty; for the gallery, it is written to
			// the cache and its URI becomes the answer's data.
			writePicture(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), color);
		} else {
			// The file name holds the colour as a signed int, so 0xffff0000 gives pic-65536.png
			// and each colour gets its own file.
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + color + ".png");
			writePicture(file, color);
			picked.setData(Uri.fromFile(file));
		}
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, picked);
		// The crop screen is the next activity the main activity starts after the result.
		final ClipImageActivity clip = next(main, ClipImageActivity.class);
		waitForPhotoToCrop(clip);
		clip.findViewById(R.id.right_action).performClick();
		// 600 ms of main-looper time let the crop finish and set its result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(clip.isFinishing());
		// The crop's result is delivered against the intent the crop screen was started with.
		shadowOf(main).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		waitUntil("the new picture", () -> ((ViewGroup) main.findViewById(R.id.load_image_layout)).getChildCount() == before + 1);
		assertEquals("图片上传成功", latestToast());
	}

	static void type(MainActivity main, int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	static MainActivity openForm() {
		MainActivity main = openMainAsOwner();
		// Shop management row 8 opens the form, and the name field is the sign that it is there.
		MyProductsFragmentTest.openShopRow(main, 8);
		waitUntil("the form", () -> main.findViewById(R.id.product_name) != null);
		return main;
	}

	@Test
	public void releaseWithCategoryBrandAndTwoPictures() throws Exception {
		final MainActivity main = openForm();
		addPicture(main, false, 0xffff0000);
		addPicture(main, false, 0xff0000ff);
		type(main, R.id.product_name, "自制柠檬茶");
		type(main, R.id.product_price, "5.5");
		choose(main, R.id.product_type_class_setting, 0);
		choose(main, R.id.tv_product_type2, 0);
		// Choosing the second-level category fills the attributes layout with two children, which
		// are waited for before the brand list is used.
		waitUntil("the attributes", () -> ((ViewGroup) main.findViewById(R.id.lay_automatic)).getChildCount() == 2);
		choose(main, R.id.tv_product_brand, 2);
		// Brand position 2 shows this label and reveals self_lay, where the shop's own brand name
		// is typed.
		assertEquals("其他", ((TextView) main.findViewById(R.id.tv_product_brand)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.self_lay).getVisibility());
		type(main, R.id.self_setting, "老王自制");
		choose(main, R.id.iv_kind_spinner, 1);
		click(main, R.id.btn_putaway);
		waitForToast("提交成功");
		assertEquals("100000601 5.5 2", ShopServer.shopGoods(SHOP, "自制柠檬茶"));
		((ListView) main.findViewById(R.id.listview)).performItemClick(null, 9, 9);
		TextView price = waitForRow(main, R.id.product_listView, "自制柠檬茶").findViewById(R.id.price);
		assertEquals("¥5.50", price.getText().toString());
	}

	@Test
	public void aCropWithoutItsPictureLeavesNoLoadingShown() throws Exception {
		MainActivity main = openForm();
		click(main, R.id.please_select_product_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
		writePicture(file, 0xffff0000);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ClipImageActivity clip = next(main, ClipImageActivity.class);
		shadowOf(main).receiveResult(clip.getIntent(), Activity.RESULT_OK, new Intent().putExtra("data", (byte[]) null));
		ProductBarcodeCorrectFragmentTest.assertNoDialogShown();
	}

	@Test
	public void completeAnIncompleteLibraryProduct() throws Exception {
		final MainActivity main = openMainAsOwner();
		// This barcode leads to the form instead of a detail, with the name, second-level category
		// and brand filled from the library.
		ScanFrames.scanTo(main, ScanFrames.openScanner(main), "6920000000036", "releaseNewProductFragment");
		waitUntil("the library data", () -> "农夫山泉 550ml".equals(((TextView) main.findViewById(R.id.product_name)).getText().toString()));
		assertEquals("饮用水", ((TextView) main.findViewById(R.id.tv_product_type2)).getText().toString());
		assertEquals("农夫山泉", ((TextView) main.findViewById(R.id.tv_product_brand)).getText().toString());
		addPicture(main, false, 0xff00ff00);
		type(main, R.id.product_price, "2");
		click(main, R.id.btn_putaway);
		waitForToast("提交成功");
		// The price typed as 2 is stored as 2.0.
		assertEquals("100000601 2.0 1", ShopServer.shopGoods(SHOP, "农夫山泉 550ml"));
	}

	@Test
	public void editMyProduct() throws Exception {
		final MainActivity main = openMyGoods(1);
		// Clicking the row's text opens the form for that goods, and its price field shows the
		// stored price with two decimals.
		waitForRow(main, R.id.product_listView, "康师傅红烧牛肉面").findViewById(R.id.text).performClick();
		waitUntil("the product's data", () -> "4.50".equals(((TextView) main.findViewById(R.id.product_price)).getText().toString()));
		addPicture(main, false, 0xffffff00);
		type(main, R.id.product_price, "5");
		click(main, R.id.btn_save);
		waitForToast("提交成功");
		assertEquals("100000602 5.0 1", ShopServer.shopGoods(SHOP, "康师傅红烧牛肉面"));
		// My goods shows the new price once its list reloads.
		waitUntil("the new price in my goods", () -> "¥5.00".equals(((TextView) MyProductsFragmentTest
				.row(main, R.id.product_listView, "康师傅红烧牛肉面").findViewById(R.id.price)).getText().toString()));
	}

	/** The device's media provider, as far as a camera request asks it: the photo's file is scanned in place. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any method by returning the path argument as a file URI under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * The other provider methods do nothing: onCreate reports success, query and getType
		 * return null, and writes change no rows.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void addAPictureFromTheCamera() throws Exception {
		// Registered under MediaStore.AUTHORITY before the form opens, so the camera path can
		// reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainActivity main = openForm();
		addPicture(main, true, 0xff00ffff);
	}

	@Test
	public void emptyFieldsShowTheirMessageAndSendNothing() throws Exception {
		MainActivity main = openForm();
		type(main, R.id.product_name, "自制柠檬茶");
		type(main, R.id.product_price, "5.5");
		click(main, R.id.btn_save);
		// The checks fire in a fixed order (pictures, category, brand, then name), and each is
		// read at once from the latest toast after a save.
		assertEquals("请至少选择一张图片", latestToast());
		addPicture(main, false, 0xffff0000);
		click(main, R.id.btn_save);
		assertEquals("请选择分类", latestToast());
		choose(main, R.id.product_type_class_setting, 0);
		choose(main, R.id.tv_product_type2, 0);
		waitUntil("the brands", () -> ((ViewGroup) main.findViewById(R.id.lay_automatic)).getChildCount() == 2);
		click(main, R.id.btn_save);
		assertEquals("请选择品牌", latestToast());
		choose(main, R.id.tv_product_brand, 0);
		// The name is cleared only after the other fields are valid, so its message is the last
		// one reached.
		type(main, R.id.product_name, "");
		click(main, R.id.btn_save);
		assertEquals("商品名称不能为空", latestToast());
		// After 300 ms of idling, no goods are stored under either the empty or the typed name.
		idleFor(300);
		assertNull(ShopServer.shopGoods(SHOP, ""));
		assertNull(ShopServer.shopGoods(SHOP, "自制柠檬茶"));
	}
}
