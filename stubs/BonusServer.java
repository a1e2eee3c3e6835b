/*
 * A stand-in for the game's own bonus server, for trying the bonus page on this machine. It serves
 * on loopback (127.0.0.1) the items of the JSON file it is given: GET <any path>?format=json
 * answers with the file's content as it is on disk at that moment ({"items":[...]}, the form
 * BonusLayout reads). It holds no answer of its own; anything else gets 404.
 *
 * Run:   java stubs/BonusServer.java <items.json> <port>      (port 0 = any free port)
 * then start the app with -Dck.bonus.url=http://127.0.0.1:<port>/GetCPAndroid/json.php
 * Tests: HttpServer server = BonusServer.start(itemsPath, 0); server.getAddress().getPort();
 *        server.stop(0) when done.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class BonusServer {

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/BonusServer.java <items.json> <port>");
			System.exit(2);
		}
		HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/GetCPAndroid/json.php");
	}

	/**
	 * Starts serving itemsFile on 127.0.0.1:port (0 = a free port) and returns the running server;
	 * its port is server.getAddress().getPort().
	 */
	public static HttpServer start(Path itemsFile, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, itemsFile));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path itemsFile) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		boolean asJson = query != null && Arrays.asList(query.split("&")).contains("format=json");
		byte[] body = new byte[0];
		int code = 404;
		if ("GET".equals(exchange.getRequestMethod()) && asJson) {
			body = Files.readAllBytes(itemsFile);
			code = 200;
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
