// Stand-in for the apps' JSON sync server (data-server.example, media-host.example, sync-host.example,
// title-host.example), which can't be had here: a small HTTP server on the loopback address.
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Answers GET by the request's path from a data folder (/json/jsonUpdate.php, /images/...), 404 where
 * no file is. proxyAll() sends the apps' fixed URLs here through the JVM's HTTP proxy settings, so
 * the server sees each full URL and answers by its path.
 */
public class SyncServer implements AutoCloseable {
    private final HttpServer server;

    public SyncServer(File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(dataDir, exchange.getRequestURI().getPath());
            boolean found = exchange.getRequestMethod().equals("GET") && file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void proxyAll() {
        System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
