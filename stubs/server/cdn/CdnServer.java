// Stand-in for the CDN that ServiceHelper fetches from (host cdn.example), which is not reachable
// here. Runs and tests point the JVM's http.proxyHost and http.proxyPort at it; it receives the
// absolute URL of each request and answers with the file at that URL's path under stubs/, or 404.
package cdn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CdnServer implements HttpHandler {

    private final File root;
    private final HttpServer server;

    private CdnServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Starts a server on a free loopback port, answering from the stubs/ folder of the working
     * directory, and points the JVM's http proxy at it.
     */
    public static CdnServer startAsProxy() throws IOException {
        CdnServer cdn = new CdnServer(new File(System.getProperty("user.dir"), "stubs"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(cdn.server.getAddress().getPort()));
        return cdn;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".png") ? "image/png" : "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
