/*
 * Stand-in for the joke server that the app asks at server.example:8082 and jokes.example:8082
 * (/gprs/ma.asp). It is not the real server: a small working replacement that computes its XML
 * replies from the categories and jokes in stubs/jokes.txt. It listens on 127.0.0.1 only.
 *
 *   java stubs/JokeServer.java [data file]
 *
 * si=11 gives the categories; lv=1 with id=<category id> and pa=<page> a page of that category's
 * jokes; lv=2 with id=<joke id> and pa=<page> a page of that joke's content. A request with
 * neither si nor lv is a first-run report: it is recorded and listed at /gprs/reports.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class JokeServer {

	static final int PORT = 8082;
	static final int JOKES_PER_PAGE = 4;

	record Category(String id, String si, String name) {}

	record Joke(String id, String title, String time, String from, List<String> pages) {}

	static final Map<String, Category> categories = new LinkedHashMap<>();
	static final Map<String, List<Joke>> jokesOfCategory = new HashMap<>();
	static final Map<String, Joke> jokes = new HashMap<>();
	static final List<String> reports = Collections.synchronizedList(new ArrayList<>());

	public static void main(String[] args) throws IOException {
		load(args.length > 0 ? args[0] : "stubs/jokes.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/gprs/ma.asp", JokeServer::answer);
		server.createContext("/gprs/reports", exchange -> send(exchange, "text/plain", String.join("\n", reports)));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("joke server stand-in on 127.0.0.1:" + PORT);
	}

	/** Lines: "category id si name" and "joke categoryId jokeId title time from page...", tab-separated. */
	static void load(String file) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			if (f[0].equals("category")) {
				categories.put(f[1], new Category(f[1], f[2], f[3]));
				jokesOfCategory.put(f[1], new ArrayList<>());
			} else if (f[0].equals("joke")) {
				List<String> pages = new ArrayList<>();
				for (int i = 6; i < f.length; i++) {
					pages.add(f[i].replace("\\n", "\n"));
				}
				Joke joke = new Joke(f[2], f[3], f[4], f[5], pages);
				jokesOfCategory.get(f[1]).add(joke);
				jokes.put(joke.id(), joke);
			}
		}
	}

	static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String body;
		if (!q.containsKey("si") && !q.containsKey("lv")) {
			reports.add(exchange.getRequestURI().getRawQuery());
			body = response("0", "") + "</response>";
		} else if ("11".equals(q.get("si"))) {
			StringBuilder xml = new StringBuilder(response("0", "")).append("<list curPage=\"1\" totalPage=\"1\">");
			for (Category c : categories.values()) {
				xml.append("<m id=\"").append(esc(c.id())).append("\" name=\"").append(esc(c.name()))
						.append("\" si=\"").append(esc(c.si())).append("\"/>");
			}
			body = xml.append("</list></response>").toString();
		} else if ("1".equals(q.get("lv")) && jokesOfCategory.containsKey(q.get("id"))) {
			List<Joke> all = jokesOfCategory.get(q.get("id"));
			int total = Math.max(1, (all.size() + JOKES_PER_PAGE - 1) / JOKES_PER_PAGE);
			int page = page(q.get("pa"), total);
			StringBuilder xml = new StringBuilder(response("0", "")).append(list(page, total));
			for (Joke joke : all.subList((page - 1) * JOKES_PER_PAGE, Math.min(all.size(), page * JOKES_PER_PAGE))) {
				xml.append(topic(joke, joke.pages().get(0)));
			}
			body = xml.append("</list></response>").toString();
		} else if ("2".equals(q.get("lv")) && jokes.containsKey(q.get("id"))) {
			Joke joke = jokes.get(q.get("id"));
			int page = page(q.get("pa"), joke.pages().size());
			body = response("0", "") + list(page, joke.pages().size()) + topic(joke, joke.pages().get(page - 1))
					+ "</list></response>";
		} else {
			body = response("1", "没有找到这个分类或笑话") + "</response>";
		}
		send(exchange, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
	}

	static String response(String error, String description) {
		return "<response error=\"" + error + "\" description=\"" + esc(description) + "\">";
	}

	static String list(int page, int total) {
		return "<list curPage=\"" + page + "\" totalPage=\"" + total + "\">";
	}

	static String topic(Joke joke, String content) {
		return "<topicContent id=\"" + esc(joke.id()) + "\" title=\"" + esc(joke.title()) + "\"><contentText>"
				+ esc(content) + "</contentText><tei title=\"" + esc(joke.title()) + "\" time=\"" + esc(joke.time())
				+ "\" from=\"" + esc(joke.from()) + "\"/></topicContent>";
	}

	/** The asked page, 1 when missing, the last page when past the end. */
	static int page(String pa, int total) {
		int page = 1;
		try {
			page = Integer.parseInt(pa);
		} catch (NumberFormatException e) {
			// no page asked: the first
		}
		return Math.max(1, Math.min(page, total));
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

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void send(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
