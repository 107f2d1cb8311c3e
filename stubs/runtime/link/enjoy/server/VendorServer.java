/*
 * Stand-in for the SDK vendor's game server (the URLs in ApiBase), which is not to be had here: a
 * small HTTP server on 127.0.0.1 that keeps accounts, sessions and orders in memory and answers in
 * the envelope HttpTask reads ({"code":"1000","message":...,"data":{...}}; any other code is an
 * error). It records every request so that a test can read what arrived.
 */
package link.enjoy.server;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VendorServer {

    private static final String ROOT = "/sdk-server/";

    private final HttpServer http;
    private final List<String> paths = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();

    public VendorServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(ROOT, this::handle);
        http.start();
    }

    /** The URL that ApiBase's endpoint paths are appended to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    /** The params of every request that reached the path, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path)) {
                found.add(requests.get(i));
            }
        }
        return found;
    }

    /** The user whose session the access token names, or null. */
    public synchronized String sessionUser(String accessToken) {
        return sessions.get(accessToken);
    }

    /** An order as paystart recorded it, with its status (started, finished, delivered). */
    public synchronized Map<String, String> order(String txId) {
        return orders.get(txId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject reply;
        synchronized (this) {
            paths.add(path);
            requests.add(params);
            reply = answer(path, params);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply.has("code") ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "oauth/token":
                return login(p);
            case "appapi/signup":
                if (passwords.containsKey(p.get("account"))) {
                    return error("1031", "Account already exists");
                }
                passwords.put(p.get("account"), p.get("password"));
                return ok(new JsonObject());
            case "appapi/editpassword":
                if (!checkPassword(p)) {
                    return error("1020", "Account or password wrong");
                }
                passwords.put(p.get("account"), p.get("new_password"));
                return ok(new JsonObject());
            case "appapi/activite":
            case "appapi/usagestatcol":
                return ok(new JsonObject());
            case "appapi/paystart":
                return payStart(p);
            case "appapi/payfinish":
                return payFinish(p);
            case "appapi/payend":
                Map<String, String> order = orders.get(p.get("tx_id"));
                if (order == null) {
                    return error("2001", "Order not found");
                }
                order.put("status", "delivered");
                return ok(new JsonObject());
            default:
                return new JsonObject();
        }
    }

    private boolean checkPassword(Map<String, String> p) {
        String password = passwords.get(p.get("account"));
        return password != null && password.equals(p.get("password"));
    }

    private JsonObject login(Map<String, String> p) {
        String platform = p.get("platform");
        String key;
        if ("enjoy".equals(platform)) {
            if (!checkPassword(p)) {
                return error("1020", "Account or password wrong");
            }
            key = p.get("account");
        } else if ("android_guest".equals(platform)) {
            key = p.get("androidid");
        } else if (("google".equals(platform) || "facebook".equals(platform)) && p.get("token") != null && !p.get("token").isEmpty()) {
            key = p.get("token");
        } else {
            return error("1022", "Login refused");
        }
        JsonObject appUser = users.get(platform + ":" + key);
        if (appUser == null) {
            appUser = new JsonObject();
            appUser.addProperty("unid", String.valueOf(users.size() + 1));
            appUser.addProperty("nick_name", "enjoy".equals(platform) ? key : platform + (users.size() + 1));
            appUser.addProperty("loginType", platform);
            users.put(platform + ":" + key, appUser);
        }
        String accessToken = UUID.randomUUID().toString();
        sessions.put(accessToken, appUser.get("unid").getAsString());
        JsonObject data = new JsonObject();
        data.add("appUser", appUser);
        data.add("accessToken", token(accessToken));
        data.add("refreshToken", token(UUID.randomUUID().toString()));
        return ok(data);
    }

    private JsonObject payStart(Map<String, String> p) {
        if (p.get("sku") == null) {
            return error("2000", "sku missing");
        }
        Map<String, String> order = new HashMap<>();
        for (String key : new String[]{"sku", "payload", "usermark", "server_id"}) {
            if (p.containsKey(key)) {
                order.put(key, p.get(key));
            }
        }
        String txId = UUID.randomUUID().toString();
        order.put("tx_id", txId);
        order.put("status", "started");
        orders.put(txId, order);
        JsonObject data = new JsonObject();
        data.addProperty("tx_id", txId);
        data.addProperty("sku", order.get("sku"));
        return ok(data);
    }

    private JsonObject payFinish(Map<String, String> p) {
        Map<String, String> order = orders.get(p.get("tx_id"));
        if (order == null) {
            return error("2001", "Order not found");
        }
        JsonObject paydata = new Gson().fromJson(p.get("paydata"), JsonObject.class);
        String originalJson = paydata.get("originalJson").getAsString();
        JsonObject purchase = new Gson().fromJson(originalJson, JsonObject.class);
        if (!order.get("sku").equals(purchase.get("productId").getAsString())
                || !Purchase.sign(originalJson).equals(paydata.get("signature").getAsString())) {
            return error("2002", "Purchase does not match the order");
        }
        order.put("status", "finished");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"tx_id", "usermark", "payload"}) {
            if (order.containsKey(key)) {
                data.addProperty(key, order.get(key));
            }
        }
        return ok(data);
    }

    private static JsonObject token(String value) {
        JsonObject token = new JsonObject();
        token.addProperty("token", value);
        return token;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = error("1000", "success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }
}
