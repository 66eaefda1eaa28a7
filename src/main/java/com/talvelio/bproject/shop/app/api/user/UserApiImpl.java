/*
 * Maps each user, shop, order, clerk, goods, message and system operation of the app to one fixed
 * remote endpoint, and hands the caller's request object to a BaseApiManager for sending. Every
 * method is a one-line forwarder. None of them inspects, copies or validates its argument, and
 * none returns anything, so outcomes reach the caller only through the callback it passes in. Two
 * call styles exist side by side. execute takes a RequestCallBack<String>, while exeArray and
 * exeNonArray take a target Class and a BaseCallBack. Several endpoints are reached through both
 * styles, so a URL change must be made in every method that names it.
 */
package com.talvelio.bproject.shop.app.api.user;

import android.content.Context;

import com.talvelio.bproject.shop.app.api.BaseApiManager;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * USER(shop)网络请求处理
 */
public class UserApiImpl implements IUserApi {

	/**
	 * Assigned once in the constructor and never reassigned. Every request method of this instance
	 * sends through it, and none of them checks it for null.
	 */
	private BaseApiManager mBaseApiManager;

	/**
	 * The context is used only to obtain the manager; this class keeps no reference to the context
	 * itself.
	 */
	public UserApiImpl(Context context) {
		// Obtained through getInstance rather than constructed here. Which manager comes back, and
		// whether other callers share it, is decided inside BaseApiManager.
		mBaseApiManager = BaseApiManager.getInstance(context);
	}

	/**
	 * 登录
	 */
	@Override
	public <T> void login(T t, RequestCallBack<String> callBack) {
		// As in every execute-style method here, the payload t is forwarded as is, null included,
		// and the reply arrives at callBack typed as a String.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopUserVirtualImp/Login",
				t, callBack);
	}

	/**
	 * 注册
	 */
	@Override
	public <T> void register(T t, RequestCallBack<String> callBack) {
		// Uses the same service path as login and differs only in the final segment.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopUserVirtualImp/Register",
				t, callBack);
	}

	/**
	 * 发送验证码
	 */
	@Override
	public <T> void getVCode(T t, RequestCallBack<String> callBack) {
		// Fire-and-forget from this class's side: any code the server sends back is seen only by
		// callBack.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopUserVirtualImp/SendVCode",
				t, callBack);
	}

	/**
	 * 重置密码
	 */
	@Override
	public <T> void resetPwd(T t, RequestCallBack<String> callBack) {
		// Uses the same service as login and register. This resets a password through the
		// raw-String style, whereas ChangePwd below uses the typed style.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopUserVirtualImp/ResetPwd",
				t, callBack);
	}

	/**
	 * 修改密码
	 */
	@Override
	public <T> void ChangePwd(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// The first typed-style call. The caller's cls is passed along with baseCallBack, and how
		// the reply is mapped onto cls is decided entirely by exeNonArray.
		mBaseApiManager.exeNonArray("https://ss.storeapp.example/Shop/ShopUserVirtualImp/ChangePwd",
				t, cls, baseCallBack);
	}

	/**
	 * 创建门店
	 */
	@Override
	public <T> void newShop(T t, RequestCallBack<String> callBack) {
		// Goes to the same user service as login rather than the service that handles the other
		// shop-detail calls.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopUserVirtualImp/NewShop",
				t, callBack);
	}

	/**
	 * 获取主页面数据
	 */
	@Override
	public <T> void getMainData(T t, RequestCallBack<String> callBack) {
		// The main-page payload is returned raw to callBack; any parsing is the caller's job.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopUserVirtualImp/GetMainData",
				t, callBack);
	}

	/**
	 * 营业
	 */
	@Override
	public <T> void openShop(T t, RequestCallBack<String> callBack) {
		// Opening and closing are separate endpoints on the shop service, so the desired state is
		// chosen by which method is called, not by a field in t.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/OpenShop",
				t, callBack);
	}

	/**
	 * 不营业
	 */
	@Override
	public <T> void closeShop(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/CloseShop",
				t, callBack);
	}

	/**
	 * 获取门店详细信息
	 */
	@Override
	public <T> void getShopDetail(T t, RequestCallBack<String> callBack) {
		// Paired with setShopDetail on the same service; the read and write sides differ only in
		// the path.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/GetShopDetail",
				t, callBack);
	}

	/**
	 * 设置门店信息
	 */
	@Override
	public <T> void setShopDetail(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/SetShopDetail",
				t, callBack);
	}

	/**
	 * Raw-String overload of getOrderList. The typed overload further down posts to the same
	 * endpoint, and the compiler picks between them by argument list.
	 */
	@Override
	public <T> void getOrderList(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/GetOrderList",
				t, callBack);
	}

	@Override
	public <T> void getOrderDetail(T t, RequestCallBack<String> callBack) {
		// Order detail, list and every order action share one order service on a separate host
		// from the shop calls.
		mBaseApiManager.execute("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/GetOrderDetail",
				t, callBack);
	}

	/**
	 * 接单
	 */
	@Override
	public <T> void acceptOrder(T t, RequestCallBack<String> callBack) {
		// acceptOrder, refuseOrder, shopCancelOrder, finishOrder and dispatch each have their own
		// endpoint, so t only needs to identify the order, not the action.
		mBaseApiManager.execute("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/AcceptOrder",
				t, callBack);
	}

	/**
	 * 拒单
	 */
	@Override
	public <T> void refuseOrder(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/RefuseOrder",
				t, callBack);

	}

	/**
	 * A separate endpoint from refuseOrder, although both end an order on the shop's side.
	 */
	@Override
	public <T> void shopCancelOrder(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/ShopCancelOrder",
				t, callBack);
	}

	/**
	 * 完成订单
	 */
	@Override
	public <T> void finishOrder(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/FinishOrder",
				t, callBack);
	}

	/**
	 * 派单
	 */
	@Override
	public <T> void dispatch(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/Dispatch",
				t, callBack);
	}

	/**
	 * 获取版本列表
	 */
	@Override
	public <T> void getVersionList(T t, RequestCallBack<String> callBack) {
		// Version, enum, area, feedback and mobile-system calls share one system service on a
		// third host.
		mBaseApiManager.execute("https://bs.storeapp.example/Basics/SystemVirtualImp/GetVersionList",
				t, callBack);

	}

	/**
	 * 获取枚举值
	 */
	@Override
	public <T> void getEnumList(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://bs.storeapp.example/Basics/SystemVirtualImp/GetEnumList",
				t, callBack);
	}

	/**
	 * Uses the same user service as login; nothing in this class clears local state when logging
	 * out.
	 */
	@Override
	public <T> void logOut(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopUserVirtualImp/LogOut",
				t, callBack);
	}

	/**
	 * 会员
	 */
	@Override
	public <T> void giveVip(T t, RequestCallBack<String> callBack) {
		// Granting and revoking VIP status, like blacklisting and un-blacklisting, are separate
		// endpoints on the shop service.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/GiveVip",
				t, callBack);
	}

	@Override
	public <T> void blackList(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/BlackList",
				t, callBack);

	}

	@Override
	public <T> void unBlackList(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/UnBlackList",
				t, callBack);

	}

	@Override
	public <T> void unGiveVip(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/UnGiveVip",
				t, callBack);

	}

	/**
	 * 获取地区
	 */
	@Override
	public <T> void getAreas(T t, RequestCallBack<String> callBack) {
		// Top-level areas come from this endpoint; getAreaChildren fetches the next level down
		// using whatever t carries.
		mBaseApiManager.execute("https://bs.storeapp.example/Basics/SystemVirtualImp/GetAreasResult",
				t, callBack);

	}

	@Override
	public <T> void getAreaChildren(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://bs.storeapp.example/Basics/SystemVirtualImp/GetAreaChildrenResult",
				t, callBack);

	}

	@Override
	public <T> void getMessageList(T t, RequestCallBack<String> callBack) {
		// Raw-String overload; the typed overload below calls the same message endpoint through
		// exeArray.
		mBaseApiManager.execute("https://ms.storeapp.example/Message/MessageVirtualImp/GetMessageList",
				t, callBack);

	}

	/**
	 * 获取消息
	 */
	@Override
	public <T> void getMessageList(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// Uses exeArray, while readMessageList and deleteMessageList on the same service use
		// exeNonArray.
		mBaseApiManager.exeArray("https://ms.storeapp.example/Message/MessageVirtualImp/GetMessageList",
				t, cls, baseCallBack);

	}

	/**
	 * 阅读消息
	 */
	@Override
	public <T> void readMessageList(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// The request goes to the ReadMessage endpoint, just as deleteMessageList goes to
		// DeleteMessage.
		mBaseApiManager.exeNonArray("https://ms.storeapp.example/Message/MessageVirtualImp/ReadMessage",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void searchShopNo(T t, RequestCallBack<String> callBack) {
		// searchShopNo and applyShop keep their lower-case path segments exactly as written.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/searchShopNo",
				t, callBack);
	}

	@Override
	public <T> void applyShop(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/applyShop",
				t, callBack);
	}

	@Override
	public <T> void feedback(T t, RequestCallBack<String> callBack) {
		// Feedback goes to the system service, not the shop or user one.
		mBaseApiManager.execute("https://bs.storeapp.example/Basics/SystemVirtualImp/feedback",
				t, callBack);
	}

	@Override
	public <T> void getOrderList(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// Same endpoint as the raw overload of getOrderList, here routed through exeNonArray.
		// getAppOrderList uses exeArray against a different path.
		mBaseApiManager.exeNonArray("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/GetOrderList",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void changePhoneNo(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// Typed-style counterpart to the user-service calls above.
		mBaseApiManager.exeNonArray("https://ss.storeapp.example/Shop/ShopUserVirtualImp/ChangePhoneNo",
				t, cls, baseCallBack);

	}

	@Override
	public <T> void getShopBonus(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// Shop bonuses come from the user service through exeArray; getBonusListForApp reads its
		// list from the order service instead.
		mBaseApiManager.exeArray("https://ss.storeapp.example/Shop/ShopUserVirtualImp/GetShopBonus",
				t, cls, baseCallBack);

	}

	@Override
	public <T> void deleteMessageList(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		mBaseApiManager.exeNonArray("https://ms.storeapp.example/Message/MessageVirtualImp/DeleteMessage",
				t, cls, baseCallBack);

	}

	@Override
	public <T> void sendMobileSystem(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// Posts t to the MobileSystem endpoint through exeNonArray with the caller's cls.
		mBaseApiManager.exeNonArray("https://bs.storeapp.example/Basics/SystemVirtualImp/MobileSystem",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void findShopTypesForApp(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		// Shop types are fetched as a list through exeArray from their own path on the shop host.
		mBaseApiManager.exeArray("https://ss.storeapp.example/Shop/ShopTypeVirtualImp/FindShopTypesForApp",
				t, cls, baseCallBack);
	}

	/**
	 * 获取所有优惠劵
	 */
	@Override
	public <T> void getBonusListForApp(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		mBaseApiManager.exeArray("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/GetBonusListForApp",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void getCustomerListForApp(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		// The customer, clerk and join lists all use exeArray on the shop service, so the caller's
		// cls describes one element.
		mBaseApiManager.exeArray("https://ss.storeapp.example/Shop/ShopVirtualImp/GetCustomerListForApp",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void getClerkListForApp(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		mBaseApiManager.exeArray("https://ss.storeapp.example/Shop/ShopVirtualImp/GetClerkListForApp",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void acceptClerk(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// Clerk actions (accept, refuse, delete, enable, disable, modify) each have their own
		// endpoint and all use exeNonArray.
		mBaseApiManager.exeNonArray("https://ss.storeapp.example/Shop/ShopVirtualImp/AcceptClerk",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void refuseClerk(T t, Class<?> cls, BaseCallBack baseCallBack) {
		mBaseApiManager.exeNonArray("https://ss.storeapp.example/Shop/ShopVirtualImp/RefuseClerk",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void getJoinListForApp(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		mBaseApiManager.exeArray("https://ss.storeapp.example/Shop/ShopVirtualImp/GetJoinListForApp",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void deleteClerk(T t, Class<?> cls, BaseCallBack baseCallBack) {
		mBaseApiManager.exeNonArray("https://ss.storeapp.example/Shop/ShopVirtualImp/DeleteClerk",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void enableClerk(T t, Class<?> cls, BaseCallBack baseCallBack) {
		mBaseApiManager.exeNonArray("https://ss.storeapp.example/Shop/ShopVirtualImp/EnableClerk",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void disableClerk(T t, Class<?> cls, BaseCallBack baseCallBack) {
		mBaseApiManager.exeNonArray("https://ss.storeapp.example/Shop/ShopVirtualImp/DisableClerk",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void modifyClerkManager(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		// Posts to ModifyClerkPosition, the same endpoint that ModifyClerkPosition at the end of
		// the class reaches through the raw-String style.
		mBaseApiManager.exeNonArray("https://ss.storeapp.example/Shop/ShopVirtualImp/ModifyClerkPosition",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void getAppOrderList(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		// A list-style order query, distinct from the GetOrderList endpoint used by both
		// getOrderList overloads.
		mBaseApiManager.exeArray("https://ws.storeapp.example/ShopingCar/ShopOrderVirtualImp/GetAppOrderList",
				t, cls, baseCallBack);

	}

	@Override
	public <T> void getPublicGoodsListForApp(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		// Public goods are listed here and, by barcode, through getPublicGoodsListForBarcode on
		// the same service.
		mBaseApiManager.exeArray("https://gs.storeapp.example/Goods/PublicGoodsVirtualImp/GetPublicGoodsListForApp",
				t, cls,
				baseCallBack);
	}

	@Override
	public <T> void batchShelveForApp(T t, RequestCallBack<String> callBack) {
		// BatchShelveForApp and ShelveForApp are on the public-goods service. ShelveBatch and
		// shelve further down are on the goods service, with different paths.
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/PublicGoodsVirtualImp/BatchShelveForApp",
				t, callBack);
	}

	@Override
	public <T> void shelveForApp(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/PublicGoodsVirtualImp/ShelveForApp",
				t, callBack);
	}

	@Override
	public <T> void getPublicGoodsListForBarcode(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		mBaseApiManager.exeArray("https://gs.storeapp.example/Goods/PublicGoodsVirtualImp/GetPublicGoodsListForBarcode",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void withDraw(T t, RequestCallBack<String> callBack) {
		// Withdraw, price update, removal, creation and update of goods all use the raw-String
		// style on the goods service.
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/GoodsVirtualImp/Withdraw",
				t, callBack);
	}

	@Override
	public <T> void updateGoodsPrice(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/GoodsVirtualImp/updateGoodsPrice",
				t, callBack);
	}

	@Override
	public <T> void getUserDefinedBrandsForApp(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		// User-defined brands come from a brand path on the goods host through exeArray.
		mBaseApiManager.exeArray("https://gs.storeapp.example/Goods/BrandVirtualImp/GetUserDefinedBrandsForApp",
				t, cls,
				baseCallBack);
	}

	@Override
	public <T> void removeGoodsForApp(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/GoodsVirtualImp/RemoveGoodsForApp",
				t, callBack);
	}

	@Override
	public <T> void newGoodsForApp(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/GoodsVirtualImp/NewGoodsForApp",
				t, callBack);
	}

	@Override
	public <T> void getGoodsForApp(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// Returns goods through exeArray, while getBusinessGoodsDetail on the same service uses
		// exeNonArray.
		mBaseApiManager.exeArray("https://gs.storeapp.example/Goods/GoodsVirtualImp/GetGoodsForApp",
				t, cls, baseCallBack);

	}

	@Override
	public <T> void getBusinessGoodsDetail(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		mBaseApiManager.exeNonArray("https://gs.storeapp.example/Goods/GoodsVirtualImp/GetBusinessGoodsDetail",
				t, cls, baseCallBack);

	}

	@Override
	public <T> void updateGoods(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/GoodsVirtualImp/UpdateGoods",
				t, callBack);
	}

	@Override
	public <T> void getUnReadMessageList(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		// Unread messages use exeArray, the same style as the typed getMessageList.
		mBaseApiManager.exeArray("https://ms.storeapp.example/Message/MessageVirtualImp/GetUnReadMessageList",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void getCategoryTree(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// The category tree comes through exeArray; getEndCategotyInfo keeps its spelling in both
		// the method name and the endpoint path.
		mBaseApiManager.exeArray("https://gs.storeapp.example/Goods/CategoryVirtualImp/GetCategoryTree",
				t, cls, baseCallBack);

	}

	@Override
	public <T> void getEndCategotyInfo(T t, Class<?> cls,
			BaseCallBack baseCallBack) {
		mBaseApiManager.exeNonArray("https://gs.storeapp.example/Goods/EndCategoryVirtualImp/GetEndCategotyInfo",
				t, cls, baseCallBack);
	}

	@Override
	public <T> void GetDetail(T t, Class<?> cls, BaseCallBack baseCallBack) {
		// Reads public-goods detail through exeNonArray.
		mBaseApiManager.exeNonArray("https://gs.storeapp.example/Goods/PublicGoodsVirtualImp/GetDetail",
				t, cls, baseCallBack);

	}

	@Override
	public <T> void ShelveBatch(T t, RequestCallBack<String> callBack) {
		// Part of the goods-service shelving pair mentioned at batchShelveForApp.
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/GoodsVirtualImp/ShelveBatch",
				t, callBack);
	}

	@Override
	public <T> void shelve(T t, RequestCallBack<String> callBack) {
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/GoodsVirtualImp/Shelve",
				t, callBack);
	}

	@Override
	public <T> void RecoveryBarcode(T t,RequestCallBack<String> callBack) {
		// Sent to the public-goods service through the raw-String style.
		mBaseApiManager.execute("https://gs.storeapp.example/Goods/PublicGoodsVirtualImp/RecoveryBarcode",
				t, callBack);
	}

	@Override
	public <T> void ModifyClerkPosition(T t, RequestCallBack<String> callBack) {
		// Same endpoint as modifyClerkManager above, but through the raw-String style, so callers
		// choose the reply style by which of the two they call.
		mBaseApiManager.execute("https://ss.storeapp.example/Shop/ShopVirtualImp/ModifyClerkPosition",
				t, callBack);
	}

}
