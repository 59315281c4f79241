/*
 * Stand-in for the HTTP DNS server (outside code), for tests and the example on loopback.
 * GET /?domains=a,b answers, as JSON, the IPs of each asked domain that the zone file names:
 * [{"domain":"a","ips":["1.2.3.4"],"ttl":600}]. The zone file is hosts-style: "IP name [name...]"
 * per line, "#" starts a comment. Start: java stubs/server/dnsstub/HttpDnsStubServer.java ZONE PORT
 */
package dnsstub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HttpDnsStubServer {

    private static final int TTL = 600;

    private final HttpServer server;

    public HttpDnsStubServer(Path zoneFile, int port) throws IOException {
        Map<String, List<String>> zone = new LinkedHashMap<>();
        for (String line : Files.readAllLines(zoneFile)) {
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                zone.computeIfAbsent(fields[i], name -> new ArrayList<>()).add(fields[0]);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            List<String> answers = new ArrayList<>();
            if (query != null && query.startsWith("domains=")) {
                for (String domain : URLDecoder.decode(query.substring(8), "UTF-8").split(",")) {
                    List<String> ips = zone.get(domain);
                    if (ips != null) {
                        answers.add("{\"domain\":\"" + domain + "\",\"ips\":[\"" + String.join("\",\"", ips)
                                + "\"],\"ttl\":" + TTL + "}");
                    }
                }
            }
            byte[] body = ("[" + String.join(",", answers) + "]").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HttpDnsStubServer server = new HttpDnsStubServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("HTTP DNS stand-in at " + server.getUrl());
    }
}
