package com.bridetra.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 商城服务端的替身：只监听127.0.0.1，数据保存在内存中，商品目录来自catalogue.json。
 * 应答格式与app解析一致：status（1成功；42170~42173需重新登录）、msg、data。
 * 登录令牌由请求头appToken带上（见MyHttpUtils）。新增接口：在routes()里登记 路径 -> 方法。
 */
public class ShopServer {

    /** 一次请求：查询串与表单参数合在一起 */
    static class Req {
        final String path;
        final String rest;
        final Map<String, String> params;
        final String token;
        final String base;
        JSONObject user;

        Req(String path, String rest, Map<String, String> params, String token, String base) {
            this.path = path;
            this.rest = rest;
            this.params = params;
            this.token = token;
            this.base = base;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String userId() {
            return p("userId").length() > 0 ? p("userId") : p("user_id");
        }
    }

    interface Handler {
        JSONObject handle(Req r);
    }

    private static class Route {
        final Handler handler;
        final boolean login;

        Route(Handler handler, boolean login) {
            this.handler = handler;
            this.login = login;
        }
    }

    static class Session {
        final String userId;
        final long expiresAt;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** 1x1像素的PNG，用作static下没有文件的地址（如上传的图片） */
    static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private final Map<String, Route> routes = new HashMap<String, Route>();
    final JSONObject catalogue;
    /** 商品目录旁的static文件夹：每张图片一个纯色PNG */
    final File pictures;
    final HttpServer server;

    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** 手机号 -> 最近发送的验证码 */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** 用户id -> 购物车条目 */
    final Map<String, List<JSONObject>> carts = new HashMap<String, List<JSONObject>>();
    /** 用户id -> (优惠券id -> 已领张数) */
    final Map<String, Map<String, Integer>> userCoupons = new HashMap<String, Map<String, Integer>>();
    final Random random = new Random();
    /** 订单号 -> 订单（商品订单、还款单等，各接口共用） */
    final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    /** 用户id -> 收藏的商品id */
    final Map<String, java.util.Set<String>> favourites = new HashMap<String, java.util.Set<String>>();
    AccountApi accountApi;
    CatalogueApi catalogueApi;
    OrderApi orderApi;
    CreditApi creditApi;
    MeApi meApi;
    MasterApi masterApi;
    VinApi vinApi;
    int nextUserId = 10001;
    int nextCartId = 1;

    private ShopServer(int port, File catalogueFile) throws IOException {
        catalogue = JSON.parseObject(new String(Files.readAllBytes(catalogueFile.toPath()), "UTF-8"));
        pictures = new File(catalogueFile.getAbsoluteFile().getParentFile(), "static");
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** 在本机启动，port为0时取空闲端口；商品目录取系统属性bridetra.catalogue，默认stubs/server/catalogue.json */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, new File(System.getProperty("bridetra.catalogue", "stubs/server/catalogue.json")));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 最近发给该手机号的验证码（替身不发短信，供测试读取） */
    public synchronized String smsCode(String cellphone) {
        return smsCodes.get(cellphone);
    }

    /** 卖家发货（替身没有卖家后台，供测试调用）：待发货的订单变为待收货 */
    public synchronized boolean ship(String orderNo) {
        return orderApi.ship(orderNo);
    }

    /** 替身的授信时钟往后拨几天（替身没有可拨的时钟，供测试调用）：出账、还款日、审核按拨后的日期 */
    public synchronized void passDays(int days) {
        creditApi.passDays(days);
    }

    /** 支付平台对授信还款单的异步通知（替身没有支付平台，供测试在支付替身答成功后调用）：该用户待支付的还款单已支付，返回笔数 */
    public synchronized int repayNotify(String cellphone) {
        return creditApi.repayNotify(findUserByPhone(cellphone));
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer listening on http://127.0.0.1:" + s.port() + "/");
    }

    /*--------------------------------接口登记--------------------------------*/

    void route(String path, boolean login, Handler handler) {
        routes.put(path, new Route(handler, login));
    }

    void routes() {
        // 启动
        route("app/index/ads", false, this::startAds);
        route("app/user/category", false, this::userCategory);
        route("app/agent/check", false, this::checkAgents);
        // 首页
        route("app/index/home", false, this::home);
        route("app/user/checkLogin", false, this::checkLogin);
        route("app/news/list", false, this::newsList);
        route("app/coupon/receive", true, this::couponReceive);
        // 找配件、车型
        route("app/search/index", false, this::searchIndex);
        route("app/car/brands", false, this::carBrands);
        route("app/car/models", false, this::carModels);
        // 购物车
        route("app/cart/list", true, this::cartList);
        route("app/cart/count", true, this::cartCount);
        route("app/cart/add", true, this::cartAdd);
        route("app/cart/updateCount", true, this::cartUpdateCount);
        route("app/cart/delete", true, this::cartDelete);
        route("app/cart/select", true, this::cartSelect);
        // 我的
        route("app/user/info", true, this::userInfo);
        route("app/credits/sign", true, this::signIn);
        route("app/service/contact", false, r -> ok(catalogue.getJSONObject("service")));
        // 登录、注册、找回密码
        route("app/user/login", false, this::login);
        route("app/user/logout", false, this::logout);
        route("app/sms/code", false, this::smsSend);
        route("app/sms/codeV2", false, this::smsSend);
        route("app/user/findPassword", false, this::findPassword);
        route("app/user/register", false, this::register);
        route("app/area/list", false, this::areaList);
        route("app/area/company", false, this::areaCompany);
        accountApi = new AccountApi(this);
        catalogueApi = new CatalogueApi(this);
        orderApi = new OrderApi(this);
        creditApi = new CreditApi(this);
        meApi = new MeApi(this);
        masterApi = new MasterApi(this);
        vinApi = new VinApi(this);
    }

    /*--------------------------------HTTP--------------------------------*/

    void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("static/")) {
                File file = new File(pictures, path.substring("static/".length()));
                send(ex, 200, "image/png", file.isFile() ? Files.readAllBytes(file.toPath()) : PIXEL);
                return;
            }
            if (path.startsWith("ad/")) {
                send(ex, 200, "text/html;charset=UTF-8", adPage(path.substring(3)).getBytes("UTF-8"));
                return;
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(new String(readAll(ex.getRequestBody()), "ISO-8859-1"), type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), params);
            }
            // 接口后面直接接路径参数的（如 分类/{id}）按最长的已登记前缀匹配
            String key = path;
            String rest = "";
            Route route = routes.get(key);
            while (route == null && key.lastIndexOf('/') > 0) {
                rest = key.substring(key.lastIndexOf('/') + 1) + (rest.length() > 0 ? "/" + rest : "");
                key = key.substring(0, key.lastIndexOf('/'));
                route = routes.get(key);
            }
            if (route == null) {
                log(ex.getRequestMethod() + " /" + path + " " + params + " -> 404");
                send(ex, 404, "application/json;charset=UTF-8", fail(404, "接口不存在").toJSONString().getBytes("UTF-8"));
                return;
            }
            String token = ex.getRequestHeaders().getFirst("appToken");
            Req req = new Req(key, rest, params, token == null ? "" : token,
                    "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            JSONObject answer;
            synchronized (this) {
                answer = route.login ? checkToken(req) : null;
                if (answer == null) {
                    answer = route.handler.handle(req);
                }
            }
            log(ex.getRequestMethod() + " /" + path + " " + params + " -> " + answer.get("status"));
            send(ex, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", fail(500, String.valueOf(e)).toJSONString().getBytes("UTF-8"));
        }
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (k.length() > 0) {
                into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data：文本字段取值，文件字段取文件名（替身不保存文件内容） */
    static void parseMultipart(String body, String boundary, Map<String, String> into) throws IOException {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (split > 0 && name.find()) {
                String value = name.group(3) != null ? name.group(3) : part.substring(split + 4).replaceAll("\r\n$", "");
                into.put(name.group(1), new String(value.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    static void log(String s) {
        System.out.println("[ShopServer] " + (s.length() > 500 ? s.substring(0, 500) + "…" : s));
    }

    /*--------------------------------公共--------------------------------*/

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("msg", "成功");
        o.put("data", data);
        return o;
    }

    static JSONObject fail(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        o.put("data", "");
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** 需要登录的接口：校验令牌，不通过时返回应答 */
    JSONObject checkToken(Req r) {
        if (r.token.length() == 0) {
            return fail(42170, "请先登录");
        }
        Session s = sessions.get(r.token);
        if (s == null) {
            return fail(42171, "登录信息已失效，请重新登录");
        }
        if (s.expiresAt < System.currentTimeMillis()) {
            sessions.remove(r.token);
            return fail(42172, "登录已过期，请重新登录");
        }
        if (r.userId().length() > 0 && !"0".equals(r.userId()) && !r.userId().equals(s.userId)) {
            return fail(42173, "账号信息不一致，请重新登录");
        }
        r.user = users.get(s.userId);
        return r.user == null ? fail(42171, "账号不存在，请重新登录") : null;
    }

    String pic(Req r, String name) {
        return name == null || name.length() == 0 ? "" : r.base + "static/" + name;
    }

    JSONArray list(String kind) {
        return catalogue.getJSONArray(kind);
    }

    JSONObject find(String kind, String key, String value) {
        for (int i = 0; i < list(kind).size(); i++) {
            JSONObject o = list(kind).getJSONObject(i);
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** 车型（carBrands中的年款）：品牌、车系、排量、年款与全称 */
    JSONObject car(String carId) {
        for (Object b : list("carBrands")) {
            JSONObject brand = (JSONObject) b;
            for (Object m : brand.getJSONArray("models")) {
                for (Object d : ((JSONObject) m).getJSONArray("displacements")) {
                    for (Object y : ((JSONObject) d).getJSONArray("years")) {
                        if (((JSONObject) y).getString("carId").equals(carId)) {
                            String set = ((JSONObject) m).getString("carSet");
                            String displacement = ((JSONObject) d).getString("displacement");
                            String year = ((JSONObject) y).getString("year");
                            return obj("carId", carId, "brandId", brand.getString("id"), "brand", brand.getString("title"),
                                    "logo", brand.getString("file_name"), "carSet", set, "displacement", displacement, "year", year,
                                    "name", brand.getString("title") + " " + set + " " + displacement + " " + year);
                        }
                    }
                }
            }
        }
        return null;
    }

    JSONObject findUserByPhone(String cellphone) {
        for (JSONObject u : users.values()) {
            if (u.getString("cellphone").equals(cellphone)) {
                return u;
            }
        }
        return null;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 一页数据：页码取请求参数pageParam（从1起），每页pageSize条（默认10） */
    static JSONArray pageOf(Req r, String pageParam, List<?> items) {
        int size = pageSize(r);
        int from = Math.min(items.size(), (Math.max(1, r.i(pageParam, 1)) - 1) * size);
        return new JSONArray(new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + size))));
    }

    /** 总页数，没有数据时为0 */
    static int pageCount(Req r, List<?> items) {
        return items.isEmpty() ? 0 : (items.size() - 1) / pageSize(r) + 1;
    }

    static int pageSize(Req r) {
        return Math.max(1, r.i("pageSize", 10));
    }

    static String categoryName(int userLevel) {
        return userLevel == 1 ? "加盟商" : "通用商家";
    }

    /*--------------------------------启动--------------------------------*/

    JSONObject startAds(Req r) {
        JSONObject ad = catalogue.getJSONObject("startAd");
        if (ad == null) {
            return ok(new JSONObject());
        }
        JSONArray pics = new JSONArray();
        for (Object name : ad.getJSONArray("picInfo")) {
            pics.add(pic(r, (String) name));
        }
        return ok(obj("showTime", ad.getIntValue("showTime"), "picInfo", pics));
    }

    int userLevel(String userId) {
        JSONObject u = users.get(userId);
        return u == null ? 3 : u.getIntValue("userLevel");
    }

    JSONObject userCategory(Req r) {
        return ok(obj("userLevel", userLevel(r.userId())));
    }

    /** 按id或名称匹配地区；按名称时province区分省级与下级（直辖市省、市同名） */
    JSONObject area(String nameOrId, boolean province) {
        for (int i = 0; i < list("areas").size(); i++) {
            JSONObject a = list("areas").getJSONObject(i);
            if (a.getString("regionId").equals(nameOrId)
                    || a.getString("regionName").equals(nameOrId) && "0".equals(a.getString("parentId")) == province) {
                return a;
            }
        }
        return null;
    }

    JSONArray agentsOf(JSONObject city) {
        JSONArray result = new JSONArray();
        for (int i = 0; city != null && i < list("agents").size(); i++) {
            JSONObject a = list("agents").getJSONObject(i);
            if (a.getString("cityId").equals(city.getString("regionId"))) {
                result.add(obj("id", a.getString("id"), "company_name", a.getString("company_name")));
            }
        }
        return result;
    }

    JSONObject checkAgents(Req r) {
        int hasAgent = agentsOf(area(r.p("city"), false)).isEmpty() ? 0 : 1;
        return ok(obj("hasAgent", hasAgent, "userLevel", userLevel(r.userId())));
    }

    /*--------------------------------首页--------------------------------*/

    JSONArray ads(Req r, String position) {
        JSONArray result = new JSONArray();
        JSONArray ads = catalogue.getJSONObject("ads").getJSONArray(position);
        for (int i = 0; ads != null && i < ads.size(); i++) {
            JSONObject a = ads.getJSONObject(i).clone();
            a.put("file_name", pic(r, a.getString("file_name")));
            if ("1".equals(a.getString("ad_type"))) {
                a.put("ad_value", r.base + "ad/" + a.getString("ad_value"));
            }
            result.add(a);
        }
        return result;
    }

    /** 网页广告（ad_type 1）的页面：广告的商品，按钮经页面的Phone接口打开商品详情 */
    String adPage(String goodsId) {
        JSONObject g = find("goods", "id", goodsId);
        return g == null ? "<html><body><p>活动已结束</p></body></html>" : "<html><body><h3>" + g.getString("title") + "</h3><p>限时价 ¥"
                + g.getString("price") + "</p><button onclick=\"Phone.ToGoodsDetailView('" + goodsId + "')\">立即抢购</button></body></html>";
    }

    JSONArray goodsTagged(Req r, String tag) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list("goods").size(); i++) {
            JSONObject g = list("goods").getJSONObject(i);
            if (g.getJSONArray("tags").contains(tag)) {
                result.add(obj("id", g.getString("id"), "title", g.getString("title"), "good_price", g.getString("price"),
                        "file_name", pic(r, g.getString("file_name")), "is_activity", 0));
            }
        }
        return result;
    }

    JSONArray coupons(String userId) {
        Map<String, Integer> got = userCoupons.get(userId);
        JSONArray result = new JSONArray();
        for (int i = 0; i < list("coupons").size(); i++) {
            JSONObject c = list("coupons").getJSONObject(i).clone();
            Integer n = got == null ? null : got.get(c.getString("id"));
            c.put("get_count", n == null ? 0 : n);
            result.add(c);
        }
        return result;
    }

    JSONObject home(Req r) {
        JSONObject data = new JSONObject(true);
        for (String position : new String[]{"ads_1", "ads_2", "ads_3", "ads_4", "ads_5"}) {
            data.put(position, ads(r, position));
        }
        data.put("chaxundashiEntryBanner", "");
        JSONArray cates = new JSONArray();
        for (int i = 0; i < list("categories").size(); i++) {
            JSONObject c = list("categories").getJSONObject(i);
            if ("0".equals(c.getString("parentId"))) {
                cates.add(obj("id", c.getString("id"), "title", c.getString("title"), "icon", pic(r, c.getString("icon"))));
            }
        }
        data.put("cate_list", cates);
        data.put("coupons", coupons(r.userId()));
        data.put("hot_brand", hotBrands(r));
        data.put("new_goods", goodsTagged(r, "new"));
        data.put("new_list", goodsTagged(r, "new"));
        // 首页在热销商品下显示recommend_list（更多为goodsType 3），在推荐商品下显示hot_list（更多为goodsType 2）
        data.put("recommend_list", goodsTagged(r, "hot"));
        data.put("hot_list", goodsTagged(r, "recommend"));
        return ok(data);
    }

    JSONArray hotBrands(Req r) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list("brands").size(); i++) {
            JSONObject b = list("brands").getJSONObject(i);
            if (b.getIntValue("hot") == 1) {
                result.add(obj("id", b.getString("id"), "title", b.getString("title"), "file_name", pic(r, b.getString("file_name"))));
            }
        }
        return result;
    }

    /** status：1有效；2令牌无效；3令牌过期 */
    JSONObject checkLogin(Req r) {
        Session s = sessions.get(r.token);
        if (s == null || !s.userId.equals(r.userId())) {
            return fail(2, "登录信息已失效，请重新登录");
        }
        if (s.expiresAt < System.currentTimeMillis()) {
            return fail(3, "登录已过期，请重新登录");
        }
        return ok("");
    }

    /** 带limit时返回最新的几条，否则分页返回 {totalPage, listdata} */
    JSONObject newsList(Req r) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < list("news").size(); i++) {
            JSONObject n = list("news").getJSONObject(i);
            if (r.p("infoType").length() == 0 || r.p("infoType").equals(n.getString("infoType"))) {
                items.add(obj("id", n.getString("id"), "title", n.getString("title"), "infoType", n.getIntValue("infoType"),
                        "createdAt", n.getString("createdAt")));
            }
        }
        if (r.p("limit").length() > 0) {
            return ok(new JSONArray(items.subList(0, Math.min(items.size(), r.i("limit", 5)))));
        }
        return ok(obj("totalPage", Math.max(1, pageCount(r, items)), "listdata", pageOf(r, "page", items)));
    }

    JSONObject couponReceive(Req r) {
        JSONObject c = orderApi.coupon(r.p("couponId"));
        if (c == null) {
            return fail(0, "优惠券不存在");
        }
        if (c.getString("end_at").compareTo(today()) < 0) {
            return fail(0, "优惠券已过期");
        }
        String userId = r.user.getString("id");
        Map<String, Integer> got = userCoupons.get(userId);
        if (got == null) {
            got = new HashMap<String, Integer>();
            userCoupons.put(userId, got);
        }
        int n = got.containsKey(c.getString("id")) ? got.get(c.getString("id")) : 0;
        if (c.getIntValue("limit_count") > 0 && n >= c.getIntValue("limit_count")) {
            return fail(0, "已达到领取上限");
        }
        got.put(c.getString("id"), n + 1);
        return ok(obj("get_count", n + 1));
    }

    /*--------------------------------找配件、车型--------------------------------*/

    JSONObject searchIndex(Req r) {
        JSONArray cates = new JSONArray();
        for (int i = 0; i < list("categories").size(); i++) {
            JSONObject c = list("categories").getJSONObject(i);
            if (c.getIntValue("hot") == 1 && !"0".equals(c.getString("parentId"))) {
                cates.add(obj("id", c.getString("id"), "title", c.getString("title"), "icon", pic(r, c.getString("icon"))));
            }
        }
        return ok(obj("hot_cate", cates, "hot_brand", hotBrands(r)));
    }

    /** 按首字母分组的车辆品牌 */
    JSONObject carBrands(Req r) {
        Map<String, JSONArray> byLetter = new TreeMap<String, JSONArray>();
        for (int i = 0; i < list("carBrands").size(); i++) {
            JSONObject b = list("carBrands").getJSONObject(i);
            if (!byLetter.containsKey(b.getString("letter"))) {
                byLetter.put(b.getString("letter"), new JSONArray());
            }
            byLetter.get(b.getString("letter")).add(obj("id", b.getString("id"), "title", b.getString("title"),
                    "file_name", pic(r, b.getString("file_name"))));
        }
        return ok(new JSONObject(new LinkedHashMap<String, Object>(byLetter)));
    }

    /** step=1 车系；step=2 排量；step=3 年款；step=4 该车型的变速箱（VinApi） */
    JSONObject carModels(Req r) {
        if (r.i("step", 1) == 4) {
            return vinApi.gearboxList(r);
        }
        JSONObject brand = find("carBrands", "id", r.p("brand_id"));
        if (brand == null) {
            return fail(0, "车辆品牌不存在");
        }
        JSONArray result = new JSONArray();
        JSONArray models = brand.getJSONArray("models");
        for (int i = 0; i < models.size(); i++) {
            JSONObject m = models.getJSONObject(i);
            if (r.i("step", 1) == 1) {
                result.add(obj("carSet", m.getString("carSet")));
                continue;
            }
            if (!m.getString("carSet").equals(r.p("car_model"))) {
                continue;
            }
            JSONArray displacements = m.getJSONArray("displacements");
            for (int j = 0; j < displacements.size(); j++) {
                JSONObject d = displacements.getJSONObject(j);
                if (r.i("step", 1) == 2) {
                    result.add(obj("displacement", d.getString("displacement")));
                } else if (d.getString("displacement").equals(r.p("emssion"))) {
                    for (int k = 0; k < d.getJSONArray("years").size(); k++) {
                        JSONObject y = d.getJSONArray("years").getJSONObject(k);
                        result.add(obj("carId", y.getString("carId"), "year", y.getString("year")));
                    }
                }
            }
        }
        return ok(result);
    }

    /*--------------------------------购物车--------------------------------*/

    List<JSONObject> cart(Req r) {
        String userId = r.user.getString("id");
        if (!carts.containsKey(userId)) {
            carts.put(userId, new ArrayList<JSONObject>());
        }
        return carts.get(userId);
    }

    JSONObject cartLine(Req r, String cartId) {
        for (JSONObject line : cart(r)) {
            if (line.getString("cartId").equals(cartId)) {
                return line;
            }
        }
        return null;
    }

    boolean overStock(JSONObject line) {
        return line.getIntValue("quantity") > find("goods", "id", line.getString("goodsId")).getIntValue("stock");
    }

    String selectTotal(Req r) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject line : cart(r)) {
            if (line.getBooleanValue("is_check")) {
                BigDecimal price = new BigDecimal(find("goods", "id", line.getString("goodsId")).getString("price"));
                total = total.add(price.multiply(new BigDecimal(line.getIntValue("quantity"))));
            }
        }
        return money(total);
    }

    int cartTotal(Req r) {
        int total = 0;
        for (JSONObject line : cart(r)) {
            total += line.getIntValue("quantity");
        }
        return total;
    }

    JSONObject cartGoods(Req r, JSONObject line) {
        JSONObject g = find("goods", "id", line.getString("goodsId"));
        JSONObject more = catalogueApi.details(g);
        boolean over = overStock(line);
        return obj("cartId", line.getString("cartId"), "goodsId", g.getString("id"),
                "goodsImage", pic(r, g.getString("file_name")), "goodsName", g.getString("title"),
                "is_check", line.getBooleanValue("is_check"), "price", g.getString("price"),
                "quantity", line.getIntValue("quantity"), "overSku", over ? 1 : 0,
                "goodsAgentSku", g.getIntValue("stock"), "goodsAgentStatus", over ? 4 : 1,
                "goodsStandardId", line.getString("goodsStandardId"), "goodsStandardName", standardName(more, line.getString("goodsStandardId")),
                "is_order_multiple", more.getIntValue("is_order_multiple"),
                "least_order_number", Math.max(1, more.getIntValue("least_order_number")), "sour_order_multiple", 1);
    }

    /** 商品详情（goodsDetails中的）里所选规格的名称 */
    static String standardName(JSONObject details, String standardId) {
        JSONArray standards = details.getJSONArray("standards");
        for (int i = 0; standards != null && i < standards.size(); i++) {
            if (standards.getJSONObject(i).getString("id").equals(standardId)) {
                return standards.getJSONObject(i).getString("title");
            }
        }
        return "";
    }

    /** 购物车按供应商分组 */
    JSONObject cartList(Req r) {
        JSONArray agentList = new JSONArray();
        for (int i = 0; i < list("sellers").size(); i++) {
            JSONObject s = list("sellers").getJSONObject(i);
            JSONArray goods = new JSONArray();
            for (JSONObject line : cart(r)) {
                if (line.getString("sellerId").equals(s.getString("sellerId"))) {
                    goods.add(cartGoods(r, line));
                }
            }
            if (!goods.isEmpty()) {
                agentList.add(obj("companyName", s.getString("companyName"), "userId", s.getString("userId"),
                        "sellerId", s.getString("sellerId"), "goods", goods));
            }
        }
        return ok(obj("agentList", agentList, "selectTotalPrice", selectTotal(r)));
    }

    JSONObject cartCount(Req r) {
        return ok(obj("cartCount", cartTotal(r)));
    }

    JSONObject cartAdd(Req r) {
        JSONObject g = find("goods", "id", r.p("goodsId"));
        int quantity = r.i("quantity", 0);
        if (g == null || quantity <= 0) {
            return fail(0, "商品或数量有误");
        }
        for (JSONObject line : cart(r)) {
            if (line.getString("goodsId").equals(g.getString("id")) && line.getString("goodsStandardId").equals(r.p("goodsStandardId"))) {
                quantity += line.getIntValue("quantity");
                if (quantity > g.getIntValue("stock")) {
                    return fail(0, "库存不足");
                }
                line.put("quantity", quantity);
                return ok(obj("total", cartTotal(r)));
            }
        }
        if (quantity > g.getIntValue("stock")) {
            return fail(0, "库存不足");
        }
        cart(r).add(obj("cartId", String.valueOf(nextCartId++), "goodsId", g.getString("id"), "sellerId", g.getString("sellerId"),
                "quantity", quantity, "goodsStandardId", r.p("goodsStandardId"), "is_check", true));
        return ok(obj("total", cartTotal(r)));
    }

    /** 修改数量：quantity为修改后的数量 */
    JSONObject cartUpdateCount(Req r) {
        JSONObject line = null;
        for (JSONObject l : cart(r)) {
            if (l.getString("goodsId").equals(r.p("goodsId")) && l.getString("goodsStandardId").equals(r.p("goodsStandardId"))) {
                line = l;
            }
        }
        int quantity = r.i("quantity", 0);
        if (line == null || quantity <= 0) {
            return fail(0, "商品或数量有误");
        }
        if (quantity > find("goods", "id", line.getString("goodsId")).getIntValue("stock")) {
            return fail(0, "库存不足");
        }
        line.put("quantity", quantity);
        return ok(obj("selectTotalPrice", selectTotal(r)));
    }

    JSONObject cartDelete(Req r) {
        JSONObject line = cartLine(r, r.p("cartId"));
        if (line == null) {
            return fail(0, "购物车中没有该商品");
        }
        cart(r).remove(line);
        return ok(obj("selectTotalPrice", selectTotal(r)));
    }

    /** type：1切换单个条目；2全选；3全不选（超库存的不选） */
    JSONObject cartSelect(Req r) {
        int type = r.i("type", 1);
        if (type == 1) {
            JSONObject line = cartLine(r, r.p("cartId"));
            if (line == null) {
                return fail(0, "购物车中没有该商品");
            }
            if (!line.getBooleanValue("is_check") && overStock(line)) {
                return fail(0, "当前库存不足，请修改购买数量");
            }
            line.put("is_check", !line.getBooleanValue("is_check"));
        } else {
            for (JSONObject line : cart(r)) {
                line.put("is_check", type == 2 && !overStock(line));
            }
        }
        return ok(obj("selectTotalPrice", selectTotal(r)));
    }

    /*--------------------------------我的--------------------------------*/

    JSONObject userInfo(Req r) {
        JSONObject u = r.user;
        int coupons = 0;
        if (userCoupons.containsKey(u.getString("id"))) {
            for (int n : userCoupons.get(u.getString("id")).values()) {
                coupons += n;
            }
        }
        JSONObject province = area(u.getString("provinceId"), true);
        JSONObject city = area(u.getString("cityId"), false);
        JSONObject district = area(u.getString("districtId"), false);
        // 授信申请：可申请（有企业名称）时显示申请入口，审核通过后为贷款页面
        JSONObject loan = creditApi.application(u);
        JSONObject info = obj("id", u.getString("id"), "cellphone", u.getString("cellphone"), "truename", u.getString("truename"),
                "email", u.getString("email"), "companyName", u.getString("companyName"),
                "provinceId", u.getString("provinceId"), "cityId", u.getString("cityId"), "districtId", u.getString("districtId"),
                "provinceName", province == null ? "" : province.getString("regionName"),
                "cityName", city == null ? "" : city.getString("regionName"),
                "districtName", district == null ? "" : district.getString("regionName"),
                "usercategoryName", categoryName(u.getIntValue("userLevel")), "isSwitchUser", meApi.isSalesman(u) ? 1 : 0,
                "allow_sign_in", today().equals(u.getString("signDay")) ? 0 : 1, "ljlUrl", loan.getString("redirectUrl") == null ? "" : loan.getString("redirectUrl"),
                "isApplyLjl", loan.getIntValue("applyStatus") == 6 ? 0 : 1);
        JSONObject more = obj("balanceCredit", creditApi.available(u), "collectionCount",
                String.valueOf(favourites.containsKey(u.getString("id")) ? favourites.get(u.getString("id")).size() : 0),
                "totalCouponNum", String.valueOf(coupons));
        return ok(obj("info", info, "more", more));
    }

    /** 每日签到，得5积分 */
    JSONObject signIn(Req r) {
        if (today().equals(r.user.getString("signDay"))) {
            return fail(0, "今天已经签到过了");
        }
        r.user.put("signDay", today());
        meApi.addPoints(r.user, 5, "每日签到");
        return ok(obj("points", r.user.getIntValue("points")));
    }

    /*--------------------------------登录、注册、找回密码--------------------------------*/

    JSONObject login(Req r) {
        JSONObject u = findUserByPhone(r.p("loginName"));
        if (u == null || !u.getString("password").equals(r.p("loginPwd"))) {
            return fail(0, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(u.getString("id"), System.currentTimeMillis() + r.i("overTime", 7) * 24L * 3600 * 1000));
        JSONObject info = obj("id", u.getString("id"), "cellphone", u.getString("cellphone"), "email", u.getString("email"),
                "truename", u.getString("truename"), "userLevelId", u.getString("userLevelId"),
                "userLevel", u.getIntValue("userLevel"), "appToken", token, "isSwitchUser", 0);
        return ok(obj("info", info));
    }

    JSONObject logout(Req r) {
        sessions.remove(r.token);
        return ok("");
    }

    /** smsType：findpwd要求已注册；register、bindcellphone要求未注册。验证码只记在日志里 */
    JSONObject smsSend(Req r) {
        String phone = r.p("cellphone");
        if (!phone.matches("1\\d{10}")) {
            return fail(0, "请输入正确的手机号");
        }
        String type = r.p("smsType");
        boolean registered = findUserByPhone(phone) != null;
        if ("findpwd".equals(type) && !registered) {
            return fail(0, "该手机号尚未注册");
        }
        if (("register".equals(type) || "bindcellphone".equals(type)) && registered) {
            return fail(0, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("短信验证码 " + phone + " (" + type + "): " + code);
        JSONObject answer = ok("");
        answer.put("msg", "验证码已发送");
        return answer;
    }

    JSONObject checkCode(String phone, String code) {
        return code.length() > 0 && code.equals(smsCodes.get(phone)) ? null : fail(0, "验证码错误");
    }

    JSONObject checkPassword(String password, String confirm) {
        if (password.length() < 6 || password.length() > 16) {
            return fail(0, "密码为6到16位字符");
        }
        return password.equals(confirm) ? null : fail(0, "两次密码不一致");
    }

    JSONObject findPassword(Req r) {
        JSONObject u = findUserByPhone(r.p("cellphone"));
        if (u == null) {
            return fail(0, "该手机号尚未注册");
        }
        JSONObject bad = checkCode(r.p("cellphone"), r.p("smsCode"));
        bad = bad != null ? bad : checkPassword(r.p("password"), r.p("confirmPassword"));
        if (bad != null) {
            return bad;
        }
        smsCodes.remove(r.p("cellphone"));
        u.put("password", r.p("password"));
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().userId.equals(u.getString("id"))) {
                it.remove();
            }
        }
        JSONObject answer = ok("");
        answer.put("msg", "密码修改成功，请重新登录");
        return answer;
    }

    /** 注册：手机号、验证码（smscode或smsCode）、密码、企业名称、所在区域、经销商 */
    JSONObject register(Req r) {
        String phone = r.p("cellphone");
        if (!phone.matches("1\\d{10}")) {
            return fail(0, "请输入正确的手机号");
        }
        if (findUserByPhone(phone) != null) {
            return fail(0, "该手机号已注册");
        }
        JSONObject bad = checkCode(phone, r.p("smscode").length() > 0 ? r.p("smscode") : r.p("smsCode"));
        bad = bad != null ? bad : checkPassword(r.p("password"), r.p("confirmPassword"));
        if (bad != null) {
            return bad;
        }
        smsCodes.remove(phone);
        String id = String.valueOf(nextUserId++);
        users.put(id, obj("id", id, "cellphone", phone, "password", r.p("password"), "truename", r.p("truename"),
                "email", r.p("email"), "companyName", r.p("companyName"), "provinceId", r.p("provinceId"),
                "cityId", r.p("cityId"), "districtId", r.p("districtId"), "agentId", r.p("agentId"),
                "userLevel", 3, "userLevelId", "1", "points", 0, "signDay", ""));
        JSONObject answer = ok(obj("info", obj("id", id, "cellphone", phone)));
        answer.put("msg", "注册成功");
        return answer;
    }

    /** 下级地区，parentId为空时为省份 */
    JSONObject areaList(Req r) {
        String parentId = r.p("parentId").length() == 0 ? "0" : r.p("parentId");
        JSONArray result = new JSONArray();
        for (int i = 0; i < list("areas").size(); i++) {
            JSONObject a = list("areas").getJSONObject(i);
            if (a.getString("parentId").equals(parentId)) {
                result.add(obj("regionId", a.getString("regionId"), "regionName", a.getString("regionName")));
            }
        }
        return ok(result);
    }

    /** 地区下的经销商；city、province、district可为名称（定位）或id（手动选择） */
    JSONObject areaCompany(Req r) {
        JSONObject city = area(r.p("city"), false);
        JSONObject province = area(r.p("province"), true);
        JSONObject district = area(r.p("district"), false);
        JSONObject answer = ok(agentsOf(city));
        answer.put("region", obj("provinceId", province == null ? "" : province.getString("regionId"),
                "cityId", city == null ? "" : city.getString("regionId"),
                "districtId", district == null ? "" : district.getString("regionId")));
        return answer;
    }
}
