/*
 * Stands in for the app's backend (the api.*.example and pay.*.example hosts), which can't be had
 * here: a small working replacement, in memory, started in-process on a free loopback port. It
 * serves the op envelope (on "op"), the command arrays (on "command"), the legacy .aspx forms, the
 * multipart uploads and the pay service, and the pictures the Qiniu stand-in stored (folder
 * "qiniu.dir") on the path of their key. What a real backend already holds comes from
 * stubs/server/seed.json (or system property xmyj.seed).
 * Verification codes can't be sent, so they are printed to System.out and kept for lastCode().
 */
package xmyj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.qiniu.android.storage.UploadManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads each request body in full, then serves it under the server's own lock, so the seeded
 * tables in db and the maps of codes, tokens and uploaded files change for one request at a time.
 * A path that names an uploaded file, a file in the upload folder or an /img/ picture is answered
 * with bytes; everything else goes through route, which picks a handler by path, content type and
 * whether the body starts with "{", "[" or is a form. The ops depend on call order: op 31 issues
 * the token that the ops in NEED_USER require; ops 21 to 24 store a code that ops 25, 26 and 30
 * consume; and ops 25 and 26 mark an address verified, which ops 27 and 39 then use up. The HTTP
 * status is 200 even for failures, which are reported in the errorCode or status field of the JSON
 * reply.
 */
public class StubServer {
    private static final Charset U = StandardCharsets.UTF_8, L1 = StandardCharsets.ISO_8859_1;
    /** Ops that act on the logged-in user: no or an unknown token gives errorCode 2. */
    private static final Set<Integer> NEED_USER = new HashSet<>(Arrays.asList(33, 34, 35, 36, 37, 38,
            41, 42, 43, 44, 45, 46, 47, 48, 49, 61, 62, 63, 64, 65, 66, 81, 82, 83, 84, 85));
    /** Ops the verify-code page (User/GetVerifyCode.aspx) doesn't serve: profile, password change, unbind. */
    private static final Set<Integer> GATEWAY_ONLY = new HashSet<>(Arrays.asList(33, 34, 36, 38));
    private static final String SALT = "SIGN_SALT_PLACEHOLDER", SALT2 = "YOUR_SIGN_SALT";

    private JsonObject db;
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;
    private int nextId = 10000;
    private int lastUser; // user of the last request with a valid token (op 39 carries none)
    private String msg, issued;

    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("xmyj.seed", "stubs/server/seed.json"))), U);
        s.db = new JsonParser().parse(seed.replace("${server}", s.url())).getAsJsonObject();
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        Thread starter = new Thread(s.http::start); // the dispatcher thread inherits daemon from it
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        System.out.println("[stub-server] listening on " + s.url());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public synchronized String lastCode(String mobileOrEmail) { return codes.get(mobileOrEmail); }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                File stored = path.lastIndexOf('/') == 0 ? new File(UploadManager.dir(), path.substring(1)) : null;
                if (files.containsKey(path)) { out = files.get(path); type = "application/octet-stream"; }
                else if (stored != null && stored.isFile()) { out = Files.readAllBytes(stored.toPath()); type = "application/octet-stream"; }
                else if (path.startsWith("/img/")) { out = picture(path); type = "image/png"; }
                else {
                    String r = route(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), buf.toByteArray());
                    if (r.startsWith("<")) type = "text/html; charset=utf-8";
                    out = r.getBytes(U);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = o("errorCode", 500, "message", String.valueOf(e), "status", 0, "msg", String.valueOf(e)).toString().getBytes(U);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The pictures the seed data names under /img/: one solid square each, its colour from the name. */
    private static byte[] picture(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, path.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private String route(String path, String query, String ct, byte[] in) throws Exception {
        if (path.endsWith("prod_detail_app.html")) return page(query);
        if (ct != null && ct.startsWith("multipart/")) return multipart(path, ct, in);
        String body = new String(in, U).trim();
        if (path.endsWith("/createPay") || path.endsWith("/refund/apply")) return pay(path, form(body));
        if (body.startsWith("{") && path.toLowerCase().endsWith("/getverifycode.aspx") && GATEWAY_ONLY.contains(gi(parse(body), "op")))
            return o("errorCode", 404, "message", "接口不存在", "data", "").toString();
        if (body.startsWith("{")) return envelope(parse(body).getAsJsonObject());
        if (body.startsWith("[")) return commands(parse(body).getAsJsonArray());
        if (path.toLowerCase().endsWith(".aspx")) return legacy(path.toLowerCase(), form(body));
        return o("errorCode", 404, "message", "接口不存在", "status", 0, "msg", "接口不存在").toString();
    }

    // ---- op envelope ----

    private String envelope(JsonObject req) {
        int op = gi(req, "op"), code = 0;
        String token = gs(req, "token");
        JsonElement data;
        msg = "成功";
        try {
            JsonObject d = obj(req.get("data"));
            Integer uid = token == null || token.isEmpty() ? null : tokens.get(token);
            if (uid == null && (NEED_USER.contains(op) || token != null && !token.isEmpty())) throw new Fail(2, "会话失效，请重新登录");
            if (uid != null) lastUser = uid;
            data = op(op, d, uid == null ? 0 : uid);
            if (data == null) data = new JsonObject();
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
            data = new JsonPrimitive("");
        }
        JsonObject out = o("errorCode", code, "message", msg, "data", data);
        if (op == 31 && code == 0) out.addProperty("token", issued);
        if (op == 62) out.addProperty("token", token);
        return out.toString();
    }

    private JsonElement op(int op, JsonObject d, int uid) {
        JsonObject me = uid > 0 ? find("users", "userID", uid) : null, x;
        JsonArray items = new JsonArray();
        switch (op) {
            case 1:
                for (JsonElement p : t("products")) if (gb(p, "home")) items.add(item(p));
                return o("serviceID", db.get("serviceID"), "count", items.size(), "catas", t("catas"), "specials", t("specials"), "items", items);
            case 2:
                if (find("catas", "ID", gi(d, "cataID")) == null) throw new Fail(1, "分类不存在");
                for (JsonElement p : t("products")) if (gi(p, "cata") == gi(d, "cataID")) items.add(item(p));
                return o("status", 0, "msg", "成功", "items", items);
            case 21: case 22: case 23: case 24: {
                String a = op == 24 ? gs(d, "address") : gs(d, "mobile");
                if (a == null || a.isEmpty()) throw new Fail(1, op == 24 ? "请输入邮箱" : "请输入手机号");
                boolean known = find("users", op == 24 ? "email" : "mobile", a) != null;
                if (known && op <= 22) throw new Fail(1, "该手机号已注册");
                if (!known && op >= 23) throw new Fail(1, op == 24 ? "该邮箱未注册" : "该手机号未注册");
                String c = String.format("%06d", random.nextInt(1000000));
                codes.put(a, c);
                System.out.println("[stub-server] verification code for " + a + ": " + c);
                msg = "验证码已发送";
                return null;
            }
            case 25: case 26:
                check(gs(d, "mobile"), gs(d, "code"));
                verified.add(gs(d, "mobile"));
                msg = "验证成功";
                return null;
            case 27: {
                String a = d.has("email") ? gs(d, "email") : gs(d, "mobile");
                x = find("users", d.has("email") ? "email" : "mobile", a);
                if (x == null || !verified.remove(a)) throw new Fail(1, "请先验证手机号或邮箱");
                x.addProperty("password", need(d, "password"));
                msg = "密码重置成功";
                return null;
            }
            case 30: {
                String m = need(d, "mobile");
                if (find("users", "mobile", m) != null) throw new Fail(1, "该手机号已注册");
                check(m, gs(d, "code"));
                t("users").add(o("userID", ++nextId, "mobile", m, "email", "", "password", need(d, "password"), "nickName", "游客" + m.substring(Math.max(0, m.length() - 4)), "gender", -1, "birthDay", "", "postalAddress", "", "iconURL", ""));
                msg = "注册成功";
                return null;
            }
            case 31: {
                if (d.has("type")) {
                    JsonObject extra = obj(d.get("extra"));
                    String xuid = gs(extra, "uid");
                    if (xuid == null || xuid.isEmpty()) throw new Fail(1, "登录失败");
                    JsonObject b = binding(gi(d, "type"), xuid);
                    if (b != null) x = find("users", "userID", gi(b, "userID"));
                    else {
                        x = o("userID", ++nextId, "mobile", "", "email", "", "password", "", "nickName", gs(extra, "name"), "gender", -1, "birthDay", "", "postalAddress", "", "iconURL", gs(extra, "iconurl"));
                        t("users").add(x);
                        t("bindings").add(o("bindID", "" + (++nextId), "extraUID", xuid, "type", gi(d, "type"), "userID", gi(x, "userID")));
                    }
                } else {
                    String m = need(d, "mobile");
                    x = find("users", "mobile", m);
                    if (x == null) x = find("users", "email", m);
                    if (x == null) throw new Fail(1, "用户不存在");
                    if (!passwordOk(x, gs(d, "password"))) throw new Fail(1, "密码错误");
                }
                issued = UUID.randomUUID().toString().replace("-", "");
                tokens.put(issued, gi(x, "userID"));
                msg = "登录成功";
                return o("userID", gi(x, "userID"), "nickName", gs(x, "nickName"), "mobile", gs(x, "mobile"), "gender", gi(x, "gender"),
                        "imToken", "im-" + gi(x, "userID"), "qiniuToken", "qiniu-" + issued);
            }
            case 33:
                return o("userID", uid, "mobile", gs(me, "mobile"), "nickName", gs(me, "nickName"), "birthDay", gs(me, "birthDay"), "gender", gi(me, "gender"),
                        "postalAddress", gs(me, "postalAddress"), "iconURL", gs(me, "iconURL"), "imToken", "im-" + uid);
            case 34:
                if (!passwordOk(me, gs(d, "password"))) throw new Fail(1, "原密码错误");
                me.addProperty("password", need(d, "newPassword"));
                msg = "密码修改成功";
                return null;
            case 35: {
                String xuid = gs(obj(d.get("extra")), "uid");
                if (xuid == null || xuid.isEmpty()) throw new Fail(1, "绑定失败");
                if (binding(gi(d, "type"), xuid) != null) throw new Fail(1, "该账号已被绑定");
                for (JsonElement b : t("bindings")) if (gi(b, "userID") == uid && gi(b, "type") == gi(d, "type")) throw new Fail(1, "已绑定同类账号");
                t("bindings").add(o("bindID", "" + (++nextId), "extraUID", xuid, "type", gi(d, "type"), "userID", uid));
                msg = "绑定成功";
                return bindList(uid);
            }
            case 36:
                if (!remove("bindings", b -> gs(b, "bindID").equals(gs(d, "bindID")) && gi(b, "userID") == uid)) throw new Fail(1, "绑定不存在");
                msg = "解绑成功";
                return null;
            case 37:
                return bindList(uid);
            case 38:
                for (String k : new String[]{"iconURL", "nickName", "gender", "birthDay", "postalAddress"}) if (d.has(k) && !d.get(k).isJsonNull()) me.add(k, d.get(k));
                msg = "保存成功";
                return null;
            case 39: {
                String m = need(d, "mobile");
                x = find("users", "mobile", m);
                if (x == null) x = lastUser > 0 ? find("users", "userID", lastUser) : null;
                if (x == null || !verified.remove(m)) throw new Fail(1, "请先验证手机号");
                x.addProperty("mobile", m);
                x.addProperty("password", need(d, "password"));
                msg = "绑定成功";
                return null;
            }
            case 40:
                x = find("users", "userID", gi(d, "userID"));
                if (x == null) throw new Fail(1, "用户不存在");
                for (JsonElement n : t("notes")) if (gi(n, "userID") == gi(x, "userID")) {
                    JsonObject s = summary(n);
                    s.add("user", brief(x));
                    items.add(s);
                }
                return o("user", o("nickName", gs(x, "nickName"), "gender", gi(x, "gender"), "postalAddress", gs(x, "postalAddress"), "iconURL", gs(x, "iconURL"), "userID", "" + gi(x, "userID")), "items", items);
            case 41:
                for (JsonElement c : t("companions")) if (gi(c, "userID") == uid) items.add(copy(c, new JsonObject(), "ID", "name", "IDType", "gender", "cardType", "cardNO", "phone"));
                return o("items", items);
            case 42:
                need(d, "name");
                t("companions").add(copy(d, o("ID", ++nextId, "userID", uid), "name", "phone", "IDType", "gender", "cardType", "cardNO"));
                msg = "添加成功";
                return null;
            case 43: case 44:
                x = find("companions", "ID", gi(d, "ID"));
                if (x == null || gi(x, "userID") != uid) throw new Fail(1, "常用旅客不存在");
                if (op == 43) t("companions").remove(x);
                else copy(d, x, "name", "phone", "IDType", "gender", "cardType", "cardNO");
                msg = op == 43 ? "删除成功" : "修改成功";
                return null;
            case 84:
                for (JsonElement or : t("orders")) for (JsonElement tr : arr(or, "tourists")) if (gi(tr, "ID") == gi(d, "ID") && gi(or, "userID") == uid) {
                    if (gi(or, "replacable") != 1) throw new Fail(1, "该订单不可替补");
                    copy(d, tr.getAsJsonObject(), "name", "phone", "IDType", "gender", "cardType", "cardNO");
                    msg = "替补成功";
                    return null;
                }
                throw new Fail(1, "游客不存在");
            case 45:
                x = find("groups", "ID", gi(d, "ID"));
                if (x == null || !arr(x, "members").contains(new JsonPrimitive(uid))) throw new Fail(1, "您不在该团中");
                for (JsonElement m : arr(x, "members")) items.add(brief(find("users", "userID", m.getAsInt())));
                return o("count", items.size(), "items", items);
            case 46:
                for (JsonElement g : t("groups")) if (arr(g, "members").contains(new JsonPrimitive(uid))) items.add(o("ID", gi(g, "ID"), "name", gs(g, "name")));
                return o("count", items.size(), "items", items);
            case 47:
                if (find("products", "ID", gi(d, "productID")) == null) throw new Fail(1, "产品不存在");
                for (JsonElement f : t("favourites")) if (gi(f, "userID") == uid && gi(f, "productID") == gi(d, "productID")) throw new Fail(1, "已收藏");
                t("favourites").add(o("ID", ++nextId, "userID", uid, "productID", gi(d, "productID")));
                msg = "收藏成功";
                return null;
            case 48:
                if (!remove("favourites", f -> gi(f, "userID") == uid && gi(f, "ID") == gi(d, "ID"))
                        && !remove("favourites", f -> gi(f, "userID") == uid && gi(f, "productID") == gi(d, "ID"))) throw new Fail(1, "收藏不存在");
                msg = "已取消收藏";
                return null;
            case 49:
                for (JsonElement f : t("favourites")) if (gi(f, "userID") == uid) {
                    JsonObject p = find("products", "ID", gi(f, "productID"));
                    items.add(o("ID", gi(f, "ID"), "type", 1, "product", o("productID", gi(p, "ID"), "iconURL", gs(p, "cover"), "price", gs(p, "price"),
                            "intro", gs(p, "intro"), "date", gs(p, "from"), "duration", gs(p, "duration"), "number", gi(p, "number"))));
                }
                return o("count", items.size(), "items", items);
            case 50:
                for (JsonElement id : arr(d, "userIDs")) if ((x = find("users", "userID", id.getAsInt())) != null) items.add(brief(x));
                return o("users", items);
            case 60: case 61: {
                int count = gi(d, "count") > 0 ? gi(d, "count") : 20, base = gi(d, "baseLine"), dir = gi(d, "direction");
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement n : t("notes")) all.add(0, n);
                JsonArray users = new JsonArray();
                for (JsonElement n : all) {
                    if (op == 61 ? gi(n, "userID") != uid : base > 0 && (dir < 0 ? gi(n, "_id") >= base : gi(n, "_id") <= base)) continue;
                    if (items.size() >= count) break;
                    JsonObject s = summary(n);
                    s.addProperty("userID", gi(n, "userID"));
                    items.add(s);
                    JsonObject b = brief(find("users", "userID", gi(n, "userID")));
                    if (!users.contains(b)) users.add(b);
                }
                int first = items.size() > 0 ? gi(items.get(0), "_id") : 0, last = items.size() > 0 ? gi(items.get(items.size() - 1), "_id") : 0;
                return o("count", items.size(), "first", first, "last", last, "items", items, "users", users);
            }
            case 62: {
                JsonElement c = d.get("content");
                if (c != null && c.isJsonPrimitive()) c = parse(c.getAsString());
                long now = System.currentTimeMillis();
                int id = ++nextId;
                t("notes").add(o("_id", id, "userID", uid, "title", gs(d, "title") == null || gs(d, "title").isEmpty() ? "我的游迹" : gs(d, "title"),
                        "coverURL", gs(d, "coverURL"), "w", gs(d, "w"), "h", gs(d, "h"), "createTime", now, "updateTime", now, "readNum", 0,
                        "praisers", new JsonArray(), "content", c != null && c.isJsonArray() ? c : new JsonArray()));
                msg = "发布成功";
                return o("_id", id);
            }
            case 63: {
                JsonObject n = find("notes", "_id", gi(d, "contID"));
                if (n == null) throw new Fail(1, "游迹不存在");
                int to = gi(d, "toID");
                if (to > 0 && ((x = find("comments", "_id", to)) == null || gi(x, "contID") != gi(n, "_id"))) throw new Fail(1, "回复的评论不存在");
                t("comments").add(o("_id", ++nextId, "contID", gi(n, "_id"), "userID", uid, "text", need(d, "text"), "toID", to, "createTime", System.currentTimeMillis()));
                msg = "评论成功";
                return null;
            }
            case 64: {
                JsonObject n = find("notes", "_id", gi(d, "_id"));
                if (n == null) throw new Fail(1, "游迹不存在");
                JsonArray pr = arr(n, "praisers");
                boolean has = pr.contains(new JsonPrimitive(uid));
                if (gb(d, "cancel")) {
                    if (!has) throw new Fail(1, "尚未点赞");
                    pr.remove(new JsonPrimitive(uid));
                    msg = "已取消点赞";
                } else {
                    if (has) throw new Fail(1, "已经点过赞了");
                    pr.add(uid);
                    msg = "点赞成功";
                }
                return null;
            }
            case 65:
                if (!remove("comments", c -> gi(c, "_id") == gi(d, "_id") && gi(c, "contID") == gi(d, "contID") && gi(c, "userID") == uid)) throw new Fail(1, "只能删除自己的评论");
                msg = "删除成功";
                return null;
            case 66:
                if (!remove("notes", n -> gi(n, "_id") == gi(d, "_id") && gi(n, "userID") == uid)) throw new Fail(1, "只能删除自己的游迹");
                remove("comments", c -> gi(c, "contID") == gi(d, "_id"));
                msg = "删除成功";
                return null;
            case 68: case 69: {
                JsonObject n = find("notes", "_id", gi(d, op == 68 ? "_id" : "contID"));
                if (n == null) throw new Fail(1, "游迹不存在");
                if (op == 68) n.addProperty("readNum", gi(n, "readNum") + 1);
                int count = op == 68 || gi(d, "count") <= 0 ? 20 : gi(d, "count"), base = gi(d, "baseLine");
                for (JsonElement c : t("comments")) if (gi(c, "contID") == gi(n, "_id") && gi(c, "_id") > base && items.size() < count) items.add(comment(c));
                JsonObject s = summary(n);
                copy(n, s, "content", "createTime", "updateTime");
                s.add("user", brief(find("users", "userID", gi(n, "userID"))));
                s.addProperty("shareURL", url() + "/note/" + gi(n, "_id"));
                return o("praised", arr(n, "praisers").contains(new JsonPrimitive(uid)) ? 2 : 1, "count", items.size(),
                        "first", items.size() > 0 ? gi(items.get(0), "_id") : 0, "last", items.size() > 0 ? gi(items.get(items.size() - 1), "_id") : 0,
                        "object", s, "comments", items);
            }
            case 81:
                for (JsonElement or : t("orders")) if (gi(or, "userID") == uid) {
                    JsonObject p = find("products", "ID", gi(or, "productID"));
                    JsonObject r = copy(or, o("count", arr(or, "tourists").size(), "intro", gs(p, "intro"), "iconURL", gs(p, "cover")),
                            "ID", "money", "startTime", "endTime", "deletable", "replacable", "productID", "batchID", "status", "refundable", "createTime", "name", "tradeNO");
                    items.add(r);
                }
                return o("count", items.size(), "items", items);
            case 82: case 83: case 85: {
                x = find("orders", "ID", gi(d, "ID"));
                if (x == null || gi(x, "userID") != uid) throw new Fail(1, "订单不存在");
                if (op == 83) {
                    if (gi(x, "deletable") != 1) throw new Fail(1, "该订单不可删除");
                    t("orders").remove(x);
                    msg = "删除成功";
                    return null;
                }
                if (op == 85) {
                    if (gi(x, "refundable") != 1) throw new Fail(1, "该订单不可退款");
                    return o("refundable", gs(x, "refundAmt"));
                }
                int male = 0, female = 0, child = 0;
                for (JsonElement tr : arr(x, "tourists")) {
                    if (gi(tr, "IDType") == 1) child++;
                    else if (gi(tr, "gender") == 1) female++;
                    else male++;
                }
                return copy(x, o("maleCount", male, "femaleCount", female, "childCount", child, "intro", gs(find("products", "ID", gi(x, "productID")), "intro")),
                        "money", "refundable", "startTime", "ID", "name", "createTime", "endTime", "productID", "batchID", "deletable", "pay", "tradeNO",
                        "replacable", "status", "tourists", "phone");
            }
            case 87:
                return o("text", db.get("refundText"));
            default:
                throw new Fail(1, "不支持的操作 " + op);
        }
    }

    private void check(String address, String code) {
        if (address == null || code == null || !code.equals(codes.get(address))) throw new Fail(1, "验证码错误");
        codes.remove(address);
    }

    /** UpdatePwd.aspx stores the MD5 of the new password; the other ops keep it as typed. */
    private static boolean passwordOk(JsonObject user, String given) {
        return given != null && (given.equals(gs(user, "password")) || md5(given).equalsIgnoreCase(gs(user, "password")));
    }

    private JsonObject binding(int type, String xuid) {
        for (JsonElement b : t("bindings")) if (gi(b, "type") == type && xuid.equals(gs(b, "extraUID"))) return b.getAsJsonObject();
        return null;
    }

    private JsonObject bindList(int uid) {
        JsonArray items = new JsonArray();
        for (JsonElement b : t("bindings")) if (gi(b, "userID") == uid) items.add(copy(b, new JsonObject(), "bindID", "extraUID", "type"));
        return o("count", items.size(), "items", items);
    }

    private JsonObject item(JsonElement p) {
        return copy(p, o("ID", gs(p, "ID")), "cover", "from", "intro", "price", "duration", "number");
    }

    private JsonObject brief(JsonObject u) {
        return o("userID", gi(u, "userID"), "nickName", gs(u, "nickName"), "iconURL", gs(u, "iconURL"));
    }

    private JsonObject summary(JsonElement n) {
        int id = gi(n, "_id"), comments = 0;
        for (JsonElement c : t("comments")) if (gi(c, "contID") == id) comments++;
        return copy(n, o("praisedNum", arr(n, "praisers").size(), "commentedNum", comments), "_id", "coverURL", "readNum", "title");
    }

    private JsonObject comment(JsonElement c) {
        JsonObject r = copy(c, o("type", gi(c, "toID") > 0 ? 2 : 1, "user", brief(find("users", "userID", gi(c, "userID")))), "_id", "contID", "toID", "text", "createTime");
        JsonObject to = gi(c, "toID") > 0 ? find("comments", "_id", gi(c, "toID")) : null;
        if (to != null) r.add("replied", copy(to, o("type", gi(to, "toID") > 0 ? 2 : 1, "user", brief(find("users", "userID", gi(to, "userID")))), "_id", "contID", "toID", "text", "createTime"));
        return r;
    }

    // ---- command arrays ----

    private String commands(JsonArray req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : req) {
            JsonObject b = obj(e.getAsJsonObject().get("body")), body = new JsonObject();
            String cmd = gs(e, "command");
            int status = 0;
            if ("getGoodsClassOneList".equals(cmd)) {
                JsonArray list = new JsonArray();
                for (JsonElement c : t("classes")) list.add(copy(c, new JsonObject(), "classOneId", "picUrl", "madvId", "classOneName"));
                body = o("classOneList", list);
            } else if ("getGoodsClassTwoList".equals(cmd)) {
                JsonObject c = find("classes", "classOneId", gi(b, "classOneId"));
                if (c == null) status = 2;
                else body = c.getAsJsonObject("two");
            } else if ("deliverGoodsNotify".equals(cmd)) {
                JsonObject or = find("orders", "ID", gi(b, "orderId"));
                if (find("users", "userID", gi(b, "userId")) == null) status = 1;
                else if (or == null || gi(or, "userID") != gi(b, "userId")) status = 2;
                else or.addProperty("delivered", 1);
            } else status = 2;
            out.add(o("status", status, "body", body, "command", cmd, "sequenceID", gs(e, "sequenceID"), "checkDigit", gs(e, "checkDigit"), "successful", status == 0));
        }
        return out.toString();
    }

    // ---- legacy forms, multipart, pay service, product page ----

    private String legacy(String path, Map<String, String> f) {
        JsonArray datas = new JsonArray();
        String uid = f.containsKey("userid") ? f.get("userid") : f.get("Userid");
        if (!path.endsWith("/updatepwd.aspx") && !signed(f, uid, path.endsWith("/doctorcomment.aspx") ? SALT2 : SALT)) return legacyReply(0, "签名错误", datas);
        int start = num(f.get("startIndex")), count = f.containsKey("count") ? num(f.get("count")) : 20;
        if (path.endsWith("/getdoctorlist.aspx")) {
            for (JsonElement e : t("doctors")) datas.add(e);
        } else if (path.endsWith("/getdoctorcommentlist.aspx")) {
            JsonArray all = t("doctorComments"); // newest first
            for (int i = all.size() - 1; i >= 0; i--) if (gs(all.get(i), "doctorid").equals(f.get("Doctorid"))) datas.add(all.get(i));
        } else if (path.endsWith("/doctorcomment.aspx")) {
            JsonObject u = find("users", "userID", num(uid));
            if (u == null) return legacyReply(0, "请先登录", datas);
            if (find("doctors", "doctorid", num(f.get("DoctorId"))) == null) return legacyReply(0, "医生不存在", datas);
            if (f.getOrDefault("Contents", "").isEmpty()) return legacyReply(0, "请输入评论内容", datas);
            t("doctorComments").add(o("doctorid", f.get("DoctorId"), "userid", num(uid), "nickname", gs(u, "nickName"), "photo", gs(u, "iconURL"),
                    "contents", f.get("Contents"), "remark", "", "status", num(f.get("Flag")), "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return legacyReply(1, "评论成功", datas);
        } else if (path.endsWith("/getgroupinfobygroupid.aspx")) {
            for (JsonElement g : t("groups")) if (gs(g, "chatroomid").equals(f.get("groupid")) || gs(g, "ID").equals(f.get("groupid")))
                datas.add(o("imgurl", gs(g, "imgurl"), "titles", gs(g, "name"), "chatroomid", gs(g, "chatroomid")));
            if (datas.size() == 0) return legacyReply(0, "群组不存在", datas);
        } else if (path.endsWith("/getsearchfriendslist.aspx")) {
            String phone = f.getOrDefault("Phone", "");
            if (!phone.isEmpty()) for (JsonElement u : t("users")) if (gs(u, "mobile").contains(phone) && gi(u, "userID") != num(uid))
                datas.add(o("chatid", gs(u, "userID"), "frienduserid", gs(u, "userID"), "nickname", gs(u, "nickName"), "photo", gs(u, "iconURL"), "sex", gs(u, "gender")));
        } else if (path.endsWith("/usermsglist.aspx")) {
            for (JsonElement m : t("messages")) if (gi(m, "userid") == num(uid)) datas.add(m);
        } else if (path.endsWith("/updatepwd.aspx")) {
            JsonObject u = find("users", "userID", num(f.get("userid")));
            if (u == null || f.getOrDefault("newpwd", "").isEmpty()) return legacyReply(0, "用户不存在", datas);
            u.addProperty("password", f.get("newpwd"));
            return legacyReply(1, "密码修改成功", datas);
        } else return legacyReply(0, "接口不存在", datas);
        JsonArray page = new JsonArray();
        for (int i = start; i < datas.size() && page.size() < count; i++) page.add(datas.get(i));
        return legacyReply(1, "成功", page);
    }

    private boolean signed(Map<String, String> f, String uid, String salt) {
        return f.get("sign") != null && f.get("sign").equalsIgnoreCase(md5(f.get("timestamp") + salt + uid));
    }

    private String legacyReply(int status, String m, JsonArray datas) {
        return o("status", status, "msg", m, "datas", datas).toString();
    }

    private String multipart(String path, String ct, byte[] in) {
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, String> f = new HashMap<>();
        JsonArray saved = new JsonArray();
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(in, L1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String val = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher fm = file.matcher(part.substring(0, h));
            if (fm.find()) {
                String key = "/files/" + (++nextId) + "-" + fm.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(key, val.getBytes(L1));
                saved.add(url() + key);
            } else f.put(m.group(1), new String(val.getBytes(L1), U));
        }
        String uid = f.containsKey("userId") ? f.get("userId") : f.get("Userid");
        if (!signed(f, uid, SALT)) return legacyReply(0, "签名错误", new JsonArray());
        if (saved.size() == 0) return legacyReply(0, "请选择文件", new JsonArray());
        JsonObject u = find("users", "userID", num(uid));
        if (path.toLowerCase().endsWith("/uploadphoto.aspx")) {
            if (u == null) return legacyReply(0, "用户不存在", new JsonArray());
            u.add("iconURL", saved.get(0));
            JsonArray datas = new JsonArray();
            datas.add(o("photo", saved.get(0)));
            return legacyReply(1, "上传成功", datas);
        }
        JsonObject rec = o("path", path, "files", saved);
        for (Map.Entry<String, String> e : f.entrySet()) rec.addProperty(e.getKey(), e.getValue());
        t("uploads").add(rec);
        return legacyReply(1, "提交成功", new JsonArray());
    }

    private String pay(String path, Map<String, String> f) {
        if (path.endsWith("/refund/apply")) {
            JsonObject or = find("orders", "tradeNO", f.get("orderNum"));
            if (or == null || gi(or, "refundable") != 1) return o("errorCode", 1, "message", "该订单不可退款").toString();
            double amt;
            try { amt = Double.parseDouble(f.get("refundAmt")); } catch (Exception e) { amt = -1; }
            if (amt < 0 || amt > Double.parseDouble(gs(or, "refundAmt"))) return o("errorCode", 1, "message", "退款金额有误").toString();
            or.addProperty("status", 9);
            or.addProperty("refundable", 0);
            or.addProperty("replacable", 0);
            or.addProperty("refundAmt", f.get("refundAmt"));
            return o("errorCode", 0, "message", "退款申请已提交").toString();
        }
        JsonObject or = find("orders", "ID", num(f.get("orderID")));
        if (or == null || gi(or, "status") != 3 && gi(or, "status") != 4) return o("errorCode", 1, "message", "订单不可支付").toString();
        String nonce = UUID.randomUUID().toString().replace("-", ""), ts = "" + System.currentTimeMillis() / 1000;
        JsonElement data = path.startsWith("/wxpay")
                ? o("openID", "wx-stub-app", "noncestr", nonce, "timeStamp", ts, "prepayId", "wx" + ts + gi(or, "ID"), "sign", md5(nonce + ts + gi(or, "ID")).toUpperCase(), "partnerId", db.get("partnerId"))
                : new JsonPrimitive("out_trade_no=" + gs(or, "tradeNO") + "&subject=" + gs(find("products", "ID", gi(or, "productID")), "intro") + "&total_amount=" + gs(or, "money") + "&trade_type=" + f.get("trade_type") + "&sign=" + md5(gs(or, "tradeNO") + gs(or, "money")));
        return o("errorCode", 0, "message", "成功", "data", data).toString();
    }

    private String page(String query) throws Exception {
        String param = query == null ? "" : query.replaceFirst("^.*?param=", "").replaceFirst("&.*$", "");
        JsonObject env = parse(new String(Base64.getMimeDecoder().decode(URLDecoder.decode(param.replace("+", "%2B"), "UTF-8")), U)).getAsJsonObject();
        JsonObject p = find("products", "ID", gi(obj(env.get("data")), "ID"));
        if (p == null) return "<html><body><p>产品不存在</p></body></html>";
        return "<html><head><meta charset=\"utf-8\"></head><body><img src=\"" + gs(p, "cover") + "\"><h3>" + gs(p, "intro") + "</h3><p>" + gs(p, "from") + " · " + gs(p, "duration")
                + " · ￥" + gs(p, "price") + "</p><button onclick=\"xmyjInterface.store(" + gi(p, "ID") + ")\">收藏</button></body></html>";
    }

    // ---- small helpers over the in-memory tables ----

    private JsonArray t(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    private JsonObject find(String table, String key, Object value) {
        for (JsonElement e : t(table)) if (String.valueOf(value).equals(gs(e, key))) return e.getAsJsonObject();
        return null;
    }

    private interface Test { boolean ok(JsonElement e); }

    private boolean remove(String table, Test test) {
        boolean any = false;
        for (Iterator<JsonElement> it = t(table).iterator(); it.hasNext(); ) if (test.ok(it.next())) { it.remove(); any = true; }
        return any;
    }

    private static JsonObject copy(JsonElement from, JsonObject to, String... keys) {
        for (String k : keys) if (from.getAsJsonObject().has(k)) to.add(k, from.getAsJsonObject().get(k));
        return to;
    }

    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return r;
    }

    private static JsonElement parse(String s) { return new JsonParser().parse(s); }

    /** An object given as such or as JSON text (the envelope's data, the social login's extra). */
    private static JsonObject obj(JsonElement e) {
        try {
            if (e != null && e.isJsonPrimitive()) e = parse(e.getAsString());
        } catch (RuntimeException ignored) {
            return new JsonObject();
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String gs(JsonElement o, String k) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int gi(JsonElement o, String k) { return num(gs(o, k)); }

    private static boolean gb(JsonElement o, String k) { return "true".equals(gs(o, k)) || "1".equals(gs(o, k)); }

    private static int num(String s) {
        try { return (int) Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    private static String need(JsonObject d, String k) {
        String v = gs(d, k);
        if (v == null || v.isEmpty()) throw new Fail(1, "缺少参数 " + k);
        return v;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return f;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(U))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
