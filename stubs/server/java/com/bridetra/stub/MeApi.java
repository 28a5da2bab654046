/*
 * Imitates the shop server's "me" endpoints by registering each route on ShopServer in the
 * constructor and keeping per-user state in maps keyed by user id, which of creates on first
 * access. Point exchange runs in two calls: buy validates goods, quantity and balance and builds a
 * confirmation, then orderSubmit validates again before lowering stock, deducting points,
 * recording the order and adding a message. memberList issues switch tokens that switchMember
 * redeems for a seven-day session. Mechanic accounts are matched by phone against the scan and
 * warranty lists.
 */
package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.now;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;
import static com.bridetra.stub.ShopServer.pageCount;
import static com.bridetra.stub.ShopServer.pageOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.stub.ShopServer.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 商城服务端替身的接口：我的：积分与积分商城、消息与资讯、会员、技师 */
class MeApi {
    private final ShopServer s;
    /** 用户id -> 积分变动（新的在前） */
    final Map<String, List<JSONObject>> pointLog = new HashMap<String, List<JSONObject>>();
    /** 用户id -> 发给该用户的消息（新的在前），另有me.json中发给所有人的消息 */
    final Map<String, List<JSONObject>> messages = new HashMap<String, List<JSONObject>>();
    /** 用户id -> 技师账号 */
    final Map<String, List<JSONObject>> mechanics = new HashMap<String, List<JSONObject>>();
    /** 积分兑换订单 */
    final List<JSONObject> pointOrders = new ArrayList<JSONObject>();
    /** 会员列表发给业务员的切换令牌 -> {业务员id, 会员id} */
    final Map<String, String[]> switchTokens = new HashMap<String, String[]>();
    int nextMessageId = 1001;
    int nextMechanicId = 1;

    MeApi(ShopServer s) {
        this.s = s;
        s.route("app/credits/amount", true, this::creditsAmount);
        s.route("app/credits/myPoint", true, this::myPoint);
        s.route("app/credits/detail", true, this::pointDetail);
        s.route("app/credits/goodsList", false, r -> shopList(r, false));
        s.route("app/credits/mallGoodsList", false, r -> shopList(r, true));
        s.route("app/credits/goodsDetail", false, r -> goodsDetail(r, false));
        s.route("app/credits/mallGoodsDetail", false, r -> goodsDetail(r, true));
        s.route("app/credits/buy", true, this::buy);
        s.route("app/credits/orderSubmit", true, this::orderSubmit);
        s.route("app/message/list", true, this::messageList);
        s.route("app/message/detail", true, this::messageDetail);
        s.route("app/news/detail", false, this::newsDetail);
        s.route("app/member/list", true, this::memberList);
        s.route("app/member/switch", false, this::switchMember);
        s.route("app/mechanic/list", true, r -> ok(orEmpty(mechanicsOf(r.user))));
        s.route("app/mechanic/add", true, this::mechanicAdd);
        s.route("app/mechanic/edit", true, this::mechanicEdit);
        s.route("app/mechanic/delete", true, this::mechanicDelete);
        s.route("app/mechanic/scanList", true, this::scanList);
        s.route("app/mechanic/warrantyList", true, this::warrantyList);
        s.route("app/mechanic/warrantyInfo", true, this::warrantyInfo);
    }

    static <T> List<T> of(Map<String, List<T>> map, JSONObject user) {
        List<T> list = map.get(user.getString("id"));
        if (list == null) {
            list = new ArrayList<T>();
            map.put(user.getString("id"), list);
        }
        return list;
    }

    /** 技师的列表为空时app要的是空串 */
    static Object orEmpty(JSONArray list) {
        return list.isEmpty() ? "" : list;
    }

    /** 积分变动：记入用户积分和积分明细 */
    void addPoints(JSONObject user, int points, String remark) {
        user.put("points", user.getIntValue("points") + points);
        of(pointLog, user).add(0, obj("remark", remark, "point", (points > 0 ? "+" : "") + points, "createdAt", now()));
    }

    /** 发给用户一条消息 */
    void notify(JSONObject user, String title, String content) {
        of(messages, user).add(0, obj("id", String.valueOf(nextMessageId++), "title", title, "content", content, "createdAt", now()));
    }

    /** 可选登录的接口：带了有效令牌时取得用户，否则为null */
    JSONObject optionalUser(Req r) {
        return s.checkToken(r) == null ? r.user : null;
    }

    String agentName(String agentId) {
        JSONObject agent = s.find("agents", "id", agentId);
        return agent != null ? agent.getString("company_name") : s.catalogue.getString("pointMallName");
    }

    /*--------------------------------积分--------------------------------*/

    /** 我的信用：所属经销商给的授信额度与可用额度（见CreditApi） */
    JSONObject creditsAmount(Req r) {
        String total = ShopServer.money(s.creditApi.total(r.user));
        String balance = s.creditApi.available(r.user);
        JSONArray lists = new JSONArray();
        if (new BigDecimal(total).signum() > 0) {
            lists.add(obj("creditId", r.user.getString("id"), "userId", r.user.getString("id"), "sellerId", r.user.getString("agentId"),
                    "sellerTrueName", "", "sellerCompanyName", agentName(r.user.getString("agentId")),
                    "creditLimit", total, "balanceCredit", balance, "creditTime", ""));
        }
        return ok(obj("totalCreditLimit", total, "totalBalanceCredit", balance,
                "pageData", obj("lists", pageOf(r, "page", lists), "totalPage", pageCount(r, lists))));
    }

    /** 我的积分：可用积分与累计获得的积分 */
    JSONObject myPoint(Req r) {
        int earned = 0;
        for (JSONObject log : of(pointLog, r.user)) {
            earned += Math.max(0, Integer.parseInt(log.getString("point")));
        }
        String balance = String.valueOf(r.user.getIntValue("points"));
        JSONArray list = new JSONArray();
        list.add(obj("agentCompanyName", agentName(r.user.getString("agentId")), "userId", r.user.getString("id"),
                "agentId", r.user.getString("agentId"), "balancePoint", balance, "totalPoint", String.valueOf(earned), "frozenPoint", "0"));
        return ok(obj("totalPoint", String.valueOf(earned), "totalBalancePoint", balance, "list", list));
    }

    /** 积分明细 */
    JSONObject pointDetail(Req r) {
        List<JSONObject> logs = of(pointLog, r.user);
        return ok(obj("listLog", pageOf(r, "page", logs), "totalPage", pageCount(r, logs)));
    }

    /*--------------------------------积分商城--------------------------------*/

    /** 代理店积分商品（用户所属经销商的，未选经销商时全部）或骑配商城积分商品（agentId为0） */
    JSONObject shopList(Req r, boolean mall) {
        JSONObject user = optionalUser(r);
        String agentId = user == null ? "" : user.getString("agentId");
        List<JSONObject> goods = new ArrayList<JSONObject>();
        for (int i = 0; i < s.list("pointGoods").size(); i++) {
            JSONObject g = s.list("pointGoods").getJSONObject(i);
            boolean ofMall = "0".equals(g.getString("agentId"));
            if (ofMall == mall && (mall || agentId == null || agentId.length() == 0 || agentId.equals(g.getString("agentId")))) {
                goods.add(pointGoods(r, g));
            }
        }
        JSONObject answer = ok(obj("goods", pageOf(r, "page", goods)));
        answer.put("total", obj("total", pageCount(r, goods)));
        return answer;
    }

    JSONObject pointGoods(Req r, JSONObject g) {
        JSONObject o = g.clone();
        o.put("agentId", g.getIntValue("agentId"));
        o.put("goodsImage", s.pic(r, g.getString("goodsImage")));
        o.put("volumn", g.getIntValue("volumn"));
        return o;
    }

    JSONObject findPointGoods(String key, String value, String agentId) {
        JSONObject g = s.find("pointGoods", key, value);
        return g != null && g.getString("agentId").equals(agentId.length() == 0 ? "0" : agentId) ? g : null;
    }

    /** 积分商品详情与当前用户的可用积分 */
    JSONObject goodsDetail(Req r, boolean mall) {
        JSONObject g = findPointGoods("goodsCode", r.p("goodsCode"), mall ? "0" : r.p("agentId"));
        if (g == null) {
            return fail(0, "商品不存在或已下架");
        }
        JSONObject user = optionalUser(r);
        return ok(obj("goods", pointGoods(r, g), "point", obj("balancePoint", user == null ? 0 : user.getIntValue("points"))));
    }

    /** 兑换前校验商品、数量和积分：通过时返回null */
    JSONObject checkExchange(Req r, JSONObject g, int quantity) {
        if (g == null) {
            return fail(0, "商品不存在或已下架");
        }
        if (quantity <= 0 || quantity > g.getIntValue("sku")) {
            return fail(0, "库存不足");
        }
        return r.user.getIntValue("points") < g.getIntValue("point") * quantity ? fail(0, "积分不足") : null;
    }

    /** 积分兑换：生成确认订单的内容（积分商品包邮，只能用积分支付；收货地址取默认地址） */
    JSONObject buy(Req r) {
        JSONObject g = findPointGoods("goodsId", r.p("goodsId"), r.p("sellerId"));
        int quantity = r.i("quantity", 0);
        JSONObject bad = checkExchange(r, g, quantity);
        if (bad != null) {
            return bad;
        }
        String sellerId = g.getString("agentId");
        JSONArray carts = new JSONArray();
        carts.add(obj("cartId", "", "sellerId", sellerId, "goodsId", g.getString("goodsId"), "goodsCode", g.getString("goodsCode"),
                "goodsName", g.getString("title"), "price", g.getString("marketPrice"), "point", g.getIntValue("point"),
                "quantity", quantity, "goodsIamge", s.pic(r, g.getString("goodsImage")), "goodsStandardId", "",
                "goodsStandardName", "", "isCheck", 1, "isActivity", 0));
        JSONArray express = new JSONArray();
        express.add(obj("agentId", sellerId, "expressId", sellerId, "distributionType", "0", "isFree", "1", "price", "0.00"));
        JSONArray cartGoods = new JSONArray();
        cartGoods.add(obj("agentInfo", obj("sellerId", sellerId, "sellerCode", "A" + sellerId, "companyName", agentName(sellerId),
                        "cellphone", "", "truename", "", "email", ""),
                "carts", carts, "total_pay_price", "0.00", "privilegeAmount", "0.00", "isActivity", 0,
                "extraData", obj("express", express)));
        JSONObject address = s.orderApi.defaultAddress(r);
        return ok(obj("cartGoods", cartGoods, "userAddresses", address == null ? "" : address,
                "gateways", obj("pointpay", obj("is_enabled", "1"))));
    }

    /** 提交积分兑换订单：扣积分、减库存，记积分明细并发消息 */
    JSONObject orderSubmit(Req r) {
        if (s.orderApi.address(r, r.p("addressId")) == null) {
            return fail(0, "请选择收货地址");
        }
        if (!"1".equals(r.p("offline"))) {
            return fail(0, "积分商品只能用积分兑换");
        }
        JSONObject g = findPointGoods("goodsId", r.p("goodsId"), r.p("sellerId"));
        int quantity = r.i("quantity", 0);
        JSONObject bad = checkExchange(r, g, quantity);
        if (bad != null) {
            return bad;
        }
        int cost = g.getIntValue("point") * quantity;
        g.put("sku", g.getIntValue("sku") - quantity);
        g.put("volumn", g.getIntValue("volumn") + quantity);
        addPoints(r.user, -cost, "积分兑换：" + g.getString("title") + " x" + quantity);
        String sn = "JF" + System.currentTimeMillis() + pointOrders.size();
        pointOrders.add(obj("transactionId", sn, "userId", r.user.getString("id"), "goodsId", g.getString("goodsId"),
                "quantity", quantity, "point", cost, "addressId", r.p("addressId"), "remark", r.p("remark"), "createdAt", now()));
        notify(r.user, "积分兑换成功", "您已用" + cost + "积分兑换" + g.getString("title") + " x" + quantity + "，订单号" + sn + "。");
        return ok(obj("transactionId", sn, "payPrice", "0.00"));
    }

    /*--------------------------------消息、资讯--------------------------------*/

    List<JSONObject> messagesOf(JSONObject user) {
        List<JSONObject> all = new ArrayList<JSONObject>(of(messages, user));
        for (int i = 0; i < s.list("messages").size(); i++) {
            all.add(s.list("messages").getJSONObject(i));
        }
        return all;
    }

    /** 消息列表：发给本人的在前，分页 */
    JSONObject messageList(Req r) {
        List<JSONObject> all = messagesOf(r.user);
        return ok(obj("list", pageOf(r, "page", all), "totalPage", pageCount(r, all)));
    }

    /** 消息详情，pushId为消息id */
    JSONObject messageDetail(Req r) {
        for (JSONObject m : messagesOf(r.user)) {
            if (m.getString("id").equals(r.p("pushId"))) {
                return ok(m);
            }
        }
        return fail(0, "消息不存在");
    }

    /** 资讯、公告详情 */
    JSONObject newsDetail(Req r) {
        JSONObject n = s.find("news", "id", r.p("id"));
        return n == null ? fail(0, "资讯不存在") : ok(n);
    }

    /*--------------------------------会员（业务员代客户下单）--------------------------------*/

    /** 业务员：企业名称与所属经销商相同的用户（经销商自己的员工） */
    boolean isSalesman(JSONObject user) {
        JSONObject agent = s.find("agents", "id", String.valueOf(user.getString("agentId")));
        return agent != null && agent.getString("company_name").equals(user.getString("companyName"));
    }

    /** 业务员名下的会员：同一经销商的其他客户，可按姓名、手机号、企业名称搜索 */
    JSONObject memberList(Req r) {
        if (!isSalesman(r.user)) {
            return fail(0, "您不是业务员，不能代客户下单");
        }
        String keywords = r.p("keywords");
        List<JSONObject> members = new ArrayList<JSONObject>();
        for (JSONObject u : s.users.values()) {
            if (r.user.getString("agentId").equals(u.getString("agentId")) && !isSalesman(u)
                    && (u.getString("truename") + u.getString("cellphone") + u.getString("companyName")).contains(keywords)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                switchTokens.put(token, new String[]{r.user.getString("id"), u.getString("id")});
                members.add(obj("id", u.getString("id"), "loginToken", token, "truename", u.getString("truename"),
                        "cellphone", u.getString("cellphone")));
            }
        }
        return ok(obj("totalPage", pageCount(r, members), "users", pageOf(r, "page", members)));
    }

    /** 切换为会员：凭会员列表给业务员的令牌，以会员身份登录 */
    JSONObject switchMember(Req r) {
        String[] pair = switchTokens.get(r.p("loginUserToken"));
        if (pair == null || !pair[0].equals(r.p("agentSellerId")) || !pair[1].equals(r.p("loginUserId"))) {
            return fail(0, "会员信息已失效，请刷新会员列表");
        }
        JSONObject u = s.users.get(pair[1]);
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, new ShopServer.Session(pair[1], System.currentTimeMillis() + 7 * 24L * 3600 * 1000));
        return ok(obj("info", obj("id", pair[1], "truename", u.getString("truename"), "cellphone", u.getString("cellphone"),
                "email", u.getString("email"), "userLevelId", u.getString("userLevelId"), "appToken", token)));
    }

    /*--------------------------------技师--------------------------------*/

    JSONArray mechanicsOf(JSONObject user) {
        JSONArray result = new JSONArray();
        for (JSONObject m : of(mechanics, user)) {
            result.add(obj("mechanicId", m.getIntValue("mechanicId"), "truename", m.getString("truename"), "cellphone", m.getString("cellphone")));
        }
        return result;
    }

    JSONObject mechanic(Req r) {
        for (JSONObject m : of(mechanics, r.user)) {
            if (m.getString("mechanicId").equals(r.p("mechanicId"))) {
                return m;
            }
        }
        return null;
    }

    /** 新增技师账号：姓名、手机号（未被用作技师账号）、短信验证码、密码 */
    JSONObject mechanicAdd(Req r) {
        String phone = r.p("Cellphone");
        if (r.p("Truename").length() == 0 || !phone.matches("1\\d{10}")) {
            return fail(0, "请输入技师姓名和正确的手机号");
        }
        for (List<JSONObject> list : mechanics.values()) {
            for (JSONObject m : list) {
                if (m.getString("cellphone").equals(phone)) {
                    return fail(0, "该手机号已是技师账号");
                }
            }
        }
        JSONObject bad = s.checkCode(phone, r.p("smsCode"));
        bad = bad != null ? bad : s.checkPassword(r.p("Password"), r.p("Password"));
        if (bad != null) {
            return bad;
        }
        s.smsCodes.remove(phone);
        JSONObject m = obj("mechanicId", nextMechanicId++, "truename", r.p("Truename"), "cellphone", phone, "password", r.p("Password"));
        of(mechanics, r.user).add(m);
        return ok(obj("mechanicId", m.getIntValue("mechanicId"), "truename", m.getString("truename"), "cellphone", phone));
    }

    /** 修改技师姓名，密码留空则不改 */
    JSONObject mechanicEdit(Req r) {
        JSONObject m = mechanic(r);
        if (m == null) {
            return fail(0, "技师不存在");
        }
        if (r.p("Truename").length() == 0) {
            return fail(0, "技师姓名不能为空");
        }
        JSONObject bad = r.p("Password").length() == 0 ? null : s.checkPassword(r.p("Password"), r.p("Password"));
        if (bad != null) {
            return bad;
        }
        m.put("truename", r.p("Truename"));
        if (r.p("Password").length() > 0) {
            m.put("password", r.p("Password"));
        }
        return ok(obj("mechanicId", m.getIntValue("mechanicId"), "truename", m.getString("truename"), "cellphone", m.getString("cellphone")));
    }

    /** 删除本人的技师账号 */
    JSONObject mechanicDelete(Req r) {
        JSONObject m = mechanic(r);
        if (m == null) {
            return fail(0, "技师不存在");
        }
        of(mechanics, r.user).remove(m);
        return ok("");
    }

    /** kind中由本用户的技师扫码、登记的记录，补上技师姓名和商品信息 */
    List<JSONObject> byMechanics(Req r, String kind) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = 0; i < s.list(kind).size(); i++) {
            JSONObject rec = s.list(kind).getJSONObject(i);
            for (JSONObject m : of(mechanics, r.user)) {
                if (m.getString("cellphone").equals(rec.getString("mechanicPhone"))) {
                    JSONObject g = s.find("goods", "id", rec.getString("goods_id"));
                    JSONObject brand = s.find("brands", "id", g.getString("brandId"));
                    JSONObject o = rec.clone();
                    o.remove("mechanicPhone");
                    o.putAll(obj("used_by", m.getString("mechanicId"), "mechanic_id", m.getString("mechanicId"),
                            "true_name", m.getString("truename"), "user_id", r.user.getString("id"),
                            "agent_id", r.user.getString("agentId"), "company_name", r.user.getString("companyName"),
                            "goods_title", g.getString("title"), "goods_brand_id", g.getString("brandId"),
                            "goods_brand_title", brand == null ? "" : brand.getString("title"), "goods_code", "G" + g.getString("id")));
                    result.add(o);
                }
            }
        }
        return result;
    }

    /** 技师扫码记录 */
    JSONObject scanList(Req r) {
        List<JSONObject> scans = byMechanics(r, "mechanicScans");
        return ok(obj("list", orEmpty(pageOf(r, "page", scans)), "total_page", pageCount(r, scans)));
    }

    /** 技师登记的质保单 */
    JSONObject warrantyList(Req r) {
        List<JSONObject> list = byMechanics(r, "warranties");
        return ok(obj("list", orEmpty(pageOf(r, "page", list)), "total_page", pageCount(r, list)));
    }

    /** 质保单详情：只能看本人技师登记的 */
    JSONObject warrantyInfo(Req r) {
        for (JSONObject w : byMechanics(r, "warranties")) {
            if (w.getString("id").equals(r.p("warrantyId"))) {
                return ok(obj("info", w));
            }
        }
        return fail(0, "质保单不存在");
    }
}
