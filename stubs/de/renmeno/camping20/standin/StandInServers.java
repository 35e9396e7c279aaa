/*
 * Stand-in for the app's outside servers that can't be had: starts the local replacements on one
 * HTTP server on this machine. Each stand-in adds its own paths to that server; the app is pointed
 * at it through the system properties printed by main().
 */
package de.renmeno.camping20.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class StandInServers {

    private StandInServers() {
    }

    /**
     * Starts all stand-ins on the loopback interface; port 0 takes a free port. The content files of
     * the voting server's file update come from the folder named by "standin.files".
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        new VotingStandIn(new File(System.getProperty("standin.files", "stubs/de/renmeno/camping20/standin/files")))
                .register(server);
        new NewsletterStandIn().register(server);
        new DriveStandIn().register(server);
        new PanoramaStandIn(new File(System.getProperty("standin.panorama", "stubs/de/renmeno/camping20/standin/panorama")))
                .register(server);
        // further stand-ins register their paths here
        server.start();
        return server;
    }

    /** The address the app reaches a started server at, ending in "/". */
    public static String baseUrl(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Usage: StandInServers [port] (default 8080). Runs until the process is ended. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String base = baseUrl(server);
        System.out.println("Stand-in servers running at " + base + ". Point the app at them with:");
        for (String property : new String[]{VotingStandIn.PROPERTY, NewsletterStandIn.PROPERTY, DriveStandIn.PROPERTY, PanoramaStandIn.PROPERTY}) {
            System.out.println("  -D" + property + "=" + base);
        }
    }

    /** Adds the name=value pairs of a query string or form body to the map. */
    static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Answers with the bytes as the given content type; no bytes make an empty body. */
    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
