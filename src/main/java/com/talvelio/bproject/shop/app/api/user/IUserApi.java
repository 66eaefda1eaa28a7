/*
 * Declares the shop user's server operations without implementing them. Each method takes a
 * request object of any type T and reports back in one of two styles. One style is a
 * RequestCallBack<String>, whose success result is a String. The other is a Class plus
 * BaseCallBack pair, matching the argument shapes of BaseApiManager's execute and its exeArray and
 * exeNonArray. BaseCallBack delivers results through onComplete(Object), so callers cast the
 * object to the type they passed as cls. A few operations exist in both styles.
 */
package com.talvelio.bproject.shop.app.api.user;

import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.lidroid.xutils.http.callback.RequestCallBack;

public interface IUserApi {

	/**
	 * Raw-string style: the caller receives the reply as a String and reads any fields from it
	 * itself.
	 */
	public <T> void login(final T param,
			final RequestCallBack<String> callBack);

	public <T> void logOut(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getEnumList(final T param,
			final RequestCallBack<String> callBack);

	/**
	 * cls/BaseCallBack style: the result comes to onComplete as Object and is cast by the caller
	 * to the cls type, while failures arrive as onError messages.
	 */
	public <T> void getUserDefinedBrandsForApp(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	/**
	 * Overloaded below; the two-argument call picks this raw-string form and the three-argument
	 * call picks the cls/BaseCallBack form.
	 */
	public <T> void getOrderList(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getOrderList(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getOrderDetail(final T param,
			final RequestCallBack<String> callBack);

	public <T> void shopCancelOrder(final T param,
			final RequestCallBack<String> callBack);

	public <T> void refuseOrder(final T param,
			final RequestCallBack<String> callBack);

	public <T> void acceptOrder(final T param,
			final RequestCallBack<String> callBack);

	public <T> void dispatch(final T param,
			final RequestCallBack<String> callBack);

	public <T> void finishOrder(final T param,
			final RequestCallBack<String> callBack);

	/**
	 * Also declared later in cls/BaseCallBack form; overload resolution goes by argument count, so
	 * both can be called without casts.
	 */
	public <T> void getMessageList(final T param,
			final RequestCallBack<String> callBack);

	public <T> void blackList(final T param,
			final RequestCallBack<String> callBack);

	public <T> void unBlackList(final T param,
			final RequestCallBack<String> callBack);

	public <T> void giveVip(final T param,
			final RequestCallBack<String> callBack);

	public <T> void unGiveVip(final T param,
			final RequestCallBack<String> callBack);

	public <T> void feedback(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getVersionList(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getMainData(final T param,
			final RequestCallBack<String> callBack);

	public <T> void shelve(final T param, final RequestCallBack<String> callBack);

	public <T> void shelveForApp(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getVCode(final T param,
			final RequestCallBack<String> callBack);

	/**
	 * Uses the raw-string style, while ChangePwd further down reports through BaseCallBack, so the
	 * two password calls need different caller code.
	 */
	public <T> void resetPwd(final T param,
			final RequestCallBack<String> callBack);

	public <T> void openShop(final T param,
			final RequestCallBack<String> callBack);

	public <T> void setShopDetail(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getShopDetail(final T param,
			final RequestCallBack<String> callBack);

	public <T> void register(final T param,
			final RequestCallBack<String> callBack);

	public <T> void findShopTypesForApp(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	/**
	 * GetDetail keeps its capitalized name as declared, and implementations must override it under
	 * exactly this spelling.
	 */
	public <T> void GetDetail(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void updateGoodsPrice(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getCategoryTree(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	/**
	 * Three-argument counterpart of the raw-string getMessageList above.
	 */
	public <T> void getMessageList(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getEndCategotyInfo(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getBonusListForApp(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getGoodsForApp(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getPublicGoodsListForBarcode(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getUnReadMessageList(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getBusinessGoodsDetail(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void removeGoodsForApp(final T param,
			final RequestCallBack<String> callBack);

	public <T> void withDraw(final T param,
			final RequestCallBack<String> callBack);

	public <T> void newShop(final T param,
			final RequestCallBack<String> callBack);

	public <T> void newGoodsForApp(final T param,
			final RequestCallBack<String> callBack);

	public <T> void updateGoods(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getCustomerListForApp(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void modifyClerkManager(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getClerkListForApp(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getJoinListForApp(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void sendMobileSystem(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void changePhoneNo(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void closeShop(final T param,
			final RequestCallBack<String> callBack);

	public <T> void ChangePwd(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void searchShopNo(final T param,
			final RequestCallBack<String> callBack);

	public <T> void deleteMessageList(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void applyShop(final T param,
			final RequestCallBack<String> callBack);

	public <T> void batchShelveForApp(final T param,
			final RequestCallBack<String> callBack);

	/**
	 * ShelveBatch sits beside batchShelveForApp and shelveForApp as a separate declaration, and
	 * each one needs its own implementation.
	 */
	public <T> void ShelveBatch(final T param,
			final RequestCallBack<String> callBack);

	public <T> void readMessageList(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getAppOrderList(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getPublicGoodsListForApp(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void getAreaChildren(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getAreas(final T param,
			final RequestCallBack<String> callBack);

	public <T> void getShopBonus(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void RecoveryBarcode(final T param,
			final RequestCallBack<String> callBack);

	/**
	 * The clerk actions from deleteClerk to disableClerk all report through BaseCallBack with a
	 * cls for the result type.
	 */
	public <T> void deleteClerk(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void acceptClerk(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void refuseClerk(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void enableClerk(final T param, Class<?> cls,
			BaseCallBack baseCallBack);

	public <T> void disableClerk(final T param, Class<?> cls,
			BaseCallBack baseCallBack);
	
	/**
	 * Unlike the clerk calls above it, ModifyClerkPosition uses RequestCallBack<String>, so its
	 * caller handles the reply string directly.
	 */
	public <T> void ModifyClerkPosition(final T param,
			final RequestCallBack<String> callBack);
}
