/*
 * Central table of backend endpoint URLs. A few host constants are each joined with a service path
 * to form the full address that callers request. All values are compile-time constants, so Java
 * inlines them into every class that reads them; after changing one, rebuild all callers or they
 * keep the old string. APP_MODE selects live or test behaviour through isTestMode.
 */
package com.talvelio.bproject.shop.app;

public class AppApplicationApi {

	/**
	 * Only "live" and "test" are expected; any other value makes isTestMode return false, as
	 * "live" does now.
	 */
	public static final String APP_MODE = "live";// live,test

	/**
	 * Prefixed to every service host below; since it is concatenated at compile time, editing it
	 * changes all of those URLs at once.
	 */
	public static final String DOMAIN = "";

	// Domain
	public static final String DOMAIN_UPDATE = DOMAIN + "https://app.api.example";

	/**
	 * Not prefixed with DOMAIN, so changing DOMAIN leaves image URLs untouched.
	 */
	public static final String IMAGE_BASE_URL = "http://image.api.example";

	/**
	 * The trailing number on each host matches the numbered section comments that group its
	 * endpoints.
	 */
	public static final String Basics = DOMAIN + "https://bs.api.example"; // 01
	public static final String ShopingCar = DOMAIN + "https://ws.api.example"; // 02
	public static final String Goods = DOMAIN + "https://gs.api.example"; // 03
	public static final String Shop = DOMAIN + "https://ss.api.example"; // 04
	public static final String Customer = DOMAIN + "https://cs.api.example"; // 07
	public static final String Message = DOMAIN + "https://ms.api.example"; // 08
	public static final String Operation = DOMAIN + "https://os.api.example"; // 09

	/**
	 * Calls equals on the literal, so it cannot throw even if APP_MODE were null; with "live" it
	 * returns false.
	 */
	public static boolean isTestMode() {
		return "test".equals(APP_MODE);
	}

	/* 01服务 */

	public final static String MOBILE_SYSTEM = Basics + "/Basics/SystemVirtualImp/MobileSystem"; // mobile_system

	/**
	 * Built on the update host rather than Basics, and points at a static XML file instead of a
	 * service method.
	 */
	public final static String LATEST_URL = DOMAIN_UPDATE + "/android/shop/latest.xml";

	public final static String SHOP_GET_VERSIONLIST = Basics + "/Basics/SystemVirtualImp/GetVersionList"; // app内版本更新

	public final static String FEEDBACK = Basics + "/Basics/SystemVirtualImp/feedback"; // 意见反馈

	public final static String SHOP_GETAREACHILDREN = Basics + "/Basics/SystemVirtualImp/GetAreaChildrenResult"; // 获取区域，为0时为根


	public final static String SHOP_GETAREAS = Basics + "/Basics/SystemVirtualImp/GetAreasResult"; // 获取地区


	/* 02服务 */
	// ShopOrderVirtualImp
	public final static String SHOP_ACCEPTORDER = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/AcceptOrder"; // 店铺接受订单

	public final static String SHOP_DISPATCH = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/Dispatch"; // 店铺派遣订单

	public final static String SHOP_FINISHORDER = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/FinishOrder"; // 店铺完成订单

	public final static String SHOP_REFUSEORDER = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/RefuseOrder"; // 店铺拒绝订单

	public final static String SHOP_GET_ORDERLIST = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/GetOrderList"; // 获取订单列表

	public final static String SHOP_GET_ORDERDETAIL = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/GetOrderDetail"; // 获取订单详细信息

	public final static String SHOP_GET_APP_ORDERLIST = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/GetAppOrderList"; // 获取APP的状态订单列表

	public final static String SHOP_SHOPCANCELORDER = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/ShopCancelOrder"; // 店铺取消订单

	/**
	 * Comes from the ShopingCar host, while the shop bonus (GET_SHOP_BONUS) comes from the Shop
	 * host.
	 */
	public final static String SHOP_BONUS_SEVEN_MESSAGE = ShopingCar + "/ShopingCar/ShopOrderVirtualImp/GetBonusListForApp"; //七天已提现奖金信息

	/* 03服务 */
	public final static String GOODS_LIST = Goods + "/Goods/GoodsVirtualImp/GetGoodsForApp"; // 列出商品信息

	public final static String GOODS_REMOVE = Goods + "/Goods/GoodsVirtualImp/RemoveGoodsForApp"; // 删除商品

	/**
	 * The PublicGoods batch and single shelve calls go to PublicGoodsVirtualImp, while
	 * PRODUCTS_BATCH_SHELVE and PRODUCTS_SINGLE_SHELVE go to GoodsVirtualImp, so the two pairs hit
	 * different server classes.
	 */
	public final static String GOODS_BATCH_SHELVE = Goods + "/Goods/PublicGoodsVirtualImp/BatchShelveForApp"; // PublicGoods批量上架

	public final static String GOODS_NEWGOODS = Goods + "/Goods/GoodsVirtualImp/NewGoodsForApp"; // 新的商品

	public final static String GOODS_WITHDRAW = Goods + "/Goods/GoodsVirtualImp/Withdraw"; // 撤回商品

	public final static String GOODS_SHELVE = Goods + "/Goods/PublicGoodsVirtualImp/ShelveForApp"; // 上架商品

	public final static String GOODS_DETAIL = Goods + "/Goods/GoodsVirtualImp/GetBusinessGoodsDetail"; // 获取商品详情

	public final static String GOODS_UPDATE = Goods + "/Goods/GoodsVirtualImp/UpdateGoods"; // 修改商品

	public final static String GOODS_BANK_DETAIL = Goods + "/Goods/PublicGoodsVirtualImp/GetDetail"; // 获取商品库商品详情

	public final static String GET_CATEGORY_TREE = Goods + "/Goods/CategoryVirtualImp/GetCategoryTree"; // 树状结构类别

	public final static String GET_CATEGORY_TREE_INFO = Goods + "/Goods/EndCategoryVirtualImp/GetEndCategotyInfo"; // 根据类别id获取该类别的详细信息

	public final static String GOODS_UPDATE_GOODSPRICE = Goods + "/Goods/GoodsVirtualImp/updateGoodsPrice"; // 商品批量改价

	public final static String GOODS_USER_DEFINED_BRANDS = Goods + "/Goods/BrandVirtualImp/GetUserDefinedBrandsForApp"; // 获取用户自定义品牌

	/**
	 * Barcode lookup and barcode recovery both go to PublicGoodsVirtualImp, not GoodsVirtualImp.
	 */
	public final static String GOODS_BARCODE = Goods + "/Goods/PublicGoodsVirtualImp/GetPublicGoodsListForBarcode"; // 根据商品条形码搜索商品

	public final static String RECOVERY_BARCODE = Goods + "/Goods/PublicGoodsVirtualImp/RecoveryBarcode"; // 数据修复条码端口

	public final static String GOODS_GET_PUBLIC_GOODSLIST = Goods + "/Goods/PublicGoodsVirtualImp/GetPublicGoodsListForApp"; // 获取公共商品列表

	public final static String PRODUCTS_BATCH_SHELVE = Goods + "/Goods/GoodsVirtualImp/ShelveBatch"; // 商品批量上架

	public final static String PRODUCTS_SINGLE_SHELVE = Goods + "/Goods/GoodsVirtualImp/Shelve"; // 单个商品上架

	/* 04服务 */

	// ShopUserVirtualImp
	public final static String USER_LOGIN = Shop + "/Shop/ShopUserVirtualImp/Login"; // 用户登录

	public final static String USER_REGISTER = Shop + "/Shop/ShopUserVirtualImp/Register"; // 用户注册

	public final static String USER_GET_VCODE = Shop + "/Shop/ShopUserVirtualImp/SendVCode"; // 获取验证码

	public final static String GET_SHOP_BONUS = Shop + "/Shop/ShopUserVirtualImp/GetShopBonus"; // 获取店铺奖金

	public final static String SHOP_GET_MAINDATA = Shop + "/Shop/ShopUserVirtualImp/GetMainData"; //获取主页数据

	public final static String USER_RESET_PWD = Shop + "/Shop/ShopUserVirtualImp/ResetPwd"; // 用户忘记密码

	public final static String CHANGE_PWD = Shop + "/Shop/ShopUserVirtualImp/ChangePwd"; // 用户修改密码

	public final static String CHANGE_PHONE_NO = Shop + "/Shop/ShopUserVirtualImp/ChangePhoneNo"; // 用户修改手机号

	public final static String SHOP_NEWSHOP = Shop + "/Shop/ShopUserVirtualImp/NewShop"; // 创建店铺

	public final static String SHOP_LOGOUT = Shop + "/Shop/ShopUserVirtualImp/LogOut"; // 注销登录用户

	// ShopVirtualImp
	public final static String SHOP_ACCEPT_CLERK = Shop + "/Shop/ShopVirtualImp/AcceptClerk"; // 接受店员

	/**
	 * MODIFY_CLERK_POSITION and SHOP_MODIFY_CLERK_POSITION hold the same string, so either reaches
	 * the same endpoint.
	 */
	public final static String MODIFY_CLERK_POSITION = Shop + "/Shop/ShopVirtualImp/ModifyClerkPosition"; // 修改店员职位

	public final static String SHOP_MODIFY_CLERK_POSITION = Shop + "/Shop/ShopVirtualImp/ModifyClerkPosition"; // 修改店员职位

	public final static String SHOP_DELETE_CLERK = Shop + "/Shop/ShopVirtualImp/DeleteClerk"; // 店铺删除店员

	public final static String SHOP_OPENSHOP = Shop + "/Shop/ShopVirtualImp/OpenShop"; // 开启店铺

	public final static String SHOP_CLOSEDSHOP = Shop + "/Shop/ShopVirtualImp/CloseShop"; // 关闭店铺

	public final static String SHOP_BLACKLIST = Shop + "/Shop/ShopVirtualImp/BlackList"; // 店铺顾客加入黑名单

	public final static String SHOP_UNBLACKLISTT = Shop + "/Shop/ShopVirtualImp/UnBlackList"; // 取消顾客黑名单

	public final static String SHOP_REFUSE_CLERK = Shop + "/Shop/ShopVirtualImp/RefuseClerk"; // 拒绝店员加入

	public final static String SHOP_GET_SHOPDETAIL = Shop + "/Shop/ShopVirtualImp/GetShopDetail"; // 获取店铺详细信息

	public final static String SHOP_SET_SHOPDETAIL = Shop + "/Shop/ShopVirtualImp/SetShopDetail"; // 修改店铺信息

	public final static String SHOP_GIVEVIP = Shop + "/Shop/ShopVirtualImp/GiveVip"; // 将某个顾客加入VIP

	public final static String SHOP_UNGIVEVIP = Shop + "/Shop/ShopVirtualImp/UnGiveVip"; // 取消某个顾客加入VIP

	public final static String SHOP_DISABLE_CLERK = Shop + "/Shop/ShopVirtualImp/DisableClerk"; // 店员的禁用

	public final static String SHOP_ENABLE_CLERK = Shop + "/Shop/ShopVirtualImp/EnableClerk"; // 店员的启用

	public final static String SHOP_CUSTOMER_LIST = Shop + "/Shop/ShopVirtualImp/GetCustomerListForApp"; // 获取顾客列表

	public final static String SHOP_CLERK_LIST = Shop + "/Shop/ShopVirtualImp/GetClerkListForApp"; // 获取店员列表

	public final static String SHOP_JOIN_LIST = Shop + "/Shop/ShopVirtualImp/GetJoinListForApp"; // 获取申请加入列表

	// ShopTypeVirtualImp
	public final static String SHOP_TYPE_SERVICE = Shop + "/Shop/ShopTypeVirtualImp/FindShopTypesForApp"; // 类型

	/**
	 * SHOP_OPEN and SHOP_OPENSHOP differ only in the case of the method segment, so they are
	 * distinct strings; the same holds for SHOP_CLOSE and SHOP_CLOSEDSHOP.
	 */
	public final static String SHOP_OPEN = Shop + "/Shop/ShopVirtualImp/openShop"; // 开店

	public final static String SHOP_CLOSE = Shop + "/Shop/ShopVirtualImp/closeShop"; //关店

	public final static String SHOP_REQUST = Shop + "/Shop/ShopVirtualImp/applyShop"; // 加入某店

	public final static String SHOP_NO = Shop + "/Shop/ShopVirtualImp/searchShopNo"; // 查看店铺号


	/* 08服务 */
	public final static String SHOP_GET_ENUMLIST = Basics + "/Basics/SystemVirtualImp/GetEnumList"; // 获取枚举列表

	public final static String SHOP_MESSAGE = Message + "/Message/MessageVirtualImp/GetMessageList"; // 获取消息列表

	public final static String MESSAGES_UNREAD = Message + "/Message/MessageVirtualImp/GetUnReadMessageList"; //分页获取未读消息列表

	public final static String READ_MESSAGE = Message + "/Message/MessageVirtualImp/ReadMessage"; //读取消息

	public final static String DELETE_MESSAGE = Message + "/Message/MessageVirtualImp/DeleteMessage"; //删除消息

	/* 09服务 */
	public final static String SHOP_UPIMAGE = Shop + "/File/FileServiceVirtualImp/UpImage"; // 上传图片

	public final static String IDCARDUPLOAD = Operation + "/File/FileServiceVirtualImp/UpImage"; // 上传认证照

}
