// Stand-in for the app's REST backend (the server behind listener/APIService): a JDK HttpServer on
// 127.0.0.1 that answers every endpoint from its own in-memory accounts, tokens, bindings, history and news,
// and hands signed-in users short-lived credentials for the OSS stand-in.
package zalvotia.net.cn.aibrush.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Backend {

    /** An account; password is the MD5 the app sends, null for one made by a third-party sign-in. */
    public static class User {
        public final int id;
        public String username;
        public String password;
        public String nickname;
        public String photo;
        public int clientId;
        public final Map<Integer, String> third = new TreeMap<>(); // type -> open id

        User(int id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
    public String serverKey = "YOUR_SERVER_KEY";
    public long codeLifeMillis = 10 * 60_000L;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final HttpServer server;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Instant> ossTokens = new HashMap<>(); // OSS security token -> expiry
    private final Map<String, String[]> resetCodes = new HashMap<>(); // email -> {code, expiry}
    private final List<Map<String, Object>> bindings = new ArrayList<>(); // last updated last
    private final List<Map<String, Object>> history = new ArrayList<>(); // by hid
    private final Map<Integer, Map<String, Object>> brands = new HashMap<>(); // did -> app info
    private final List<Map<String, Object>> news = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>(); // served under /files/
    private final TreeSet<String> firmware = new TreeSet<>(); // versions, served as /files/<version>.bin
    private int lastHid;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        addBrand(579, "M01", "BY09", "AiBrush Sonic", 12, Color.CYAN);
        addBrand(603, "M02", "BY02", "Zalvo Clean", 15, Color.MAGENTA);
        files.put("app/privacy.html", "<html><body><h1>Privacy policy</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        for (int i = 1; i <= 8; i++) {
            String title = "Brushing tip " + i;
            files.put("news-" + i + ".png", png(new Color(30 * i, 120, 200)));
            files.put("news-" + i + ".html", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            news.add(map("clientId", i > 6 ? 12 : 0, "title", title, "showImage", fileUrl("news-" + i + ".png"),
                    "url", fileUrl("news-" + i + ".html"), "type", i == 1 ? 0 : 1));
        }
    }

    public static Backend start() {
        try {
            return new Backend();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User addUser(String email, String md5Password) {
        User user = new User(users.size() + 1, email, md5Password);
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    /** A new token for the user, as a sign-in would issue. */
    public synchronized String issueToken(int userId) {
        String token = Long.toHexString(random.nextLong());
        tokens.put(token, userId);
        return token;
    }

    /** Whether OSS is to take a request signed with this security token: one handed out here, not yet expired. */
    public synchronized boolean ossTokenValid(String securityToken) {
        Instant expiry = ossTokens.get(securityToken);
        return expiry != null && Instant.now().isBefore(expiry);
    }

    /** The code a password-reset mail would carry; null when none was asked for. */
    public synchronized String resetCode(String email) {
        String[] codeAndExpiry = resetCodes.get(email);
        return codeAndExpiry == null ? null : codeAndExpiry[0];
    }

    public synchronized List<Map<String, Object>> devices(int userId) {
        return select(bindings, userId, r -> true);
    }

    public synchronized List<Map<String, Object>> records(int userId) {
        return select(history, userId, r -> true);
    }

    /** Binds the brush to the user, or updates its binding and moves it last; an empty remark name keeps the one held. */
    public synchronized void bind(int userId, String mac, int brushTime, int brushMode, String remarkName, String createTime) {
        for (Map<String, Object> old : select(bindings, userId, b -> b.get("macAddress").equals(mac))) {
            remarkName = remarkName.isEmpty() ? (String) old.get("remarkName") : remarkName;
            bindings.remove(old);
        }
        bindings.add(map("appUserId", userId, "macAddress", mac, "brushTime", brushTime, "brushMode", brushMode,
                "remarkName", remarkName, "createTime", createTime));
    }

    /** Serves bytes (a firmware image, say) and returns their download URL. */
    public synchronized String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return fileUrl(name);
    }

    /** Offers a firmware image of this version to the brushes of its model (the version's first 4 letters). */
    public synchronized void putFirmware(String version, byte[] image) {
        firmware.add(version);
        putFile(version + ".bin", image);
    }

    /** Where the file of this name is served; fileUrl("") is the static files' head (ProductConfig.SOURCE_HEAD_URL). */
    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /** A brand's app info by did, and its model's icon as the scan list asks for it. */
    private void addBrand(int did, String manufacturerId, String modelId, String name, int clientId, Color color) {
        files.put("app/" + manufacturerId + "/" + modelId + "_brush_icon.png", png(color));
        Map<String, Object> info = map("productName", name, "clientId", clientId);
        for (String image : new String[]{"startPage", "bindImage", "explainImageOne", "explainImageTwo"}) {
            files.put(did + "-" + image + ".png", png(color));
            info.put(image, fileUrl(did + "-" + image + ".png"));
            color = color.darker();
        }
        brands.put(did, info);
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        byte[] body;
        int status = 200;
        synchronized (this) {
            if (path.startsWith("/files/")) {
                body = files.get(path.substring(7));
                status = body == null ? 404 : 200;
            } else {
                Map<String, Object> answer;
                try {
                    answer = answer(path, params);
                } catch (NumberFormatException | NullPointerException e) {
                    answer = code(20101);
                }
                body = answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                status = answer == null ? 404 : 200;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        }
        if (body == null) {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        switch (path) {
            case "/api/user/register":
            case "/api/user/login":
            case "/api/user/thirdLogin":
            case "/api/user/sendEmailByForgetPassword":
            case "/api/user/resetPassword":
                return serverKey.equals(p.get("key")) ? account(path, p) : code(20101);
            case "/api/push/getPushList":
                return pushList(p);
            case "/getFirmware":
                return newerFirmware(p.get("version"));
            default:
                if (!path.startsWith("/api/")) {
                    return null;
                }
                User user = users.get(tokens.get(p.get("token")));
                if (user == null || user.id != Integer.parseInt(p.get("appUserId"))) {
                    return code(20999);
                }
                return session(path, p, user);
        }
    }

    /** Endpoints that take the server key instead of a session. */
    private Map<String, Object> account(String path, Map<String, String> p) {
        String username = p.get("username");
        User user = byName(username);
        switch (path) {
            case "/api/user/register":
                if (!isEmail(username)) {
                    return code(20102);
                }
                return user != null ? code(20103) : signedIn(addUser(username, p.get("password")));
            case "/api/user/login":
                if (!isEmail(username)) {
                    return code(20102);
                }
                if (user == null) {
                    return code(20104);
                }
                return p.get("password").equals(user.password) ? signedIn(user) : code(20105);
            case "/api/user/thirdLogin":
                int type = Integer.parseInt(p.get("type"));
                String openId = p.get("openId");
                User owner = byThird(type, openId);
                if (owner == null) {
                    owner = addUser("t" + type + "_" + openId, null);
                    owner.third.put(type, openId);
                }
                return signedIn(owner);
            case "/api/user/sendEmailByForgetPassword":
                if (!isEmail(username)) {
                    return code(20102);
                }
                if (user == null) {
                    return code(20104);
                }
                resetCodes.put(username, new String[]{String.format("%06d", random.nextInt(1_000_000)),
                        String.valueOf(System.currentTimeMillis() + codeLifeMillis)});
                return code(200);
            default: // resetPassword
                String[] codeAndExpiry = resetCodes.get(username);
                if (user == null) {
                    return code(20103);
                }
                if (codeAndExpiry == null || !codeAndExpiry[0].equals(p.get("code"))) {
                    return code(20113);
                }
                if (System.currentTimeMillis() > Long.parseLong(codeAndExpiry[1])) {
                    return code(20114);
                }
                resetCodes.remove(username);
                user.password = p.get("password");
                return code(200);
        }
    }

    /** Endpoints of a signed-in user. */
    private Map<String, Object> session(String path, Map<String, String> p, User user) {
        String mac = p.get("macAddress");
        switch (path) {
            case "/api/user/refreshToken":
                return code(200, "token", issueToken(user.id));
            case "/api/oss/stsToken": // in the form of an STS answer, as the OSS SDK reads it
                String securityToken = Long.toHexString(random.nextLong());
                Instant expiry = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
                ossTokens.put(securityToken, expiry);
                return map("StatusCode", 200, "AccessKeyId", "STS." + Long.toHexString(random.nextLong()),
                        "AccessKeySecret", Long.toHexString(random.nextLong()), "SecurityToken", securityToken,
                        "Expiration", expiry.toString());
            case "/api/user/getBindDevice":
                return code(200, "data", devices(user.id));
            case "/api/user/bindDevice":
                bind(user.id, mac, Integer.parseInt(p.get("brushTime")), Integer.parseInt(p.get("brushMode")),
                        p.getOrDefault("remarkName", ""), p.getOrDefault("createTime", ""));
                return code(200);
            case "/api/user/unbindDevice":
                bindings.removeIf(b -> b.get("appUserId").equals(user.id) && b.get("macAddress").equals(mac));
                return code(200);
            case "/api/user/updatePassword":
                if (user.password == null) {
                    return code(20112);
                }
                if (!user.password.equals(p.get("oldPassword"))) {
                    return code(20105);
                }
                user.password = p.get("newPassword");
                return code(200);
            case "/api/user/updateAppUser":
                user.photo = p.get("photo");
                user.nickname = p.get("nickname");
                return code(200);
            case "/api/user/bindEmail":
                String email = p.get("username");
                if (!isEmail(email)) {
                    return code(20102);
                }
                if (isEmail(user.username) || byName(email) != null) {
                    return code(20103);
                }
                user.username = email;
                return code(200);
            case "/api/user/bindThird":
            case "/api/user/unbindThird":
                int type = Integer.parseInt(p.get("type"));
                User owner = byThird(type, p.get("openId"));
                if (path.endsWith("unbindThird")) {
                    if (owner == user) {
                        user.third.remove(type);
                    }
                    return code(200);
                }
                if (owner != null && owner != user) {
                    return code(20103);
                }
                user.third.put(type, p.get("openId"));
                return code(200);
            case "/api/user/bindCompany":
                user.clientId = Integer.parseInt(p.get("clientId"));
                return code(200);
            case "/api/did/getAppInfo":
                return code(200, "data", brands.get(Integer.parseInt(p.get("did"))));
            case "/api/history/upload":
                String createTime = p.get("createTime");
                List<Map<String, Object>> same = select(history, user.id,
                        r -> r.get("macAddress").equals(mac) && r.get("createTime").equals(createTime));
                if (!same.isEmpty()) {
                    return code(200, "data", map("hid", same.get(0).get("hid")));
                }
                Map<String, Object> record = map("hid", ++lastHid, "appUserId", user.id, "macAddress", mac, "createTime", createTime);
                for (String key : new String[]{"score", "time", "range", "evenness", "brushTime"}) {
                    record.put(key, Integer.parseInt(p.get(key)));
                }
                history.add(record);
                return code(200, "data", map("hid", lastHid));
            case "/api/history/list":
                int maxHid = Integer.parseInt(p.get("maxHid"));
                return code(200, "data", page(select(history, user.id, r -> (int) r.get("hid") > maxHid), p));
            default:
                return null;
        }
    }

    /** The newest firmware of the brush's model, when it is newer than the brush's version. */
    private Map<String, Object> newerFirmware(String version) {
        String newest = firmware.stream().filter(v -> v.startsWith(version.substring(0, 4)) && v.compareTo(version) > 0)
                .reduce((older, newer) -> newer).orElse(null);
        return code(200, "data", newest == null ? null : map("version", newest, "url", fileUrl(newest + ".bin")));
    }

    private Map<String, Object> pushList(Map<String, String> p) {
        int clientId = Integer.parseInt(p.get("clientId"));
        List<Map<String, Object>> items = news.stream()
                .filter(n -> n.get("clientId").equals(0) || n.get("clientId").equals(clientId))
                .collect(Collectors.toList());
        return code(200, "data", page(items, p));
    }

    /** The 0-based page of the given size. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> items, Map<String, String> p) {
        int size = Integer.parseInt(p.get("size"));
        int from = Math.min(items.size(), Integer.parseInt(p.get("page")) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private static List<Map<String, Object>> select(List<Map<String, Object>> rows, int userId, Predicate<Map<String, Object>> filter) {
        return rows.stream().filter(r -> r.get("appUserId").equals(userId) && filter.test(r)).collect(Collectors.toList());
    }

    private Map<String, Object> signedIn(User user) {
        List<Map<String, Object>> bindInfo = new ArrayList<>();
        user.third.forEach((type, openId) -> bindInfo.add(map("type", type, "openId", openId)));
        return code(200, "token", issueToken(user.id), "bindInfo", bindInfo, "data", map("appUserId", user.id,
                "username", user.username, "nickname", user.nickname, "photo", user.photo));
    }

    private User byName(String username) {
        return users.values().stream().filter(u -> u.username.equals(username)).findFirst().orElse(null);
    }

    private User byThird(int type, String openId) {
        return users.values().stream().filter(u -> openId.equals(u.third.get(type))).findFirst().orElse(null);
    }

    private static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    private static Map<String, Object> code(int code, Object... more) {
        Map<String, Object> answer = map("code", code, "msg", code == 200 ? "ok" : "error " + code);
        answer.putAll(map(more));
        return answer;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
