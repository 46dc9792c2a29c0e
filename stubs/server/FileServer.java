// Stand-in for the project's servers (download, promo, ad, ad-rewards and social HTTP servers): a plain HTTP
// server on this machine that serves the files of a folder that the run gives it, answers 404 for a missing
// file, and records each request it was sent (method, path with query, body); set chunked, it sends the files
// without a Content-Length, in chunks, as some servers do.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileServer {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	public volatile boolean chunked = false;
	private final HttpServer server;

	/** Serves root on 127.0.0.1:port (0 picks a free port; a fixed port that another run holds is waited for). */
	public FileServer(final File root, int port) throws IOException {
		server = HttpServer.create();
		for (int tries = 0; ; tries++) {
			try {
				server.bind(new InetSocketAddress("127.0.0.1", port), 0);
				break;
			} catch (BindException e) {
				if (port == 0 || tries == 600) {
					throw e;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
			// a request with a query is answered by the file named with it (path?query) when there is one
			File file = new File(root, exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
			if (exchange.getRequestURI().getRawQuery() == null || !file.isFile()) {
				file = new File(root, exchange.getRequestURI().getPath());
			}
			if (file.isFile()) {
				byte[] data = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, chunked ? 0 : data.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(data);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
