/*
 * Sends the app's JSON POST requests and turns server replies into callbacks. Every request
 * carries an _AppContext header built from GlobalVal and AppUtil, holding the user id, token and
 * device and network data, plus the parameter object serialized as a UTF-8 JSON body. Each reply
 * is first read as BaseResultData, and the caller sees a success only when isSuccess holds.
 * execute hands the untouched reply string to an xUtils RequestCallBack. exeArray and exeNonArray
 * parse the data into cls and drive a BaseCallBack through onStart, then onComplete or onError,
 * then onFinal. All calls go through the singleton and share one lazily created HttpUtils and one
 * Gson.
 */
package com.talvelio.bproject.shop.app.api;

import android.content.Context;

import com.talvelio.bproject.shop.activity.login.LoginHomeActivity;
import com.talvelio.bproject.shop.app.AppApplicationApi;
import com.talvelio.bproject.shop.bean.apiResultBean.BaseData;
import com.talvelio.bproject.shop.bean.apiResultBean.BaseData4List;
import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.service.GetAllService;
import com.talvelio.bproject.shop.util.AppUtil;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class BaseApiManager {
	private static final String TAG = LogUtil.makeLogTag("BProject.shop", BaseApiManager.class);

	/**
	 * Set once by getInstance and never reset, so every caller shares the same Context, HttpUtils
	 * and Gson.
	 */
	private static BaseApiManager uniqueInstance = null;

	/**
	 * The Context from the first getInstance call, used for GlobalVal and AppUtil lookups and for
	 * the 403 and B001 handling.
	 */
	private Context mContext;
	/**
	 * Created on the first send by baseExecute or myExecute rather than in the constructor, then
	 * reused for every later request.
	 */
	private HttpUtils httpUtils;
	private Gson gson;

	private BaseApiManager(Context context) {
		mContext = context;
		gson = new Gson();
	}

	/**
	 * The argument matters only on the first call; later calls return the existing manager and
	 * ignore their Context.
	 */
	public static BaseApiManager getInstance(Context context) {
		if (uniqueInstance == null)
			uniqueInstance = new BaseApiManager(context);
		return uniqueInstance;
	};

	/**
	 * Raw-string path: posts params to url and passes the untouched ResponseInfo to callBack only
	 * when the body parses as a successful BaseResultData.
	 */
	protected void baseExecute(String url, RequestParams params, final RequestCallBack<String> callBack) {

		if (httpUtils == null)
			httpUtils = new HttpUtils();

		RequestCallBack<String> baseRequestCallBack = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				BaseResultData data = null;
				// Malformed JSON leaves data null, which drops into the failure branch below with
				// the generic network message.
				try {
					data = gson.fromJson(result, BaseResultData.class);
				} catch (JsonSyntaxException e) {
				}

				if (data != null && data.isSuccess()) {
					if (callBack != null)
						callBack.onSuccess(responseInfo);
				} else {
					// A parsed failure passes on the server's message, while a null data gets the
					// generic failure text; error is always null here, so callers must rely on
					// msg.
					if (callBack != null)
						callBack.onFailure(null, data != null ? data.getMessage() : "访问网络失败，请重试");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (callBack != null) {
					// The xUtils failure text is compared with the socket-timeout exception name
					// to choose the timeout message; any other text gets the generic failure
					// message.
					if (msg.equals("java.net.SocketTimeoutException"))
						callBack.onFailure(null, "访问网络超时，请重试");
					else
						callBack.onFailure(null, "访问网络失败，请重试");
				}
			}
		};

		// The send is asynchronous, so this method returns before any callback runs.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, baseRequestCallBack);
	}

	/**
	 * Builds the headers and JSON body for param, then hands off to baseExecute; the header set
	 * matches getHeaderParams except that _Addr is sent empty here.
	 */
	public <T> void execute(String url, T param, final RequestCallBack<String> callBack) {
		// Both coordinates stay 0, so _Lng and _Lat are always sent as "0.0".
		double latitude = 0;
		double longitude = 0;

		GlobalVal gv = GlobalVal.getGlobalVal(mContext);
		String macAddress = "";

		// _Hwc is the IMEI and the SIM number joined with no separator.
		String hwc = AppUtil.getIMEI(mContext) + AppUtil.getSimNumber(mContext);
		String ip = AppUtil.getIp(mContext);

		RequestParams params = new RequestParams();
		params.addHeader("Accept", "application/json");
		params.addHeader("Content-Type", "application/json");

		Map<String, String> map = new HashMap<String, String>();
		map.put("_Id", gv.getUserId());
		map.put("_Hwc", hwc);
		map.put("_Tk", gv.getToken());
		map.put("_Lng", String.valueOf(latitude));
		map.put("_Lat", String.valueOf(longitude));
		map.put("_Addr", macAddress);
		map.put("_Ip", ip);
		map.put("_Ct", "2");

		// The whole map travels as one JSON-encoded header value rather than as separate headers.
		params.addHeader("_AppContext", GsonUtil.toGson(map));

		String paramString = GsonUtil.toGson(param);
		try {
			// UTF-8 is a charset every Java platform must support, so the catch only satisfies the
			// checked exception.
			params.setBodyEntity(new StringEntity(paramString, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}

		baseExecute(url, params, callBack);
	}

	/**
	 * For endpoints whose data is a list: the reply is parsed through BaseData4List and onComplete
	 * receives its data.
	 */
	public <T> void exeArray(String url, T param, Class<?> cls, BaseCallBack baseCallBack) {
		myExecute(url, getParams(param), true, cls, baseCallBack);
	}

	/**
	 * For endpoints whose data is a single object: the reply is parsed through BaseData with cls.
	 */
	public <T> void exeNonArray(String url, T param, Class<?> cls, BaseCallBack baseCallBack) {
		myExecute(url, getParams(param), false, cls, baseCallBack);
	}

	// Posts the request and parses the result data as a list or a single object of type cls
	public <T> void myExecute(String url, RequestParams params, final boolean isArray, final Class<?> cls,
			final BaseCallBack baseCallBack) {
		if (httpUtils == null)
			httpUtils = new HttpUtils();

		// onStart fires on the calling thread before the request is queued, and when a callback is
		// given every later path ends in exactly one onFinal.
		if (baseCallBack != null)
			baseCallBack.onStart();

		RequestCallBack<String> baseRequestCallBack = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;

				// The raw reply is logged only in test mode.
				if (AppApplicationApi.isTestMode())
					LogUtil.d(TAG, "result is + " + result);

				BaseResultData data;
				try {
					data = gson.fromJson(result, BaseResultData.class);
				} catch (JsonSyntaxException e) {
					// A malformed body reuses onFailure with the exception text, which never
					// equals the timeout name, so the caller gets the generic failure message and
					// then onFinal.
					onFailure(null, e.toString());
					return;
				}

				// On success the body is parsed twice: once as BaseResultData to check the status,
				// and again into the typed wrapper below.
				if (data != null && data.isSuccess()) {
					if (baseCallBack != null) {
						if (isArray) {
							BaseData4List<?> datas = BaseData4List.fromJson(result, cls);
							baseCallBack.onComplete(datas.getData());
							// onComplete(Object) always fires first, and the two-argument overload
							// fires as well only when the reply carries a non-empty host date, so
							// a subclass that overrides both sees two calls.
							if (!StringUtil.isEmpty(datas.getHostDate()))
								baseCallBack.onComplete(datas.getData(), datas.getHostDate());
						} else {
							BaseData<?> datas = BaseData.fromJson(result, cls);
							baseCallBack.onComplete(datas.getData());
							if (!StringUtil.isEmpty(datas.getHostDate()))
								baseCallBack.onComplete(datas.getData(), datas.getHostDate());
						}
						baseCallBack.onFinal();
					}
				} else {
					// Status codes are acted on even when no callback was given.
					if (data != null && !data.isSuccess() && data.getCode() != null) {
						// A 403 code triggers LoginHomeActivity.autoLogin with the shared context,
						// and the error is still reported to the caller below.
						if (data.getCode().equals("403"))
							LoginHomeActivity.autoLogin(mContext, null);

						// B001 clears the saved login password and stops GetAllService before the
						// error is reported.
						if (data.getCode().equals("B001")) {
							GlobalVal.clearLoginPassword(mContext);
							GetAllService.stopServiceByContext(mContext);
						}
					}

					// With parsed data the caller gets onError with the server message and then
					// onFinal; if parsing yielded null, only onFinal runs and no error reaches the
					// caller.
					if (baseCallBack != null && data != null) {
						baseCallBack.onError(null, data.getMessage());
						baseCallBack.onFinal();
					} else if (baseCallBack != null) {
						baseCallBack.onFinal();
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (baseCallBack != null) {
					if (msg.equals("java.net.SocketTimeoutException"))
						baseCallBack.onError(null, "访问网络超时，请重试");
					else
						baseCallBack.onError(null, "访问网络失败，请重试");

					// onFinal follows onError on transport failures too, which keeps one onFinal
					// per request.
					baseCallBack.onFinal();
				}
			}
		};

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, baseRequestCallBack);
	}

	/**
	 * Builds the shared header set: Accept and Content-Type of JSON plus the _AppContext JSON,
	 * with _Addr holding AppUtil.getMacAddress here.
	 */
	private RequestParams getHeaderParams() {
		double latitude = 0;
		double longitude = 0;

		GlobalVal gv = GlobalVal.getGlobalVal(mContext);
		String macAddress = AppUtil.getMacAddress(mContext);

		String hwc = AppUtil.getIMEI(mContext) + AppUtil.getSimNumber(mContext);
		String ip = AppUtil.getIp(mContext);

		RequestParams params = new RequestParams();
		params.addHeader("Accept", "application/json");
		params.addHeader("Content-Type", "application/json");

		Map<String, String> map = new HashMap<String, String>();
		map.put("_Id", gv.getUserId());
		map.put("_Hwc", hwc);
		map.put("_Tk", gv.getToken());
		map.put("_Lng", String.valueOf(latitude));
		map.put("_Lat", String.valueOf(longitude));
		map.put("_Addr", macAddress);
		map.put("_Ip", ip);
		map.put("_Ct", "2");

		params.addHeader("_AppContext", GsonUtil.toGson(map));

		return params;
	}

	// 获取统一的参数
	private <T> RequestParams getParams(T param) {
		// Every request gets a fresh RequestParams, so the headers always carry the current
		// GlobalVal user id and token.
		RequestParams params = getHeaderParams();

		// A null param is serialized as an empty string instead of null.
		String paramString = GsonUtil.toGson(param == null ? "" : param);

		if (AppApplicationApi.isTestMode())
			LogUtil.d(TAG, "paramString is " + paramString);

		try {
			params.setBodyEntity(new StringEntity(paramString, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}

		return params;
	}
}
