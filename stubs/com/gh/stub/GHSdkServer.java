// Stand-in for the SDK web server: in-memory accounts, sessions, catalogue and orders over local HTTP.
package com.gh.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class GHSdkServer {
    public static final int OK = 1000, ERROR = 1001, SESSION_INVALID = 1003;

    private static class User {
        String id, showname, pwd, randomPwd;
        int type, points;
        JSONArray binds = new JSONArray();
    }

    private static class Order {
        User user;
        JSONObject item;
        boolean paid;
    }

    private final HttpServer server;
    private final JSONObject catalogue;
    private final Map<String, User> users = new HashMap<>(), byKey = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> credited = new HashSet<>();
    private final List<String> gmReports = Collections.synchronizedList(new ArrayList<>());
    private int nextUser = 10001, nextOrder = 1;

    public GHSdkServer(int port) throws IOException {
        try (InputStream in = GHSdkServer.class.getResourceAsStream("/com/gh/stub/catalogue.json")) {
            catalogue = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    public synchronized int getPoints(String userid) {
        User u = users.get(userid);
        return u == null ? 0 : u.points;
    }

    public List<String> getGmReports() { return new ArrayList<>(gmReports); }

    public synchronized void bind(String userid, int type, String username) {
        users.get(userid).binds.add(binding(type, username));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod()) && "/index.php".equals(path)) {
            gmReports.add(ex.getRequestURI().getRawQuery());
            send(ex, 200, "ok");
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        JSONObject r;
        synchronized (this) { r = route(path, p); }
        if (r == null) send(ex, 404, "not found");
        else send(ex, 200, r.toJSONString());
    }

    private JSONObject route(String path, Map<String, String> p) {
        switch (path) {
            case "/user/tourLogin": {
                User u = account("guest|" + p.get("machineid"), 2, null);
                JSONObject r = login(u);
                r.put("showid", "G" + u.id);
                r.put("randomPwd", u.randomPwd);
                return r;
            }
            case "/user/tpLogin": {
                String site = p.get("sitecode");
                return login(account("tp|" + site + "|" + p.get("thirdid"), "fb".equals(site) ? 1 : 5, null));
            }
            case "/user/phEmailLogin": {
                String name = p.get("username"), pwd = p.get("password");
                User u = account("mail|" + name, name.contains("@") ? 3 : 4, name);
                if (u.pwd == null) u.pwd = pwd;
                else if (!u.pwd.equals(pwd)) return reply(ERROR, "Wrong password");
                return login(u);
            }
        }
        User u = sessions.get(p.get("sessionid"));
        switch (path) {
            case "/user/freeLogin":
                if (u == null) return reply(SESSION_INVALID, "Session invalid");
                JSONObject r = reply(OK, null);
                r.put("userid", u.id);
                r.put("currentType", u.type);
                r.put("sessionid", p.get("sessionid"));
                r.put("token", UUID.randomUUID().toString());
                return r;
            case "/payChannel/getGamePayChannel":
                return u == null ? reply(SESSION_INVALID, "Session invalid") : data(catalogue.getJSONArray("channels"));
            case "/item/get/itemList": {
                if (u == null) return reply(SESSION_INVALID, "Session invalid");
                JSONArray a = new JSONArray();
                for (Object o : catalogue.getJSONArray("items")) {
                    if (p.get("proItemid") != null && !p.get("proItemid").equals(((JSONObject) o).getString("gameItemId"))) continue;
                    JSONObject it = (JSONObject) ((JSONObject) o).clone();
                    it.remove("points");
                    a.add(it);
                }
                return data(a);
            }
            case "/google/order": {
                if (u == null) return reply(SESSION_INVALID, "Session invalid");
                JSONObject item = item("id", p.get("itemid"));
                if (item == null) return reply(ERROR, "Unknown item");
                Order o = new Order();
                o.user = u;
                o.item = item;
                String id = "GD" + nextOrder++;
                orders.put(id, o);
                JSONObject r2 = reply(OK, null);
                r2.put("gdOrderid", id);
                return r2;
            }
            case "/google/pay": {
                Order o = orders.get(p.get("gdOrderid"));
                JSONObject pur = purchase(p.get("sdkOriginal"));
                if (o == null || o.paid) return reply(ERROR, "Unknown or paid order");
                if (pur == null || !o.item.getString("productid").equals(pur.getString("productId")))
                    return reply(ERROR, "Purchase does not match order");
                JSONObject r2 = credit(o.user, o.item, pur);
                if (r2.getIntValue("code") == OK) o.paid = true;
                return r2;
            }
            case "/google/pay4miss": {
                if (u == null) return reply(SESSION_INVALID, "Session invalid");
                JSONObject pur = purchase(p.get("sdkOriginal"));
                JSONObject item = pur == null ? null : item("productid", pur.getString("productId"));
                return item == null ? reply(ERROR, "Unknown purchase") : credit(u, item, pur);
            }
        }
        return null;
    }

    private User account(String key, int type, String username) {
        User u = byKey.get(key);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUser++);
            u.type = type;
            u.showname = username != null ? username : (type == 2 ? "Guest" : "Player") + u.id;
            u.randomPwd = type == 2 ? UUID.randomUUID().toString().substring(0, 8) : null;
            if (username != null) u.binds.add(binding(type, username));
            byKey.put(key, u);
            users.put(u.id, u);
        }
        return u;
    }

    private JSONObject login(User u) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, u);
        JSONObject r = reply(OK, null);
        r.put("userid", u.id);
        r.put("showname", u.showname);
        r.put("currentType", String.valueOf(u.type));
        r.put("sessionid", sid);
        r.put("token", UUID.randomUUID().toString());
        r.put("data", u.binds.clone());
        return r;
    }

    private JSONObject credit(User u, JSONObject item, JSONObject pur) {
        if (pur.getIntValue("purchaseState") != 0) return reply(ERROR, "Purchase not completed");
        if (!credited.add(pur.getString("orderId"))) return reply(ERROR, "Purchase already credited");
        int pts = item.getIntValue("points");
        u.points += pts;
        JSONObject r = reply(OK, null);
        r.put("epoint", pts);
        return r;
    }

    private JSONObject purchase(String b64) {
        try {
            return JSON.parseObject(new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JSONObject item(String field, String value) {
        for (Object o : catalogue.getJSONArray("items"))
            if (((JSONObject) o).getString(field).equals(value)) return (JSONObject) o;
        return null;
    }

    private static JSONObject binding(int type, String username) {
        JSONObject b = new JSONObject();
        b.put("type", type);
        b.put("username", username);
        return b;
    }

    private static JSONObject data(JSONArray a) {
        JSONObject r = reply(OK, null);
        r.put("data", a);
        return r;
    }

    private static JSONObject reply(int code, String message) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        if (message != null) r.put("message", message);
        return r;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 && body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }
}
