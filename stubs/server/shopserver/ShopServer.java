// Stand-in for the shop's back end, which cannot be had: see ShopServer and README.md.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's back end, which cannot be had: a small HTTP server that the app reaches
 * as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, default 18080), and as
 * its https proxy through Tunnel (-Dhttps.proxyPort). Requests come in proxy form ("GET
 * http://image.shop.example/...") or, through the tunnel, in origin form ("POST
 * /Shop/ShopUserVirtualImp/Login"), and are routed by the URI's path alone. It keeps the shop's
 * data in memory, seeded from seed.json, and answers the app's JSON envelope {Success, Code,
 * Message, Data, HostDate}. SMS codes are printed on the console instead of being sent.
 */
public class ShopServer {

	/** One API call: the JSON body, its "Request" part (or the body), the logged-in user. */
	static class Call {
		JsonObject body;
		JsonObject rq;
		State.User user;
		String token;
		String message = "操作成功";
	}

	/** A refused call: Success false with this message and code. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String message) {
			this(message, "B000");
		}

		Fail(String message, String code) {
			super(message);
			this.code = code;
		}
	}

	interface Handler {
		Object handle(Call c);
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	private static final Map<String, Boolean> PUBLIC = new HashMap<String, Boolean>();
	static State state;
	private static HttpServer server;
	private static final Set<String> CLEAR = ConcurrentHashMap.newKeySet();

	static void route(String path, boolean isPublic, Handler h) {
		String key = "/" + path.toLowerCase();
		ROUTES.put(key, h);
		PUBLIC.put(key, isPublic);
	}

	static {
		UserApi.register();
		ShopApi.register();
		OrderApi.register();
		GoodsApi.register();
	}

	/** Starts the server once per JVM (later calls do nothing); its threads are daemons. */
	public static synchronized void start() {
		if (server != null)
			return;
		if (state == null)
			state = State.load();
		final int port = port();
		final IOException[] error = new IOException[1];
		// Threads inherit the daemon flag, so the server's own dispatcher thread is made a daemon
		// by starting it from a daemon thread.
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
					s.createContext("/", ShopServer::exchange);
					s.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread t = new Thread(r, "shopserver");
						t.setDaemon(true);
						return t;
					}));
					s.start();
					Integer tlsPort = Integer.getInteger("https.proxyPort");
					if (tlsPort != null)
						Tunnel.start(tlsPort, port);
					server = s;
				} catch (IOException e) {
					error[0] = e;
				}
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (error[0] != null)
			throw new IllegalStateException("shop server cannot listen on 127.0.0.1:" + port + " (https: "
					+ System.getProperty("https.proxyPort") + ")", error[0]);
		System.out.println("Shop server listening on 127.0.0.1:" + port);
	}

	/** Throws away all changes: the state is loaded again from seed.json. */
	public static synchronized void reset() {
		state = State.load();
		CLEAR.clear();
	}

	private static int port() {
		return Integer.getInteger("http.proxyPort", 18080);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	// ---- hooks for tests, playing the other side ----

	/** Whether a call to this path came as plain http, not through the https tunnel. */
	public static boolean calledInClear(String path) {
		return CLEAR.contains("/" + path.toLowerCase());
	}

	/** The last SMS code sent to this phone, or null. */
	public static String lastSmsCode(String phone) {
		synchronized (st()) {
			return st().lastCodes.get(phone);
		}
	}

	/** A customer places a new (unaccepted) order of qty × goodsName at price; returns its id. */
	public static int addOrder(int shopId, int customerId, String goodsName, int qty, double price) {
		synchronized (st()) {
			return st().addOrder(shopId, customerId, goodsName, qty, price).Id;
		}
	}

	/** The customer's side changes an order's state (e.g. 100000305 cancelled, 100000308 received). */
	public static void setOrderState(int orderId, int orderState) {
		synchronized (st()) {
			st().setOrderState(st().order(orderId), orderState);
		}
	}

	public static int orderState(int orderId) {
		synchronized (st()) {
			return st().order(orderId).State;
		}
	}

	/** A new unread message for the user with this phone; returns its id. */
	public static int addMessage(String phone, String title, String content) {
		synchronized (st()) {
			return st().addMessage(st().userByPhone(phone).Id, title, content, "系统消息").Id;
		}
	}

	/** Whether the message is read on the server; null once it is deleted. */
	public static Boolean messageRead(int messageId) {
		synchronized (st()) {
			for (State.Message m : st().Messages)
				if (m.Id == messageId)
					return m.IsRead;
			return null;
		}
	}

	/** Every session ends as if it had expired: the next call with an old token answers 403. */
	public static void expireSessions() {
		synchronized (st()) {
			st().sessions.clear();
		}
	}

	/** The password is changed on another device: the next call with an old token answers B001. */
	public static void revokeSessions() {
		synchronized (st()) {
			st().revoked.putAll(st().sessions);
			st().sessions.clear();
		}
	}

	/** The shop's goods taken from this library item, as "status price" (e.g. "100000601 3.5"), or null. */
	public static String libraryGoods(int shopId, int publicId) {
		synchronized (st()) {
			for (State.Goods g : st().Goods)
				if (g.ShopId == shopId && g.PublicId == publicId)
					return g.Status + " " + g.Price;
			return null;
		}
	}

	/** The shop's goods of this name, as "status price pictures" (e.g. "100000603 6.0 2"), or null once deleted. */
	public static String shopGoods(int shopId, String name) {
		synchronized (st()) {
			for (State.Goods g : st().Goods)
				if (g.ShopId == shopId && g.Name.equals(name))
					return g.Status + " " + g.Price + " " + g.PicUrls.size();
			return null;
		}
	}

	/** The customers spend the shop's bonuses: every remain falls to 0. */
	public static void spendBonuses(int shopId) {
		synchronized (st()) {
			for (State.Bonus b : st().Bonuses)
				if (b.ShopId == shopId)
					b.Remain = 0;
		}
	}

	/** The last device report (MobileSystem) or feedback received, as JSON, or null. */
	public static String lastReport() {
		synchronized (st()) {
			return st().reports.isEmpty() ? null : st().reports.get(st().reports.size() - 1).toString();
		}
	}

	/** A field of the shop as the server keeps it (e.g. "ShopName", "ShopTypeId", "Lat"), as text. */
	public static String shopField(int shopId, String field) {
		synchronized (st()) {
			JsonElement e = State.json(st().shop(shopId)).getAsJsonObject().get(field);
			return e == null ? null : e.getAsString();
		}
	}

	/** The shop's minimum delivery price is set elsewhere (e.g. 12.5). */
	public static void setMinDeliverPrice(int shopId, double price) {
		synchronized (st()) {
			st().shop(shopId).MinDeliverPrice = price;
		}
	}

	/** The names on the shop's open requests to join it, oldest first. */
	public static String joinRequests(int shopId) {
		StringBuilder names = new StringBuilder();
		synchronized (st()) {
			for (State.Clerk k : st().Clerks)
				if (k.ShopId == shopId && k.Pending)
					names.append(names.length() == 0 ? "" : ",").append(k.Name);
		}
		return names.toString();
	}

	/**
	 * The next call to this path (e.g. "Shop/ShopUserVirtualImp/Login") gets this body as it is,
	 * as a broken back end or a proxy's error page answers.
	 */
	public static void answerNextWith(String path, String body) {
		synchronized (st()) {
			st().rawAnswers.put("/" + path.toLowerCase(), body);
		}
	}

	private static synchronized State st() {
		if (state == null)
			state = State.load();
		return state;
	}

	// ---- HTTP ----

	private static void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] in = readAll(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] file;
				synchronized (st()) {
					file = st().file(path);
				}
				if (file == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					String type = URLConnection.guessContentTypeFromName(path);
					send(ex, 200, type == null ? "application/octet-stream" : type, file);
				}
				return;
			}
			// A call through the https tunnel comes in origin form; a plain http one names its host.
			if (ex.getRequestURI().getScheme() != null)
				CLEAR.add(path.toLowerCase());
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			String reply = answer(path, ex.getRequestHeaders().getFirst("_AppContext"), contentType, in);
			send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Runs the call for this path and wraps its outcome in the envelope. */
	static String answer(String path, String appContext, String contentType, byte[] in) {
		String key = path.toLowerCase();
		Handler h = ROUTES.get(key);
		Map<String, Object> env = new LinkedHashMap<String, Object>();
		State s = st();
		synchronized (s) {
			if (s.rawAnswers.containsKey(key))
				return s.rawAnswers.remove(key);
			try {
				if (h == null)
					throw new Fail("接口不存在: " + path, "404");
				Call c = new Call();
				if (contentType != null && contentType.startsWith("multipart/form-data")) {
					c.body = new JsonObject();
					c.body.addProperty("File", s.saveUpload(multipartFile(contentType, in)));
				} else {
					c.body = parseObject(new String(in, StandardCharsets.UTF_8));
				}
				JsonElement r = c.body.get("Request");
				c.rq = r != null && r.isJsonObject() ? r.getAsJsonObject() : c.body;
				if (!PUBLIC.get(key)) {
					JsonObject context = parseObject(appContext);
					c.user = s.sessionUser(context);
					c.token = Json.str(context, "_Tk");
				}
				Object data = h.handle(c);
				env.put("Success", true);
				env.put("Code", "0");
				env.put("Message", c.message);
				env.put("Data", data);
			} catch (Fail f) {
				env.put("Success", false);
				env.put("Code", f.code);
				env.put("Message", f.getMessage());
			}
			env.put("HostDate", s.hostDate());
		}
		return GSON.toJson(env);
	}

	static JsonObject parseObject(String text) {
		try {
			JsonElement e = text == null ? null : JsonParser.parseString(text);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	/** The first file part of a multipart/form-data body: {file name, bytes}. */
	private static Object[] multipartFile(String contentType, byte[] body) {
		int b = contentType.indexOf("boundary=");
		if (b < 0)
			throw new Fail("上传格式错误");
		String boundary = contentType.substring(b + 9).replace("\"", "").trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int part = text.indexOf("--" + boundary);
		int headEnd = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
		int end = headEnd < 0 ? -1 : text.indexOf("\r\n--" + boundary, headEnd + 4);
		if (end < 0)
			throw new Fail("上传格式错误");
		String head = text.substring(part, headEnd);
		int f = head.indexOf("filename=\"");
		String name = f < 0 ? "" : head.substring(f + 10, head.indexOf('"', f + 10));
		byte[] bytes = new byte[end - headEnd - 4];
		System.arraycopy(body, headEnd + 4, bytes, 0, bytes.length);
		return new Object[] { name, bytes };
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
