/*
 * Stand-in for the app's admin server, www.radioapp.example, which can't be had here. It works from
 * the files in stubs/server/data: the version check answers "outdated" below the version in
 * lowest-version, the stations URL serves stations.json, /images/ serves the placeholder PNGs, and
 * fmtrack.aspx records each tracking request. The app reaches it through Java's http.proxyHost and
 * http.proxyPort, so each request names the absolute URI.
 * Alone: java stubs/server/example/radioapp/AdminServer.java PORT (from the project's folder).
 */
package example.radioapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdminServer {

	private static final File DATA = new File("stubs/server/data");

	/** The query of each fmtrack.aspx request, in order. */
	public final List<String> tracked = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public AdminServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		File image = new File(DATA, path);
		byte[] body;
		int status = 200;
		if (path.equals("/admin/files/checkOutdatedVersion.aspx")) {
			String lowest = new String(Files.readAllBytes(new File(DATA, "lowest-version").toPath())).trim();
			int version = Integer.parseInt(query.replaceFirst(".*\\bver=(-?\\d+).*", "$1"));
			body = (version < Integer.parseInt(lowest) ? "outdated" : "current").getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/admin/files/stationsjson.html")) {
			body = Files.readAllBytes(new File(DATA, "stations.json").toPath());
		} else if (path.equals("/fmtrack.aspx")) {
			tracked.add(query);
			System.out.println("fmtrack.aspx " + query);
			body = "ok".getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/images/") && image.isFile()) {
			body = Files.readAllBytes(image.toPath());
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		AdminServer server = new AdminServer(Integer.parseInt(args[0]));
		System.out.println("admin server stand-in on 127.0.0.1:" + server.port());
	}
}
