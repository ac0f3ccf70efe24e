// Stand-in for the suggestion service (the maker's server), on loopback: a SOAP 1.1 endpoint that
// answers the app-list and click-count calls from apps.txt ("package,name" lines) in its folder,
// and serves each app's icon as /<package>.png from the folder's icons/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionService implements HttpHandler {
    private static final Pattern PACKAGE = Pattern.compile("<(?:\\w+:)?packagename[^>]*>([^<]*)<");
    private final File folder;
    private final HttpServer server;
    private final Map<String, Integer> clicks = new ConcurrentHashMap<String, Integer>();

    public SuggestionService(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address that the app's suggestion.service setting takes. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public int clicks(String packageName) {
        Integer count = clicks.get(packageName);
        return count == null ? 0 : count;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            File icon = new File(folder, "icons" + exchange.getRequestURI().getPath());
            send(exchange, icon.isFile() ? 200 : 404, "image/png", icon.isFile() ? Files.readAllBytes(icon.toPath()) : new byte[0]);
            return;
        }
        String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String method = action.substring(action.lastIndexOf('/') + 1);
        Matcher matcher = PACKAGE.matcher(request);
        String packageName = matcher.find() ? matcher.group(1) : "";
        StringBuilder result = new StringBuilder();
        if (method.equals("applist_bypackagename")) {
            for (String line : Files.readAllLines(new File(folder, "apps.txt").toPath(), StandardCharsets.UTF_8)) {
                if (line.contains(",") && !line.startsWith(packageName + ",")) {
                    result.append("<string>").append(escape(line.trim())).append("</string>");
                }
            }
        } else if (method.equals("clickcount_bypackagename")) {
            clicks.merge(packageName, 1, Integer::sum);
            result.append(clicks.get(packageName));
        } else {
            send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown action "
                    + escape(action) + "</faultstring></soap:Fault>"));
            return;
        }
        send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"ns_songlist\"><" + method + "Result>"
                + result + "</" + method + "Result></" + method + "Response>"));
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
