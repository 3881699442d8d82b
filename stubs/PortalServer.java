/*
 * A stand-in for the captive portal's login server, which can't be had here. It answers the three
 * calls that PortalApi makes, with the XML replies that XmlResponseParser reads:
 *
 *   POST /login.xml   (form: username, password, mode) -> <requestresponse> status LIVE or LOGIN
 *   POST /logout.xml  (form: username, a, mode)        -> <requestresponse> status LOGOUT
 *   GET  /live?username=&a=&mode=                     -> <liverequestresponse> ack, or login_again
 *
 * It knows only the accounts it is started with and keeps logins in memory only, so after a
 * restart every user must log in again. Plain Java 17, no package, no dependencies. Start it from
 * the project folder with
 *
 *   java stubs/PortalServer.java <port> <user:password>...
 *   e.g. java stubs/PortalServer.java 18090 alice:secret1 bob:secret2
 *
 * It listens on 127.0.0.1 and prints "listening on <port>" once it accepts requests, then one line
 * "<METHOD> <path> <username>" per request.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PortalServer {

    private static final Map<String, String> accounts = new HashMap<>();
    private static final Set<String> loggedIn = new HashSet<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/PortalServer.java <port> <user:password>...");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            accounts.put(args[i].substring(0, colon), args[i].substring(colon + 1));
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PortalServer::handle);
        server.start();
        System.out.println("listening on " + port);
        System.out.flush();
    }

    // The server's single dispatcher thread runs this, so the state needs no further locking.
    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(method)) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String username = params.getOrDefault("username", "");
        System.out.println(method + " " + path + " " + username);
        System.out.flush();

        int code = 200;
        String body;
        switch (method + " " + path) {
            case "POST /login.xml":
                if (params.getOrDefault("password", "").equals(accounts.get(username))) {
                    loggedIn.add(username);
                    body = status("LIVE", "You have successfully logged in");
                } else {
                    body = status("LOGIN", "The system could not log you on. Make sure your password is correct");
                }
                break;
            case "POST /logout.xml":
                loggedIn.remove(username);
                body = status("LOGOUT", "You have successfully logged off");
                break;
            case "GET /live":
                body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><liverequestresponse><ack>"
                        + (loggedIn.contains(username) ? "ack" : "login_again")
                        + "</ack></liverequestresponse>";
                break;
            default:
                code = 404;
                body = "not found";
        }

        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "text/xml; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String status(String status, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><requestresponse><status>" + status
                + "</status><message>" + message + "</message></requestresponse>";
    }

    // Reads "a=1&b=2" (a query string or a form body) into a map; a null text gives an empty map.
    private static Map<String, String> parse(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
