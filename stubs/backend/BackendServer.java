/*
 * Stand-in for the app's backend, a server that can't be had here: a small JDK-only HTTP
 * server answering the form POSTs HttpConnectUtil sends, computed from the request and the
 * data file (backend.properties beside this file).
 * Run: java -cp target/classes backend.BackendServer [port] [data file]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    private static final byte[] PASSWORD_KEY = "PririDexCloudKey".getBytes(StandardCharsets.UTF_8);
    private final Properties data = new Properties();
    private final long startMillis = System.currentTimeMillis();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/backend.properties");
        System.out.println("backend on http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Starts on this machine's loopback; port 0 takes a free one.
     */
    public static HttpServer start(int port, String dataFile) throws IOException {
        BackendServer backend = new BackendServer();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            backend.data.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), p);
        } catch (RuntimeException e) {
            answer = json("status", 500, "message", String.valueOf(e));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.startsWith("{") ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) throws IOException {
        String number = p.getOrDefault("meetingNumber", "");
        String[] meeting = row("meeting." + number);
        long now = System.currentTimeMillis();
        switch (path) {
            case "/version/check":
                return version(p.get("version"));
            case "/user/login":
                return login(p.get("loginName"), p.get("password"), p.get("siteSign"));
            case "/site/check":
                String[] site = row("site." + p.get("siteSign"));
                return site != null && "1".equals(site[1]) ? json("status", 100, "message", "ok")
                        : json("status", 102, "message", "unknown AD site");
            case "/user/sso":
                return siteUser(p.get("login_name"), p.get("site_sign"), p.get("timestamp"), p.get("sign"), false);
            case "/user/loginInfo":
                return siteUser(p.get("loginName"), p.get("siteSign"), p.get("timestamp"), p.get("bak"), true);
            case "/meeting/check":
                if (!token(p, number, "MEETING_CHECK_AUTH_KEY")) {
                    return json("status", 401, "message", "token invalid");
                }
                return meeting == null ? json("status", 100, "message", "no such meeting", "data", null)
                        : json("status", 100, "message", "ok", "data", raw(json("meetingNumber", number, "startTime", serverTime(meeting[0]))));
            case "/meeting/isOpen":
                if (!token(p, number, "VIRTUALUSER_AUTH_KEY")) {
                    return json("status", 401, "message_cn", "校验失败", "message_en", "Token check failed");
                }
                if (meeting == null) {
                    return json("status", 102, "message_cn", "会议不存在", "message_en", "The meeting does not exist");
                }
                return now < at(meeting[0]) ? json("status", 101, "message_cn", "会议尚未开始", "message_en", "The meeting has not started yet")
                        : json("status", 100, "confName", meeting[2]);
            case "/meeting/confInfo":
                if (!token(p, number + "|" + p.getOrDefault("hostId", ""), "CONF_INFO_AUTH_KEY") || meeting == null) {
                    return json("status", 102, "message", "no conference info");
                }
                return json("status", 100, "startTime", serverTime(meeting[0]), "loginName", meeting[3], "siteSign", meeting[4],
                        "watermark", Integer.parseInt(meeting[5]), "isBingfa", Integer.parseInt(meeting[6]));
            case "/meeting/terminalTime":
                if (meeting == null) {
                    return json("status", 102, "message", "The meeting does not exist");
                }
                long left = (at(meeting[1]) - now) / 60000;
                return left <= 0 ? json("status", 106, "message", "The meeting has ended")
                        : json("status", 100, "message", "ok", "isStart", p.get("isStart"), "remainedTime", left);
            default:
                return "not found";
        }
    }

    private String version(String installed) {
        String level = compare(installed, data.getProperty("version.lowest")) < 0 ? "strong"
                : compare(installed, data.getProperty("version.latest")) < 0 ? "weak" : "none";
        String[] title = row("version.title");
        String[] message = row("version.message");
        return json("status", 100, "message", "ok", "data", raw(json("remindLevel", level, "updateUrl", data.getProperty("version.url"),
                "updatetitle", title[0], "updatetitleEN", title[1], "updateMessage", message[0], "updateMessageEN", message[1])));
    }

    /**
     * 102 wrong name or password, 103 the third failure in a row, 104 expired, 105 no mobile bound.
     */
    private String login(String name, String passwordMd5, String siteSign) throws IOException {
        String[] user = row("user." + name);
        String[] site = user == null ? null : row("site." + user[2]);
        boolean siteOk = siteSign == null || (siteSign.equals(user == null ? null : user[2]) && "1".equals(site[1]));
        if (user == null || !siteOk || !md5(user[0]).equals(passwordMd5)) {
            int count = failures.merge(String.valueOf(name), 1, Integer::sum);
            return json("status", count >= 3 ? 103 : 102, "message", "wrong user name or password");
        }
        failures.remove(name);
        if (System.currentTimeMillis() > at(user[3])) {
            return json("status", 104, "message", "account expired");
        }
        if (user[4].isEmpty()) {
            return json("status", 105, "message", "no mobile bound");
        }
        return account(user, site);
    }

    /**
     * SSO links and open API: sign = MD5(login name|site sign|timestamp|site key).
     */
    private String siteUser(String name, String siteSign, String timestamp, String sign, boolean accountOnly) throws IOException {
        String[] user = row("user." + name);
        String[] site = row("site." + siteSign);
        if (user == null || site == null || !siteSign.equals(user[2]) || !md5(name + "|" + siteSign + "|" + timestamp + "|" + site[2]).equals(sign)) {
            return json("status", 102, "message", "link check failed");
        }
        return accountOnly ? json("status", 100, "loginName", user[5], "pass", encrypt(user[6])) : account(user, site);
    }

    private String account(String[] user, String[] site) throws IOException {
        return json("status", 100, "message", "ok", "loginName", user[5], "pass", encrypt(user[6]), "nickName", user[1],
                "token", md5(user[5] + startMillis), "siteUrl", site[0]);
    }

    private boolean token(Map<String, String> p, String prefix, String key) throws IOException {
        return md5(prefix + "|" + key + "|" + p.get("timeStamp")).equals(p.get("token"));
    }

    private String[] row(String key) {
        String value = data.getProperty(key);
        return value == null ? null : value.split("\\|", -1);
    }

    private long at(String minutes) {
        return startMillis + Long.parseLong(minutes) * 60000;
    }

    private String serverTime(String minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(at(minutes)));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String md5(String s) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String encrypt(String s) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PASSWORD_KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static StringBuilder raw(String json) {
        return new StringBuilder(json);
    }

    /**
     * A JSON object from key, value pairs; a StringBuilder value is nested as it is.
     */
    private static String json(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            out.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":");
            if (v instanceof String) {
                out.append('"').append(((String) v).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            } else {
                out.append(v);
            }
        }
        return out.append('}').toString();
    }
}
