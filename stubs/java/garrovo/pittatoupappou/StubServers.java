// Stand-in for the shop's servers that the app names: xml.deliveryhost.example (the catalogue's version file
// cbsettings.xml and archive cbdata.zip) and portal.example (the category images). It serves the files under a
// folder, one sub-folder per host (stubs/ holds them), by request path over HTTP on a free loopback port; a file
// that isn't there answers 404. The app's URLs stay as they are: the JVM reaches it through http.proxyHost/Port.
package garrovo.pittatoupappou;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class StubServers
{
	private final HttpServer server;

	public StubServers(final File root) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			File file = new File(new File(root, uri.getHost()), uri.getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop()
	{
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
