// Stand-in for the lookup server that SendData asks (the real one can't be had): answers
// GET /GetContactByPhone?phone=N with the names listed for N, one a line, in a file of
// "phone<TAB>name" lines. Start: java -cp target/classes lookupserver.LookupServer [port] [file]
package lookupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LookupServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final Path names = Paths.get(args.length > 1 ? args[1] : "stubs/lookupserver/names.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/GetContactByPhone", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String phone = query == null || !query.startsWith("phone=") ? ""
                        : URLDecoder.decode(query.substring(6), "UTF-8");
                StringBuilder answer = new StringBuilder();
                for (String line : Files.readAllLines(names, StandardCharsets.UTF_8)) {
                    String[] fields = line.split("\t", 2);
                    if (fields.length == 2 && fields[0].equals(phone))
                        answer.append(fields[1]).append('\n');
                }
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.out.println("Lookup server on http://localhost:" + port + "/");
    }
}
