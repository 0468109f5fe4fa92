package onlineserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's online server, which is not to be had here. Plain text over HTTP on this
 * machine: connect?id&name&country[&medals&car&level] joins the queue and pairs two players;
 * opponent?id answers nick, country, medals, car index and car level, a line each (empty while
 * none); score?id&score keeps the player's score and answers the opponent's (empty while none).
 * Start: java stubs/onlineserver/OnlineServer.java [port] (default 8642).
 */
public class OnlineServer {
	private final Map<String, Map<String, String>> players = new HashMap<>();
	private final Map<String, String> opponents = new HashMap<>();
	private final Map<String, String> scores = new HashMap<>();
	private String waiting;

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
		System.out.println("Online server on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException {
		OnlineServer game = new OnlineServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String answer = game.answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
			byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private synchronized String answer(String path, Map<String, String> q) {
		String id = q.get("id");
		if (id == null)
			return null;
		switch (path) {
		case "/connect":
			players.put(id, q);
			scores.remove(id);
			opponents.remove(id);
			if (waiting != null && !waiting.equals(id)) {
				opponents.put(id, waiting);
				opponents.put(waiting, id);
				waiting = null;
			} else {
				waiting = id;
			}
			return "";
		case "/opponent":
			Map<String, String> o = players.get(opponents.get(id));
			if (o == null)
				return "";
			return o.getOrDefault("name", "") + "\n" + o.getOrDefault("country", "") + "\n" + o.getOrDefault("medals", "0")
					+ "\n" + o.getOrDefault("car", "0") + "\n" + o.getOrDefault("level", "0");
		case "/score":
			if (q.containsKey("score"))
				scores.put(id, q.get("score"));
			return scores.getOrDefault(opponents.get(id), "");
		default:
			return null;
		}
	}
}
