/*
 * Stand-in for the app's server, which can't be had here: one endpoint, /api_v2.php, that answers
 * the app's form POSTs by their "action" from the JSON Lines files under stubs/server/data, and
 * GET /upload/<file> for the pictures shipped there, and GET /a/<nid> (what its short links point
 * at) for an article's page. Comments and shares are kept in memory. JDK only.
 *   java stubs/server/ApiServer.java [port]        (127.0.0.1, port 8097 unless given)
 * Tests start it in-process with ApiServer.start(8097).
 */
package com.ellavel.server;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
	static final Path DATA = Paths.get(System.getProperty("api.data", "stubs/server/data"));
	/** What was commented (wzpl) and shared (share) since the server started, as JSON lines. */
	public static final List<String> comments = new CopyOnWriteArrayList<>(), shared = new CopyOnWriteArrayList<>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api_v2.php", ApiServer::api);
		server.createContext("/upload/", ApiServer::upload);
		server.createContext("/a/", ApiServer::article);
		comments.clear();
		shared.clear();
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8097;
		start(port);
		System.out.println("ApiServer on http://127.0.0.1:" + port);
	}

	static void api(HttpExchange ex) throws IOException {
		Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String answer;
		switch (f.getOrDefault("action", "")) {
		case "top":
			answer = list(lines("items.jsonl"), "sa", f.get("sa"), f);
			break;
		case "weibo":
			answer = list(lines("weibo.jsonl"), "uid", f.get("uid"), f);
			break;
		case "content":
			answer = content(item(f.get("id")), ex);
			break;
		case "shortid":
			answer = item(f.get("id")) == null ? error("unknown id")
					: "{\"code\":\"1\",\"shorturl\":" + quote(shorturl(ex, f.get("id"))) + "}";
			break;
		case "wzpl":
			answer = comment(f);
			break;
		case "share":
			shared.add(record(f, "sname", "uid", "content", "aid", "picurl"));
			answer = "{\"code\":\"1\",\"msg\":\"ok\"}";
			break;
		case "picture":
			answer = pictures(ex, f);
			break;
		case "update":
			answer = lines("update.jsonl").get(0);
			break;
		case "unbind":
			answer = f.containsKey("sname") ? "{\"code\":\"1\"}" : error("no sname");
			break;
		case "suggest":
			answer = suggest(f);
			break;
		default:
			answer = error("unknown action");
		}
		send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	/** Feedback received, one "content / contact" line each. */
	public static final List<String> suggestions = new ArrayList<>();

	static String suggest(Map<String, String> f) {
		if (f.getOrDefault("content", "").isEmpty()) {
			return error("content is empty");
		}
		String line = f.get("content") + " / " + f.getOrDefault("contact", "");
		suggestions.add(line);
		System.out.println("suggest: " + line);
		return "{\"code\":\"1\"}";
	}

	static void upload(HttpExchange ex) throws IOException {
		Path file = DATA.resolve("upload").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
		if (Files.isRegularFile(file)) {
			send(ex, 200, "image/png", Files.readAllBytes(file));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	/** GET /a/<nid>, the address a short link points at: the article's content as a page. */
	static void article(HttpExchange ex) throws IOException {
		String line = item(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
		if (line == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "text/html; charset=utf-8", body(line).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The line of items.jsonl whose nid is nid, or null. */
	static String item(String nid) throws IOException {
		for (String line : lines("items.jsonl")) {
			if (field(line, "nid").equals(nid)) {
				return line;
			}
		}
		return null;
	}

	/** The article's text, made from its item: title, date and summary. */
	static String body(String line) {
		return "<h2>" + field(line, "title") + "</h2><p>" + field(line, "u_date") + "</p><p>" + field(line, "des") + "</p>";
	}

	static String shorturl(HttpExchange ex, String nid) {
		return "http://" + ex.getRequestHeaders().getFirst("Host") + "/a/" + nid;
	}

	static String content(String line, HttpExchange ex) {
		if (line == null) {
			return error("unknown id");
		}
		return "{\"code\":\"1\",\"content\":" + quote(body(line)) + ",\"shorturl\":" + quote(shorturl(ex, field(line, "nid")))
				+ ",\"share_image\":" + quote("http://" + ex.getRequestHeaders().getFirst("Host") + field(line, "icon")) + "}";
	}

	static String comment(Map<String, String> f) throws IOException {
		if (f.getOrDefault("content", "").isEmpty()) {
			return error("评论内容不能为空");
		}
		if (item(f.get("id")) == null) {
			return error("没有这篇文章");
		}
		comments.add(record(f, "id", "name", "content"));
		return "{\"code\":\"1\",\"msg\":\"评论成功\"}";
	}

	/** The form's fields of these keys as one JSON line. */
	static String record(Map<String, String> f, String... keys) {
		List<String> out = new ArrayList<>();
		for (String k : keys) {
			out.add(quote(k) + ":" + quote(f.getOrDefault(k, "")));
		}
		return "{" + String.join(",", out) + "}";
	}

	/** {"code":"1","list":[…]}: the lines whose key is value, from offset, at most count. */
	static String list(List<String> lines, String key, String value, Map<String, String> f) {
		int offset = Integer.parseInt(f.getOrDefault("offset", "0"));
		int count = Integer.parseInt(f.getOrDefault("count", "20"));
		List<String> hits = new ArrayList<>();
		for (String line : lines) {
			if (String.valueOf(value).equals(field(line, key))) {
				hits.add(line);
			}
		}
		List<String> page = hits.subList(Math.min(offset, hits.size()), Math.min(offset + count, hits.size()));
		return "{\"code\":\"1\",\"list\":[" + String.join(",", page) + "]}";
	}

	/** The pictures of gallery gid; each icon is the full address of the file under this server. */
	static String pictures(HttpExchange ex, Map<String, String> f) throws IOException {
		String host = "http://" + ex.getRequestHeaders().getFirst("Host");
		return list(lines("pictures.jsonl"), "gid", f.get("gid"), f).replace("\"icon\":\"/", "\"icon\":\"" + host + "/");
	}

	static String error(String msg) {
		return "{\"code\":\"0\",\"msg\":" + quote(msg) + "}";
	}

	static List<String> lines(String name) throws IOException {
		List<String> out = new ArrayList<>();
		for (String line : Files.readAllLines(DATA.resolve(name), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				out.add(line.trim());
			}
		}
		return out;
	}

	/** The string value of "key" in a flat JSON line, or null. */
	static String field(String line, String key) {
		String k = "\"" + key + "\":\"";
		int i = line.indexOf(k);
		if (i < 0) {
			return null;
		}
		int end = line.indexOf('"', i + k.length());
		return line.substring(i + k.length(), end);
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	static Map<String, String> form(String body) {
		Map<String, String> f = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
