/*
 * Stand-in for the app's update server, which cannot be had here: it answers
 * UpdateChecker's HTTPS POST to /apkupdate on 127.0.0.1. stubs/hosts points the
 * app's update address at this machine. Its certificate is the key store given in
 * javax.net.ssl.keyStore (the build makes one for updates.example in target/).
 *
 *   java -Djavax.net.ssl.keyStore=<store> -Djavax.net.ssl.keyStorePassword=<password>
 *        stubs/UpdateServer.java <latest version> <download address> [port, default 443]
 *
 * Answers "yes", a newline and the download address when <latest version> is newer
 * than the posted v, else "no". Prints each request's form on standard output.
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.SSLContext;

public class UpdateServer {

	public static void main(String[] args) throws Exception {
		String latest = args[0], download = args[1];
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/apkupdate", exchange -> {
			Map<String, String> form = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] nameValue = pair.split("=", 2);
				if (nameValue.length == 2)
					form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
							URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
			System.out.println("request " + body);
			String answer = "POST".equals(exchange.getRequestMethod()) && newer(latest, form.getOrDefault("v", ""))
					? "yes\n" + download : "no";
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.out.println("listening on 127.0.0.1:" + port);
	}

	// dotted numbers compared as numbers: 1.10 is newer than 1.9
	static boolean newer(String latest, String posted) {
		String[] a = latest.split("\\."), b = posted.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
