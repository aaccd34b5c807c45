// Stand-in for the geo-IP service the app calls (http://ip-api.com/json), which can't be reached
// here. Run: java stubs/GeoIpServer.java PORT [TABLE]; it answers GET /json on 127.0.0.1 with the
// record of the caller's address from TABLE (default stubs/geoip.csv).
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class GeoIpServer {
    public static void main(String[] args) throws Exception {
        List<String> table = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/geoip.csv"));
        String[] names = table.get(0).split(",");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/json", exchange -> {
            // The lookup uses only the caller's address and never reads the request URI, so
            // parameters such as fields, which the public service honors, change nothing here.
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            String json = "{\"status\":\"fail\",\"message\":\"invalid query\",\"query\":\"" + address + "\"}";
            for (String row : table.subList(1, table.size())) {
                String[] values = row.split(",");
                if (!values[0].equals(address)) continue;
                StringBuilder record = new StringBuilder("{\"status\":\"success\"");
                for (int i = 0; i < names.length; i++) {
                    boolean number = names[i].equals("lat") || names[i].equals("lon");
                    String quote = number ? "" : "\"";
                    record.append(",\"").append(names[i]).append("\":").append(quote).append(values[i]).append(quote);
                }
                json = record.append('}').toString();
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
