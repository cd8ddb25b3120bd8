/*
 * Stand-in for the game's share server, which is not part of this project: a small HTTP server on
 * loopback that answers GET <share_url>?gameId=... with the share content that
 * stubs/share.properties holds for that game id, and 404 for a game it doesn't know. It listens
 * where share_url in the app's gameConfig/config.properties points.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ShareServer {
	/** The share content by game id, as loaded from stubs/share.properties. */
	public static final Properties CONTENT = new Properties();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		Properties config = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/gameConfig/config.properties");
				Reader data = new InputStreamReader(new FileInputStream("stubs/share.properties"), StandardCharsets.UTF_8)) {
			config.load(in);
			CONTENT.load(data);
		}
		URI uri = URI.create(config.getProperty("share_url"));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> {
			String content = null;
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				if (pair.startsWith("gameId=")) {
					content = CONTENT.getProperty(URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8));
				}
			}
			byte[] body = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(content == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
