/*
 * Stand-in for the app's server "grainplat", which can't be had here: a small HTTP server on
 * 127.0.0.1 serving the paths the app calls. Every answer is computed from the request and from
 * the sample tables in stubs/grainplat/data/*.json. Written for this project.
 */
package com.dalleto.grainplat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GrainplatServer {
	public static final int DEFAULT_PORT = 18080;
	/** The parts of the server, each registering its own paths and loading its own table file. */
	private static final Paths[] PARTS = { new AccountPaths(), new PricePaths(), new ChartPaths(),
			new WarehousePaths(), new StoragePaths(), new VideoPaths() };

	public interface Paths {
		void register(GrainplatServer server);
	}

	public interface Handler {
		/** Returns the body, or null for 404. */
		Object handle(Request request);
	}

	/** One call: its parameters (query and form) and the session's logged-in user. */
	public static class Request {
		public final Map<String, String> params;
		public final Map<String, Object> user;

		Request(Map<String, String> params, Map<String, Object> user) {
			this.params = params;
			this.user = user;
		}

		public String get(String name) {
			return params.get(name);
		}

		public String get(String name, String fallback) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? fallback : v;
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name));
			} catch (RuntimeException e) {
				return fallback;
			}
		}
	}

	private static GrainplatServer running;

	public static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private final Map<String, Handler> open = new HashMap<>();
	private final Map<String, Handler> guarded = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
	private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
	private final List<String> files = new ArrayList<>();

	/** The server of this process on the default port, started once (waiting while another process holds the port). */
	public static synchronized GrainplatServer start() throws IOException, InterruptedException {
		if (running == null) {
			GrainplatServer server = new GrainplatServer();
			for (int tries = 0;; tries++) {
				try {
					server.listen(DEFAULT_PORT);
					break;
				} catch (BindException e) {
					if (tries > 1200) {
						throw e;
					}
					Thread.sleep(500);
				}
			}
			running = server;
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		GrainplatServer server = new GrainplatServer();
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		server.listen(port);
		System.out.println("grainplat stand-in on http://127.0.0.1:" + port + "/grainplat/");
	}

	public GrainplatServer() {
		for (Paths part : PARTS) {
			part.register(this);
		}
	}

	void listen(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
	}

	/** A path anyone may call. */
	public void open(String path, Handler handler) {
		open.put(path, handler);
	}

	/** A data path: it needs the session of a login_login. */
	public void guarded(String path, Handler handler) {
		guarded.put(path, handler);
	}

	/** Loads a table file stubs/grainplat/data/NAME.json: an object of named row arrays. */
	public void load(String name) {
		if (!files.contains(name)) {
			files.add(name);
		}
		try (InputStream in = GrainplatServer.class.getResourceAsStream("/grainplat/" + name + ".json")) {
			Map<String, List<Map<String, Object>>> loaded = GSON.fromJson(
					new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>>() {
					}.getType());
			for (Map.Entry<String, List<Map<String, Object>>> e : loaded.entrySet()) {
				tables.put(e.getKey(), java.util.Collections.synchronizedList(e.getValue()));
			}
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("no table file " + name, e);
		}
	}

	/** Loads every table file again, as shipped, and forgets the sessions. */
	public void reset() {
		for (String name : new ArrayList<>(files)) {
			load(name);
		}
		sessions.clear();
	}

	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			throw new IllegalArgumentException("no table " + name);
		}
		return t;
	}

	/** A file shipped beside the tables, such as an image. */
	public static byte[] file(String name) {
		try (InputStream in = GrainplatServer.class.getResourceAsStream("/grainplat/" + name)) {
			return in == null ? null : readAll(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Map<String, Object> user(String username) {
		for (Map<String, Object> u : table("users")) {
			if (username != null && username.equals(u.get("username"))) {
				return u;
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			// the app writes some paths with "//", which URI parsing would take for a host
			String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
			Map<String, String> params = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
			String sid = sessionId(ex);
			Map<String, Object> user = sid == null ? null : sessions.get(sid);
			Object body;
			if (path.equals("/grainplat/login_login")) {
				Map<String, Object> u = user(params.get("user.username"));
				if (u != null && String.valueOf(u.get("password")).equals(params.get("user.password"))) {
					sid = UUID.randomUUID().toString();
					sessions.put(sid, u);
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
					body = "{\"success\":true}";
				} else {
					body = "{\"loginflag\":\"0\"}";
				}
			} else if (open.containsKey(path)) {
				body = open.get(path).handle(new Request(params, user));
			} else if (guarded.containsKey(path)) {
				body = user == null ? "发现异常信息：请先登录"
						: guarded.get(path).handle(new Request(params, user));
			} else {
				body = null;
			}
			if (body == null) {
				send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, body instanceof byte[] ? (byte[]) body
						: (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, ("发现异常信息：" + e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String sessionId(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String c : header.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
						return kv[1];
					}
				}
			}
		}
		return null;
	}

	private static void parse(String encoded, Map<String, String> into) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
		ex.getResponseHeaders().add("Content-Type", "text/html;charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---- helpers the parts share ----

	/** The rows within the caller's area: provinceids / cityids / countyids / companyids, as sent. */
	public static List<Map<String, Object>> byLevel(Request r, List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		String[][] keys = { { "provinceids", "provinceid" }, { "cityids", "cityid" },
				{ "countyids", "countyid" }, { "companyids", "companyid" } };
		synchronized (rows) {
			for (Map<String, Object> row : rows) {
				boolean keep = true;
				for (String[] k : keys) {
					String want = r.get(k[0]);
					if (want != null && !want.isEmpty() && !same(want, row.get(k[1]))) {
						keep = false;
					}
				}
				if (keep) {
					out.add(row);
				}
			}
		}
		return out;
	}

	/** Whether a parameter names the same value as a table cell (numbers compare as numbers). */
	public static boolean same(String param, Object cell) {
		if (cell == null) {
			return false;
		}
		if (cell instanceof Number) {
			try {
				return Double.parseDouble(param) == ((Number) cell).doubleValue();
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return param.equals(cell.toString());
	}

	/** {"total":N,"rows":[the page asked for by page and rows]}; a page past the end is {"total":0,"rows":[]}. */
	public static Map<String, Object> page(Request r, List<Map<String, Object>> rows) {
		int size = r.getInt("rows", rows.size());
		int page = r.getInt("page", 1);
		int from = Math.max(0, Math.min(rows.size(), (page - 1) * size));
		int to = Math.min(rows.size(), from + Math.max(0, size));
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("total", from < to ? rows.size() : 0);
		out.put("rows", new ArrayList<>(rows.subList(from, to)));
		return out;
	}

	/** A cell as a number; 0 for an empty or non-numeric cell. */
	public static double num(Object cell) {
		if (cell instanceof Number) {
			return ((Number) cell).doubleValue();
		}
		try {
			return cell == null ? 0 : Double.parseDouble(cell.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Adds v to the number under key (0 when there is none). */
	public static void add(Map<String, Object> row, String key, double v) {
		row.put(key, num(row.get(key)) + v);
	}

	/** Rounded to two decimals. */
	public static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** The first row of the table whose key cell is the same as value; an empty row when none is. */
	public static Map<String, Object> row(List<Map<String, Object>> table, String key, Object value) {
		synchronized (table) {
			for (Map<String, Object> row : table) {
				if (same(String.valueOf(value), row.get(key))) {
					return row;
				}
			}
		}
		return new LinkedHashMap<>();
	}
}
