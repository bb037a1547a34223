// Stands in for the app's backend: a loopback HTTP server doing the real work over in-memory state seeded from seed.json.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Every call is a form-encoded POST to {@code [dudu/]{consumer|driver}/...}; the token comes in the header
 * {@code token_dudu} (consumer) or {@code token_dudu_driver} (driver). Answers are {@code {status, code, msg, data}}:
 * 200 success, 401 missing/stale token, 400 a refused request, 500 the createOrder "continue?" prompt.
 */
public class BackendServer {
    // ---- state, with the JSON field names of the app's beans ----
    public static class Person { public int id, userId, status, type, sex; public String nickname, name, headIcon, tel, account, phone, cover, address, province, city, county, localCity, registrationId; public double lat, lon, balance, walletBalance; transient String password; }
    public static class Address { public int id, ownerId, shopId, tag, type, sex, isDefault; public String area, address, province, city, county, linkman, mobile; public double lat, lon; }
    public static class Coupon { public int id, couponId, userId, type, useType, shopId, status, validDays; public String name, no, description; public double useCondition, money, maxDeductionMoney, discountVal; public long startTime, endTime; public Person shopInfo; transient boolean used; transient int daysAgo; }
    public static class Good { public int id, goodsId, type, categoryId, isRecommend, numGood, couponId; public String name, photo, description; public double integral, price; public Coupon couponInfo = new Coupon(); public Person shopInfo; }
    public static class Kind { public int id, type, parentId; public String name, url; }
    public static class Notice { public int id, userId, type, isRead; public String title, content; public long createTime; }
    public static class Bill { public int id, userId, type; public String title; public double amount, balance; public long createTime; }
    public static class Detail { public int driverNum; public String startAddr, startLocationAddr, endAddr, endLocationAddr, tel; public double startLat, startLon, endLat, endLon; }
    public static class Route { public int id; public double totalDistance, totalDuration, durationSurcharge, totalOutRingDistance, distanceSurcharge; }
    public static class Comment { public String content, url; public double score; public long createTime; }
    public static class Driving { public int id, driverId, status; public String orderId; public double income, couponSum, actualPaymentSum, waitOutTimeSurcharge; public long receiveTime, arriveStartTime, startTime, arriveTime, waitTime, waitDuration, baseWaitDuration; public Person driverInfo; public Route orderDriverRouteInfo = new Route(); transient List<double[]> route = new ArrayList<>(); }
    public static class Order { public String id; public int userId, type, authorType, status, paymentType, paymentStatus, isComment, shopId, userCouponId; public long createTime; public double orderSum, couponSum, actualPaymentSum; public Detail orderDetail = new Detail(); public List<Driving> orderDriverList = new ArrayList<>(); public Comment commentInfo; transient boolean cancelled, deleted; }
    public static class Push { public int id, driverId, status; public String orderId; public long createTime; public Order orderInfo; }
    public static class GoldOrder { public String id; public int userId, type, status, paymentStatus, paymentType; public long createTime; public double actualPaymentSum; public List<Good> goodsList = new ArrayList<>(); public String logisticsName, logisticsNo, buyerRemark; public Address orderReceiverAddressInfo = new Address(); transient boolean deleted; transient long paidTime; }
    public static class Pricing { public double baseFee, baseDistance, perKm, baseDuration, perMinute, freeWait, waitPerMinute, outRingPerKm; }
    public static class Config { public double nearbyRadiusKm, avgSpeedKmh, ringLat, ringLon, ringRadiusKm, pointsPerYuan; public int codeValidMinutes, autoShipSeconds; public String logisticsName; }
    static class Seed { Config config; Map<String, Pricing> pricing; List<Person> users, drivers, shops; List<Kind> kinds; List<Good> goods; List<Coupon> coupons, userCoupons; List<Address> addresses; List<Notice> notices; Map<String, JsonElement> agreements; }

    static final Gson GSON = new Gson();
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("user/send_code", "user/login", "user/register", "user/update_password",
            "user/nearbyDriverList", "user/shopList", "platform/getProtocol", "platform/category_list", "platform/category_all", "shop/goodsPage", "shop/goodsInfo"));

    private final Seed s;
    private final List<Order> orders = new ArrayList<>();
    private final List<Push> pushes = new ArrayList<>();
    private final List<GoldOrder> goldOrders = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final Map<String, Person> tokens = new HashMap<>();   // role:token -> account
    private final Map<String, Object[]> codes = new HashMap<>();  // role:phone -> {code, expiry}
    private final Map<String, Api> routes = new HashMap<>();
    private final Random random = new SecureRandom();
    private int ids = 10000, orderSeq;
    private HttpServer http;
    private ExecutorService pool;

    interface Api { Object call(Req r); }

    static class Fail extends RuntimeException { final int status; Fail(int status, String msg) { super(msg); this.status = status; } }

    static class Req {
        String role, msg; Map<String, String> f; Person me;
        String s(String k) { return f.get(k); }
        boolean has(String k) { String v = f.get(k); return v != null && !v.isEmpty(); }
        String need(String k) { if (!has(k)) throw new Fail(400, "缺少参数" + k); return f.get(k); }
        double d(String k, double def) { try { return has(k) ? Double.parseDouble(f.get(k)) : def; } catch (NumberFormatException e) { throw new Fail(400, "参数错误" + k); } }
        int i(String k, int def) { return (int) d(k, def); }
    }

    public BackendServer() {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            s = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create().fromJson(in, Seed.class);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        for (Good g : s.goods) {
            g.goodsId = g.id;
            if (g.type != 1) { g.couponInfo = issue(0, g.couponId); g.shopInfo = g.couponInfo.shopInfo; }
        }
        List<Coupon> seeded = s.userCoupons; s.userCoupons = new ArrayList<>();
        for (int i = 0; i < s.notices.size(); i++) if (s.notices.get(i).createTime == 0) s.notices.get(i).createTime = now() - (i + 1) * 3600000L;
        for (Coupon c : seeded) { Coupon u = issue(c.userId, c.couponId); u.startTime -= c.daysAgo * 86400000L; u.endTime -= c.daysAgo * 86400000L; u.used = c.used; s.userCoupons.add(u); }
        routes();
    }

    // ---- lifecycle ----
    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
        return this;
    }
    public int getPort() { return http.getAddress().getPort(); }
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/dudu/"; }
    public void stop() { if (http != null) { http.stop(0); pool.shutdownNow(); http = null; } }

    /** The SMS gateway's outbox: the last code sent to this phone (either role), or null. */
    public String lastCode(String phone) {
        synchronized (this) { for (String role : new String[]{"consumer", "driver"}) { Object[] c = codes.get(role + ":" + phone); if (c != null) return (String) c[0]; } return null; }
    }
    /** The back office edits an agreement text (type 15 holds the upgrade info as JSON). */
    public void setAgreement(int type, String content) { synchronized (this) { s.agreements.put(String.valueOf(type), new JsonPrimitive(content)); } }
    /** The back office ships a paid points order (待发货 → 待收货). */
    public boolean ship(String orderId) {
        synchronized (this) { GoldOrder g = goldOrders.stream().filter(o -> o.id.equals(orderId) && o.status == 1).findFirst().orElse(null); if (g != null) ship(g); return g != null; }
    }

    public static void main(String[] args) throws IOException {
        BackendServer b = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
        System.out.println("[server] listening on " + b.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("dudu/")) path = path.substring(5);
        Api api = routes.get(path);
        JsonObject out = new JsonObject();
        int httpCode = 200;
        if (api == null) { httpCode = 404; out.addProperty("status", 404); out.addProperty("code", 404); out.addProperty("msg", "接口不存在"); }
        else {
            Req r = new Req();
            r.role = path.substring(0, path.indexOf('/'));
            r.f = form(ex.getRequestURI().getRawQuery());
            r.f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            int status = 200; JsonElement data = null;
            synchronized (this) {
                try {
                    if (!PUBLIC.contains(path.substring(r.role.length() + 1))) {
                        r.me = tokens.get(r.role + ":" + ex.getRequestHeaders().getFirst(r.role.equals("driver") ? "token_dudu_driver" : "token_dudu"));
                        if (r.me == null) throw new Fail(401, "登录已失效，请重新登录");
                    }
                    data = GSON.toJsonTree(api.call(r));
                } catch (Fail e) { status = e.status; r.msg = e.getMessage(); }
            }
            out.addProperty("status", status); out.addProperty("code", status);
            out.addProperty("msg", r.msg != null ? r.msg : "success");
            if (data != null) out.add("data", data);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(httpCode, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            m.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
        }
        return m;
    }
    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private void on(String path, Api api) { routes.put(path, api); }

    private void routes() {
        for (String role : new String[]{"consumer/", "driver/"}) {
            on(role + "user/send_code", this::sendCode);
            on(role + "user/login", this::login);
            on(role + "user/update_password", this::updatePassword);
            on(role + "user/info", r -> r.role.equals("consumer") ? s.users.stream().filter(u -> u.id == r.i("userId", r.me.id)).findFirst().orElse(r.me) : r.me);
            on(role + "user/update_info", this::updateInfo);
            on(role + "order/orderInfo", r -> refresh(myOrder(r)));
            on(role + "order/orderList", this::orderList);
            on(role + "notice/simpleMsg", this::simpleMsg);
            on(role + "notice/page", this::noticePage);
            on(role + "notice/batch_delete", r -> { Set<String> del = new HashSet<>(Arrays.asList(r.need("noticeIds").split(","))); s.notices.removeIf(n -> n.userId == r.me.id && del.contains(String.valueOf(n.id))); return ""; });
        }
        on("consumer/user/register", this::register);
        on("consumer/user/nearbyDriverList", this::nearbyDrivers);
        on("consumer/user/shopList", r -> page(r, s.shops.stream().filter(p -> (!r.has("localCity") || contains(p.city, r.s("localCity")) || contains(r.s("localCity"), p.city))
                && (!r.has("content") || contains(p.name, r.s("content")) || contains(p.address, r.s("content")))).collect(Collectors.toList())));
        on("consumer/user/receiverAddrPage", r -> page(r, s.addresses.stream().filter(a -> a.ownerId == r.me.id && (!r.has("tag") || a.tag == r.i("tag", 0)))
                .sorted(Comparator.comparingInt((Address a) -> -a.isDefault).thenComparingInt(a -> -a.id)).collect(Collectors.toList())));
        on("consumer/user/receiverAddrSave", r -> { Address a = new Address(); a.id = ++ids; a.ownerId = r.me.id; fill(r, a);
            // one home (tag 0) and one shop (tag 3) per user: a new one replaces the old; receiving addresses (tag 1) add up
            if (a.tag == 0 || a.tag == 3) s.addresses.removeIf(o -> o.ownerId == a.ownerId && o.tag == a.tag);
            s.addresses.add(a); return ""; });
        on("consumer/user/receiverAddrUpdate", r -> { fill(r, myAddress(r, r.i("id", 0))); return ""; });
        on("consumer/user/receiverAddrDelete", r -> { s.addresses.remove(myAddress(r, r.i("receiverAddrId", 0))); return ""; });
        on("consumer/user/userCouponList", this::drivingCoupons);
        on("consumer/user/userCoupon_list", r -> page(r, s.userCoupons.stream().filter(c -> c.userId == r.me.id && (status(c) == r.i("status", c.status))
                && (!r.has("useType") || c.useType == r.i("useType", 0)) && (!r.has("shopId") || c.shopId == r.i("shopId", 0)) && (!r.has("type") || c.type == r.i("type", 0)))
                .sorted(Comparator.comparingInt(c -> -c.id)).collect(Collectors.toList())));
        on("consumer/user/wallet_bill_list", r -> page(r, bills.stream().filter(b -> b.userId == r.me.id && b.type == r.i("type", 0))
                .sorted(Comparator.comparingInt(b -> -b.id)).collect(Collectors.toList())));
        on("consumer/order/walletBalance", r -> Map.of("balance", r.me.walletBalance, "integral", r.me.balance));
        on("consumer/order/createOrder", this::createOrder);
        on("consumer/order/predictOrderInfo", this::predict);
        on("consumer/order/orderCancel", this::cancelOrder);
        on("consumer/order/orderDelete", r -> { Order o = refresh(myOrder(r)); if (o.status < 10) throw new Fail(400, "订单进行中，不能删除"); o.deleted = true; return ""; });
        on("consumer/order/getOrderCoupon", this::orderCoupon);
        on("consumer/order/payOrder", this::payOrder);
        on("consumer/order/comment", this::comment);
        on("consumer/platform/getProtocol", r -> {
            JsonElement e = s.agreements.get(String.valueOf(r.i("type", 0)));
            return Map.of("type", r.i("type", 0), "content", e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString());
        });
        Api kinds = r -> s.kinds.stream().filter(k -> (!r.has("type") || k.type == r.i("type", 0)) && k.parentId == r.i("parentId", 0)
                && (!r.has("content") || contains(k.name, r.s("content")))).collect(Collectors.toList());
        on("consumer/platform/category_list", kinds);
        on("consumer/platform/category_all", kinds);
        on("consumer/shop/goodsPage", r -> page(r, s.goods.stream().filter(g -> (!r.has("categoryId") || g.categoryId == r.i("categoryId", 0))
                && (!r.has("isRecommend") || g.isRecommend == r.i("isRecommend", 0))).collect(Collectors.toList())));
        on("consumer/shop/goodsInfo", r -> good(r.i("goodsId", 0)));
        on("consumer/integralorder/createOrder", this::createGoldOrder);
        on("consumer/integralorder/orderList", r -> page(r, goldOrders.stream().filter(g -> g.userId == r.me.id && !g.deleted && (!r.has("type") || g.type == r.i("type", 0))
                && (!r.has("status") || autoShip(g).status == r.i("status", 0)) && (!r.has("paymentStatus") || g.paymentStatus == r.i("paymentStatus", 0)))
                .map(this::autoShip).sorted(Comparator.comparingLong(g -> -g.createTime)).collect(Collectors.toList())));
        on("consumer/integralorder/orderInfo", r -> autoShip(myGold(r)));
        on("consumer/integralorder/orderCancel", r -> {
            GoldOrder g = autoShip(myGold(r));
            if (g.status > 1) throw new Fail(400, "当前订单不可取消");
            if (g.status == 1) { r.me.balance += g.actualPaymentSum; bill(r.me, 0, "积分订单取消退回", g.actualPaymentSum); }
            g.status = 11; return "";
        });
        on("consumer/integralorder/orderDelete", r -> { GoldOrder g = myGold(r); if (g.status < 10) throw new Fail(400, "当前订单不可删除"); g.deleted = true; return ""; });
        on("consumer/integralorder/payGoodsOrder", r -> { GoldOrder g = myGold(r); if (g.status != 0) throw new Fail(400, "订单不是待支付状态"); return payGold(r, g, r.i("paymentType", 2)); });
        on("consumer/integralorder/completeOrder", r -> { GoldOrder g = autoShip(myGold(r)); if (g.status != 2) throw new Fail(400, "订单未发货，不能确认收货"); g.status = 10; return ""; });
        on("driver/user/update_status", r -> { r.me.status = r.i("status", r.me.status); return ""; });
        on("driver/order/orderPushList", this::pushList);
        on("driver/order/orderPushUpdateStatus", this::acceptPush);
        on("driver/order/updateOrderRunStatus", this::runStatus);
        on("driver/order/orderWait", this::orderWait);
        on("driver/order/recordRoute", this::recordRoute);
    }

    // ---- helpers ----
    static boolean contains(String a, String b) { return a != null && b != null && a.contains(b); }
    static double round2(double x) { return Math.round(x * 100) / 100.0; }
    static String fmt(double x) { return java.math.BigDecimal.valueOf(round2(x)).stripTrailingZeros().toPlainString(); }
    static long now() { return System.currentTimeMillis(); }
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
    static <T> T copy(T t, Class<T> c) { return GSON.fromJson(GSON.toJsonTree(t), c); }

    static Map<String, Object> page(Req r, List<?> all) {
        int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, r.i("limit", 10)), from = Math.min((page - 1) * limit, all.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageNum", page); m.put("pageSize", limit); m.put("total", all.size()); m.put("pages", (all.size() + limit - 1) / limit);
        m.put("isLastPage", from + limit >= all.size());
        m.put("list", new ArrayList<>(all.subList(from, Math.min(from + limit, all.size()))));
        return m;
    }

    private String newOrderId() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq % 10000); }
    private void notify(int userId, int type, String title, String content) {
        Notice n = new Notice(); n.id = ++ids; n.userId = userId; n.type = type; n.title = title; n.content = content; n.createTime = now(); s.notices.add(n);
    }
    private void bill(Person p, int type, String title, double amount) {
        Bill b = new Bill(); b.id = ++ids; b.userId = p.id; b.type = type; b.title = title; b.amount = round2(amount); b.balance = round2(type == 0 ? p.balance : p.walletBalance); b.createTime = now(); bills.add(b);
    }

    // ---- accounts ----
    private List<Person> accounts(Req r) { return r.role.equals("driver") ? s.drivers : s.users; }
    private Person find(Req r, String account) {
        return accounts(r).stream().filter(p -> account.equals(p.account) || account.equals(p.phone) || account.equals(p.tel)).findFirst().orElse(null);
    }
    private Object sendCode(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        int action = r.i("action", 3);
        if (action == 0 && find(r, phone) != null) throw new Fail(400, "该手机号已注册");
        if (action == 2 && find(r, phone) == null) throw new Fail(400, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(r.role + ":" + phone, new Object[]{code, now() + s.config.codeValidMinutes * 60000L});
        System.out.println("[server] SMS to " + phone + " (" + r.role + "): verification code " + code);
        return "";
    }
    private void checkCode(Req r, String phone) {
        Object[] c = codes.get(r.role + ":" + phone);
        if (c == null || (long) c[1] < now() || !c[0].equals(r.s("code"))) throw new Fail(400, "验证码错误或已过期");
        codes.remove(r.role + ":" + phone);
    }
    private Object loginInfo(Req r, Person p) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.values().removeIf(v -> v == p);
        tokens.put(r.role + ":" + token, p);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token); m.put("id", p.id); m.put("userId", p.id); m.put("phone", p.phone); m.put("account", p.account);
        m.put("nickname", p.nickname); m.put("headIcon", p.headIcon); m.put("userInfo", p);
        return m;
    }
    private Person newUser(String phone, String password) {
        Person u = new Person();
        u.id = u.userId = s.users.stream().mapToInt(p -> p.id).max().orElse(0) + 1;
        u.account = u.phone = u.tel = phone; u.password = password; u.nickname = "用户" + phone.substring(phone.length() - 4);
        s.users.add(u);
        notify(u.id, 0, "欢迎加入", "欢迎使用代驾服务，祝您出行愉快。");
        return u;
    }
    private Object login(Req r) {
        String account = r.need("account");
        Person p = find(r, account);
        if (r.has("code")) {
            checkCode(r, account);
            if (p == null && r.role.equals("consumer")) p = newUser(account, null);
            if (p == null) throw new Fail(400, "账号不存在");
        } else if (p == null || p.password == null || !p.password.equals(r.s("password"))) throw new Fail(400, "账号或密码错误");
        return loginInfo(r, p);
    }
    private Object register(Req r) {
        String phone = r.need("phone");
        if (find(r, phone) != null) throw new Fail(400, "该手机号已注册");
        checkCode(r, phone);
        return loginInfo(r, newUser(phone, r.need("password")));
    }
    private Object updatePassword(Req r) {
        Person p = find(r, r.need("account"));
        if (p == null) throw new Fail(400, "该手机号未注册");
        checkCode(r, r.need("account"));
        p.password = r.need("newPassword");
        return loginInfo(r, p);
    }
    private Object updateInfo(Req r) {
        Person p = r.me;
        if (r.has("id") && r.i("id", 0) != p.id) throw new Fail(400, "只能修改自己的资料");
        if (r.has("nickname")) p.nickname = r.s("nickname");
        if (r.has("phone")) p.phone = p.account = p.tel = r.s("phone");
        if (r.has("tel")) p.tel = r.s("tel");
        if (r.has("headIcon")) p.headIcon = r.s("headIcon");
        if (r.has("address")) p.address = r.s("address");
        if (r.has("registrationId")) p.registrationId = r.s("registrationId");
        if (r.has("lat") && r.has("lon")) { p.lat = r.d("lat", 0); p.lon = r.d("lon", 0); }
        if (r.has("localCity")) p.localCity = r.s("localCity");
        if (r.has("city")) p.city = r.s("city");
        if (r.has("area")) p.county = r.s("area");
        return "";
    }

    // ---- addresses, coupons ----
    private Address myAddress(Req r, int id) {
        return s.addresses.stream().filter(a -> a.id == id && a.ownerId == r.me.id).findFirst().orElseThrow(() -> new Fail(400, "地址不存在"));
    }
    private Address fill(Req r, Address a) {
        if (r.f.containsKey("shopId")) a.shopId = r.i("shopId", 0);
        if (r.f.containsKey("tag")) a.tag = r.i("tag", 0);
        if (r.f.containsKey("type")) a.type = r.i("type", 0);
        if (r.f.containsKey("sex")) a.sex = r.i("sex", 0);
        if (r.f.containsKey("isDefault")) a.isDefault = r.i("isDefault", 0);
        if (r.f.containsKey("lat")) a.lat = r.d("lat", 0);
        if (r.f.containsKey("lon")) a.lon = r.d("lon", 0);
        if (r.f.containsKey("area")) a.area = r.s("area");
        if (r.f.containsKey("address")) a.address = r.s("address");
        if (r.f.containsKey("province")) a.province = r.s("province");
        if (r.f.containsKey("city")) a.city = r.s("city");
        if (r.f.containsKey("county")) a.county = r.s("county");
        if (r.f.containsKey("linkman")) a.linkman = r.s("linkman");
        if (r.f.containsKey("mobile")) a.mobile = r.s("mobile");
        if (a.isDefault == 1) s.addresses.stream().filter(o -> o != a && o.ownerId == a.ownerId && o.tag == a.tag).forEach(o -> o.isDefault = 0);
        return a;
    }
    /** A user's coupon from template couponId (userId 0: the template as shown on a voucher good). */
    private Coupon issue(int userId, int couponId) {
        Coupon t = s.coupons.stream().filter(c -> c.id == couponId).findFirst().orElseThrow(() -> new Fail(400, "优惠券不存在"));
        Coupon c = copy(t, Coupon.class);
        c.id = userId == 0 ? t.id : ++ids; c.userId = userId; c.couponId = t.id; c.no = String.format("NO%08d", c.id);
        c.startTime = now(); c.endTime = c.startTime + t.validDays * 86400000L;
        c.shopInfo = s.shops.stream().filter(p -> p.id == t.shopId).findFirst().map(p -> { Person q = new Person(); q.id = p.id; q.name = p.name; return q; }).orElse(null);
        c.status = status(c);
        return c;
    }
    static int status(Coupon c) { return c.status = c.used ? 2 : now() > c.endTime ? 3 : now() < c.startTime ? 0 : 1; }
    private Coupon userCoupon(int userId, int id) { return s.userCoupons.stream().filter(c -> c.id == id && c.userId == userId).findFirst().orElse(null); }
    /** Why the coupon can't go on this order (sum < 0: amount not known yet), or null. */
    static String couponProblem(Coupon c, int shopId, double sum) {
        if (c == null) return "优惠券不存在";
        int st = status(c);
        if (st != 1) return st == 2 ? "优惠券已使用" : "优惠券不在有效期内";
        if (c.useType == 0 && c.shopId != 0 && c.shopId != shopId) return "该优惠券仅限指定店铺使用";
        if (sum >= 0 && c.type == 0 && sum < c.useCondition) return "订单金额未满" + fmt(c.useCondition) + "元，不能使用该优惠券";
        return null;
    }
    static double discount(Coupon c, double sum) {
        double v = c.type == 0 ? c.money : sum * (1 - c.discountVal / 100.0);
        if (c.type != 0 && c.maxDeductionMoney > 0) v = Math.min(v, c.maxDeductionMoney);
        return round2(Math.max(0, Math.min(v, sum)));
    }
    private Object drivingCoupons(Req r) {
        return s.userCoupons.stream().filter(c -> c.userId == r.me.id && status(c) == 1 && (c.useType == 1 || c.shopId == 0)).map(c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id); m.put("userCouponId", String.valueOf(c.id)); m.put("name", c.name);
            m.put("amount", c.type == 0 ? "满" + fmt(c.useCondition) + "减" + fmt(c.money) : fmt(c.discountVal / 10) + "折");
            return m;
        }).collect(Collectors.toList());
    }

    // ---- driving orders ----
    private Pricing pricing(Order o) { return s.pricing.getOrDefault(String.valueOf(o.type), s.pricing.get("0")); }
    private boolean busy(Person d) {
        return orders.stream().anyMatch(o -> !o.cancelled && o.orderDriverList.stream().anyMatch(x -> x.driverId == d.id && x.status >= 1 && x.status <= 3));
    }
    private double estimateKm(Order o) { Detail d = o.orderDetail; return d.endLat == 0 ? 0 : km(d.startLat, d.startLon, d.endLat, d.endLon); }
    private double mileageFee(Pricing p, double km, double minutes) {
        return p.baseFee + Math.ceil(Math.max(0, km - p.baseDistance)) * p.perKm + Math.ceil(Math.max(0, minutes - p.baseDuration)) * p.perMinute;
    }
    private double length(List<double[]> route, boolean outRingOnly) {
        double sum = 0;
        for (int i = 1; i < route.size(); i++) {
            double[] a = route.get(i - 1), b = route.get(i);
            if (!outRingOnly || km((a[0] + b[0]) / 2, (a[1] + b[1]) / 2, s.config.ringLat, s.config.ringLon) > s.config.ringRadiusKm) sum += km(a[0], a[1], b[0], b[1]);
        }
        return sum;
    }
    /** Recomputes the order's status and amounts from its drivers (frozen once paid or cancelled). */
    private Order refresh(Order o) {
        if (o.paymentStatus == 1) return o;
        if (o.cancelled) { o.status = 11; return o; }
        Pricing p = pricing(o);
        double estKm = estimateKm(o), estimate = mileageFee(p, estKm, estKm / s.config.avgSpeedKmh * 60), sum = 0;
        int open = o.orderDetail.driverNum - o.orderDriverList.size(), min = Integer.MAX_VALUE;
        for (Driving d : o.orderDriverList) {
            if (d.status == 11) { d.income = d.couponSum = d.actualPaymentSum = 0; continue; }
            min = Math.min(min, d.status);
            Route rt = d.orderDriverRouteInfo;
            long wait = d.waitDuration + (d.waitTime != 0 ? (now() - d.waitTime) / 1000 : 0);
            d.waitOutTimeSurcharge = round2(Math.ceil(Math.max(0, wait / 60.0 - p.freeWait)) * p.waitPerMinute);
            if (d.status >= 3) {
                rt.id = d.id;
                rt.totalDistance = round2(length(d.route, false));
                rt.totalDuration = Math.round(((d.arriveTime != 0 ? d.arriveTime : now()) - d.startTime) / 60000.0);
                rt.totalOutRingDistance = round2(length(d.route, true));
                rt.durationSurcharge = round2(mileageFee(p, rt.totalDistance, rt.totalDuration));
                rt.distanceSurcharge = round2(rt.totalOutRingDistance * p.outRingPerKm);
                d.income = round2(rt.durationSurcharge + rt.distanceSurcharge + d.waitOutTimeSurcharge);
            } else d.income = round2(estimate + d.waitOutTimeSurcharge);
            sum += d.income;
        }
        o.status = open > 0 ? 0 : min == Integer.MAX_VALUE ? 11 : min;
        o.orderSum = round2(sum + Math.max(0, open) * estimate);
        Coupon c = userCoupon(o.userId, o.userCouponId);
        o.couponSum = c != null && couponProblem(c, o.shopId, o.orderSum) == null ? discount(c, o.orderSum) : 0;
        o.actualPaymentSum = round2(o.orderSum - o.couponSum);
        for (Driving d : o.orderDriverList) if (d.status != 11) {
            d.couponSum = o.orderDetail.driverNum == 1 ? o.couponSum : 0;
            d.actualPaymentSum = round2(d.income - d.couponSum);
        }
        return o;
    }
    private Order myOrder(Req r) {
        String id = r.need("orderId");
        return orders.stream().filter(o -> o.id.equals(id) && !o.deleted && (r.role.equals("consumer") ? o.userId == r.me.id
                : o.orderDriverList.stream().anyMatch(d -> d.driverId == r.me.id) || pushes.stream().anyMatch(p -> p.orderId.equals(id) && p.driverId == r.me.id)))
                .findFirst().orElseThrow(() -> new Fail(400, "订单不存在"));
    }
    private Driving myDriving(Req r, Order o) {
        return o.orderDriverList.stream().filter(d -> d.driverId == r.me.id && d.status != 11).findFirst().orElseThrow(() -> new Fail(400, "订单已取消或不属于您"));
    }

    private Object createOrder(Req r) {
        if (!r.has("startLat") || !r.has("startLon")) throw new Fail(400, "出发地不能为空");
        int type = r.i("type", 0), shopId = r.i("shopId", 0), couponId = r.i("userCouponId", 0);
        if (type == 2 && shopId == 0) throw new Fail(400, "请选择代保养店铺");
        if (couponId != 0) { String why = couponProblem(userCoupon(r.me.id, couponId), shopId, -1); if (why != null) throw new Fail(400, why); }
        if (r.i("iscontinue", 0) != 1 && orders.stream().anyMatch(o -> o.userId == r.me.id && refresh(o).status <= 4))
            throw new Fail(500, "您还有未完成的订单，确定继续下单吗？");
        Order o = new Order();
        o.id = newOrderId(); o.userId = r.me.id; o.type = type; o.shopId = shopId; o.userCouponId = couponId; o.createTime = now();
        Detail d = o.orderDetail;
        d.driverNum = Math.max(1, Math.min(100, r.i("driverNum", 1)));
        d.startLat = r.d("startLat", 0); d.startLon = r.d("startLon", 0); d.startAddr = r.s("startAddr"); d.startLocationAddr = r.s("startLocationAddr");
        d.endLat = r.d("endLat", 0); d.endLon = r.d("endLon", 0); d.endAddr = r.s("endAddr"); d.endLocationAddr = r.s("endLocationAddr");
        d.tel = r.has("tel") ? r.s("tel") : r.me.phone;
        orders.add(o);
        return refresh(o);
    }
    private Object predict(Req r) {
        double lat = r.d("startLat", 0), lon = r.d("startLon", 0), speed = s.config.avgSpeedKmh;
        Map<String, Object> m = new LinkedHashMap<>();
        double nearest = s.drivers.stream().filter(d -> d.status == 1 && !busy(d)).mapToDouble(d -> km(d.lat, d.lon, lat, lon)).min().orElse(Double.NaN);
        m.put("receiveDuration", Double.isNaN(nearest) ? 0 : Math.ceil(nearest / speed * 60) + 1);
        Person driver = s.drivers.stream().filter(d -> d.id == r.i("driverId", -1)).findFirst().orElse(null);
        double dist = driver == null ? 0 : round2(km(driver.lat, driver.lon, lat, lon));
        m.put("startDistance", dist);
        m.put("startDuration", Math.ceil(dist / speed * 60));
        double waited = 0;
        if (r.has("orderId")) {
            Order o = myOrder(r);
            for (Driving d : o.orderDriverList) if (d.arriveStartTime != 0 && d.status == 2 && (driver == null || d.driverId == driver.id)) waited = (now() - d.arriveStartTime) / 60000.0;
            m.put("waitDuration", Math.max(0, Math.ceil(pricing(o).freeWait - waited)));
        } else m.put("waitDuration", s.pricing.get("0").freeWait);
        return m;
    }
    private Object cancelOrder(Req r) {
        Order o = refresh(myOrder(r));
        if (o.status > 2) throw new Fail(400, "订单当前状态不可取消");
        if (r.has("orderDriverId")) {
            int id = r.i("orderDriverId", 0);
            Driving d = o.orderDriverList.stream().filter(x -> (x.id == id || x.driverId == id) && x.status != 11).findFirst().orElseThrow(() -> new Fail(400, "该代驾不存在或已取消"));
            if (d.status > 2) throw new Fail(400, "该代驾已开始行程，不可取消");
            d.status = 11;
        } else {
            if (o.orderDriverList.stream().anyMatch(d -> d.status > 2 && d.status != 11)) throw new Fail(400, "已有代驾开始行程，不可取消");
            o.orderDriverList.forEach(d -> d.status = 11);
            o.cancelled = true;
        }
        refresh(o);
        return "";
    }
    private Object orderList(Req r) {
        return page(r, orders.stream().filter(o -> !o.deleted && (r.role.equals("consumer") ? o.userId == r.me.id : o.orderDriverList.stream().anyMatch(d -> d.driverId == r.me.id))
                && (!r.has("type") || o.type == r.i("type", 0)) && (!r.has("status") || refresh(o).status == r.i("status", 0))
                && (!r.has("paymentStatus") || o.paymentStatus == r.i("paymentStatus", 0)))
                .map(this::refresh).sorted(Comparator.comparingLong(o -> -o.createTime)).collect(Collectors.toList()));
    }
    private Object orderCoupon(Req r) {
        Order o = refresh(myOrder(r));
        Coupon c = userCoupon(r.me.id, r.i("userCouponId", 0));
        String why = couponProblem(c, o.shopId, o.orderSum);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id); m.put("isCan", why == null ? 1 : 0); m.put("reason", why == null ? "" : why); m.put("orderSum", o.orderSum);
        double off = why == null ? discount(c, o.orderSum) : 0;
        m.put("couponSum", off); m.put("actualPaymentSum", round2(o.orderSum - off));
        return m;
    }
    private Object payOrder(Req r) {
        Order o = refresh(myOrder(r));
        if (o.paymentStatus == 1) throw new Fail(400, "订单已支付");
        if (o.status != 4) throw new Fail(400, "行程未结束，暂不能支付");
        int couponId = r.has("userCouponId") ? r.i("userCouponId", 0) : o.userCouponId, type = r.i("paymentType", 3);
        Coupon c = couponId == 0 ? null : userCoupon(r.me.id, couponId);
        String why = couponId == 0 ? "" : couponProblem(c, o.shopId, o.orderSum);
        if (why != null && !why.isEmpty()) { if (r.has("userCouponId")) throw new Fail(400, why); couponId = 0; }
        double pay = round2(o.orderSum - (couponId == 0 ? 0 : discount(c, o.orderSum)));
        if (type == 0 || type == 1) return GSON.toJson(Map.of("orderId", o.id, "paymentType", type, "amount", pay, "paid", false));
        if (type == 2) {
            if (r.me.walletBalance < pay) throw new Fail(400, "余额不足");
            r.me.walletBalance = round2(r.me.walletBalance - pay);
            bill(r.me, 1, "代驾订单支付", -pay);
        } else if (type != 3) throw new Fail(400, "不支持的支付方式");
        o.userCouponId = couponId;
        refresh(o);
        if (couponId != 0) c.used = true;
        o.paymentType = type; o.paymentStatus = 1; o.status = 10;
        o.orderDriverList.stream().filter(d -> d.status != 11).forEach(d -> d.status = 10);
        int points = (int) Math.floor(o.actualPaymentSum * s.config.pointsPerYuan);
        if (points > 0) { r.me.balance += points; bill(r.me, 0, "代驾消费赠送积分", points); }
        notify(o.userId, 1, "订单支付成功", "订单" + o.id + "已支付" + fmt(o.actualPaymentSum) + "元");
        return "";
    }
    private Object comment(Req r) {
        Order o = refresh(myOrder(r));
        if (o.status != 10) throw new Fail(400, "订单未完成，暂不能评价");
        if (o.isComment != 0) throw new Fail(400, "订单已评价");
        Comment c = new Comment();
        c.content = r.need("content"); c.url = r.s("url"); c.score = Math.max(0, Math.min(5, r.d("score", 5))); c.createTime = now();
        o.commentInfo = c; o.isComment = 1;
        r.msg = "评价成功";
        return "";
    }
    private Object nearbyDrivers(Req r) {
        boolean at = r.has("lat") && r.has("lon");
        double lat = r.d("lat", 0), lon = r.d("lon", 0);
        return page(r, s.drivers.stream().filter(d -> d.status == 1 && !busy(d) && (!at || km(d.lat, d.lon, lat, lon) <= s.config.nearbyRadiusKm))
                .sorted(Comparator.comparingDouble(d -> at ? km(d.lat, d.lon, lat, lon) : 0)).collect(Collectors.toList()));
    }

    // ---- driver side ----
    private Object pushList(Req r) {
        Person me = r.me;
        if (me.status == 1) for (Order o : orders) {
            refresh(o);
            if (o.status == 0 && o.orderDriverList.size() < o.orderDetail.driverNum && pushes.stream().noneMatch(p -> p.orderId.equals(o.id) && p.driverId == me.id)
                    && km(me.lat, me.lon, o.orderDetail.startLat, o.orderDetail.startLon) <= s.config.nearbyRadiusKm) {
                Push p = new Push(); p.id = ++ids; p.orderId = o.id; p.driverId = me.id; p.createTime = now(); p.orderInfo = o; pushes.add(p);
            }
        }
        return page(r, pushes.stream().filter(p -> p.driverId == me.id && (!r.has("status") || p.status == r.i("status", 0)))
                .sorted(Comparator.comparingInt(p -> -p.id)).collect(Collectors.toList()));
    }
    private Object acceptPush(Req r) {
        Push p = pushes.stream().filter(x -> x.id == r.i("orderPushId", 0) && x.driverId == r.me.id).findFirst().orElseThrow(() -> new Fail(400, "派单不存在"));
        if (p.status != 0) throw new Fail(400, "该派单已处理");
        int status = r.i("status", 1);
        if (status == 1) {
            Order o = refresh(p.orderInfo);
            if (o.cancelled || o.orderDriverList.size() >= o.orderDetail.driverNum) { p.status = 2; throw new Fail(400, "订单已被接走或已取消"); }
            if (busy(r.me)) throw new Fail(400, "您还有进行中的订单");
            Driving d = new Driving();
            d.id = ++ids; d.orderId = o.id; d.driverId = r.me.id; d.status = 1; d.receiveTime = now(); d.driverInfo = r.me;
            d.baseWaitDuration = (long) pricing(o).freeWait;
            o.orderDriverList.add(d);
            refresh(o);
            notify(o.userId, 1, "代驾已接单", "代驾" + r.me.nickname + "已接单，正在前往出发地");
        }
        p.status = status == 1 ? 1 : 2;
        return "";
    }
    private Object runStatus(Req r) {
        Order o = refresh(myOrder(r));
        Driving d = myDriving(r, o);
        int to = r.i("runStatus", 0);
        if (to != d.status + 1 || to < 2 || to > 4) throw new Fail(400, "订单状态不正确");
        Detail od = o.orderDetail;
        long now = now();
        if (to == 2) {
            d.arriveStartTime = d.waitTime = now;
            r.me.lat = od.startLat; r.me.lon = od.startLon;
            notify(o.userId, 1, "代驾已到达", "代驾" + r.me.nickname + "已到达出发地");
        } else {
            if (d.waitTime != 0) { d.waitDuration += (now - d.waitTime) / 1000; d.waitTime = 0; }
            if (to == 3) { d.startTime = now; d.route.clear(); d.route.add(new double[]{od.startLat, od.startLon}); }
            else {
                d.route.add(od.endLat != 0 ? new double[]{od.endLat, od.endLon} : new double[]{r.me.lat, r.me.lon});
                d.arriveTime = now;
                double[] last = d.route.get(d.route.size() - 1); r.me.lat = last[0]; r.me.lon = last[1];
                notify(o.userId, 1, "行程已结束", "订单" + o.id + "行程已结束，请及时支付");
            }
        }
        d.status = to;
        refresh(o);
        return "";
    }
    private Object orderWait(Req r) {
        Order o = myOrder(r);
        Driving d = myDriving(r, o);
        if (d.status != 2 && d.status != 3) throw new Fail(400, "当前状态不能等待");
        if (r.i("isWait", 0) == 1) { if (d.waitTime == 0) d.waitTime = now(); }
        else {
            if (d.waitTime != 0) { d.waitDuration += (now() - d.waitTime) / 1000; d.waitTime = 0; }
            if (r.has("waitDuration")) d.waitDuration = r.i("waitDuration", 0);
        }
        refresh(o);
        return "";
    }
    private Object recordRoute(Req r) {
        r.me.lat = r.d("lat", r.me.lat); r.me.lon = r.d("lon", r.me.lon);
        if (r.has("orderId")) {
            Driving d = myDriving(r, myOrder(r));
            if (d.status == 3) d.route.add(new double[]{r.me.lat, r.me.lon});
        }
        return "";
    }

    // ---- notices ----
    private Object simpleMsg(Req r) {
        Map<Integer, List<Notice>> byType = s.notices.stream().filter(n -> n.userId == r.me.id).collect(Collectors.groupingBy(n -> n.type, TreeMap::new, Collectors.toList()));
        List<Map<String, Object>> out = new ArrayList<>();
        byType.forEach((type, list) -> {
            Notice last = list.stream().max(Comparator.comparingLong(n -> n.createTime)).get();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", type); m.put("title", type == 1 ? "订单消息" : "系统消息"); m.put("content", last.title); m.put("createTime", last.createTime);
            m.put("notReadNum", list.stream().filter(n -> n.isRead == 0).count());
            out.add(m);
        });
        return out;
    }
    private Object noticePage(Req r) {
        Map<String, Object> m = page(r, s.notices.stream().filter(n -> n.userId == r.me.id && (!r.has("type") || n.type == r.i("type", 0)))
                .sorted(Comparator.comparingLong((Notice n) -> -n.createTime).thenComparingInt(n -> -n.id)).collect(Collectors.toList()));
        JsonElement answer = GSON.toJsonTree(m);
        ((List<?>) m.get("list")).forEach(n -> ((Notice) n).isRead = 1);
        return answer;
    }

    // ---- points mall ----
    private Good good(int id) { return s.goods.stream().filter(g -> g.id == id).findFirst().orElseThrow(() -> new Fail(400, "商品不存在")); }
    private GoldOrder myGold(Req r) {
        String id = r.need("orderId");
        return goldOrders.stream().filter(g -> g.id.equals(id) && g.userId == r.me.id && !g.deleted).findFirst().orElseThrow(() -> new Fail(400, "订单不存在"));
    }
    private void spend(Person p, double points, String title) {
        if (p.balance < points) throw new Fail(400, "积分不足");
        p.balance = round2(p.balance - points);
        bill(p, 0, title, -points);
    }
    private Object createGoldOrder(Req r) {
        JsonArray items;
        try { items = JsonParser.parseString(r.need("items")).getAsJsonArray(); } catch (RuntimeException e) { throw new Fail(400, "商品参数错误"); }
        int type = r.i("type", 1), payType = r.i("paymentType", 2);
        List<Good> lines = new ArrayList<>();
        double total = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            Good g = good(it.get("goodsId").getAsInt());
            if ((g.type == 1) != (type == 1)) throw new Fail(400, "商品类型不匹配");
            Good line = copy(g, Good.class);
            line.numGood = Math.max(1, it.has("num") ? it.get("num").getAsInt() : 1);
            lines.add(line);
            total += g.integral * line.numGood;
        }
        if (lines.isEmpty()) throw new Fail(400, "没有需要支付的订单数据");
        if (type == 0) {
            spend(r.me, total, "兑换代金券");
            for (Good g : lines) for (int i = 0; i < g.numGood; i++) s.userCoupons.add(issue(r.me.id, g.couponId));
            r.msg = "代金券已发放至卡包";
            return "";
        }
        Address a = myAddress(r, r.i("receiverAddrId", 0));
        if (payType == 2 && r.me.balance < total) throw new Fail(400, "积分不足");
        GoldOrder g = new GoldOrder();
        g.id = newOrderId(); g.userId = r.me.id; g.type = 1; g.createTime = now(); g.actualPaymentSum = round2(total); g.goodsList = lines;
        g.buyerRemark = r.s("buyerRemark"); g.orderReceiverAddressInfo = copy(a, Address.class);
        goldOrders.add(g);
        return payGold(r, g, payType);
    }
    private Object payGold(Req r, GoldOrder g, int payType) {
        g.paymentType = payType;
        if (payType == 0 || payType == 1) return GSON.toJson(Map.of("orderId", g.id, "paymentType", payType, "amount", g.actualPaymentSum, "paid", false));
        if (payType != 2) throw new Fail(400, "不支持的支付方式");
        spend(r.me, g.actualPaymentSum, "积分商城兑换");
        g.status = 1; g.paymentStatus = 1; g.paidTime = now();
        return "";
    }
    private GoldOrder autoShip(GoldOrder g) {
        if (g.status == 1 && s.config.autoShipSeconds > 0 && now() - g.paidTime >= s.config.autoShipSeconds * 1000L) ship(g);
        return g;
    }
    private void ship(GoldOrder g) {
        g.status = 2; g.logisticsName = s.config.logisticsName; g.logisticsNo = "SF" + (1000000000L + random.nextInt(900000000));
        notify(g.userId, 1, "商品已发货", "您兑换的商品已发货，" + g.logisticsName + "：" + g.logisticsNo);
    }
}
