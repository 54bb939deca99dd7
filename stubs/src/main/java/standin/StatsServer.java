// Stand-in for a statistics host: prints each report that a plug-in's Metrics sends it.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import com.sun.net.httpserver.HttpServer;

public class StatsServer {

	// Listens on localhost; port 0 takes a free one. Each report's body goes to reports as it came.
	public static HttpServer start(int port, Consumer<String> reports) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			reports.accept(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, report -> {
			System.out.println("Report:");
			for (String field : report.split("&")) {
				System.out.println("  " + URLDecoder.decode(field, StandardCharsets.UTF_8));
			}
		});
		System.out.println("Listening on http://localhost:" + server.getAddress().getPort() + "/");
	}
}
