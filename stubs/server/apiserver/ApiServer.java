// Part of the backend replacement (stands in for api.php): the HTTP server, the cmd dispatch and the reply envelope.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Map<String, String> failNext = new HashMap<>();
	private final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
	private volatile Store store = Store.load();

	private ApiServer() throws IOException {
		handlers.put("User", new UserHandler());
		handlers.put("News", new NewsHandler());
		handlers.put("Banner", new BannerHandler());
		handlers.put("Weather", new WeatherHandler());
		handlers.put("Pay", new PayHandler());
		handlers.put("Wallet", new WalletHandler());
		handlers.put("AliPay", new AliPayHandler());
		handlers.put("WxPay", new WxPayHandler());
		handlers.put("EfbPay", new EfbPayHandler());
		handlers.put("Order", new OrderHandler());
		handlers.put("Car", new CarHandler());
		handlers.put("Canteen", new CanteenHandler());
		handlers.put("CanteenMenu", new CanteenMenuHandler());
		handlers.put("Park", new ParkHandler());
		handlers.put("Appoint", new AppointHandler());
		handlers.put("Office", new OfficeHandler());
		handlers.put("AddressBook", new AddressBookHandler());
		handlers.put("Wages", new WagesHandler());
		handlers.put("Repair", new RepairHandler());
		handlers.put("Meetings", new MeetingsHandler());
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "apiserver");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::serve);
	}

	public static ApiServer start() {
		try {
			ApiServer s = new ApiServer();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String url() {
		return base() + "/api.php";
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void reset() {
		store = Store.load();
		requests.clear();
		failNext.clear();
	}

	public Store store() {
		return store;
	}

	public String lastCode(String phone) {
		return store.codes.get(phone);
	}

	public List<Req> requests() {
		return new ArrayList<>(requests);
	}

	public synchronized void failNext(String cmd, String opt, String msg) {
		failNext.put(cmd + "/" + opt, msg);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod()) && path.equals("/api.php")) {
				Req req = parse(ex);
				send(ex, 200, "application/json; charset=utf-8", answer(req).getBytes(StandardCharsets.UTF_8));
			} else {
				Pages.Page page = Pages.get(store, base(), path, query(ex.getRequestURI().getRawQuery()));
				send(ex, page == null ? 404 : 200, page == null ? "text/plain" : page.type,
						page == null ? "not found".getBytes() : page.body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized String answer(Req req) {
		requests.add(req);
		String pair = req.cmd + "/" + req.opt;
		JSONObject reply = new JSONObject(true);
		String failMsg = failNext.remove(pair);
		String bound = store.loginKeys.get(String.valueOf(req.userId()));
		Handler handler = handlers.get(req.cmd);
		if (failMsg != null) {
			return error(0, failMsg);
		}
		if (!pair.equals("User/sendMsg") && !pair.equals("User/login") && bound != null && !bound.equals(req.loginKey)) {
			return error(2, "您的账号已在其他设备登录，请重新登录");
		}
		if (handler == null) {
			return error(0, "未知操作");
		}
		try {
			Object payload = handler.handle(req.opt == null ? "" : req.opt, req);
			String text = payload instanceof String ? (String) payload : JSON.toJSONString(payload);
			reply.put("code", 1);
			reply.put("data", Des.encrypt(text.replace("{base}", req.base)));
			return reply.toJSONString();
		} catch (ApiError e) {
			return error(0, e.getMessage());
		}
	}

	private static String error(int code, String msg) {
		JSONObject reply = new JSONObject(true);
		reply.put("code", code);
		reply.put("msg", msg);
		return reply.toJSONString();
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		req.store = store;
		req.base = base();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> fields;
		if (type.startsWith("multipart/form-data")) {
			fields = new LinkedHashMap<>();
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, req);
		} else {
			fields = query(new String(body, StandardCharsets.UTF_8));
		}
		req.cmd = fields.get("cmd");
		req.opt = fields.get("opt");
		req.loginKey = fields.get("login_key");
		if (fields.get("data") != null && !fields.get("data").isEmpty()) {
			req.data = JSON.parseObject(fields.get("data"));
		}
		return req;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> out = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				out.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return out;
	}

	/** Splits a multipart body into text fields and file parts (those with a filename). */
	private static void multipart(byte[] body, String boundary, Map<String, String> fields, Req req) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			if (fileName != null) {
				req.files.put(name, content);
				req.fileNames.put(name, fileName);
			} else if (name != null) {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		i += key.length() + 4;
		return head.substring(i, head.indexOf('"', i));
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
