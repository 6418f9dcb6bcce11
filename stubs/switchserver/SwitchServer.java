package switchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad-switch server, which can't be had here. It listens on this machine at the
 * port of http.proxyPort, which the runs set as the HTTP proxy, so the requests that Utils sends to
 * the address in Constants arrive here. It answers them with the values it is started with:
 * sw=1 the switches (comma-separated), adit=1 the interstitial interval in ms, adit=2 the banner
 * period in ms.
 */
public class SwitchServer implements HttpHandler {
    private final HttpServer server;
    private final String switches;
    private final String intervalTime;
    private final String bannerTime;
    private final AtomicInteger answered = new AtomicInteger();

    private SwitchServer(String switches, String intervalTime, String bannerTime) throws IOException {
        this.switches = switches;
        this.intervalTime = intervalTime;
        this.bannerTime = bannerTime;
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static SwitchServer start(String switches, String intervalTime, String bannerTime) throws IOException {
        return new SwitchServer(switches, intervalTime, bannerTime);
    }

    /** How many requests have been answered. */
    public int answered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String answer = "";
        if (query != null && query.startsWith("sw=1")) {
            answer = switches;
        } else if (query != null && query.startsWith("adit=1")) {
            answer = intervalTime;
        } else if (query != null && query.startsWith("adit=2")) {
            answer = bannerTime;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        answered.incrementAndGet();
    }
}
