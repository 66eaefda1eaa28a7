// Stand-in for the shop's back end, which cannot be had: see ShopServer and README.md.
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import shopserver.ShopServer.Fail;
import shopserver.State.Area;
import shopserver.State.Clerk;
import shopserver.State.Customer;
import shopserver.State.Named;
import shopserver.State.Order;
import shopserver.State.Shop;
import shopserver.State.User;

import static shopserver.ShopServer.route;
import static shopserver.State.map;

/**
 * Stand-in back end (see ShopServer): shops, their staff and customers (Shop/ShopVirtualImp) and
 * the shop types (Shop/ShopTypeVirtualImp).
 */
final class ShopApi {

	private ShopApi() {
	}

	private static State s() {
		return ShopServer.state;
	}

	static void register() {
		route("Shop/ShopTypeVirtualImp/FindShopTypesForApp", true, c -> {
			List<Object> list = new ArrayList<Object>();
			for (Named t : s().ShopTypes)
				list.add(map("ShopTypeId", t.Id, "Text", t.Name));
			return list;
		});
		route("Shop/ShopVirtualImp/OpenShop", false, c -> {
			s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).State = State.OPEN;
			c.message = "店铺已开始营业";
			return null;
		});
		route("Shop/ShopVirtualImp/CloseShop", false, c -> {
			s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).State = State.CLOSED;
			c.message = "店铺已暂停营业";
			return null;
		});
		route("Shop/ShopVirtualImp/searchShopNo", false, c -> {
			String no = Json.text(c.rq, "ShopNo");
			for (Shop shop : s().Shops)
				if (shop.ShopNo.equals(no))
					return map("ShopId", shop.Id, "ShopNo", shop.ShopNo, "ShopName", shop.ShopName);
			throw new Fail("未找到该店铺，请确认店铺号");
		});
		route("Shop/ShopVirtualImp/applyShop", false, c -> {
			Shop shop = s().shop(Json.num(c.rq, "ShopId"));
			for (Clerk k : s().Clerks)
				if (k.ShopId == shop.Id && k.UserId == c.user.Id)
					throw new Fail(k.Pending ? "您已提交过申请，请等待审核" : "您已是该店铺的员工");
			String name = Json.text(c.rq, "ClerkName");
			if (name.length() == 0)
				throw new Fail("请输入申请人姓名");
			Clerk k = new Clerk();
			k.Id = s().newId();
			k.ShopId = shop.Id;
			k.UserId = c.user.Id;
			k.Name = name;
			k.PhoneNo = c.user.Phone;
			k.Remark = Json.text(c.rq, "Description");
			k.Position = State.CLERK;
			k.State = State.ENABLED;
			k.Pending = true;
			s().Clerks.add(k);
			c.message = "申请已提交，请等待店主审核";
			return null;
		});
		route("Shop/ShopVirtualImp/GetShopDetail", false, c -> detail(s().shopFor(c.user, Json.num(c.rq, "ShopId"), false)));
		route("Shop/ShopVirtualImp/SetShopDetail", false, c -> {
			Shop shop = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true);
			JsonObject r = c.rq;
			if (shop.ApprovalStatus == State.REVIEWING)
				throw new Fail("店铺信息正在审核中，暂不能修改");
			if (Json.text(r, "ShopName").length() == 0)
				throw new Fail("请输入店铺名称");
			if (Json.text(r, "Phone").length() == 0)
				throw new Fail("请输入联系电话");
			shop.ShopName = Json.text(r, "ShopName");
			shop.HeadPicture = Json.text(r, "HeadPicture");
			shop.Phone = Json.text(r, "Phone");
			shop.ProvinceCode = Json.text(r, "ProvinceCode");
			shop.CityCode = Json.text(r, "CityCode");
			shop.AreaCode = Json.text(r, "AreaCode");
			shop.Address = Json.text(r, "Address");
			shop.Lat = Json.dbl(r, "Lat");
			shop.Lng = Json.dbl(r, "Lng");
			shop.Distance = Json.dbl(r, "Distance");
			shop.StartTime = Json.text(r, "StartTime");
			shop.EndTime = Json.text(r, "EndTime");
			shop.MinDeliverPrice = Json.dbl(r, "MinDeliverPrice");
			shop.CommitTime = Json.text(r, "CommitTime");
			shop.Remark = Json.text(r, "Remark");
			if (Json.num(r, "ShopTypeId") != 0)
				shop.ShopTypeId = Json.num(r, "ShopTypeId");
			shop.AllowBonus = Json.bool(r, "AllowBonus");
			shop.HasInvoice = Json.bool(r, "HasInvoice");
			if (Json.bool(r, "NeedApprove"))
				shop.ApprovalStatus = State.REVIEWING;
			c.message = "修改成功";
			return null;
		});

		route("Shop/ShopVirtualImp/GetClerkListForApp", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			String name = Json.text(c.rq, "Name");
			List<Clerk> list = new ArrayList<Clerk>();
			for (Clerk k : s().Clerks)
				if (k.ShopId == shopId && !k.Pending && (k.Name.contains(name) || k.PhoneNo.contains(name)))
					list.add(k);
			Collections.sort(list, new Comparator<Clerk>() {
				@Override
				public int compare(Clerk a, Clerk b) {
					return a.Position != b.Position ? b.Position - a.Position : a.Id - b.Id;
				}
			});
			return clerks(State.page(list, Json.num(c.rq, "Index"), Json.num(c.rq, "Size")));
		});
		route("Shop/ShopVirtualImp/GetJoinListForApp", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			List<Clerk> list = new ArrayList<Clerk>();
			for (Clerk k : s().Clerks)
				if (k.ShopId == shopId && k.Pending)
					list.add(k);
			return clerks(State.page(list, Json.num(c.rq, "Index"), Json.num(c.rq, "Size")));
		});
		route("Shop/ShopVirtualImp/AcceptClerk", false, c -> {
			Clerk k = join(c.user, Json.num(c.rq, "JoinId"));
			k.Pending = false;
			k.State = State.ENABLED;
			k.Position = State.CLERK;
			c.message = "已同意加入";
			return null;
		});
		route("Shop/ShopVirtualImp/RefuseClerk", false, c -> {
			s().Clerks.remove(join(c.user, Json.num(c.rq, "JoinId")));
			c.message = "已拒绝加入";
			return null;
		});
		route("Shop/ShopVirtualImp/EnableClerk", false, c -> {
			clerk(c.user, Json.num(c.rq, "ClerkId")).State = State.ENABLED;
			c.message = "已启用";
			return null;
		});
		route("Shop/ShopVirtualImp/DisableClerk", false, c -> {
			clerk(c.user, Json.num(c.rq, "ClerkId")).State = State.DISABLED;
			c.message = "已禁用";
			return null;
		});
		route("Shop/ShopVirtualImp/DeleteClerk", false, c -> {
			s().Clerks.remove(clerk(c.user, Json.num(c.rq, "ClerkId")));
			c.message = "已删除";
			return null;
		});
		route("Shop/ShopVirtualImp/ModifyClerkPosition", false, c -> {
			Clerk k = clerk(c.user, Json.num(c.rq, "Id"));
			int position = Json.num(c.rq, "Position");
			if (s().member(c.user, k.ShopId).Position != State.OWNER)
				throw new Fail("只有店主可以修改职位");
			if (position != State.CLERK && position != State.DEPUTY)
				throw new Fail("职位不正确");
			k.Position = position;
			c.message = "职位已修改";
			return null;
		});

		route("Shop/ShopVirtualImp/GetCustomerListForApp", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			int type = Json.num(c.rq, "Type");
			String text = Json.text(c.rq, "SearchText");
			List<Object> list = new ArrayList<Object>();
			for (Customer k : s().Customers) {
				boolean typeOk = type == 100000502 ? k.IsVIP : type == 100000503 ? k.IsConcern
						: type == 100000504 ? k.IsBlack : true;
				if (k.ShopId == shopId && typeOk && (k.Name.contains(text) || k.Phone.contains(text)))
					list.add(customer(k));
			}
			return State.page(list, Json.num(c.rq, "Index"), Json.num(c.rq, "Size"));
		});
		route("Shop/ShopVirtualImp/GiveVip", false, c -> {
			Customer k = customerFor(c);
			k.IsVIP = true;
			k.IsBlack = false;
			c.message = "已设为会员";
			return null;
		});
		route("Shop/ShopVirtualImp/UnGiveVip", false, c -> {
			customerFor(c).IsVIP = false;
			c.message = "已取消会员";
			return null;
		});
		route("Shop/ShopVirtualImp/BlackList", false, c -> {
			Customer k = customerFor(c);
			k.IsBlack = true;
			k.IsVIP = false;
			c.message = "已加入黑名单";
			return null;
		});
		route("Shop/ShopVirtualImp/UnBlackList", false, c -> {
			customerFor(c).IsBlack = false;
			c.message = "已移出黑名单";
			return null;
		});
	}

	private static Object detail(Shop shop) {
		String typeName = "";
		for (Named t : s().ShopTypes)
			if (t.Id == shop.ShopTypeId)
				typeName = t.Name;
		int approval = shop.ApprovalStatus;
		return map("ShopName", shop.ShopName, "ShopTypeId", shop.ShopTypeId, "ShopTypeName", typeName,
				"HeadPicture", shop.HeadPicture, "Phone", shop.Phone,
				"ProvinceCode", shop.ProvinceCode, "ProvinceName", areaName(shop.ProvinceCode),
				"CityCode", shop.CityCode, "CityName", areaName(shop.CityCode),
				"AreaCode", shop.AreaCode, "AreaName", areaName(shop.AreaCode), "Address", shop.Address,
				"Lat", shop.Lat, "Lng", shop.Lng, "Distance", shop.Distance, "StartTime", shop.StartTime,
				"EndTime", shop.EndTime, "MinDeliverPrice", shop.MinDeliverPrice, "CommitTime", shop.CommitTime,
				"Remark", shop.Remark, "ApprovalStatus", approval,
				"ApprovalStatusName", approval == State.REVIEWING ? "审核中" : approval == 100002 ? "审核未通过" : "审核通过",
				"AllowBonus", shop.AllowBonus, "HasInvoice", shop.HasInvoice);
	}

	private static String areaName(String code) {
		for (Area a : s().Areas)
			if (String.valueOf(a.Id).equals(code))
				return a.Text;
		return "";
	}

	private static List<Object> clerks(List<Clerk> list) {
		List<Object> out = new ArrayList<Object>();
		for (Clerk k : list)
			out.add(map("Id", k.Id, "UserId", k.UserId, "Name", k.Name, "PhoneNo", k.PhoneNo,
					"Position", k.Position, "PositionName", State.positionName(k.Position), "State", k.State,
					"Remark", k.Remark));
		return out;
	}

	/** A request to join one of the shops that the user manages. */
	private static Clerk join(User u, int id) {
		for (Clerk k : s().Clerks)
			if (k.Id == id && k.Pending) {
				s().shopFor(u, k.ShopId, true);
				return k;
			}
		throw new Fail("该申请不存在");
	}

	/** A member whose position is below the user's own in a shop that the user manages. */
	private static Clerk clerk(User u, int id) {
		for (Clerk k : s().Clerks)
			if (k.Id == id && !k.Pending) {
				s().shopFor(u, k.ShopId, true);
				if (s().member(u, k.ShopId).Position <= k.Position)
					throw new Fail("您没有权限操作该员工");
				return k;
			}
		throw new Fail("该员工不存在");
	}

	private static Customer customerFor(ShopServer.Call c) {
		int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
		return s().customer(shopId, Json.num(c.rq, "CustomerId"));
	}

	/** A customer with figures over the orders that were not refused or cancelled. */
	static Object customer(Customer k) {
		int count = 0;
		double total = 0, last = 0;
		String lastDate = "";
		for (Order o : s().Orders) {
			if (o.ShopId != k.ShopId || o.CustomerId != k.Id || !consumed(o.State))
				continue;
			count++;
			total += o.amount();
			if (o.OrderTime.compareTo(lastDate) > 0) {
				lastDate = o.OrderTime;
				last = o.amount();
			}
		}
		return map("BonusTotal", k.BonusTotal, "CustomerId", k.Id, "CustomerName", k.Name,
				"LastConsumeDate", lastDate, "LastConsumeAmount", last, "ConsumeRate", count,
				"AverageAmount", count == 0 ? 0 : Math.round(total * 100 / count) / 100.0, "TotalAmount", total,
				"IsVIP", k.IsVIP, "IsBlack", k.IsBlack, "IsConcern", k.IsConcern);
	}

	static boolean consumed(int state) {
		return state == State.ACCEPTED || state == State.TO_CONFIRM || state == 100000308 || state == 100000311;
	}
}
