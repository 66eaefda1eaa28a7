// Stand-in for the shop's back end, which cannot be had: see ShopServer and README.md.
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;
import shopserver.State.Bonus;
import shopserver.State.Clerk;
import shopserver.State.Customer;
import shopserver.State.Item;
import shopserver.State.Message;
import shopserver.State.Order;
import shopserver.State.Shop;

import static shopserver.ShopServer.route;
import static shopserver.State.map;

/**
 * Stand-in back end (see ShopServer): orders (ShopingCar/ShopOrderVirtualImp) and messages
 * (Message/MessageVirtualImp). Lists "since LastUpdateTime" hold what changed after that time;
 * the reply's HostDate is the time to ask from next.
 */
final class OrderApi {

	private OrderApi() {
	}

	private static State s() {
		return ShopServer.state;
	}

	static void register() {
		route("ShopingCar/ShopOrderVirtualImp/GetOrderList", false, c -> {
			String since = Json.str(c.rq, "LastUpdateTime");
			String state = Json.text(c.rq, "State");
			List<Order> list = new ArrayList<Order>();
			for (Order o : s().Orders)
				if (s().member(c.user, o.ShopId) != null && State.after(o.updated, since)
						&& (state.length() == 0 || state.equals(String.valueOf(o.State))))
					list.add(o);
			sortById(list);
			List<Object> rows = new ArrayList<Object>();
			for (Order o : State.page(list, Json.num(c.rq, "Index"), Json.num(c.rq, "Size")))
				rows.add(map("OrderId", String.valueOf(o.Id), "OrderNo", o.OrderNo, "State", String.valueOf(o.State),
						"StateName", State.stateName(o.State), "ShopName", s().shop(o.ShopId).ShopName,
						"OrderTime", o.OrderTime, "CustomerName", customerOf(o).Name,
						"Amount", String.valueOf(o.amount())));
			return map("Orders", rows);
		});
		route("ShopingCar/ShopOrderVirtualImp/GetOrderDetail", false, c -> detail(orderFor(c)));
		route("ShopingCar/ShopOrderVirtualImp/AcceptOrder", false, c -> change(c, State.UNACCEPTED, State.ACCEPTED, "接单", "接单成功"));
		route("ShopingCar/ShopOrderVirtualImp/RefuseOrder", false, c -> change(c, State.UNACCEPTED, State.REFUSED, "拒单", "已拒单"));
		route("ShopingCar/ShopOrderVirtualImp/FinishOrder", false, c -> change(c, State.ACCEPTED, State.TO_CONFIRM, "完成", "订单已完成，等待顾客确认"));
		route("ShopingCar/ShopOrderVirtualImp/ShopCancelOrder", false, c -> change(c, State.ACCEPTED, State.SHOP_CANCELLED, "取消", "订单已取消"));
		route("ShopingCar/ShopOrderVirtualImp/Dispatch", false, c -> {
			Order o = orderFor(c);
			if (o.State != State.ACCEPTED)
				throw new Fail("订单" + State.stateName(o.State) + "，不能派单");
			Clerk executor = null;
			for (Clerk k : s().Clerks)
				if (k.ShopId == o.ShopId && k.UserId == Json.num(c.rq, "ExecutorId") && !k.Pending && k.State == State.ENABLED)
					executor = k;
			if (executor == null)
				throw new Fail("请选择本店在职的店员");
			o.ExecutorId = executor.UserId;
			o.updated = s().stamp();
			c.message = "派单成功";
			return null;
		});
		route("ShopingCar/ShopOrderVirtualImp/GetAppOrderList", false, c -> {
			Shop shop = s().shopFor(c.user, Json.num(c.rq, "ShopId"), false);
			int customerId = Json.num(c.rq, "CustomerId");
			List<Order> list = new ArrayList<Order>();
			for (Order o : s().Orders)
				if (o.ShopId == shop.Id && o.CustomerId == customerId)
					list.add(o);
			Collections.sort(list, new Comparator<Order>() {
				@Override
				public int compare(Order a, Order b) {
					return b.OrderTime.compareTo(a.OrderTime);
				}
			});
			List<Object> rows = new ArrayList<Object>();
			for (Order o : State.page(list, Json.num(c.rq, "Index"), Json.num(c.rq, "Size")))
				rows.add(map("State", String.valueOf(o.State), "OrderId", o.Id, "OrderNo", o.OrderNo,
						"StateName", State.stateName(o.State), "ShopName", shop.ShopName, "OrderTime", o.OrderTime,
						"CustomerName", customerOf(o).Name, "Amount", o.amount(), "Bonus", o.Bonus));
			return rows;
		});
		route("ShopingCar/ShopOrderVirtualImp/GetBonusListForApp", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			List<Bonus> list = new ArrayList<Bonus>();
			for (Bonus b : s().Bonuses)
				if (b.ShopId == shopId)
					list.add(b);
			return State.page(list, Json.num(c.rq, "Index"), Json.num(c.rq, "Size"));
		});

		route("Message/MessageVirtualImp/GetMessageList", false, c -> {
			String since = Json.str(c.rq, "LastUpdateTime");
			List<Message> list = new ArrayList<Message>();
			for (Message m : s().Messages)
				if (m.UserId == c.user.Id && State.after(m.updated, since))
					list.add(m);
			return messages(list, c);
		});
		route("Message/MessageVirtualImp/GetUnReadMessageList", false, c -> {
			List<Message> list = new ArrayList<Message>();
			for (Message m : s().Messages)
				if (m.UserId == c.user.Id && !m.IsRead)
					list.add(m);
			return messages(list, c);
		});
		route("Message/MessageVirtualImp/ReadMessage", false, c -> {
			message(c, Json.text(c.rq, "MessageId")).IsRead = true;
			return null;
		});
		route("Message/MessageVirtualImp/DeleteMessage", false, c -> {
			List<Message> gone = new ArrayList<Message>();
			for (String id : Json.strings(c.rq, "MessageIds"))
				gone.add(message(c, id));
			if (gone.isEmpty())
				throw new Fail("请选择要删除的消息");
			s().Messages.removeAll(gone);
			c.message = "删除成功";
			return null;
		});
	}

	private static void sortById(List<Order> list) {
		Collections.sort(list, new Comparator<Order>() {
			@Override
			public int compare(Order a, Order b) {
				return a.Id - b.Id;
			}
		});
	}

	private static Customer customerOf(Order o) {
		return s().customer(o.ShopId, o.CustomerId);
	}

	/** The order of the call's OrderId, in a shop where the user works. */
	private static Order orderFor(Call c) {
		Order o = s().order(Json.num(c.rq, "OrderId"));
		s().shopFor(c.user, o.ShopId, false);
		return o;
	}

	private static Object change(Call c, int from, int to, String action, String done) {
		Order o = orderFor(c);
		if (o.State != from)
			throw new Fail("订单" + State.stateName(o.State) + "，不能" + action);
		s().setOrderState(o, to);
		c.message = done;
		return null;
	}

	private static Object detail(Order o) {
		Shop shop = s().shop(o.ShopId);
		Customer k = customerOf(o);
		List<Object> executors = new ArrayList<Object>();
		String executorPhone = "";
		for (Clerk e : s().Clerks)
			if (e.ShopId == o.ShopId && !e.Pending && e.State == State.ENABLED) {
				executors.add(map("ExecutorId", e.UserId, "ExecutorName", e.Name, "ExecutorPhone", e.PhoneNo));
				if (e.UserId == o.ExecutorId)
					executorPhone = e.PhoneNo;
			}
		List<Object> goods = new ArrayList<Object>();
		for (Item i : o.Items)
			goods.add(map("GoodsName", i.GoodsName, "Price", String.valueOf(i.Price), "Qty", i.Qty,
					"TinyPicture", i.TinyPicture));
		double amount = o.amount();
		return map("State", o.State, "OrderId", o.Id, "OrderNo", o.OrderNo, "StateName", State.stateName(o.State),
				"ShopName", shop.ShopName, "ShopPhone", shop.Phone, "OrderTime", o.OrderTime,
				"CustomerId", k.Id, "CustomerName", k.Name, "CustomerPhone", k.Phone, "Bonus", o.Bonus,
				"PromotionAmount", o.PromotionAmount, "Amount", amount,
				"PayAmount", amount - o.Bonus - o.PromotionAmount, "Address", o.Address,
				"DeliverTime", o.DeliverTime, "InvoiceInfo", o.InvoiceInfo, "PayMethod", o.PayMethod,
				"Remark", o.Remark, "Receiver", o.Receiver, "ExecutorId", o.ExecutorId,
				"ExecutorPhone", executorPhone, "Executors", executors,
				"CustomerType", k.IsBlack ? "黑名单" : k.IsVIP ? "会员" : "普通", "CashCouponList", new ArrayList<Object>(),
				"GoodsList", goods);
	}

	/** Newest first, as the app lists them: a pull-down refetches the top rows it shows. */
	private static List<Object> messages(List<Message> list, Call c) {
		Collections.sort(list, new Comparator<Message>() {
			@Override
			public int compare(Message a, Message b) {
				return a.updated != b.updated ? Long.compare(b.updated, a.updated) : b.Id - a.Id;
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (Message m : State.page(list, Json.num(c.rq, "Index"), Json.num(c.rq, "Size")))
			rows.add(map("MessageId", String.valueOf(m.Id), "Title", m.Title, "Content", m.Content,
					"SendTime", m.SendTime, "SenderName", m.SenderName, "IsRead", m.IsRead));
		return rows;
	}

	private static Message message(Call c, String id) {
		for (Message m : s().Messages)
			if (String.valueOf(m.Id).equals(id) && m.UserId == c.user.Id)
				return m;
		throw new Fail("消息不存在");
	}
}
