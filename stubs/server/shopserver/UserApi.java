// Stand-in for the shop's back end, which cannot be had: see ShopServer and README.md.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;
import shopserver.State.Apply;
import shopserver.State.Area;
import shopserver.State.Bonus;
import shopserver.State.Clerk;
import shopserver.State.Order;
import shopserver.State.Shop;
import shopserver.State.User;

import static shopserver.ShopServer.route;
import static shopserver.State.map;

/**
 * Stand-in back end (see ShopServer): accounts (Shop/ShopUserVirtualImp), the basics service
 * (Basics/SystemVirtualImp) and picture upload (File/FileServiceVirtualImp/UpImage).
 */
final class UserApi {

	static final String REGISTER = "100001601", RESET = "100001602", CHANGE = "100001603";

	private UserApi() {
	}

	private static State s() {
		return ShopServer.state;
	}

	static void register() {
		route("Shop/ShopUserVirtualImp/SendVCode", true, c -> {
			String phone = phone(c.rq, "Phone");
			String action = Json.text(c.rq, "Action");
			boolean known = s().userByPhone(phone) != null;
			if (action.equals(REGISTER) && known)
				throw new Fail("该手机号已注册");
			if ((action.equals(RESET) || action.equals(CHANGE)) && !known)
				throw new Fail("该手机号未注册");
			if (!action.equals(REGISTER) && !action.equals(RESET) && !action.equals(CHANGE))
				throw new Fail("验证码类型错误");
			s().sendCode(phone, action);
			c.message = "验证码已发送";
			return null;
		});
		route("Shop/ShopUserVirtualImp/Register", true, c -> {
			String phone = phone(c.rq, "Phone");
			if (s().userByPhone(phone) != null)
				throw new Fail("该手机号已注册");
			String password = password(c.rq, "Password");
			s().checkCode(phone, Json.text(c.rq, "VCode"), REGISTER);
			User u = new User();
			u.Id = s().newId();
			u.Phone = phone;
			u.Name = Json.text(c.rq, "Name").length() > 0 ? Json.text(c.rq, "Name") : phone;
			u.Password = password;
			s().Users.add(u);
			c.message = "注册成功";
			return loginData(u);
		});
		route("Shop/ShopUserVirtualImp/Login", true, c -> {
			User u = s().userByPhone(Json.text(c.rq, "Phone"));
			if (u == null)
				throw new Fail("该手机号未注册");
			if (!u.Password.equals(Json.text(c.rq, "Password")))
				throw new Fail("密码错误");
			c.message = "登录成功";
			return loginData(u);
		});
		route("Shop/ShopUserVirtualImp/ResetPwd", true, c -> {
			User u = s().userByPhone(phone(c.rq, "Phone"));
			if (u == null)
				throw new Fail("该手机号未注册");
			String password = password(c.rq, "Password");
			s().checkCode(u.Phone, Json.text(c.rq, "VCode"), RESET, CHANGE);
			u.Password = password;
			s().endSessions(u);
			c.message = "密码修改成功";
			return loginData(u);
		});
		route("Shop/ShopUserVirtualImp/ChangePwd", false, c -> {
			if (!c.user.Password.equals(Json.text(c.rq, "OldPassword")))
				throw new Fail("原密码错误");
			c.user.Password = password(c.rq, "Password");
			s().endSessions(c.user);
			c.message = "密码修改成功";
			return map("Token", s().newSession(c.user));
		});
		route("Shop/ShopUserVirtualImp/ChangePhoneNo", false, c -> {
			if (!c.user.Phone.equals(Json.text(c.rq, "OldPhoneNo")))
				throw new Fail("原手机号不正确");
			String phone = phone(c.rq, "NewPhoneNo");
			if (s().userByPhone(phone) != null)
				throw new Fail("该手机号已注册");
			// The new number's code is checked first and used up last: a refused change uses up no code.
			if (!Json.text(c.rq, "NewVCode").equals(s().codes.get(phone + "/" + REGISTER)))
				throw new Fail("验证码错误");
			s().checkCode(c.user.Phone, Json.text(c.rq, "OldVCode"), CHANGE);
			s().checkCode(phone, Json.text(c.rq, "NewVCode"), REGISTER);
			c.user.Phone = phone;
			for (Clerk k : s().Clerks)
				if (k.UserId == c.user.Id)
					k.PhoneNo = phone;
			c.message = "手机号修改成功";
			return map();
		});
		route("Shop/ShopUserVirtualImp/LogOut", false, c -> {
			s().sessions.remove(c.token);
			c.message = "已退出登录";
			return map("UserId", c.user.Id);
		});
		route("Shop/ShopUserVirtualImp/GetMainData", false, c -> mainData(c.user));
		route("Shop/ShopUserVirtualImp/NewShop", false, c -> {
			Apply a = new Apply();
			a.Photo1 = Json.text(c.rq, "Photo1");
			a.Photo2 = Json.text(c.rq, "Photo2");
			a.Photo3 = Json.text(c.rq, "Photo3");
			if (a.Photo1.length() == 0 || a.Photo2.length() == 0 || a.Photo3.length() == 0)
				throw new Fail("请上传身份证照片");
			a.UserId = c.user.Id;
			a.PCode = Json.text(c.rq, "PCode");
			long now = s().stamp();
			a.ApplyDate = State.format(now);
			a.ApplyNo = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)) + s().newId();
			s().Applies.add(a);
			c.message = "申请已提交，请等待审核";
			return a.ApplyNo;
		});
		route("Shop/ShopUserVirtualImp/GetShopBonus", false, c -> {
			List<Object> list = new ArrayList<Object>();
			for (Shop shop : s().Shops) {
				Clerk m = s().member(c.user, shop.Id);
				if (m == null || m.Position < State.DEPUTY)
					continue;
				double remain = 0;
				for (Bonus b : s().Bonuses)
					if (b.ShopId == shop.Id)
						remain += b.Remain;
				list.add(map("ShopId", shop.Id, "ShopName", shop.ShopName, "Remain", remain));
			}
			return list;
		});

		route("Basics/SystemVirtualImp/MobileSystem", true, c -> {
			s().reports.add(c.body);
			return map("HostDate", s().hostDate());
		});
		route("Basics/SystemVirtualImp/GetEnumList", true, c -> {
			String key = Json.text(c.rq, "Key");
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonElement e : s().Enums)
				if (key.length() == 0 || key.equals(Json.str(e.getAsJsonObject(), "Key")))
					list.add(e);
			return map("Data", list);
		});
		route("Basics/SystemVirtualImp/GetVersionList", true, c -> s().Versions);
		route("Basics/SystemVirtualImp/GetAreasResult", true, c -> areas(0));
		route("Basics/SystemVirtualImp/GetAreaChildrenResult", true, c -> areas(Json.num(c.rq, "id")));
		route("Basics/SystemVirtualImp/feedback", false, c -> {
			if (Json.text(c.rq, "Content").length() == 0)
				throw new Fail("请输入反馈内容");
			JsonObject r = c.rq.deepCopy();
			r.addProperty("UserId", c.user.Id);
			s().reports.add(r);
			c.message = "感谢您的反馈";
			return null;
		});

		route("File/FileServiceVirtualImp/UpImage", true, c -> {
			c.message = "上传成功";
			return Json.str(c.body, "File");
		});
	}

	private static String phone(JsonObject o, String name) {
		String phone = Json.text(o, name);
		if (!phone.matches("1\\d{10}"))
			throw new Fail("请输入正确的手机号");
		return phone;
	}

	private static String password(JsonObject o, String name) {
		String password = Json.text(o, name);
		if (password.length() == 0)
			throw new Fail("请输入密码");
		return password;
	}

	private static Map<String, Object> loginData(User u) {
		return map("UserId", String.valueOf(u.Id), "Phone", u.Phone, "UserName", u.Name, "Token",
				s().newSession(u));
	}

	private static List<Object> areas(int parentId) {
		List<Object> list = new ArrayList<Object>();
		for (Area a : s().Areas)
			if (a.ParentId == parentId)
				list.add(map("Id", a.Id, "Text", a.Text));
		return list;
	}

	/** The home page: the user's shops with their order figures, and the user's open applications. */
	private static Object mainData(User u) {
		List<Object> shops = new ArrayList<Object>();
		String today = State.format(System.currentTimeMillis()).substring(0, 10);
		for (Shop shop : s().Shops) {
			Clerk m = s().member(u, shop.Id);
			if (m == null)
				continue;
			int plan = 0, todayCount = 0, total = 0, decided = 0, accepted = 0;
			double planAmount = 0, todayAmount = 0, totalAmount = 0;
			for (Order o : s().Orders) {
				if (o.ShopId != shop.Id)
					continue;
				total++;
				totalAmount += o.amount();
				if (o.State == State.UNACCEPTED || o.State == State.ACCEPTED) {
					plan++;
					planAmount += o.amount();
				}
				if (o.OrderTime.startsWith(today)) {
					todayCount++;
					todayAmount += o.amount();
				}
				if (o.State != State.UNACCEPTED) {
					decided++;
					if (o.State != State.REFUSED && o.State != 100000304)
						accepted++;
				}
			}
			int keeper = 0;
			for (Clerk k : s().Clerks)
				if (k.ShopId == shop.Id && k.Position == State.OWNER)
					keeper = k.UserId;
			shops.add(map("ShopName", shop.ShopName, "ShopId", shop.Id, "Position", m.Position,
					"ShopKeeperId", keeper, "ShopNo", shop.ShopNo, "PhoneList", shop.Phone,
					"ShopTime", shop.StartTime + "-" + shop.EndTime,
					"StateName", shop.State == State.OPEN ? "营业中" : "休息中", "HeadPicture", shop.HeadPicture,
					"PlanCount", plan, "PlanAmount", planAmount, "TodayCount", todayCount,
					"TodayAmount", todayAmount, "TotalCount", total, "TotalAmount", totalAmount,
					"Rate", decided == 0 ? 0 : Math.round(accepted * 1000.0 / decided) / 10.0,
					"Score", shop.Score, "Address", shop.Address, "State", shop.State,
					"IsKeeper", m.Position == State.OWNER));
		}
		List<Object> applies = new ArrayList<Object>();
		for (Apply a : s().Applies)
			if (a.UserId == u.Id)
				applies.add(map("ApplyDate", a.ApplyDate, "ApplyNo", a.ApplyNo));
		return map("ApplyInfos", applies, "ShopInfos", shops);
	}
}
