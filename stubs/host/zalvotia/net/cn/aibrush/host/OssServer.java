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
        String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        byte[] body;
        int status = 200;
        if (!"PUT".equals(exchange.getRequestMethod())) {
            body = objects.get(path);
            if (body == null) {
                body = error(exchange, "NoSuchKey", "The specified key does not exist.");
                status = 404;
            }
        } else if (token == null || !securityTokens.test(token)) {
            body = error(exchange, "AccessDenied", "No valid security token.");
            status = 403;
        } else {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            objects.put(path, bytes);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** An OSS error answer, as the SDK parses it. */
    private static byte[] error(HttpExchange exchange, String code, String message) {
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
