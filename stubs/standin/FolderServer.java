package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's two servers: the content server (http://content.example/booklets/, port
 * 80) and the avalanche bulletin server (https://apps.tirol.gv.at/lwd/produkte/, port 443). It
 * serves the files of a folder by their path, 404 for a missing one. The host names reach
 * 127.0.0.1 through -Djdk.net.hosts.file; the HTTPS key is made by keytool at build time
 * (-Dstandin.keystore) and trusted through the JVM's trust store properties.
 */
public class FolderServer {

	private final HttpServer server;

	private FolderServer(HttpServer server, File folder) {
		this.server = server;
		server.createContext("/", exchange -> serve(folder, exchange));
		server.start();
	}

	/** Serves the folder over HTTP on 127.0.0.1:port. */
	public static FolderServer http(File folder, int port) throws IOException {
		return new FolderServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), folder);
	}

	/** Serves the folder over HTTPS on 127.0.0.1:port with the key of -Dstandin.keystore. */
	public static FolderServer https(File folder, int port) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		return new FolderServer(server, folder);
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}
}
