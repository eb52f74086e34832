/*
 * Stand-in for the app's backend server (the host NetHelper/VolleyHelper post to), which can't be
 * had here. It speaks VolleyHelper's protocol: POST, the service in the query (?service=App.X.Y),
 * the params as one JSON object AES-encrypted (the project's AESUtil) in the Data header, or as
 * form params when no Data header is sent (builds below version 64); replies {ret, msg, data},
 * encrypted the same way as the request came. It keeps its state in memory: guest ids, users
 * (signed in from the sign-in stand-in's id token "phone:<E.164 number>"), config, notices, goods,
 * orders, coins, withdrawals, version info, ads and their hits. An order is verified only with a
 * purchase token in paidTokens (the store's record, empty at start). ret 400 bad or missing params
 * ("缺少必要参数userid" without a user id), 401 unknown user or token, 406 refused by the stored
 * state. GET /feedback serves the feedback page, POST /feedback stores a message. GET /files/<name>
 * serves a file put in files (the update APK that version's download_url names).
 *   Run: mvn -B -o -q compile exec:java -Dexec.mainClass=stubs.backend.BackendServer -Dexec.classpathScope=compile [-Dbackend.port=PORT]
 */
package stubs.backend;

import com.ellano.duokai_box.utils.AESUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {
    public static final int DEFAULT_PORT = 8964;
    static final String MISSING_USERID = "缺少必要参数userid";

    private final HttpServer http;
    private final Gson gson = new Gson();

    /** The config App.Start.Config serves; change it to change what clients get. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The newest version: version_code, min_version_code, remark, download_url, update_type, duration. */
    public final Map<String, Object> version = new LinkedHashMap<>();
    public final Map<String, Object> adConfig = new LinkedHashMap<>();
    public final Map<String, Object> backupGuide = new LinkedHashMap<>();
    public final List<Map<String, Object>> notices = new ArrayList<>();
    public final List<Map<String, Object>> goods = new ArrayList<>();
    public final List<Map<String, Object>> ads = new ArrayList<>();
    public final Map<String, Long> guests = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** The store's record of paid purchase tokens: empty at start, only a test's own call adds one. */
    public final Set<String> paidTokens = new HashSet<>();
    public final List<Map<String, String>> spids = new ArrayList<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<String> hits = new ArrayList<>();
    /** Files served under /files/<name>. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int nextUser = 10001;
    private int nextOrder = 1;

    public static class User {
        public String id, token, phone, user_name, password, avatar, payaccount;
        public long vip_expires_time;
        public int coin;
        public boolean locked;
        public final List<Map<String, Object>> coins = new ArrayList<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    public static class Order {
        public String order_no, user_id, goods_id, product_id, purchase_token, status = "created", error;
    }

    /** Port 0 takes a free port. Binds the loopback interface only. */
    public BackendServer(int port) throws IOException {
        config.put("multi_open_num", 3);
        config.put("ad_open_rate", 30);
        config.put("incentive_ad_after_num", 3);
        config.put("service_email", "service@localhost");
        config.put("ad_open", 0);
        config.put("show_gg_ad", 0);
        config.put("show_tt_ad", 0);
        config.put("show_trad_plus_ad", 0);
        config.put("register_coin", 100);
        config.put("coins_per_yuan", 100);
        version.put("version_code", 139);
        version.put("min_version_code", 64);
        version.put("remark", "");
        version.put("update_type", 0);
        version.put("download_url", "");
        version.put("update_package_name", "com.ellano.duokai");
        version.put("duration", 86400);
        adConfig.put("isOpenLocation", 0);
        adConfig.put("time", 0);
        backupGuide.put("status", 0);
        backupGuide.put("time", 0);
        addNotice("Welcome");
        addGoods("1", "VIP 1 month", "4.99", 30, "vip_month");
        addGoods("2", "VIP 1 year", "29.99", 365, "vip_year");
        addAd("1", "Fake location", "", "xndw");
        addAd("2", "Fake device model", "", "device");
        addAd("3", "App lock", "", "yys");
        addAd("4", "QR code", "", "qrcode");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/feedback", this::feedback);
        http.createContext("/files/", this::file);
        http.createContext("/", this::api);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (RequestUtil.BASE_URL_PROPERTY). */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public synchronized Map<String, Object> addNotice(String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", notices.size() + 1);
        n.put("conent", content);
        n.put("inputtime", now());
        notices.add(0, n);
        return n;
    }

    public synchronized void addGoods(String id, String title, String price, int days, String productId) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("title", title);
        g.put("price", price);
        g.put("days", days);
        g.put("google_product_id", productId);
        goods.add(g);
    }

    public synchronized void addAd(String adid, String title, String link, String extra) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("adid", adid);
        a.put("title", title);
        a.put("link", link);
        a.put("extra", extra);
        a.put("hits", 0);
        ads.add(a);
    }

    /** Credits coins to a user with a record of why. */
    public synchronized void addCoins(User u, int coin, String info) {
        u.coin += coin;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("info", info);
        r.put("time", now());
        r.put("coin", coin);
        u.coins.add(0, r);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A refused request: ret and msg go back to the client. */
    static class Refused extends Exception {
        final int ret;

        Refused(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    private void api(HttpExchange ex) throws IOException {
        String data = ex.getRequestHeaders().getFirst("Data");
        boolean encrypted = data != null;
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<String, String> params = encrypted ? decrypt(data) : form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String service = query.get("service");
            if (service == null) {
                throw new Refused(400, "缺少必要参数service");
            }
            Object result;
            synchronized (this) {
                result = handle(service, params);
            }
            reply.put("ret", 200);
            reply.put("msg", "ok");
            reply.put("data", result);
        } catch (Refused r) {
            reply.put("ret", r.ret);
            reply.put("msg", r.getMessage());
            reply.put("data", null);
        }
        String json = gson.toJson(reply);
        send(ex, 200, "application/json", encrypted ? AESUtil.encrypt(json) : json);
    }

    private Map<String, String> decrypt(String data) throws Refused {
        String json = AESUtil.decrypt(data);
        if (json == null) {
            throw new Refused(400, "数据解密失败");
        }
        Map<String, String> params = gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        return params == null ? new LinkedHashMap<>() : params;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    Object handle(String service, Map<String, String> p) throws Refused {
        int clientVersion = intParam(p, "version_code", 0);
        switch (service) {
            case "App.Start.Config":
                return config;
            case "App.Start.Guest": {
                String uid = "g" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                guests.put(uid, System.currentTimeMillis());
                return map("uid", uid);
            }
            case "App.User.OauthLogin":
                return userJson(signIn(p.get("id_token")));
            case "App.User.Info":
                return userJson(user(p));
            case "App.User.Validate":
                user(p);
                return map("flag", true);
            case "App.User.Lock": {
                User u = user(p);
                u.locked = true;
                u.token = null;
                return map("flag", 1);
            }
            case "App.User.EditNickname": {
                User u = user(p);
                String nickname = p.get("nickname");
                if (nickname == null || nickname.trim().isEmpty()) {
                    throw new Refused(400, "修改失败：昵称不能为空");
                }
                u.user_name = nickname.trim();
                return userJson(u);
            }
            case "App.User.SetPassword": {
                User u = user(p);
                String newPassword = p.get("new_password");
                if (newPassword == null || newPassword.isEmpty()) {
                    throw new Refused(400, "修改失败：新密码不能为空");
                }
                if (u.password != null && !u.password.equals(p.get("old_password"))) {
                    throw new Refused(406, "修改失败：原密码错误");
                }
                u.password = newPassword;
                return map();
            }
            case "App.Notice.List": {
                int maxId = 0;
                for (Map<String, Object> n : notices) {
                    maxId = Math.max(maxId, (Integer) n.get("id"));
                }
                return map("maxId", maxId, "list", notices);
            }
            case "App.Notice.InputSpid": {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("user", p.get("user"));
                r.put("spid", p.get("spid"));
                spids.add(r);
                return map();
            }
            case "App.Version.StartUpdate": {
                Map<String, Object> m = new LinkedHashMap<>(version);
                m.put("update_msg", version.get("remark"));
                m.put("coerciveness", clientVersion < (Integer) version.get("min_version_code"));
                return m;
            }
            case "App.Version.Check":
                return map("type", clientVersion < (Integer) version.get("version_code") ? 1 : 0, "remark", version.get("remark"));
            case "App.Version.Latest": {
                int type = clientVersion >= (Integer) version.get("version_code") ? 0
                        : clientVersion < (Integer) version.get("min_version_code") ? 2 : 1;
                return map("type", type, "duration", version.get("duration"), "remark", version.get("remark"), "url", version.get("download_url"));
            }
            case "App.Goods.List":
                return map("items", goods);
            case "App.Order.Create": {
                User u = user(p);
                Map<String, Object> g = goods(p.get("goods_id"));
                Order o = new Order();
                o.order_no = "D" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextOrder++);
                o.user_id = u.id;
                o.goods_id = (String) g.get("id");
                orders.put(o.order_no, o);
                return map("order_no", o.order_no, "user_id", o.user_id);
            }
            case "App.Order.Verify": {
                Order o = orders.get(p.get("order_no"));
                if (o == null) {
                    throw new Refused(400, "订单不存在");
                }
                String token = p.get("purchase_token");
                if (token == null || token.isEmpty()) {
                    throw new Refused(400, "缺少必要参数purchase_token");
                }
                Map<String, Object> g = goods(o.goods_id);
                if (!g.get("google_product_id").equals(p.get("product_id"))) {
                    throw new Refused(406, "商品与订单不符");
                }
                if ("paid".equals(o.status)) {
                    throw new Refused(406, "订单已验证");
                }
                if (!paidTokens.contains(token)) {
                    throw new Refused(406, "支付凭证未付款");
                }
                User u = users.get(o.user_id);
                long base = Math.max(System.currentTimeMillis() / 1000, u.vip_expires_time);
                u.vip_expires_time = base + 86400L * (Integer) g.get("days");
                o.status = "paid";
                o.purchase_token = token;
                o.product_id = p.get("product_id");
                return map("order_no", o.order_no, "vip_expires_time", u.vip_expires_time);
            }
            case "App.Order.PayError": {
                Order o = orders.get(p.get("order_no"));
                if (o == null) {
                    throw new Refused(400, "订单不存在");
                }
                o.status = "failed";
                o.error = p.get("code") + " " + p.get("message");
                return map();
            }
            case "App.Coin.Detail": {
                User u = user(p);
                return page(u.coins, p);
            }
            case "App.Withdraw.BindAccount": {
                User u = user(p);
                String account = p.get("account");
                if (account == null || account.trim().isEmpty()) {
                    throw new Refused(400, "缺少必要参数account");
                }
                u.payaccount = account.trim();
                return map("payaccount", u.payaccount);
            }
            case "App.Withdraw.Apply": {
                User u = user(p);
                int coin = intParam(p, "coin", 0);
                if (u.payaccount == null) {
                    throw new Refused(406, "请先绑定提现账号");
                }
                if (coin <= 0 || coin > u.coin) {
                    throw new Refused(406, "余额不足");
                }
                u.coin -= coin;
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("time", now());
                w.put("money", String.format("%.2f", coin / (double) (Integer) config.get("coins_per_yuan")));
                w.put("coin", coin);
                w.put("payaccount", u.payaccount);
                u.withdrawals.add(0, w);
                return map("coin", u.coin);
            }
            case "App.Withdraw.Detail": {
                User u = user(p);
                return page(u.withdrawals, p);
            }
            case "App.Ad.Config":
                return adConfig;
            case "App.Ad.Hit": {
                String actionId = p.get("action_id");
                if (actionId == null || actionId.isEmpty()) {
                    throw new Refused(400, "缺少必要参数action_id");
                }
                for (Map<String, Object> a : ads) {
                    if (actionId.equals(a.get("adid"))) {
                        a.put("hits", (Integer) a.get("hits") + 1);
                        hits.add(actionId);
                        return a.get("link");
                    }
                }
                if (actionId.startsWith("http://") || actionId.startsWith("https://")) {
                    hits.add(actionId);
                    return actionId;
                }
                throw new Refused(400, "广告不存在");
            }
            case "App.Ad.List":
                // one slot holding every ad: the tools tab lists them
                return java.util.Collections.singletonList(map("time", adConfig.get("time"), "data", ads));
            case "App.Backup.Guide":
                return backupGuide;
            default:
                throw new Refused(400, "未知服务" + service);
        }
    }

    /** The user the params name: 400 without a user id, 401 for an unknown or locked user or a wrong token. */
    private User user(Map<String, String> p) throws Refused {
        String id = p.get("userid");
        if (id == null || id.isEmpty()) {
            throw new Refused(400, MISSING_USERID);
        }
        User u = users.get(id);
        if (u == null || u.locked || u.token == null || !u.token.equals(p.get("token"))) {
            throw new Refused(401, "请先登录");
        }
        return u;
    }

    /** Signs in the phone number of the id token; a new number gets a new user and the sign-up coins. */
    private User signIn(String idToken) throws Refused {
        if (idToken == null || !idToken.matches("phone:\\+[1-9][0-9]{6,14}")) {
            throw new Refused(401, "登录失败：无效的凭证");
        }
        String phone = idToken.substring("phone:".length());
        User user = null;
        for (User u : users.values()) {
            if (phone.equals(u.phone) && !u.locked) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = String.valueOf(nextUser++);
            user.phone = phone;
            user.user_name = "****" + phone.substring(phone.length() - 4);
            users.put(user.id, user);
            addCoins(user, (Integer) config.get("register_coin"), "注册奖励");
        }
        user.token = UUID.randomUUID().toString();
        return user;
    }

    private Map<String, Object> goods(String id) throws Refused {
        for (Map<String, Object> g : goods) {
            if (g.get("id").equals(id)) {
                return g;
            }
        }
        throw new Refused(400, "商品不存在");
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("token", u.token);
        m.put("user_name", u.user_name);
        m.put("avatar", u.avatar);
        m.put("vip_expires_time", u.vip_expires_time);
        m.put("vip_expires_text", u.vip_expires_time * 1000 > System.currentTimeMillis()
                ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.vip_expires_time * 1000)) : "");
        m.put("coin", u.coin);
        m.put("payaccount", u.payaccount);
        return m;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int size = Math.max(1, intParam(p, "page_size", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return map("count", all.size(), "lists", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void feedback(HttpExchange ex) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> m = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            m.putAll(form(ex.getRequestURI().getRawQuery()));
            m.put("time", now());
            synchronized (this) {
                feedback.add(m);
            }
            send(ex, 200, "text/html", "<html><body><p>Thank you for your feedback.</p></body></html>");
        } else {
            String query = ex.getRequestURI().getRawQuery();
            send(ex, 200, "text/html", "<html><body><form method=\"post\" action=\"/feedback" + (query == null ? "" : "?" + query) + "\">"
                    + "<textarea name=\"content\"></textarea><input name=\"contact\"/><button type=\"submit\">Submit</button></form></body></html>");
        }
    }

    private void file(HttpExchange ex) throws IOException {
        byte[] body;
        synchronized (this) {
            body = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The URL of a file put in files. */
    public String getFileUrl(String name) {
        return getBaseUrl() + "files/" + name;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        BackendServer server = new BackendServer(port).start();
        System.out.println("Backend stand-in on " + server.getBaseUrl() + " (app: -Dduokai.api.url=" + server.getBaseUrl() + ")");
    }
}
