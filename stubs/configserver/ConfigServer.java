// Replacement for the app-config server (ConstantsApp.URL_APP_CONFIG_DEFAULT), which can't be had:
// a small HTTP server on this machine that answers GET /app_config with the JSON of a data file,
// read at each request (stubs/configserver/app_config.json for the start). Any other path is 404.
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ConfigServer {
    private final HttpServer server;

    /** Serves file on a free port of the loopback interface. */
    public ConfigServer(final Path file) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status;
            if ("GET".equals(exchange.getRequestMethod()) && "/app_config".equals(exchange.getRequestURI().getPath())) {
                body = Files.readAllBytes(file);
                status = 200;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else {
                body = "not found".getBytes("UTF-8");
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address of the config JSON. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/app_config";
    }

    public void stop() {
        server.stop(0);
    }
}
