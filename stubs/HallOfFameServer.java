/*
 * Stand-in for the game's online Hall of Fame server, which is not part of this project:
 * a plain HTTP server (Java SE) on the port given as its argument. It keeps the submitted
 * names and scores in memory and answers every request with the ten best, best first, one
 * "name score" a line. GET /?name=N&score=S submits a score first; any other GET only asks.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class HallOfFameServer implements HttpHandler {
    private final List<String[]> entries = new ArrayList<String[]>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", new HallOfFameServer());
        server.start();
        System.out.println("Hall of Fame stand-in on http://localhost:" + args[0] + "/");
    }

    public void handle(HttpExchange exchange) throws IOException {
        String name = null;
        String score = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("name")) {
                    name = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } else if (eq > 0 && pair.substring(0, eq).equals("score")) {
                    score = pair.substring(eq + 1);
                }
            }
        }
        StringBuilder answer = new StringBuilder();
        synchronized (entries) {
            if (name != null && score != null) {
                entries.add(new String[] {name, String.valueOf(Integer.parseInt(score))});
            }
            Collections.sort(entries, new Comparator<String[]>() {
                public int compare(String[] a, String[] b) {
                    return Integer.parseInt(b[1]) - Integer.parseInt(a[1]);
                }
            });
            for (int i = 0; i < entries.size() && i < 10; i++) {
                answer.append(entries.get(i)[0]).append(' ').append(entries.get(i)[1]).append('\n');
            }
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
