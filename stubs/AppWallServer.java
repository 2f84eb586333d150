/*
 * Stand-in for the app wall's ad server that the SDK asks at s.pushserver.example:5000 and
 * push.example:5000 (/pushsystem). It is not the real service: a plain replacement that answers
 * from the apps in stubs/apps.txt, serves their icons and screenshots from stubs/files, and an
 * APK body of each app's set size. It listens on 127.0.0.1 only.
 *
 *   java stubs/AppWallServer.java [data file]
 *
 * /pushsystem/integral: fg=4001 (ltype nor or rec) the lists, fg=4003 (sid) an app's detail,
 * fg=4004 and fg=4005 statistics, recorded and listed at /pushsystem/reports, fg=4006 (imei, sid)
 * the minutes for a running app, granted once per imei and app.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class AppWallServer {

	static final int PORT = 5000;
	static final String BASE = "http://s.pushserver.example:" + PORT + "/pushsystem";

	record App(int sid, List<String> lists, String title, String pkg, int grad, int integral, int downcount,
			String version, String language, String type, int apkSize, String icon, List<String> images,
			String content) {}

	static final Map<Integer, App> apps = new LinkedHashMap<>();
	static final List<String> reports = Collections.synchronizedList(new ArrayList<>());
	static final Set<String> granted = Collections.synchronizedSet(new HashSet<>());
	static Path files;

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 0 ? args[0] : "stubs/apps.txt");
		files = data.toAbsolutePath().getParent().resolve("files");
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			App app = new App(Integer.parseInt(f[0]), List.of(f[1].split(",")), f[2], f[3], Integer.parseInt(f[4]),
					Integer.parseInt(f[5]), Integer.parseInt(f[6]), f[7], f[8], f[9], Integer.parseInt(f[10]), f[11],
					List.of(f[12].split(",")), f[13]);
			apps.put(app.sid(), app);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/pushsystem/integral", AppWallServer::integral);
		server.createContext("/pushsystem/files/", AppWallServer::file);
		server.createContext("/pushsystem/apk/", AppWallServer::apk);
		server.createContext("/pushsystem/reports", exchange -> send(exchange, 200, "text/plain",
				String.join("\n", reports).getBytes(StandardCharsets.UTF_8)));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("app wall stand-in on 127.0.0.1:" + PORT);
	}

	static void integral(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String fg = String.valueOf(q.get("fg"));
		App app = apps.get(number(q.get("sid")));
		String json;
		if (fg.equals("4001")) {
			List<String> results = new ArrayList<>();
			for (App a : apps.values()) {
				if (a.lists().contains(q.get("ltype"))) {
					results.add("{" + fields(a) + "}");
				}
			}
			json = "{\"code\":\"0\",\"results\":[" + String.join(",", results) + "]}";
		} else if (fg.equals("4003") && app != null) {
			List<String> images = new ArrayList<>();
			for (String image : app.images()) {
				images.add(str(BASE + "/files/" + image));
			}
			json = "{\"code\":\"0\",\"results\":{" + fields(app) + ",\"version\":" + str(app.version())
					+ ",\"language\":" + str(app.language()) + ",\"smalltypename\":" + str(app.type())
					+ ",\"content\":" + str(app.content()) + ",\"images\":[" + String.join(",", images) + "]}}";
		} else if (fg.equals("4004") || fg.equals("4005")) {
			reports.add(exchange.getRequestURI().getRawQuery());
			json = "{\"code\":\"0\"}";
		} else if (fg.equals("4006") && app != null && granted.add(q.get("imei") + "/" + app.sid())) {
			json = "{\"code\":\"1\",\"results\":{\"integral\":\"" + app.integral() + "\"}}";
		} else if (fg.equals("4006") && app != null) {
			json = "{\"code\":\"0\"}";
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static String fields(App a) {
		return "\"sourceinfoid\":" + a.sid() + ",\"icon\":" + str(BASE + "/files/" + a.icon()) + ",\"title\":"
				+ str(a.title()) + ",\"grad\":" + a.grad() + ",\"downbyte\":" + str(a.apkSize() / 1024 + "KB")
				+ ",\"downcount\":" + a.downcount() + ",\"integral\":" + a.integral() + ",\"package\":" + str(a.pkg())
				+ ",\"downurl\":" + str(BASE + "/apk/" + a.pkg() + ".apk");
	}

	static void file(HttpExchange exchange) throws IOException {
		Path path = files.resolve(last(exchange)).normalize();
		if (path.startsWith(files) && Files.isRegularFile(path)) {
			send(exchange, 200, "image/png", Files.readAllBytes(path));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The APK body of an app: apkSize bytes, byte i being (i * 7 + sid * 13) % 251. "Range: bytes=N-" gives 206 and the rest. */
	static void apk(HttpExchange exchange) throws IOException {
		App app = null;
		for (App a : apps.values()) {
			if ((a.pkg() + ".apk").equals(last(exchange))) {
				app = a;
			}
		}
		if (app == null) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
		}
		if (from >= app.apkSize()) {
			send(exchange, 416, "text/plain", new byte[0]);
			return;
		}
		byte[] body = new byte[app.apkSize() - from];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (((from + i) * 7 + app.sid() * 13) % 251);
		}
		if (range != null) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (app.apkSize() - 1) + "/" + app.apkSize());
		}
		send(exchange, range != null ? 206 : 200, "application/vnd.android.package-archive", body);
	}

	static String last(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		try (OutputStream out = exchange.getResponseBody()) {
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			out.write(body);
		} catch (IOException e) {
			// the client went away before the whole body was sent (a size look-up does)
		}
	}
}
