// Replacement for the app's API and account servers, which cannot be had here: a small HTTP server on
// a local port. It serves every endpoint the app calls from the data files beside it (data/), and
// keeps users, tokens, received gift-bag codes, reported package names, download counts and uploads
// in memory. Every answer is {"code":0,"message":"","data":{...}}; a missing or unknown token is a
// 401. "{host}" in the data stands for this server's address.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private final Path data;
    private final Path uploads;
    private HttpServer server;
    private int port;

    public final JSONArray games;
    public final JSONArray categories;
    public final JSONArray home;
    public final JSONArray giftBags;
    public final JSONObject upgrade;
    private final JSONObject users;

    private final Map<String, JSONObject> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> refreshTokens = new ConcurrentHashMap<>();
    /** Received gift-bag codes by phone: gift bag id to code. */
    private final Map<String, JSONObject> received = new ConcurrentHashMap<>();
    public final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    public ApiServer(Path data) throws IOException {
        this.data = data;
        uploads = Files.createTempDirectory("gamebox-uploads");
        games = JSON.parseArray(read("games.json"));
        categories = JSON.parseArray(read("categories.json"));
        home = JSON.parseArray(read("home.json"));
        giftBags = JSON.parseArray(read("welfare.json"));
        upgrade = JSON.parseObject(read("upgrade.json"));
        users = JSON.parseObject(read("users.json"));
    }

    /** The data beside this file, or the folder the property gamebox.server.data names. */
    public static ApiServer create() throws IOException {
        return new ApiServer(Paths.get(System.getProperty("gamebox.server.data", "stubs/server/data")));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    /** Starts on the given port, or on a free one for 0; a restart keeps the port and the state. */
    public synchronized ApiServer start(int wantedPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        return this;
    }

    /** Starts again on the port it had, as a server that was down comes back. */
    public ApiServer restart() throws IOException {
        return start(port);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            JSONObject user = accessTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("access_token")));
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            switch (path) {
                case "/front/v1/gamebox/home":
                    ok(exchange, homeCards());
                    return;
                case "/front/v1/gamebox/category_list":
                    ok(exchange, new JSONObject().fluentPut("categories", categories));
                    return;
                case "/front/v1/gamebox/category_details":
                    ok(exchange, categoryPage(params.get("cid"), number(params.get("page_index"), 1), number(params.get("page_size"), 20)));
                    return;
                case "/front/v1/gamebox/game_detail":
                    JSONObject game = game(params.get("gid"));
                    if (game == null) {
                        answer(exchange, 200, 404, "game not found", null);
                    } else {
                        ok(exchange, gameDetail(game, user));
                    }
                    return;
                case "/front/v1/welfare/list":
                    ok(exchange, page(giftBagItems(null, user), number(params.get("page_index"), 1), number(params.get("page_size"), 15)));
                    return;
                case "/account/phone_login":
                    phoneLogin(exchange, params.get("phone"), params.get("code"));
                    return;
                case "/account/sec_login":
                    answer(exchange, 200, 1, "one-click login is not supported", null);
                    return;
                case "/account/refresh_token":
                    JSONObject owner = refreshTokens.remove(String.valueOf(params.get("refresh_token")));
                    if (owner == null) {
                        answer(exchange, 401, 401, "unknown refresh_token", null);
                    } else {
                        ok(exchange, issueToken(owner));
                    }
                    return;
                case "/front/v1/game/set_pkg_name":
                    JSONObject reported = game(params.get("gid"));
                    if (reported != null && reported.getString("package").indexOf('.') < 0) {
                        reported.put("package", params.get("pkg_name"));
                    }
                    ok(exchange, null);
                    return;
                case "/front/v1/game/download":
                    downloads.merge(String.valueOf(params.get("game_id")), 1, Integer::sum);
                    ok(exchange, null);
                    return;
                case "/front/v1/app/apk_update":
                    ok(exchange, upgradeInfo());
                    return;
                case "/front/v1/file/upload":
                    ok(exchange, new JSONObject().fluentPut("url", saveUpload(type, body)));
                    return;
                default:
                    break;
            }
            if (!path.startsWith("/front/v1/user/") && !path.startsWith("/front/v1/welfare/")) {
                answer(exchange, 404, 404, "not found", null);
                return;
            }
            if (user == null) {
                answer(exchange, 401, 401, "login required", null);
                return;
            }
            switch (path) {
                case "/front/v1/user/info":
                    boolean debugUser = users.getJSONArray("debug_phones").contains(user.getString("phone"));
                    ok(exchange, new JSONObject().fluentPut("is_debug_user", debugUser).fluentPut("info", user));
                    return;
                case "/front/v1/user/update":
                    for (String field : new String[]{"name", "avatar", "gender", "birthday"}) {
                        if (params.containsKey(field)) {
                            user.put(field, params.get(field));
                        }
                    }
                    ok(exchange, user);
                    return;
                case "/front/v1/welfare/my":
                    ok(exchange, page(giftBagItems(user, user), number(params.get("page_index"), 1), number(params.get("page_size"), 15)));
                    return;
                case "/front/v1/welfare/receive":
                    receive(exchange, user, params.get("id"));
                    return;
                default:
                    answer(exchange, 404, 404, "not found", null);
            }
        } catch (Exception e) {
            answer(exchange, 500, 500, e.toString(), null);
        }
    }

    private JSONObject game(String id) {
        for (int i = 0; i < games.size(); i++) {
            if (games.getJSONObject(i).getString("id").equals(id)) {
                return games.getJSONObject(i);
            }
        }
        return null;
    }

    private String jumpUrl(JSONObject game) {
        return "appscheme://wireless/game/gameDetail?gameId=" + game.getString("id");
    }

    private String downloadUrl(JSONObject game) {
        return url() + "/files/games/" + game.getString("id") + ".apk";
    }

    private JSONObject homeCards() {
        JSONArray content = new JSONArray();
        for (int i = 0; i < home.size(); i++) {
            JSONObject card = home.getJSONObject(i);
            boolean banner = "home_banner".equals(card.getString("view_stat"));
            JSONArray items = new JSONArray();
            for (Object id : card.getJSONArray("games")) {
                JSONObject game = game((String) id);
                items.add(new JSONObject(new LinkedHashMap<>())
                        .fluentPut("id", game.getString("id")).fluentPut("name", game.getString("name"))
                        .fluentPut("describe", game.getString("describe"))
                        .fluentPut("label", new JSONArray().fluentAdd(new JSONObject().fluentPut("id", game.getString("category")).fluentPut("name", game.getString("tag"))))
                        .fluentPut("appPackageName", game.getString("package")).fluentPut("appDownloadUrl", downloadUrl(game))
                        .fluentPut("jumpUrl", jumpUrl(game)).fluentPut("imageUrl", url() + (banner ? "/files/banner.png" : "/files/icon.png")));
            }
            JSONObject body = new JSONObject().fluentPut("title", card.getString("title")).fluentPut("items", items);
            content.add(new JSONObject().fluentPut("view_stat", card.getString("view_stat")).fluentPut("body", body));
        }
        return new JSONObject().fluentPut("isLastPage", true).fluentPut("content", content);
    }

    private JSONObject categoryPage(String cid, int pageIndex, int pageSize) {
        JSONArray all = new JSONArray();
        for (int i = 0; i < games.size(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (game.getString("category").equals(cid)) {
                all.add(new JSONObject().fluentPut("id", game.getString("id")).fluentPut("name", game.getString("name"))
                        .fluentPut("icon", url() + "/files/icon.png").fluentPut("describe", game.getString("describe"))
                        .fluentPut("jumpUrl", jumpUrl(game)));
            }
        }
        JSONObject page = page(all, pageIndex, pageSize);
        return new JSONObject().fluentPut("games", page.get("items")).fluentPut("is_end", page.get("is_end"));
    }

    /** Page pageIndex (from 1) of the list: items and is_end. */
    private static JSONObject page(JSONArray all, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JSONArray items = new JSONArray();
        for (int i = from; i < to; i++) {
            items.add(all.get(i));
        }
        return new JSONObject().fluentPut("items", items).fluentPut("is_end", to >= all.size());
    }

    private JSONObject gameDetail(JSONObject game, JSONObject user) {
        JSONArray gallery = new JSONArray();
        for (int i = 0; i < 3; i++) {
            gallery.add(new JSONObject().fluentPut("type", "image").fluentPut("image_url", url() + "/files/banner.png?n=" + i));
        }
        JSONObject header = new JSONObject().fluentPut("icon", url() + "/files/icon.png").fluentPut("name", game.getString("name"))
                .fluentPut("company", game.getString("company"))
                .fluentPut("tags", new JSONArray().fluentAdd(new JSONObject().fluentPut("id", game.getString("category")).fluentPut("name", game.getString("tag"))))
                .fluentPut("gallery", gallery);
        JSONObject pkg = new JSONObject().fluentPut("file_size", game.getString("size")).fluentPut("donwload_url", downloadUrl(game))
                .fluentPut("typ", "apk").fluentPut("version", "1.0").fluentPut("appPackageName", game.getString("package"));
        JSONArray medias = new JSONArray();
        for (int i = 0; i < 3; i++) {
            medias.add(new JSONObject().fluentPut("type", "image").fluentPut("image_url", url() + "/files/screenshot.png?n=" + i).fluentPut("w", 120).fluentPut("h", 160));
        }
        JSONArray tabs = new JSONArray();
        tabs.add(new JSONObject().fluentPut("type_name", "游戏介绍").fluentPut("type_type", "game").fluentPut("body",
                new JSONObject().fluentPut("isbn", game.getString("isbn")).fluentPut("content", game.getString("content")).fluentPut("medias", medias)));
        JSONArray bags = new JSONArray();
        for (Object item : giftBagItems(null, user)) {
            if (game.getString("id").equals(((JSONObject) item).getString("game_id"))) {
                bags.add(item);
            }
        }
        if (!bags.isEmpty()) {
            tabs.add(new JSONObject().fluentPut("type_name", "礼包").fluentPut("type_type", "welfare").fluentPut("body", new JSONObject().fluentPut("items", bags)));
        }
        return new JSONObject().fluentPut("header", header).fluentPut("pacakge", pkg).fluentPut("tab", tabs);
    }

    /** The gift bags, each with its status for the viewer: "2" and its code once received, else "1". */
    private JSONArray giftBagItems(JSONObject onlyReceivedBy, JSONObject viewer) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < giftBags.size(); i++) {
            JSONObject bag = giftBags.getJSONObject(i);
            String code = viewer == null ? null : codes(viewer).getString(bag.getString("id"));
            if (onlyReceivedBy != null && code == null) {
                continue;
            }
            JSONObject game = game(bag.getString("game_id"));
            items.add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", bag.getString("id")).fluentPut("title", bag.getString("title"))
                    .fluentPut("desc", bag.getString("desc")).fluentPut("type", bag.getString("type"))
                    .fluentPut("status", code == null ? "1" : "2").fluentPut("code", code)
                    .fluentPut("detail_url", url() + "/web/welfare/" + bag.getString("id"))
                    .fluentPut("game_id", game.getString("id")).fluentPut("game_name", game.getString("name"))
                    .fluentPut("game_icon", url() + "/files/icon.png").fluentPut("appPackageName", game.getString("package")));
        }
        return items;
    }

    private JSONObject codes(JSONObject user) {
        return received.computeIfAbsent(user.getString("phone"), p -> new JSONObject());
    }

    /** A web page's receive call: gives the user the next unused code of the gift bag. */
    private void receive(HttpExchange exchange, JSONObject user, String id) throws IOException {
        JSONObject bag = null;
        for (int i = 0; i < giftBags.size(); i++) {
            if (giftBags.getJSONObject(i).getString("id").equals(id)) {
                bag = giftBags.getJSONObject(i);
            }
        }
        JSONArray codes = bag == null ? null : bag.getJSONArray("codes");
        String code = bag == null ? null : codes(user).getString(id);
        if (code == null && codes != null && !codes.isEmpty()) {
            code = (String) codes.remove(0);
            codes(user).put(id, code);
        }
        if (code == null) {
            answer(exchange, 200, 1, bag == null ? "gift bag not found" : "no codes left", null);
            return;
        }
        JSONObject game = game(bag.getString("game_id"));
        ok(exchange, new JSONObject().fluentPut("id", id).fluentPut("code", code).fluentPut("status", "2")
                .fluentPut("game_id", game.getString("id")).fluentPut("appPackageName", game.getString("package")));
    }

    private void phoneLogin(HttpExchange exchange, String phone, String code) throws IOException {
        if (phone == null || phone.length() < 11 || code == null || code.isEmpty()) {
            answer(exchange, 200, 1, "phone and code are required", null);
            return;
        }
        JSONObject user = usersByPhone.computeIfAbsent(phone, p -> new JSONObject(new LinkedHashMap<>())
                .fluentPut("uid", String.valueOf(100000 + usersByPhone.size() + 1))
                .fluentPut("name", "玩家" + p.substring(p.length() - 4)).fluentPut("avatar", url() + "/files/icon.png")
                .fluentPut("gender", "0").fluentPut("birthday", "").fluentPut("phone", p));
        ok(exchange, issueToken(user));
    }

    private JSONObject issueToken(JSONObject user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        return new JSONObject().fluentPut("access_token", access).fluentPut("refresh_token", refresh)
                .fluentPut("refresh_after", String.valueOf(System.currentTimeMillis() + 3600 * 1000L));
    }

    private JSONObject upgradeInfo() throws Exception {
        Path file = data.resolve("files").resolve(upgrade.getString("file"));
        byte[] bytes = Files.readAllBytes(file);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        JSONObject info = (JSONObject) upgrade.clone();
        info.remove("file");
        return info.fluentPut("md5", md5.toString()).fluentPut("file_size", bytes.length + "B")
                .fluentPut("download_url", url() + "/files/" + upgrade.getString("file"));
    }

    /** Keeps the file part of a multipart body; answers its address. */
    private String saveUpload(String type, byte[] body) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int partStart = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        int partEnd = text.indexOf("\r\n" + boundary, partStart);
        String name = UUID.randomUUID() + ".jpg";
        Files.write(uploads.resolve(name), text.substring(partStart, partEnd).getBytes(StandardCharsets.ISO_8859_1));
        return url() + "/files/uploads/" + name;
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        Path file;
        if (name.startsWith("uploads/")) {
            file = uploads.resolve(name.substring("uploads/".length()));
        } else if (name.startsWith("games/") && game(name.substring(6).replace(".apk", "")) != null) {
            file = data.resolve("files/game.apk");
        } else {
            file = data.resolve("files").resolve(name);
        }
        if (name.contains("..") || !Files.isRegularFile(file)) {
            answer(exchange, 404, 404, "not found", null);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        // Sent at about 400 KB/s, as over a network, so a download takes a moment.
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = 0; at < bytes.length; at += 8192) {
                out.write(bytes, at, Math.min(8192, bytes.length - at));
                out.flush();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void ok(HttpExchange exchange, Object data) throws IOException {
        answer(exchange, 200, 0, "", data);
    }

    private static void answer(HttpExchange exchange, int status, int code, String message, Object data) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        byte[] bytes = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
