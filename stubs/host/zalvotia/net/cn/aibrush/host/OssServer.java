// Stand-in for Aliyun OSS, the avatar storage: path-style PUT /<bucket>/<key>, signed with a security token
// that the backend handed out, keeps the bytes and answers their MD5 as ETag; GET serves them back, so an
// uploaded avatar can be shown.
package zalvotia.net.cn.aibrush.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class OssServer {

    private final HttpServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>(); // "/bucket/key" -> bytes
    /** The security tokens that may write (Backend.ossTokenValid); none until it is set. */
    public volatile Predicate<String> securityTokens = token -> false;

    private OssServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static OssServer start() {
        try {
            return new OssServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The OSS endpoint; an IP host makes the SDK use path-style URLs. */
    public String endPoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Where the objects of bucket are read: this + key. */
    public String publicUrl(String bucket) {
        return endPoint() + "/" + bucket + "/";
    }

    public byte[] object(String bucket, String key) {
        return objects.get("/" + bucket + "/" + key);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        if ("PUT".equals(exchange.getRequestMethod()) && (token == null || !securityTokens.test(token))) {
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>AccessDenied</Code><Message>No valid security token.</Message>"
                    + "<RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            objects.put(path, bytes);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
            body = new byte[0];
        } else {
            body = objects.get(path);
        }
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        if (body == null) {
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message>"
                    + "<RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        }
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
