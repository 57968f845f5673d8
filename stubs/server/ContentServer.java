package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the app's content server, which can't be had: a plain HTTP server (JDK only) over a
 * data folder. GET /path answers the file at path under the folder, the path taken as it is sent
 * (so a name the client percent-encodes is stored percent-encoded). With ?page=N a text file
 * answers only its lines N*15 to N*15+14, and nothing past its end. A missing file is 404.
 */
public class ContentServer implements HttpHandler {
	static final int PAGE_SIZE = 15;
	private final File root;
	private final HttpServer server;

	/** Serves root on port (0: a free one) of this machine. */
	public ContentServer(File root, int port) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The address to give the app, such as http://localhost:8080. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getRawPath()).getCanonicalFile();
		byte[] body = null;
		if (file.getPath().startsWith(root.getPath() + File.separator) && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null && query.startsWith("page=")) {
				body = page(new String(body, StandardCharsets.UTF_8), Integer.parseInt(query.substring(5)));
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private static byte[] page(String text, int page) {
		List<String> lines = text.lines().filter(line -> !line.isBlank()).toList();
		int from = Math.min(page * PAGE_SIZE, lines.size());
		String answer = String.join("\n", lines.subList(from, Math.min(from + PAGE_SIZE, lines.size())));
		return answer.getBytes(StandardCharsets.UTF_8);
	}
}
