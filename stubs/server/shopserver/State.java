// Stand-in for the shop's back end, which cannot be had: see ShopServer and README.md.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import shopserver.ShopServer.Fail;

/**
 * Stand-in back end (see ShopServer): the shop's data in memory, loaded from seed.json, with the
 * rules that several services share (sessions, SMS codes, membership, order states, time stamps).
 * Field names are those of seed.json; all access happens while holding this object's lock.
 */
class State {

	static final int OPEN = 100000102, CLOSED = 100000103;
	static final int CLERK = 100001901, DEPUTY = 100001902, OWNER = 100001903;
	static final int ENABLED = 100101, DISABLED = 100102;
	static final int UNACCEPTED = 100000301, ACCEPTED = 100000302, REFUSED = 100000303,
			SHOP_CANCELLED = 100000306, TO_CONFIRM = 100000310;
	static final int ON_SALE = 100000601, OFF_SALE = 100000602, PENDING = 100000603;
	static final int REVIEWING = 100003;

	static class User {
		int Id;
		String Phone, Name, Password;
	}

	static class Shop {
		int Id, ShopTypeId, ApprovalStatus, State;
		String ShopNo, ShopName, HeadPicture, Phone, ProvinceCode, CityCode, AreaCode, Address, StartTime,
				EndTime, CommitTime, Remark, Score;
		double Lat, Lng, Distance, MinDeliverPrice;
		boolean AllowBonus, HasInvoice;
	}

	/** A member of a shop's staff, or (Pending) a request to join it. */
	static class Clerk {
		int Id, ShopId, UserId, Position, State;
		String Name, PhoneNo, Remark;
		boolean Pending;
	}

	static class Customer {
		int Id, ShopId;
		String Name, Phone;
		boolean IsVIP, IsBlack, IsConcern;
		double BonusTotal;
	}

	static class Item {
		String GoodsName, TinyPicture;
		double Price;
		int Qty;
	}

	static class Order {
		int Id, ShopId, CustomerId, State, ExecutorId, MinutesAgo;
		String OrderNo, OrderTime, Address, Receiver, Remark, PayMethod, DeliverTime, InvoiceInfo;
		double Bonus, PromotionAmount;
		List<Item> Items = new ArrayList<Item>();
		long updated;

		double amount() {
			double sum = 0;
			for (Item i : Items)
				sum += i.Price * i.Qty;
			return sum;
		}
	}

	static class Message {
		int Id, UserId, MinutesAgo;
		String Title, Content, SenderName, SendTime;
		boolean IsRead;
		long updated;
	}

	static class Bonus {
		int Id, ShopId;
		String Title, EndDate;
		double Amount, Remain;
	}

	static class Apply {
		int UserId;
		String ApplyNo, ApplyDate, Photo1, Photo2, Photo3, PCode;
	}

	static class Area {
		int Id, ParentId;
		String Text;
	}

	/** Brands, SKU values, user-defined brands (with ShopId), shop types. */
	static class Named {
		int Id, ShopId;
		String Name;
	}

	static class Sku {
		int Id;
		String Name;
		List<Named> Values;
	}

	static class EndCategory {
		int Id;
		String Name;
		List<Integer> Brands;
		List<Sku> Skus;
	}

	static class Category {
		int Id;
		String Name;
		List<EndCategory> EndCategories;
	}

	static class Attr {
		String Name, Value;
	}

	static class PublicGoods {
		int Id, EndCategoryId, BrandId, Level;
		String Name, PicUrl, ModifyTime;
		List<String> Barcodes, Pics;
		List<Attr> Attributes;
		double GuidPrice;
		boolean IsKey, IsComplete;
	}

	/** A shop's own goods (PublicId links it to the library, 0 if the shop released it). */
	static class Goods {
		int Id, ShopId, PublicId, EndCategoryId, BrandId, UserDefinedBrandId, Status;
		String Name, Remark, Barcode, ModifyTime;
		double Price;
		List<String> PicUrls = new ArrayList<String>();
		List<Attr> Attributes = new ArrayList<Attr>();
	}

	static class Version {
		int VersionCode;
		String VersionName, Url, Description;
	}

	List<User> Users;
	List<Shop> Shops;
	List<Clerk> Clerks;
	List<Customer> Customers;
	List<Order> Orders;
	List<Message> Messages;
	List<Bonus> Bonuses;
	List<Apply> Applies;
	List<Area> Areas;
	List<Named> Brands, UserBrands, ShopTypes;
	List<Category> Categories;
	List<PublicGoods> PublicGoods;
	List<Goods> Goods;
	List<Version> Versions;
	JsonArray Enums;
	/** Files served by GET, path without the leading "/" → text content. */
	Map<String, String> Downloads;

	transient Map<String, Integer> sessions;
	/** Tokens ended by a password change: they answer B001 (clear the saved password). */
	transient Map<String, Integer> revoked;
	transient Map<String, String> codes, lastCodes;
	/** Bodies that the next call to a path ("/" + path in lower case) gets as they are. */
	transient Map<String, String> rawAnswers;
	transient Map<String, byte[]> uploads;
	transient List<JsonObject> reports;
	transient int nextId;
	transient long lastIssued, lastStamp;
	transient Random random;

	static State load() {
		InputStream in = State.class.getResourceAsStream("seed.json");
		if (in == null)
			throw new IllegalStateException("shopserver/seed.json is not on the class path");
		State s = ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
		s.sessions = new HashMap<String, Integer>();
		s.revoked = new HashMap<String, Integer>();
		s.codes = new HashMap<String, String>();
		s.lastCodes = new HashMap<String, String>();
		s.rawAnswers = new HashMap<String, String>();
		s.uploads = new HashMap<String, byte[]>();
		s.reports = new ArrayList<JsonObject>();
		s.random = new Random();
		s.nextId = 10000;
		long now = System.currentTimeMillis();
		for (Order o : s.Orders) {
			o.updated = now - o.MinutesAgo * 60000L;
			o.OrderTime = format(o.updated);
		}
		for (Message m : s.Messages) {
			m.updated = now - m.MinutesAgo * 60000L;
			m.SendTime = format(m.updated);
		}
		if (s.Applies == null)
			s.Applies = new ArrayList<Apply>();
		return s;
	}

	int newId() {
		return ++nextId;
	}

	// ---- time: HostDate and change stamps ----

	static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/** Parses a LastUpdateTime as the app sends it; empty or unreadable means "from the start". */
	static long parse(String time) {
		if (time != null && time.trim().length() > 0) {
			for (String p : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
				try {
					return new SimpleDateFormat(p, Locale.CHINA).parse(time.trim()).getTime();
				} catch (ParseException e) {
					// next pattern
				}
			}
		}
		return Long.MIN_VALUE;
	}

	/** The server time handed out as HostDate (whole seconds), never before a change's stamp. */
	String hostDate() {
		lastIssued = Math.max(lastIssued, Math.max(now(), lastStamp));
		return format(lastIssued * 1000);
	}

	/**
	 * Time of a change. It always lies after every HostDate handed out so far, so "changed after
	 * HostDate" finds each change exactly once.
	 */
	long stamp() {
		lastStamp = Math.max(lastStamp, Math.max(now(), lastIssued + 1));
		return lastStamp * 1000;
	}

	private static long now() {
		return Math.floorDiv(System.currentTimeMillis(), 1000L);
	}

	static boolean after(long updated, String since) {
		return Math.floorDiv(updated, 1000L) > Math.floorDiv(parse(since), 1000L);
	}

	// ---- users, sessions, SMS codes ----

	User userByPhone(String phone) {
		for (User u : Users)
			if (u.Phone.equals(phone))
				return u;
		return null;
	}

	User user(int id) {
		for (User u : Users)
			if (u.Id == id)
				return u;
		return null;
	}

	String newSession(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u.Id);
		return token;
	}

	/** The user of the _AppContext's token (_Tk), which must belong to _Id. */
	User sessionUser(JsonObject appContext) {
		String token = Json.str(appContext, "_Tk");
		String id = Json.str(appContext, "_Id");
		Integer userId = token == null ? null : sessions.get(token);
		if (userId == null && token != null && revoked.containsKey(token))
			throw new Fail("密码已修改，请重新登录", "B001");
		if (userId == null || (id != null && !id.equals(String.valueOf(userId))))
			throw new Fail("登录已失效，请重新登录", "403");
		return user(userId);
	}

	/** A new password ends the user's other sessions. */
	void endSessions(User u) {
		Iterator<Map.Entry<String, Integer>> it = sessions.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Integer> e = it.next();
			if (e.getValue() == u.Id) {
				revoked.put(e.getKey(), u.Id);
				it.remove();
			}
		}
	}

	String sendCode(String phone, String action) {
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		codes.put(phone + "/" + action, code);
		lastCodes.put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return code;
	}

	/** Uses up the code sent to phone for one of the actions. */
	void checkCode(String phone, String code, String... actions) {
		for (String action : actions) {
			String sent = codes.get(phone + "/" + action);
			if (sent != null && sent.equals(code)) {
				codes.remove(phone + "/" + action);
				return;
			}
		}
		throw new Fail("验证码错误");
	}

	// ---- shops and membership ----

	Shop shop(int id) {
		for (Shop s : Shops)
			if (s.Id == id)
				return s;
		throw new Fail("店铺不存在");
	}

	/** The user's active membership of the shop, or null. */
	Clerk member(User u, int shopId) {
		for (Clerk c : Clerks)
			if (c.ShopId == shopId && c.UserId == u.Id && !c.Pending && c.State == ENABLED)
				return c;
		return null;
	}

	/** The shop, if the user works there (manage: as deputy or owner). */
	Shop shopFor(User u, int shopId, boolean manage) {
		Shop s = shop(shopId);
		Clerk c = member(u, shopId);
		if (c == null || (manage && c.Position < DEPUTY))
			throw new Fail("您没有该店铺的操作权限");
		return s;
	}

	static String positionName(int position) {
		return position == OWNER ? "店主" : position == DEPUTY ? "店副" : "店员";
	}

	// ---- orders and messages ----

	Order order(int id) {
		for (Order o : Orders)
			if (o.Id == id)
				return o;
		throw new Fail("订单不存在");
	}

	Customer customer(int shopId, int id) {
		for (Customer c : Customers)
			if (c.Id == id && c.ShopId == shopId)
				return c;
		throw new Fail("顾客不存在");
	}

	static String stateName(int state) {
		switch (state) {
			case 100000301: return "未接单";
			case 100000302: return "已接单";
			case 100000303: return "已拒单";
			case 100000304: return "超时关闭";
			case 100000305: return "客户取消";
			case 100000306: return "店铺关闭";
			case 100000308: return "已收货";
			case 100000310: return "待确认";
			case 100000311: return "已关闭";
			default: return "";
		}
	}

	Order addOrder(int shopId, int customerId, String goodsName, int qty, double price) {
		shop(shopId);
		Customer c = customer(shopId, customerId);
		Order o = new Order();
		o.Id = newId();
		o.ShopId = shopId;
		o.CustomerId = customerId;
		o.State = UNACCEPTED;
		o.updated = stamp();
		o.OrderTime = format(o.updated);
		o.OrderNo = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(o.updated)) + o.Id;
		o.Receiver = c.Name;
		o.Address = "广州市天河区体育西路100号";
		o.PayMethod = "货到付款";
		o.DeliverTime = "尽快送达";
		Item i = new Item();
		i.GoodsName = goodsName;
		i.Qty = qty;
		i.Price = price;
		o.Items.add(i);
		Orders.add(o);
		return o;
	}

	void setOrderState(Order o, int state) {
		o.State = state;
		o.updated = stamp();
	}

	Message addMessage(int userId, String title, String content, String sender) {
		Message m = new Message();
		m.Id = newId();
		m.UserId = userId;
		m.Title = title;
		m.Content = content;
		m.SenderName = sender;
		m.updated = stamp();
		m.SendTime = format(m.updated);
		Messages.add(m);
		return m;
	}

	// ---- files ----

	/** Keeps an uploaded file; returns its path, which the app shows under its image host. */
	String saveUpload(Object[] file) {
		String name = (String) file[0];
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? ".jpg" : name.substring(dot).toLowerCase(Locale.US);
		String path = "upload/" + newId() + ext;
		uploads.put(path, (byte[]) file[1]);
		return path;
	}

	/** Bytes served for a GET path: an uploaded picture (under any host or prefix) or a download. */
	byte[] file(String path) {
		int u = path.lastIndexOf("/upload/");
		if (u >= 0)
			return uploads.get(path.substring(u + 1));
		String text = Downloads.get(path.startsWith("/") ? path.substring(1) : path);
		return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
	}

	// ---- small helpers ----

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2)
			m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}

	/** Rows index..index+size-1 (the app sends the number of rows it has as Index). */
	static <T> List<T> page(List<T> list, int index, int size) {
		int from = Math.max(0, Math.min(index, list.size()));
		int to = size <= 0 ? list.size() : Math.min(list.size(), from + size);
		return new ArrayList<T>(list.subList(from, to));
	}

	static JsonElement json(Object o) {
		return ShopServer.GSON.toJsonTree(o);
	}
}
