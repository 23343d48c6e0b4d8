/*
 * Stand-in for the app's backend (the API that net/NetAPIs.java describes), which can't be had: a
 * small working server on the JDK's com.sun.net.httpserver, its data in memory, seeded from
 * backend.json beside it. It listens on 127.0.0.1 at 8282, 8080 and 81, and with TLS at 8445; the
 * hosts file beside it maps the app's host names there.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {
    private static final File DIR = new File("stubs/server");
    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    private BackendServer() throws IOException {
        try (FileReader reader = new FileReader(new File(DIR, "backend.json"))) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** Starts the server with the seed data. */
    public static BackendServer start() throws Exception {
        BackendServer backend = new BackendServer();
        backend.open();
        return backend;
    }

    /**
     * Opens the ports, again after stop with the data kept; the TLS port takes the key store the
     * build made.
     */
    public void open() throws Exception {
        for (int port : new int[]{8282, 8080, 81}) {
            listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8445), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        listen(https);
    }

    private void listen(HttpServer server) {
        server.createContext("/", this);
        server.start();
        servers.add(server);
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    /** The last verification code made for that mobile (it stands in for the SMS). */
    public synchronized String verificationCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/") || path.equals("/orders/downloadFile")) {
                String name = path.startsWith("/img/") ? path
                        : "/" + form(ex.getRequestURI().getRawQuery()).get("filePath");
                File file = new File(DIR, "files" + name);
                if (name.contains("..") || !file.isFile()) {
                    send(ex, 404, "application/octet-stream", new byte[0]);
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, form(new String(body, StandardCharsets.UTF_8)));
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        if (path.equals("/employee/login")) {
            JsonObject employee = find("employees", "mobile", p.get("mobile"));
            if (!data.get("orgCode").getAsString().equals(p.get("orgCode"))) {
                return refuse("机构代码错误");
            }
            if (employee == null || !employee.get("password").getAsString().equals(p.get("password"))) {
                return refuse("手机号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, employee);
            JsonObject user = new JsonObject();
            for (String key : new String[]{"employeeId", "sig", "name", "avatar"}) {
                user.add(key, employee.get(key));
            }
            user.addProperty("tokenId", token);
            user.add("orgId", data.get("orgId"));
            return ok(user);
        }
        if (path.equals("/employee/getVerificationCode")) {
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            codes.put(p.get("mobile"), code);
            System.out.println("[backend] verification code for " + p.get("mobile") + ": " + code);
            return ok(null);
        }
        if (path.equals("/employee/findPassword")) {
            JsonObject employee = find("employees", "mobile", p.get("mobile"));
            if (employee == null || !data.get("orgCode").getAsString().equals(p.get("orgCode"))) {
                return refuse("手机号或机构代码错误");
            }
            if (p.get("verificationCode") == null || !p.get("verificationCode").equals(codes.get(p.get("mobile")))) {
                return refuse("验证码错误");
            }
            codes.remove(p.get("mobile"));
            employee.addProperty("password", p.get("newPassword"));
            return ok(null);
        }
        JsonObject employee = tokens.get(p.get("tokenId"));
        if (employee == null) {
            JsonObject expired = refuse("登录已失效，请重新登录");
            expired.addProperty("code", -10);
            return expired;
        }
        switch (path) {
            case "/employee/updatePassword":
                if (!employee.get("password").getAsString().equals(p.get("oldPassword"))) {
                    return refuse("原密码错误");
                }
                employee.addProperty("password", p.get("newPassword"));
                return ok(null);
            case "/feedback/feedback":
                feedback.add(p.get("content"));
                return ok(null);
            case "/version/getNewestVersion": {
                JsonObject newest = data.getAsJsonObject("version");
                JsonObject version = new JsonObject();
                version.addProperty("update", older(p.get("versionNumber"), newest.get("versionNumber").getAsString()));
                version.add("forceUpdate", newest.get("forceUpdate"));
                version.add("downloadUrl", newest.get("filePath"));
                return ok(version);
            }
            case "/investor/list": {
                JsonArray list = new JsonArray();
                for (JsonElement customer : data.getAsJsonArray("customers")) {
                    if (customer.getAsJsonObject().get("orgId").getAsString().equals(data.get("orgId").getAsString())) {
                        list.add(customer);
                    }
                }
                return ok(list);
            }
            case "/investor/detail":
            case "/investor/sendInvitationCode": {
                JsonObject customer = find("customers", "id", p.get("id"));
                if (customer == null) {
                    return refuse("客户不存在");
                }
                if (path.equals("/investor/detail")) {
                    return ok(customer);
                }
                customer.addProperty("invitationCode", String.format("%08d", new SecureRandom().nextInt(100000000)));
                return ok(null);
            }
            case "/message/list": {
                int size = Integer.parseInt(p.get("pageSize"));
                int from = Integer.parseInt(p.get("page")) * size;
                List<JsonElement> all = new ArrayList<>();
                data.getAsJsonArray("messages").forEach(all::add);
                all.sort((a, b) -> b.getAsJsonObject().get("createTime").getAsString()
                        .compareTo(a.getAsJsonObject().get("createTime").getAsString()));
                JsonArray page = new JsonArray();
                all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())).forEach(page::add);
                return ok(page);
            }
            default:
                return null;
        }
    }

    /** The entry of the named array whose key holds value, or null. */
    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether version a is older than b, comparing dot-separated numbers. */
    private static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return u < v;
            }
        }
        return false;
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("message", "成功");
        answer.add("data", value);
        return answer;
    }

    private static JsonObject refuse(String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", reason);
        return answer;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
