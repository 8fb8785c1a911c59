// Stand-in for the auth report server, a licence server that can't be had here: it always refuses.
// Run: java stubs/AuthReportServer.java PORT (listens on 127.0.0.1).
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AuthReportServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/auth/report", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] answer = "{\"errorcode\":-1,\"errormsg\":\"licence refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }
}
