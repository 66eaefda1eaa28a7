// Stand-in for the shop's back end, which cannot be had: see ShopServer and README.md.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;
import shopserver.State.Attr;
import shopserver.State.Category;
import shopserver.State.EndCategory;
import shopserver.State.Goods;
import shopserver.State.Named;
import shopserver.State.PublicGoods;
import shopserver.State.Sku;

import static shopserver.ShopServer.route;
import static shopserver.State.map;

/**
 * Stand-in back end (see ShopServer): the public goods library (Goods/PublicGoodsVirtualImp), a
 * shop's own goods (Goods/GoodsVirtualImp), categories and brands.
 */
final class GoodsApi {

	private GoodsApi() {
	}

	private static State s() {
		return ShopServer.state;
	}

	static void register() {
		route("Goods/CategoryVirtualImp/GetCategoryTree", false, c -> {
			List<Object> list = new ArrayList<Object>();
			for (Category k : s().Categories) {
				List<Object> children = new ArrayList<Object>();
				for (EndCategory e : k.EndCategories)
					children.add(map("EndCategoryId", String.valueOf(e.Id), "EndCategoryName", e.Name));
				list.add(map("CategoryId", String.valueOf(k.Id), "CategoryName", k.Name, "Children", children));
			}
			return list;
		});
		route("Goods/EndCategoryVirtualImp/GetEndCategotyInfo", false, c -> {
			EndCategory e = endCategory(Json.num(c.rq, "EndCategoryId"));
			List<Object> skus = new ArrayList<Object>();
			for (Sku k : e.Skus) {
				List<Object> values = new ArrayList<Object>();
				for (Named v : k.Values)
					values.add(map("SkuValueId", String.valueOf(v.Id), "SkuValueName", v.Name));
				skus.add(map("SkuId", String.valueOf(k.Id), "SkuName", k.Name, "SkuValues", values));
			}
			List<Object> brands = new ArrayList<Object>();
			for (int id : e.Brands)
				brands.add(map("BrandId", String.valueOf(id), "BrandName", brandName(id)));
			return map("SkuList", skus, "BrandList", brands);
		});
		route("Goods/BrandVirtualImp/GetUserDefinedBrandsForApp", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			List<Object> list = new ArrayList<Object>();
			for (Named b : s().UserBrands)
				if (b.ShopId == shopId)
					list.add(map("Id", b.Id, "Text", b.Name));
			return list;
		});

		route("Goods/PublicGoodsVirtualImp/GetPublicGoodsListForApp", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			JsonObject r = c.rq;
			String text = Json.text(r, "SearchText"), isKey = Json.text(r, "IsKey"), level = Json.text(r, "Level");
			List<PublicGoods> list = new ArrayList<PublicGoods>();
			for (PublicGoods p : s().PublicGoods) {
				EndCategory e = endCategory(p.EndCategoryId);
				if ((Json.num(r, "CategoryId") == 0 || categoryOf(e).Id == Json.num(r, "CategoryId"))
						&& (Json.num(r, "EndCategoryId") == 0 || p.EndCategoryId == Json.num(r, "EndCategoryId"))
						&& (Json.num(r, "BrandId") == 0 || p.BrandId == Json.num(r, "BrandId"))
						&& (isKey.length() == 0 || p.IsKey == isKey.equals("1"))
						&& (level.length() == 0 || level.equals(String.valueOf(p.Level)))
						&& (p.Name.contains(text) || p.Barcodes.contains(text)))
					list.add(p);
			}
			final boolean desc = "desc".equalsIgnoreCase(Json.text(r, "Order"));
			final String sort = Json.text(r, "Sort");
			final int shop = shopId;
			Collections.sort(list, new Comparator<PublicGoods>() {
				@Override
				public int compare(PublicGoods a, PublicGoods b) {
					int d = sort.equals("GoodsName") ? a.Name.compareTo(b.Name)
							: sort.equals("Price") ? Double.compare(price(a, shop), price(b, shop)) : a.Id - b.Id;
					return desc ? -d : d;
				}
			});
			List<Object> rows = new ArrayList<Object>();
			for (PublicGoods p : State.page(list, Json.num(r, "Index"), Json.num(r, "Size")))
				rows.add(listRow(p, shopId));
			return rows;
		});
		route("Goods/PublicGoodsVirtualImp/GetPublicGoodsListForBarcode", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			String barcode = Json.text(c.rq, "Barcode");
			List<Object> rows = new ArrayList<Object>();
			for (PublicGoods p : s().PublicGoods)
				if (p.Barcodes.contains(barcode))
					rows.add(listRow(p, shopId));
			return rows;
		});
		route("Goods/PublicGoodsVirtualImp/GetDetail", false, c -> {
			PublicGoods p = publicGoods(Json.num(c.rq, "Id"));
			EndCategory e = endCategory(p.EndCategoryId);
			List<Object> attrs = new ArrayList<Object>();
			for (Attr a : p.Attributes)
				attrs.add(map("AttributeName", a.Name, "AttributeValue", a.Value));
			List<Object> pics = new ArrayList<Object>();
			for (String url : p.Pics)
				pics.add(map("URL", url));
			return map("Id", p.Id, "GoodsName", p.Name, "CategoryId", categoryOf(e).Id,
					"CategoryName", categoryOf(e).Name, "EndCategoryId", e.Id, "EndCategoryName", e.Name,
					"BrandId", p.BrandId, "BrandName", brandName(p.BrandId), "Barcodes", p.Barcodes,
					"Attributes", attrs, "Attachments", pics);
		});
		route("Goods/PublicGoodsVirtualImp/ShelveForApp", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			shelveFromLibrary(shopId, Json.num(c.rq, "Id"), Json.dbl(c.rq, "Price"));
			c.message = "上架成功";
			return null;
		});
		route("Goods/PublicGoodsVirtualImp/BatchShelveForApp", false, c -> {
			int shopId = s().shopFor(c.user, Json.num(c.rq, "ShopId"), true).Id;
			List<JsonElement> goods = Json.list(c.rq, "ShelfGoods");
			if (goods.isEmpty())
				throw new Fail("请选择商品");
			for (JsonElement g : goods)
				if (Json.dbl(g.getAsJsonObject(), "Price") <= 0)
					throw new Fail("销售价必须大于零才能上架");
			for (JsonElement g : goods)
				shelveFromLibrary(shopId, Json.num(g.getAsJsonObject(), "Id"), Json.dbl(g.getAsJsonObject(), "Price"));
			c.message = "上架成功";
			return null;
		});
		route("Goods/PublicGoodsVirtualImp/RecoveryBarcode", false, c -> {
			if (Json.text(c.rq, "Barcode").length() == 0 && Json.strings(c.rq, "PicFiles").isEmpty())
				throw new Fail("请上传条码照片");
			JsonObject r = c.rq.deepCopy();
			r.addProperty("UserId", c.user.Id);
			s().reports.add(r);
			c.message = "提交成功，感谢您的纠错";
			return null;
		});

		route("Goods/GoodsVirtualImp/GetGoodsForApp", false, c -> {
			JsonObject m = Json.obj(c.body, "searchModel");
			int shopId = s().shopFor(c.user, Json.num(m, "ShopId"), true).Id;
			int status = Json.num(m, "Status") == 0 ? State.ON_SALE : Json.num(m, "Status");
			String name = Json.text(m, "Name");
			List<Object> rows = new ArrayList<Object>();
			for (Goods g : s().Goods) {
				EndCategory e = endCategory(g.EndCategoryId);
				if (g.ShopId == shopId && g.Status == status && g.Name.contains(name)
						&& (Json.num(m, "CategoryId") == 0 || categoryOf(e).Id == Json.num(m, "CategoryId"))
						&& (Json.num(m, "EndCategoryId") == 0 || g.EndCategoryId == Json.num(m, "EndCategoryId"))
						&& (Json.num(m, "BrandId") == 0 || g.BrandId == Json.num(m, "BrandId")))
					rows.add(map("Id", g.Id, "Name", g.Name, "PicUrl", picture(g), "EndCategoryName", e.Name,
							"Price", g.Price, "IsPromotion", false, "PromotionPlanName", "", "PromotionPrice", 0,
							"IsOnSale", g.Status == State.ON_SALE, "IsWaitingForApproval", false));
			}
			return State.page(rows, Json.num(m, "Index"), Json.num(m, "Size"));
		});
		route("Goods/GoodsVirtualImp/GetBusinessGoodsDetail", false, c -> {
			Goods g = goodsFor(c, Json.num(c.rq, "Id"));
			EndCategory e = endCategory(g.EndCategoryId);
			String userBrand = "";
			for (Named b : s().UserBrands)
				if (b.Id == g.UserDefinedBrandId)
					userBrand = b.Name;
			return map("Id", g.Id, "Name", g.Name, "Price", g.Price, "PromotionPrice", 0,
					"CategoryName", categoryOf(e).Name, "UserDefinedBrandName", userBrand,
					"BrandName", brandName(g.BrandId), "EndCategoryName", e.Name, "Remark", g.Remark,
					"PicUrl", picture(g), "PicUrls", g.PicUrls, "StatusText", statusText(g.Status),
					"PromotionInfo", "", "CategoryId", categoryOf(e).Id, "EndCategoryId", e.Id,
					"BrandId", g.BrandId, "UserDefinedBrandId", g.UserDefinedBrandId);
		});
		route("Goods/GoodsVirtualImp/NewGoodsForApp", false, c -> {
			Goods g = new Goods();
			g.ShopId = s().shopFor(c.user, Json.num(c.body, "ShopId"), true).Id;
			JsonObject m = Json.obj(c.body, "model");
			if (Json.num(m, "Id") != 0)
				g.PublicId = publicGoods(Json.num(m, "Id")).Id;
			fill(g, m);
			g.Id = s().newId();
			s().Goods.add(g);
			c.message = g.Status == State.ON_SALE ? "发布并上架成功" : "保存成功";
			return g.Id;
		});
		route("Goods/GoodsVirtualImp/UpdateGoods", false, c -> {
			JsonObject m = Json.obj(c.body, "model");
			fill(goodsFor(c, Json.num(m, "Id")), m);
			c.message = "修改成功";
			return null;
		});
		route("Goods/GoodsVirtualImp/updateGoodsPrice", false, c -> {
			Goods g = goodsFor(c, Json.num(c.rq, "Id"));
			g.Price = price(Json.dbl(c.rq, "Price"));
			g.ModifyTime = State.format(s().stamp());
			c.message = "价格修改成功";
			return null;
		});
		route("Goods/GoodsVirtualImp/Shelve", false, c -> {
			Goods g = goodsFor(c, Json.num(c.rq, "Id"));
			g.Price = price(Json.dbl(c.rq, "Price") > 0 ? Json.dbl(c.rq, "Price") : g.Price);
			setStatus(g, State.ON_SALE);
			c.message = "上架成功";
			return null;
		});
		route("Goods/GoodsVirtualImp/ShelveBatch", false, c -> {
			List<Goods> list = goodsList(c, Json.ids(c.rq, "Ids"), false);
			for (Goods g : list)
				price(g.Price);
			for (Goods g : list)
				setStatus(g, State.ON_SALE);
			c.message = "上架成功";
			return null;
		});
		route("Goods/GoodsVirtualImp/Withdraw", false, c -> {
			for (Goods g : goodsList(c, Json.ids(c.rq, "Ids"), true))
				setStatus(g, State.OFF_SALE);
			c.message = "下架成功";
			return null;
		});
		route("Goods/GoodsVirtualImp/RemoveGoodsForApp", false, c -> {
			s().Goods.removeAll(goodsList(c, Json.ids(c.rq, "Ids"), false));
			c.message = "删除成功";
			return null;
		});
	}

	static EndCategory endCategory(int id) {
		for (Category k : s().Categories)
			for (EndCategory e : k.EndCategories)
				if (e.Id == id)
					return e;
		throw new Fail("请选择商品分类");
	}

	static Category categoryOf(EndCategory e) {
		for (Category k : s().Categories)
			if (k.EndCategories.contains(e))
				return k;
		throw new Fail("请选择商品分类");
	}

	static String brandName(int id) {
		for (Named b : s().Brands)
			if (b.Id == id)
				return b.Name;
		return "";
	}

	static PublicGoods publicGoods(int id) {
		for (PublicGoods p : s().PublicGoods)
			if (p.Id == id)
				return p;
		throw new Fail("商品不存在");
	}

	static String statusText(int status) {
		return status == State.ON_SALE ? "已上架" : status == State.OFF_SALE ? "已下架" : "待上架";
	}

	private static double price(double price) {
		if (price <= 0)
			throw new Fail("销售价必须大于零");
		if (price >= 1000000)
			throw new Fail("销售价不能超过一百万");
		return price;
	}

	private static void setStatus(Goods g, int status) {
		g.Status = status;
		g.ModifyTime = State.format(s().stamp());
	}

	/** The shop's goods taken from this library item, or null. */
	private static Goods shopGoods(int shopId, int publicId) {
		for (Goods g : s().Goods)
			if (g.ShopId == shopId && g.PublicId == publicId)
				return g;
		return null;
	}

	private static double price(PublicGoods p, int shopId) {
		Goods g = shopGoods(shopId, p.Id);
		return g != null ? g.Price : p.GuidPrice;
	}

	private static String picture(Goods g) {
		if (!g.PicUrls.isEmpty())
			return g.PicUrls.get(0);
		return g.PublicId == 0 ? "" : publicGoods(g.PublicId).PicUrl;
	}

	/** A library item as the shop sees it: its own price and sale state once it has shelved it. */
	private static Object listRow(PublicGoods p, int shopId) {
		Goods g = shopGoods(shopId, p.Id);
		int shops = 0;
		for (Goods x : s().Goods)
			if (x.PublicId == p.Id && x.Status == State.ON_SALE)
				shops++;
		return map("Id", p.Id, "GoodsId", g == null ? 0 : g.Id, "GoodsName", p.Name, "PicUrl", p.PicUrl,
				"EndCategoryName", endCategory(p.EndCategoryId).Name, "Price", g == null ? p.GuidPrice : g.Price,
				"IsOnSale", g != null && g.Status == State.ON_SALE, "ModifyTime", g == null ? p.ModifyTime : g.ModifyTime,
				"GuidPrice", p.GuidPrice, "IsKey", p.IsKey, "GoodsCount", shops, "ImgUrl", p.PicUrl,
				"IsComplete", p.IsComplete, "SaleStatusText", g == null ? "未上架" : statusText(g.Status),
				"Sort", 0, "SortName", "");
	}

	private static void shelveFromLibrary(int shopId, int publicId, double price) {
		PublicGoods p = publicGoods(publicId);
		if (!p.IsComplete)
			throw new Fail("商品资料不完整，请先完善商品信息");
		price(price);
		Goods g = shopGoods(shopId, p.Id);
		if (g == null) {
			g = new Goods();
			g.Id = s().newId();
			g.ShopId = shopId;
			g.PublicId = p.Id;
			g.Name = p.Name;
			g.EndCategoryId = p.EndCategoryId;
			g.BrandId = p.BrandId;
			g.Remark = "";
			g.Barcode = p.Barcodes.isEmpty() ? "" : p.Barcodes.get(0);
			g.Attributes.addAll(p.Attributes);
			s().Goods.add(g);
		}
		g.Price = price;
		setStatus(g, State.ON_SALE);
	}

	/** Fills goods from the app's GoodsInfo model (new goods or an edit). */
	private static void fill(Goods g, JsonObject m) {
		String name = Json.text(m, "Name");
		if (name.length() == 0)
			throw new Fail("请输入商品名称");
		EndCategory e = endCategory(Json.num(m, "EndCategoryId"));
		if (Json.num(m, "CategoryId") != categoryOf(e).Id)
			throw new Fail("商品分类与二级分类不符");
		double price = price(Json.dbl(m, "Price"));
		String brand = Json.text(m, "UserDefinedBrandName");
		int brandId = 0;
		if (brand.length() > 0) {
			for (Named b : s().UserBrands)
				if (b.ShopId == g.ShopId && b.Name.equals(brand))
					brandId = b.Id;
			if (brandId == 0) {
				Named b = new Named();
				b.Id = brandId = s().newId();
				b.ShopId = g.ShopId;
				b.Name = brand;
				s().UserBrands.add(b);
			}
		}
		g.Name = name;
		g.EndCategoryId = e.Id;
		g.BrandId = Json.num(m, "BrandId");
		g.UserDefinedBrandId = brandId;
		g.Price = price;
		g.Remark = Json.text(m, "Remark");
		if (Json.text(m, "Barcode").length() > 0)
			g.Barcode = Json.text(m, "Barcode");
		g.PicUrls = Json.strings(m, "PicUrls");
		g.Attributes = new ArrayList<Attr>();
		for (JsonElement x : Json.list(m, "Attributes")) {
			Attr a = new Attr();
			a.Name = Json.text(x.getAsJsonObject(), "SKUName");
			a.Value = Json.text(x.getAsJsonObject(), "AttributeValue");
			g.Attributes.add(a);
		}
		setStatus(g, Json.bool(m, "IsOnSale") ? State.ON_SALE : g.Status == 0 ? State.PENDING : g.Status);
	}

	/** The goods of this id in a shop that the user manages. */
	private static Goods goodsFor(Call c, int id) {
		for (Goods g : s().Goods)
			if (g.Id == id) {
				s().shopFor(c.user, g.ShopId, true);
				return g;
			}
		throw new Fail("商品不存在");
	}

	/**
	 * The goods of these ids; with byLibraryId an id may also name the library item that a shop of
	 * the user has taken (the app sends that id when it has no goods id).
	 */
	private static List<Goods> goodsList(Call c, List<Integer> ids, boolean byLibraryId) {
		List<Goods> list = new ArrayList<Goods>();
		for (int id : ids) {
			Goods found = null;
			for (Goods g : s().Goods)
				if (g.Id == id)
					found = g;
			if (found == null && byLibraryId)
				for (Goods g : s().Goods)
					if (g.PublicId == id && s().member(c.user, g.ShopId) != null)
						found = g;
			if (found != null) {
				s().shopFor(c.user, found.ShopId, true);
				list.add(found);
			}
		}
		if (list.isEmpty())
			throw new Fail("请选择商品");
		return list;
	}
}
