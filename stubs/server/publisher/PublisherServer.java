/*
 * Stand-in for the publisher's API server, a sign-in and billing backend that can't be had here:
 * plain, on 127.0.0.1 at a free port, for the start example and the tests. It answers in the
 * {code, message, data} form, computed from each request, and records every request it gets.
 */
package publisher;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PublisherServer {
    private static final String API = "/publisher/sdk/v1/";

    /** Whether channel/init asks the app for the consent dialog. */
    public volatile boolean protocolBox;
    /** The pay key that order signs are checked and made with: the app's manifest PAY_KEY. */
    public volatile String payKey;
    /** A code other than 0 makes channel/init answer it with no data: as the HTTP status too from 400 up. */
    public volatile int initCode;
    /** Each request: its form fields, "path", the "Info" and "Authorization" headers, and the "reply" data. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Map<String, Map<String, String>> accountsBySid = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private final Gson gson = new Gson();

    public PublisherServer(String payKey) throws IOException {
        this.payKey = payKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests to an endpoint such as "9game/user", oldest first. */
    public List<Map<String, String>> received(String endpoint) {
        List<Map<String, String>> found = new CopyOnWriteArrayList<>();
        for (Map<String, String> request : requests) {
            if (request.get("path").equals(API + endpoint)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String info = exchange.getRequestHeaders().getFirst("Info");
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, String> request = new LinkedHashMap<>(form);
        request.put("path", path);
        request.put("Info", info == null ? null : URLDecoder.decode(info, StandardCharsets.UTF_8));
        request.put("Authorization", token);

        int status = 200;
        int code = 0;
        String message = "ok";
        Object data = null;
        switch (path.startsWith(API) ? path.substring(API.length()) : "") {
            case "channel/init":
                if (initCode != 0) {
                    status = initCode >= 400 ? initCode : 200;
                    code = initCode;
                    message = "init failed";
                    break;
                }
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("ptl", url() + "/pages/ptl.html");
                params.put("pvy", url() + "/pages/pvy.html");
                params.put("protocol_box", protocolBox);
                params.put("order_callbackurl", url() + API + "9game/notify");
                data = params;
                break;
            case "activation":
            case "data/role":
                break;
            case "9game/user":
                String sid = form.getOrDefault("sid", "");
                if (sid.isEmpty()) {
                    code = 1001;
                    message = "sid is empty";
                } else {
                    data = accountsBySid.computeIfAbsent(sid, s -> newAccount());
                }
                break;
            case "9game/order":
                Map<String, String> account = accountOf(token);
                if (account == null) {
                    status = 401;
                    code = 401;
                    message = "unauthorized";
                } else if (!sign(form).equals(form.get("sign"))) {
                    code = 1002;
                    message = "sign error";
                } else {
                    data = newOrder(account, form);
                }
                break;
            default:
                status = 404;
                code = 404;
                message = "not found";
        }
        request.put("reply", gson.toJson(data));
        requests.add(request);

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, String> newAccount() {
        int id = nextId.incrementAndGet();
        Map<String, String> account = new LinkedHashMap<>();
        account.put("slug", "user" + id);
        account.put("token", "token-" + id + "-" + Long.toHexString(System.nanoTime()));
        account.put("account_id", String.valueOf(id));
        return account;
    }

    private Map<String, String> accountOf(String token) {
        for (Map<String, String> account : accountsBySid.values()) {
            if (account.get("token").equals(token)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, String> newOrder(Map<String, String> account, Map<String, String> form) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("accountId", account.get("account_id"));
        order.put("cpOrderId", "P" + nextId.incrementAndGet());
        order.put("amount", form.get("value"));
        order.put("notifyUrl", url() + API + "9game/notify");
        order.put("callbackInfo", form.get("extend_data"));
        order.put("signType", "MD5");
        order.put("sign", sign(order));
        return order;
    }

    /** md5 of the sorted key=value pairs but sign and signType, then the pay key, with every '&' dropped. */
    private String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (!field.getKey().equals("sign") && !field.getKey().equals("signType") && field.getValue() != null) {
                text.append(field.getKey()).append('=').append(field.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.append(payKey).toString().replace("&", "").getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
