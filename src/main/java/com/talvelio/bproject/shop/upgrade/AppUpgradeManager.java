/*
 * Fetches the version list, picks the entry with the highest version code and compares it with the
 * installed code. When the entry is newer, a dialog's positive button starts a download thread,
 * which posts back to the UI thread to launch the installer or report the failure. mActivity
 * serves every step: the API, the dialog, the toasts, storage and the installer.
 */
package com.talvelio.bproject.shop.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.talvelio.bproject.shop.app.AppApplication;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.bean.BaseBean;
import com.talvelio.bproject.shop.util.DownloadUtil;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.LogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the server's version list (GetVersionList) against the installed versionCode. A newer
 * version is offered in a dialog and, when accepted, downloaded on a background thread and handed
 * to the package installer. isAuto (the check at start) stays silent when nothing is newer or the
 * check fails; the manual check says so.
 */
public class AppUpgradeManager {

	private static final String TAG = LogUtil.makeLogTag(AppApplication.PROJECT_NAME,
			AppUpgradeManager.class);

	private Activity mActivity;
	private boolean isAuto;

	public AppUpgradeManager(Activity activity, boolean isAuto) {
		this.mActivity = activity;
		this.isAuto = isAuto;
	}

	public void startService() {
		Map<String, String> param = new HashMap<String, String>();
		// "S" is the shop client, as MobileSystemParam sends it.
		param.put("ClientType", "S");
		ApiFactory.getUserInstance(mActivity).getVersionList(param, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				VersionListResult result = GsonUtil.fromGson(responseInfo.result,
						VersionListResult.class);
				// A linear scan, so list order does not matter and on equal codes the first entry
				// is kept. For example, codes 5, 8 and 7 give 8.
				Version newest = null;
				if (result != null && result.getData() != null) {
					for (Version v : result.getData()) {
						if (newest == null || v.getVersionCode() > newest.getVersionCode()) {
							newest = v;
						}
					}
				}
				// An empty or missing list leaves newest null, which is treated like being up to
				// date. A server code of 8 against an installed 7 shows the dialog; 8 against 8
				// does not.
				if (newest != null && newest.getVersionCode() > installedVersionCode()) {
					showUpdateDialog(newest);
				} else if (!isAuto) {
					toast("已是最新版本");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (!isAuto) {
					toast(msg);
				}
			}
		});
	}

	/**
	 * Returns 0 if the package is not found, so any server version above 0 is then offered.
	 */
	private int installedVersionCode() {
		try {
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void showUpdateDialog(final Version version) {
		// The reply can arrive after the activity has started finishing, and no dialog is shown
		// then.
		if (mActivity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(mActivity)
				.setTitle("发现新版本 " + version.getVersionName())
				.setMessage(version.getDescription())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(version);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void download(final Version version) {
		String url = version.getUrl();
		// The file name is the URL's last path segment, so "a/b/app.apk" gives "app.apk". A URL
		// without '/' is used whole, because lastIndexOf returns -1 and the substring starts at 0.
		final File dest = new File(downloadDir(), url.substring(url.lastIndexOf('/') + 1));
		toast("正在下载新版本");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A blocking call on the worker thread; any exception it throws lands in the
					// catch below.
					DownloadUtil.download(version.getUrl(), dest, false, null);
					// install and toast use the activity, so both are posted back to the UI
					// thread.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							install(dest);
						}
					});
				} catch (Exception e) {
					// The "" + keeps the log call working when the exception has no message.
					LogUtil.e(TAG, "" + e.getMessage());
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toast("下载失败，请重试");
						}
					});
				}
			}
		}).start();
	}

	/** The app's download folder on external storage, else its cache folder. */
	private File downloadDir() {
		if (AppApplication.mDownloadDataDir != null) {
			return new File(AppApplication.mDownloadDataDir);
		}
		return mActivity.getCacheDir();
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK opens the installer as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}

	private void toast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	/** Reply of GetVersionList (a successful one: BaseApiManager has checked Success): Data. */
	public static class VersionListResult extends BaseBean {
		private static final long serialVersionUID = 1L;
		/**
		 * The capitalized field names are kept as they are; GsonUtil.fromGson fills these fields
		 * from the reply.
		 */
		private List<Version> Data;

		public List<Version> getData() {
			return Data;
		}
	}

	/** One released version: code to compare, name to show, file to download. */
	public static class Version extends BaseBean {
		private static final long serialVersionUID = 1L;
		private int VersionCode;
		private String VersionName;
		private String Url;
		private String Description;

		public int getVersionCode() {
			return VersionCode;
		}

		public String getVersionName() {
			return VersionName;
		}

		public String getUrl() {
			return Url;
		}

		public String getDescription() {
			return Description;
		}
	}
}
