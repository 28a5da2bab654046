package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.money;
import static com.bridetra.stub.ShopServer.now;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;
import static com.bridetra.stub.ShopServer.pageCount;
import static com.bridetra.stub.ShopServer.pageOf;
import static com.bridetra.stub.ShopServer.standardName;
import static com.bridetra.stub.ShopServer.today;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 商城服务端替身的接口：购物车结算、订单、支付、收货地址、优惠券、收藏 */
class OrderApi {
    /** 订单状态：1待付款 2待发货 3待收货 4已收货 6已取消 7已完成 */
    static final String[] STATUS_MSG = {"", "待付款", "待发货", "待收货", "已收货", "", "已取消", "已完成"};
    private final ShopServer s;
    /** 用户id -> 收货地址 */
    private final Map<String, List<JSONObject>> addresses = new HashMap<String, List<JSONObject>>();
    /** 用户id -> (优惠券id -> 已用张数) */
    private final Map<String, Map<String, Integer>> usedCoupons = new HashMap<String, Map<String, Integer>>();
    private int nextAddressId = 1;
    private int nextOrderNo = 1;

    OrderApi(ShopServer s) {
        this.s = s;
        s.route("app/address/list", true, this::addressList);
        s.route("app/address/add", true, this::addressSave);
        s.route("app/address/edit", true, this::addressSave);
        s.route("app/address/setDefault", true, this::addressDefault);
        s.route("app/address/delete", true, this::addressDelete);
        s.route("app/order/confirm", true, this::orderConfirm);
        s.route("app/cart/buyNow", true, this::buyNow);
        s.route("app/order/create", true, this::orderCreate);
        s.route("app/order/list", true, this::orderList);
        s.route("app/order/update", true, this::orderUpdate);
        s.route("app/order/detail", true, this::orderDetail);
        s.route("app/order/refundList", true, this::refundList);
        s.route("app/pay/index", true, this::payment);
        s.route("app/pay/type", true, this::offlineOnlinePay);
        s.route("app/coupon/list", false, this::couponList);
        s.route("app/coupon/mine", true, this::myCoupons);
        s.route("app/goods/collectList", true, this::favouriteList);
    }

    /*--------------------------------收货地址--------------------------------*/

    List<JSONObject> addresses(ShopServer.Req r) {
        String userId = r.user.getString("id");
        if (!addresses.containsKey(userId)) {
            addresses.put(userId, new ArrayList<JSONObject>());
        }
        return addresses.get(userId);
    }

    JSONObject address(ShopServer.Req r, String addressId) {
        for (JSONObject a : addresses(r)) {
            if (a.getString("addressId").equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    JSONObject defaultAddress(ShopServer.Req r) {
        for (JSONObject a : addresses(r)) {
            if ("1".equals(a.getString("isDefault"))) {
                return a;
            }
        }
        return null;
    }

    void setDefault(ShopServer.Req r, JSONObject chosen) {
        for (JSONObject a : addresses(r)) {
            a.put("isDefault", a == chosen ? "1" : "0");
        }
    }

    /** 收货地址列表，没有地址时data为空串 */
    JSONObject addressList(ShopServer.Req r) {
        JSONArray list = new JSONArray();
        list.addAll(addresses(r));
        return ok(list.isEmpty() ? "" : list);
    }

    /** 新增或修改（带addressId）收货地址；省市区须上下级相符；用户的第一个地址即为默认地址 */
    JSONObject addressSave(ShopServer.Req r) {
        boolean edit = r.path.endsWith("edit");
        JSONObject a = edit ? address(r, r.p("addressId")) : new JSONObject(true);
        JSONObject province = s.find("areas", "regionId", r.p("provinceId"));
        JSONObject city = s.find("areas", "regionId", r.p("cityId"));
        JSONObject district = s.find("areas", "regionId", r.p("districtId"));
        if (a == null) {
            return fail(0, "收货地址不存在");
        }
        if (r.p("recipient").length() == 0) {
            return fail(0, "请填写收货人姓名");
        }
        if (!r.p("recipientMobile").matches("1\\d{10}")) {
            return fail(0, "请输入正确的手机号码");
        }
        if (province == null || city == null || district == null || !"0".equals(province.getString("parentId"))
                || !city.getString("parentId").equals(province.getString("regionId"))
                || !district.getString("parentId").equals(city.getString("regionId"))) {
            return fail(0, "请选择所在地区");
        }
        if (r.p("address").length() == 0) {
            return fail(0, "请输入详细地址");
        }
        if (!edit) {
            a.put("addressId", String.valueOf(nextAddressId++));
            a.put("isDefault", "0");
            addresses(r).add(a);
        }
        a.put("provinceId", province.getString("regionId"));
        a.put("cityId", city.getString("regionId"));
        a.put("distinctId", district.getString("regionId"));
        a.put("pcdName", province.getString("regionName") + " " + city.getString("regionName") + " " + district.getString("regionName"));
        a.put("recipient", r.p("recipient"));
        a.put("recipientMobile", r.p("recipientMobile"));
        a.put("address", r.p("address"));
        if ("1".equals(r.p("isDefault")) || addresses(r).size() == 1) {
            setDefault(r, a);
        } else {
            a.put("isDefault", "0");
        }
        return ok(a);
    }

    JSONObject addressDefault(ShopServer.Req r) {
        JSONObject a = address(r, r.p("addressId"));
        if (a == null) {
            return fail(0, "收货地址不存在");
        }
        setDefault(r, a);
        return ok(a);
    }

    /** 删除默认地址时，剩下的第一个地址成为默认地址 */
    JSONObject addressDelete(ShopServer.Req r) {
        JSONObject a = address(r, r.p("addressId"));
        if (a == null) {
            return fail(0, "收货地址不存在");
        }
        addresses(r).remove(a);
        if ("1".equals(a.getString("isDefault")) && !addresses(r).isEmpty()) {
            setDefault(r, addresses(r).get(0));
        }
        return ok("");
    }

    /*--------------------------------优惠券--------------------------------*/

    /** 平台券（catalogue的coupons）或供应商券（sellerCoupons，带sellerId） */
    JSONObject coupon(String id) {
        JSONObject c = s.find("coupons", "id", id);
        return c != null ? c : s.find("sellerCoupons", "id", id);
    }

    Map<String, Integer> used(String userId) {
        if (!usedCoupons.containsKey(userId)) {
            usedCoupons.put(userId, new HashMap<String, Integer>());
        }
        return usedCoupons.get(userId);
    }

    int count(Map<String, Integer> m, String key) {
        Integer n = m == null ? null : m.get(key);
        return n == null ? 0 : n;
    }

    /** 用户领到未用、未过期、该供应商可用（平台券各供应商都可用）且订单满额的优惠券 */
    List<JSONObject> usableCoupons(JSONObject user, String sellerId, BigDecimal subtotal) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        Map<String, Integer> got = s.userCoupons.get(user.getString("id"));
        for (String id : got == null ? Collections.<String>emptySet() : got.keySet()) {
            JSONObject c = coupon(id);
            if (count(got, id) > count(used(user.getString("id")), id) && c.getString("end_at").compareTo(today()) >= 0
                    && (c.getString("sellerId") == null || c.getString("sellerId").equals(sellerId))
                    && new BigDecimal(c.getString("use_amount")).compareTo(subtotal) <= 0) {
                result.add(c);
            }
        }
        return result;
    }

    /** 优惠金额：type 1 满减discount元；type 2 打discount折 */
    static BigDecimal privilege(JSONObject c, BigDecimal subtotal) {
        BigDecimal d = new BigDecimal(c.getString("discount"));
        return c.getIntValue("type") == 2
                ? subtotal.subtract(subtotal.multiply(d).divide(BigDecimal.TEN)).setScale(2, RoundingMode.HALF_UP)
                : d.min(subtotal);
    }

    /** app的优惠券格式（CouponsListBean） */
    JSONObject couponBean(JSONObject c, String sellerId, boolean used, boolean selected) {
        JSONObject seller = s.find("sellers", "sellerId", sellerId == null ? "" : sellerId);
        return obj("id", c.getIntValue("id"), "agentId", sellerId == null ? 0 : Integer.parseInt(sellerId), "type", c.getIntValue("type"),
                "amount", c.getString("discount"), "title", c.getString("title"), "isUsed", used ? 1 : 0,
                "isExpired", c.getString("end_at").compareTo(today()) < 0 ? 1 : 0, "is_selected", selected ? 1 : 0,
                "agentName", seller == null ? "平台通用" : seller.getString("companyName"),
                "startTime", c.getString("start_at"), "endTime", c.getString("end_at"));
    }

    static JSONObject page(ShopServer.Req r, String pageParam, JSONArray items, String totalKey) {
        return obj(totalKey, pageCount(r, items), "list", pageOf(r, pageParam, items));
    }

    /** 领券中心：全部优惠券及该用户已领张数（未登录userId为0） */
    JSONObject couponList(ShopServer.Req r) {
        JSONArray items = new JSONArray();
        for (String kind : new String[]{"coupons", "sellerCoupons"}) {
            for (int i = 0; i < s.list(kind).size(); i++) {
                JSONObject c = s.list(kind).getJSONObject(i).clone();
                c.put("get_count", count(s.userCoupons.get(r.userId()), c.getString("id")));
                items.add(c);
            }
        }
        return ok(page(r, "page", items, "lastPage"));
    }

    /** 我的优惠券：领到的每一张，先用掉的在前 */
    JSONObject myCoupons(ShopServer.Req r) {
        String userId = r.user.getString("id");
        Map<String, Integer> got = s.userCoupons.get(userId);
        JSONArray items = new JSONArray();
        for (String id : got == null ? Collections.<String>emptySet() : got.keySet()) {
            for (int n = 0; n < got.get(id); n++) {
                items.add(couponBean(coupon(id), coupon(id).getString("sellerId"), n < count(used(userId), id), false));
            }
        }
        return ok(page(r, "page", items, "totalPage"));
    }

    /*--------------------------------结算--------------------------------*/

    /** 去结算：购物车选中的商品（可按sellerId或所选优惠券的供应商限定） */
    JSONObject orderConfirm(ShopServer.Req r) {
        JSONObject coupon = coupon(r.p("couponId"));
        String sellerId = r.p("sellerId").length() == 0 && coupon != null && coupon.getString("sellerId") != null
                ? coupon.getString("sellerId") : r.p("sellerId");
        List<JSONObject> lines = checkedLines(r, sellerId);
        return lines.isEmpty() ? fail(0, "请选择要结算的商品") : settle(r, lines);
    }

    /** 购物车中选中的（sellerId不空时该供应商的）条目 */
    List<JSONObject> checkedLines(ShopServer.Req r, String sellerId) {
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (JSONObject line : s.cart(r)) {
            if (line.getBooleanValue("is_check") && (sellerId.length() == 0 || sellerId.equals(line.getString("sellerId")))) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** 立即购买：不经购物车结算一件商品 */
    JSONObject buyNow(ShopServer.Req r) {
        JSONObject line = buyNowLine(r);
        return line == null ? fail(0, "商品或数量有误") : settle(r, Collections.singletonList(line));
    }

    JSONObject buyNowLine(ShopServer.Req r) {
        JSONObject g = s.find("goods", "id", r.p("goodsId"));
        return g == null || r.i("quantity", 0) <= 0 ? null : obj("cartId", "", "goodsId", g.getString("id"),
                "sellerId", g.getString("sellerId"), "quantity", r.i("quantity", 0), "goodsStandardId", r.p("goodsStandardId"), "is_check", true);
    }

    /** 按供应商分组的条目；超库存时返回null */
    Map<String, List<JSONObject>> bySeller(List<JSONObject> lines) {
        Map<String, List<JSONObject>> bySeller = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject line : lines) {
            if (s.overStock(line)) {
                return null;
            }
            if (!bySeller.containsKey(line.getString("sellerId"))) {
                bySeller.put(line.getString("sellerId"), new ArrayList<JSONObject>());
            }
            bySeller.get(line.getString("sellerId")).add(line);
        }
        return bySeller;
    }

    /** 商品促销（同商品详情所示的第一条活动）达到的档次：promotion_type 1按金额否则按件数；promotion_rule_type 2每满，否则满（取达到的最高档）；order减额，gift赠品，point积分 */
    JSONObject promotion(String goodsId, BigDecimal amount, int quantity) {
        JSONArray list = s.catalogue.getJSONObject("promotions") == null ? null : s.catalogue.getJSONObject("promotions").getJSONArray(goodsId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONObject p = list.getJSONObject(0);
        BigDecimal value = p.getIntValue("promotion_type") == 1 ? amount : new BigDecimal(quantity);
        JSONObject best = null;
        for (Object o : p.getJSONArray("promotion_content")) {
            BigDecimal trigger = new BigDecimal(((JSONObject) o).getString("trigger"));
            if (trigger.compareTo(value) <= 0 && (best == null || trigger.compareTo(new BigDecimal(best.getString("trigger"))) > 0)) {
                best = (JSONObject) o;
            }
        }
        if (best == null) {
            return null;
        }
        int times = p.getIntValue("promotion_rule_type") == 2 ? value.divide(new BigDecimal(best.getString("trigger")), 0, RoundingMode.DOWN).intValue() : 1;
        String order = best.getString("order") == null || best.getString("order").length() == 0 ? "0" : best.getString("order");
        return obj("title", p.getIntValue("has_reduce") == 1 ? "满减" : "满赠", "reduce", new BigDecimal(order).multiply(new BigDecimal(times)),
                "gift", best.getString("gift"), "point", best.getIntValue("point") * times);
    }

    /** 一个供应商的商品按促销计价：goods（订单商品格式，含促销价、赠品）、amount原价合计、reduce满减合计、gifts、promotions（赠品积分活动）、points */
    JSONObject bill(ShopServer.Req r, List<JSONObject> lines) {
        JSONArray goods = new JSONArray();
        JSONArray gifts = new JSONArray();
        JSONArray promotions = new JSONArray();
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal reduce = BigDecimal.ZERO;
        int points = 0;
        for (JSONObject line : lines) {
            JSONObject g = s.find("goods", "id", line.getString("goodsId"));
            int q = line.getIntValue("quantity");
            BigDecimal sum = new BigDecimal(g.getString("price")).multiply(new BigDecimal(q));
            JSONObject p = promotion(g.getString("id"), sum, q);
            BigDecimal cut = p == null ? BigDecimal.ZERO : p.getBigDecimal("reduce");
            JSONArray lineGifts = new JSONArray();
            if (p != null && (p.getString("gift") != null || p.getIntValue("point") > 0)) {
                JSONArray given = new JSONArray();
                if (p.getString("gift") != null) {
                    lineGifts.add(obj("giftTitle", p.getString("gift"), "giftPrice", "0.00", "giftFileName", ""));
                    given.add(obj("title", p.getString("gift"), "quantity", 1));
                }
                promotions.add(obj("title", p.getString("title"), "hasGive", 1, "promotionPoint", p.getIntValue("point"),
                        "promotionGifts", given, "promotionCoupon", new JSONArray()));
                points += p.getIntValue("point");
            }
            gifts.addAll(lineGifts);
            amount = amount.add(sum);
            reduce = reduce.add(cut);
            String payUnit = money(sum.subtract(cut).divide(new BigDecimal(q), 2, RoundingMode.HALF_UP));
            goods.add(obj("cartId", line.getString("cartId"), "sellerId", g.getString("sellerId"), "goodsId", g.getString("id"),
                    "goodsCode", "G" + g.getString("id"), "goodsName", g.getString("title"), "goodsTitle", g.getString("title"),
                    "goodsIamge", s.pic(r, g.getString("file_name")), "defaultImg", g.getString("file_name"),
                    "goodsStandardId", line.getString("goodsStandardId"),
                    "goodsStandardName", standardName(s.catalogueApi.details(g), line.getString("goodsStandardId")), "isCheck", 1,
                    "price", g.getString("price"), "quantity", q, "goodsQuantity", q, "goodsUnitPrice", g.getString("price"),
                    "payUnitPrice", payUnit, "goodsAmount", money(sum), "isActivity", p == null ? 0 : 1,
                    "promotionType", p == null ? "" : p.getString("title"), "promotionTitle", p == null ? "" : p.getString("title"),
                    "promotionPrice", payUnit, "promotionGifts", lineGifts));
        }
        return obj("goods", goods, "amount", amount, "reduce", reduce, "gifts", gifts, "promotions", promotions, "points", points);
    }

    /** 供应商的配送方式：普通配送为供应商运费，加急再加surcharge；expressId为 供应商id-配送类型 */
    JSONArray express(String sellerId) {
        BigDecimal fee = new BigDecimal(s.find("sellers", "sellerId", sellerId).getString("expressFee"));
        JSONArray express = new JSONArray();
        for (int i = 0; i < s.list("shippingWays").size(); i++) {
            JSONObject way = s.list("shippingWays").getJSONObject(i);
            BigDecimal price = fee.add(new BigDecimal(way.getString("surcharge")));
            express.add(obj("agentId", sellerId, "expressId", sellerId + "-" + way.getString("distributionType"),
                    "distributionType", way.getString("distributionType"), "title", way.getString("title"),
                    "isFree", price.signum() == 0 ? "1" : "0", "price", money(price)));
        }
        return express;
    }

    /** 结算页：多个供应商时 status=2 返回供应商列表；否则给出商品、配送方式、可用优惠券（couponId为所选）、地址、支付方式，pay_price不含运费 */
    JSONObject settle(ShopServer.Req r, List<JSONObject> lines) {
        Map<String, List<JSONObject>> bySeller = bySeller(lines);
        if (bySeller == null) {
            return fail(0, "商品库存不足，请修改购买数量");
        }
        JSONArray companies = new JSONArray();
        JSONArray cartGoods = new JSONArray();
        BigDecimal payPrice = BigDecimal.ZERO;
        double credit = Double.parseDouble(s.creditApi.available(r.user));
        for (Map.Entry<String, List<JSONObject>> e : bySeller.entrySet()) {
            JSONObject seller = s.find("sellers", "sellerId", e.getKey());
            JSONArray goods = new JSONArray();
            for (JSONObject line : e.getValue()) {
                goods.add(s.cartGoods(r, line));
            }
            JSONObject bill = bill(r, e.getValue());
            BigDecimal total = bill.getBigDecimal("amount").subtract(bill.getBigDecimal("reduce"));
            JSONArray coupons = new JSONArray();
            BigDecimal saved = BigDecimal.ZERO;
            for (JSONObject c : usableCoupons(r.user, e.getKey(), total)) {
                boolean selected = c.getString("id").equals(r.p("couponId"));
                saved = selected ? privilege(c, total) : saved;
                coupons.add(couponBean(c, e.getKey(), false, selected));
            }
            payPrice = payPrice.add(total.subtract(saved));
            companies.add(obj("sellerId", e.getKey(), "userId", seller.getString("userId"), "companyName", seller.getString("companyName"),
                    "goodsList", goods, "totalPrice", money(bill.getBigDecimal("amount"))));
            boolean activity = bill.getBigDecimal("reduce").signum() > 0 || !bill.getJSONArray("promotions").isEmpty();
            cartGoods.add(obj("agentInfo", obj("sellerId", e.getKey(), "sellerCode", "S" + e.getKey(),
                            "companyName", seller.getString("companyName"), "cellphone", "", "truename", "", "email", ""),
                    "carts", bill.getJSONArray("goods"), "total_pay_price", money(total.subtract(saved)),
                    "privilegeAmount", money(bill.getBigDecimal("reduce").add(saved)), "isActivity", activity ? 1 : 0,
                    "promotions", bill.getJSONArray("promotions"),
                    "couponsAgent", coupons, "extraData", obj("balanceCredit", credit, "express", express(e.getKey()))));
        }
        if (companies.size() > 1) {
            JSONObject answer = ok(companies);
            answer.put("status", 2);
            answer.put("msg", "请选择供应商结算");
            return answer;
        }
        JSONObject gateways = new JSONObject(true);
        for (Map.Entry<String, Object> e : s.catalogue.getJSONObject("payWays").entrySet()) {
            JSONObject way = ((JSONObject) e.getValue()).clone();
            way.put("is_abled", 1);
            if ("creditpay".equals(e.getKey())) {
                way.put("balance_credit", credit);
            }
            gateways.put(e.getKey(), way);
        }
        JSONObject address = defaultAddress(r);
        return ok(obj("cartGoods", cartGoods, "total", obj("pay_price", money(payPrice)),
                "userAddresses", address == null ? "" : address, "gateways", gateways));
    }

    /*--------------------------------订单--------------------------------*/

    /** 提交订单：购物车选中的商品（或立即购买的goodsId），distribution、coupons为 [{sellerId, expressId|couponId}]；offline=1货到付款，否则payType（6用授信额度支付） */
    JSONObject orderCreate(ShopServer.Req r) {
        JSONObject address = address(r, r.p("addressId"));
        if (address == null) {
            return fail(0, "请选择收货地址");
        }
        List<JSONObject> lines = r.p("goodsId").length() > 0 ? Collections.singletonList(buyNowLine(r)) : checkedLines(r, r.p("sellerId"));
        Map<String, List<JSONObject>> bySeller = lines.contains(null) ? null : bySeller(lines);
        if (bySeller == null || bySeller.size() != 1) {
            return fail(0, bySeller == null ? "商品库存不足或数量有误" : "请选择一个供应商的商品结算");
        }
        String sellerId = bySeller.keySet().iterator().next();
        JSONObject express = null;
        for (Object o : express(sellerId)) {
            express = ((JSONObject) o).getString("expressId").equals(pick(r.p("distribution"), sellerId, "expressId")) ? (JSONObject) o : express;
        }
        if (express == null) {
            return fail(0, "请选择配送方式");
        }
        JSONObject bill = bill(r, lines);
        BigDecimal amount = bill.getBigDecimal("amount").subtract(bill.getBigDecimal("reduce"));
        String couponId = pick(r.p("coupons"), sellerId, "couponId");
        JSONObject coupon = null;
        for (JSONObject c : usableCoupons(r.user, sellerId, amount)) {
            coupon = c.getString("id").equals(couponId) ? c : coupon;
        }
        if (couponId.length() > 0 && !"0".equals(couponId) && coupon == null) {
            return fail(0, "该优惠券不可用");
        }
        int payType = "1".equals(r.p("offline")) ? 7 : r.i("payType", 0);
        if (payName(payType) == null) {
            return fail(0, "请选择支付方式");
        }
        BigDecimal saved = coupon == null ? BigDecimal.ZERO : privilege(coupon, amount);
        BigDecimal real = amount.subtract(saved).add(new BigDecimal(express.getString("price")));
        String orderNo = today().replace("-", "") + String.format("%04d", nextOrderNo++);
        JSONObject order = obj("orderId", orderNo, "orderNo", orderNo, "userId", r.user.getString("id"), "kind", "goods",
                "sellerId", sellerId, "goods", bill.getJSONArray("goods"), "amount", money(bill.getBigDecimal("amount")),
                "reduce", money(bill.getBigDecimal("reduce")), "privilegeAmount", money(saved.add(bill.getBigDecimal("reduce"))),
                "couponId", coupon == null ? "" : coupon.getString("id"), "couponTitle", coupon == null ? "" : coupon.getString("title"),
                "express", obj("distributionType", express.getString("distributionType"), "price", express.getString("price")),
                "realAmount", money(real), "payAmount", money(real), "payType", payType, "payStatus", 0, "status", payType == 7 ? 2 : 1,
                "promotions", bill.getJSONArray("promotions"), "gifts", bill.getJSONArray("gifts"), "points", bill.getIntValue("points"), "address", address.clone(), "remark", r.p("remark"), "createdAt", System.currentTimeMillis() / 1000, "refunds", new JSONArray());
        if (payType == 6) {
            JSONObject bad = s.creditApi.payWithCredit(r.user, order);
            if (bad != null) {
                return bad;
            }
            paid(order);
        }
        s.orders.put(orderNo, order);
        if (coupon != null) {
            used(r.user.getString("id")).put(coupon.getString("id"), count(used(r.user.getString("id")), coupon.getString("id")) + 1);
        }
        for (JSONObject line : lines) {
            JSONObject g = s.find("goods", "id", line.getString("goodsId"));
            g.put("stock", g.getIntValue("stock") - line.getIntValue("quantity"));
            s.cart(r).remove(line);
        }
        return ok(obj("transactionId", orderNo, "payPrice", order.getIntValue("payStatus") == 1 ? "0.00" : money(real), "price", money(real)));
    }

    /** [{sellerId, key}] 中该供应商的值 */
    static String pick(String json, String sellerId, String key) {
        JSONArray a = json.startsWith("[") ? JSON.parseArray(json) : new JSONArray();
        for (int i = 0; i < a.size(); i++) {
            if (sellerId.equals(a.getJSONObject(i).getString("sellerId"))) {
                return a.getJSONObject(i).getString(key);
            }
        }
        return "";
    }

    /** 支付方式编号 -> payWays的键 */
    String payName(Object payType) {
        for (Map.Entry<String, Object> e : s.catalogue.getJSONObject("payWays").entrySet()) {
            if (e.getKey().equals(String.valueOf(payType)) || String.valueOf(payType).equals(((JSONObject) e.getValue()).getString("payType"))) {
                return e.getKey();
            }
        }
        return null;
    }

    static void paid(JSONObject order) {
        order.put("payStatus", 1);
        if (order.getIntValue("status") == 1) {
            order.put("status", 2);
        }
    }

    /** 卖家发货：已付款或货到付款的待发货订单变为待收货 */
    boolean ship(String orderNo) {
        JSONObject order = s.orders.get(orderNo);
        if (order == null || order.getIntValue("status") != 2) {
            return false;
        }
        order.put("status", 3);
        return true;
    }

    JSONObject userOrder(ShopServer.Req r) {
        String no = r.p("orderNo").length() > 0 ? r.p("orderNo") : r.p("transactionId");
        JSONObject order = s.orders.get(no);
        return order != null && r.user.getString("id").equals(order.getString("userId")) ? order : null;
    }

    /** 已付款（货到付款的确认收货即付款）、未取消的订单可申请退换货 */
    static boolean refundable(JSONObject order) {
        return order.getIntValue("payStatus") == 1 && order.getIntValue("status") >= 2 && order.getIntValue("status") <= 4;
    }

    /** 订单商品；goodsStatus：0不可售后 1可申请（isRefund、isExchange为可退货、可换货） 2申请处理中 */
    JSONArray orderGoods(JSONObject order, ShopServer.Req r) {
        JSONArray goods = new JSONArray();
        JSONArray list = order.getJSONArray("goods");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject g = list.getJSONObject(i).clone();
            g.put("defaultImg", s.pic(r, g.getString("defaultImg")));
            int open = g.getIntValue("goodsStatus") != 2 && refundable(order) ? 1 : 0;
            g.put("goodsStatus", g.getIntValue("goodsStatus") == 2 ? 2 : open);
            g.put("isRefund", open);
            g.put("isExchange", open);
            goods.add(g);
        }
        return goods;
    }

    /** 订单、退换货列表的一页（orders、totalPage）；没有时data为空串 */
    static JSONObject ordersPage(ShopServer.Req r, JSONArray items) {
        return ok(items.isEmpty() ? "" : obj("totalPage", pageCount(r, items), "orders", pageOf(r, "page", items)));
    }

    /** 我的订单：status 0全部 1待付款 2待发货 3待收货 4已收货，新的在前；没有订单时data为空串 */
    JSONObject orderList(ShopServer.Req r) {
        JSONArray items = new JSONArray();
        for (JSONObject o : s.orders.values()) {
            int st = o.getIntValue("status");
            if ("goods".equals(o.getString("kind")) && r.user.getString("id").equals(o.getString("userId"))
                    && (r.i("status", 0) == 0 || r.i("status", 0) == st)) {
                boolean unpaid = o.getIntValue("payStatus") == 0 && st != 6;
                items.add(0, obj("orderNo", o.getString("orderNo"), "createdAt", o.getString("createdAt"), "orderStatus", String.valueOf(st),
                        "realAmount", o.getString("realAmount"), "payAmount", o.getString("payAmount"), "payType", o.getIntValue("payType"),
                        "isPointOrder", 0, "isShowOnlinePay", unpaid && st == 1 ? 1 : 0,
                        "isShowOfflineOnlinePay", unpaid && o.getIntValue("payType") == 7 ? 1 : 0,
                        "express", o.getJSONObject("express"), "orderGoods", orderGoods(o, r)));
            }
        }
        return ordersPage(r, items);
    }

    /** opType：4确认收货（货到付款的即已付款）；6取消（未付款的）；201退货、301换货（已付款的，goodsId、refundQuantity、refundReason） */
    JSONObject orderUpdate(ShopServer.Req r) {
        JSONObject order = userOrder(r);
        if (order == null) {
            return fail(0, "订单不存在");
        }
        int st = order.getIntValue("status");
        String op = r.p("opType");
        if ("4".equals(op)) {
            if (st != 3) {
                return fail(0, "订单尚未发货，不能确认收货");
            }
            order.put("status", 4);
            order.put("payStatus", 1);
        } else if ("6".equals(op)) {
            if ((st != 1 && st != 2) || order.getIntValue("payStatus") == 1) {
                return fail(0, "该订单不能取消，已付款的订单请申请退货");
            }
            order.put("status", 6);
            order.put("cancelReason", r.p("remark"));
            for (Object o : order.getJSONArray("goods")) {
                JSONObject g = s.find("goods", "id", ((JSONObject) o).getString("goodsId"));
                g.put("stock", g.getIntValue("stock") + ((JSONObject) o).getIntValue("quantity"));
            }
            if (order.getString("couponId").length() > 0) {
                used(order.getString("userId")).put(order.getString("couponId"), count(used(order.getString("userId")), order.getString("couponId")) - 1);
            }
        } else if ("201".equals(op) || "301".equals(op)) {
            return refund(r, order, "201".equals(op));
        } else {
            return fail(0, "不支持的操作");
        }
        return ok(obj("orderNo", order.getString("orderNo"), "orderStatus", order.getIntValue("status")));
    }

    JSONObject refund(ShopServer.Req r, JSONObject order, boolean isRefund) {
        JSONObject line = null;
        for (Object o : order.getJSONArray("goods")) {
            line = ((JSONObject) o).getString("goodsId").equals(r.p("goodsId")) ? (JSONObject) o : line;
        }
        if (line == null) {
            return fail(0, "订单中没有该商品");
        }
        if (!refundable(order)) {
            return fail(0, "订单付款后才能申请退换货");
        }
        if (line.getIntValue("goodsStatus") == 2) {
            return fail(0, "该商品的退换货申请正在处理中");
        }
        int quantity = r.i("refundQuantity", 0);
        if (quantity <= 0 || quantity > line.getIntValue("quantity")) {
            return fail(0, "退换货数量有误");
        }
        if (r.p("refundReason").length() == 0) {
            return fail(0, "请填写申请原因");
        }
        line.put("goodsStatus", 2);
        line.put("goodsStatusMsg", isRefund ? "退货审核中" : "换货审核中");
        JSONObject g = line.clone();
        g.put("goodsQuantity", quantity);
        g.put("goodsAmount", money(new BigDecimal(line.getString("payUnitPrice")).multiply(new BigDecimal(quantity))));
        order.getJSONArray("refunds").add(obj("orderNo", order.getString("orderNo"), "createdAt", now(), "refundType", isRefund ? 2 : 3,
                "refundAmount", isRefund ? g.getString("goodsAmount") : "0.00", "reason", r.p("refundReason"),
                "refundStatusMsg", "审核中", "orderGoods", g));
        return ok("");
    }

    /** 退换货记录，新的在前 */
    JSONObject refundList(ShopServer.Req r) {
        JSONArray items = new JSONArray();
        for (JSONObject o : s.orders.values()) {
            if (r.user.getString("id").equals(o.getString("userId")) && o.getJSONArray("refunds") != null) {
                for (Object f : o.getJSONArray("refunds")) {
                    JSONObject item = ((JSONObject) f).clone();
                    JSONObject g = item.getJSONObject("orderGoods").clone();
                    g.put("defaultImg", s.pic(r, g.getString("defaultImg")));
                    item.put("orderGoods", g);
                    items.add(0, item);
                }
            }
        }
        return ordersPage(r, items);
    }

    /** 订单详情（商品订单及授信还款单等s.orders中的订单） */
    JSONObject orderDetail(ShopServer.Req r) {
        JSONObject o = userOrder(r);
        if (o == null) {
            return fail(0, "订单不存在");
        }
        JSONObject a = o.getJSONObject("address") == null ? new JSONObject() : o.getJSONObject("address");
        JSONObject seller = s.find("sellers", "sellerId", String.valueOf(o.getString("sellerId")));
        String privilege = o.getString("privilegeAmount") == null ? "0.00" : o.getString("privilegeAmount");
        JSONArray promotions = new JSONArray();
        BigDecimal reduce = o.getBigDecimal("reduce") == null ? BigDecimal.ZERO : o.getBigDecimal("reduce");
        if (reduce.signum() > 0) {
            promotions.add(obj("promotionTitle", "满减", "privilegeAmount", money(reduce)));
        }
        if (o.getString("couponTitle") != null && o.getString("couponTitle").length() > 0) {
            promotions.add(obj("promotionTitle", o.getString("couponTitle"), "privilegeAmount", money(new BigDecimal(privilege).subtract(reduce))));
        }
        String payName = payName(o.get("payType"));
        return ok(obj("orderNo", o.getString("orderId"), "orderStatusMsg", o.getIntValue("payStatus") == 0 && o.getIntValue("payType") == 7
                        && o.getIntValue("status") < 4 ? "(货到付款)" + STATUS_MSG[o.getIntValue("status")] : STATUS_MSG[o.getIntValue("status")],
                "recipient", a.getString("recipient"), "recipientMobile", a.getString("recipientMobile"),
                "recipientDetailAddress", a.getString("pcdName") == null ? "" : a.getString("pcdName") + " " + a.getString("address"),
                "createdAt", o.get("createdAt") instanceof Number
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.getLongValue("createdAt") * 1000)) : o.getString("createdAt"),
                "payName", payName == null ? "" : s.catalogue.getJSONObject("payWays").getJSONObject(payName).getString("name"),
                "isPay", o.getIntValue("payStatus"), "isShowPayStatus", 1, "amount", o.getString("amount"),
                "totalPrivilegeAmount", privilege, "creditAmount", o.containsKey("creditAmount") ? o.getString("creditAmount") : "0.00", "realAmount", o.getString("realAmount"),
                "payAmount", o.getString("payAmount"), "sellerCompanyName", seller == null ? "" : seller.getString("companyName"),
                "sellerId", o.getIntValue("sellerId"), "totalPoint", o.getIntValue("points"), "isPoint", o.getIntValue("points") > 0 ? 1 : 0, "isPointOrder", 0,
                "express", o.getJSONObject("express") == null ? "" : o.getJSONObject("express"), "orderGoods", orderGoods(o, r),
                "giftPromotions", o.getJSONArray("gifts") == null ? new JSONArray() : o.getJSONArray("gifts"), "orderPromotions", obj("promotions", promotions),
                "promotions", o.getJSONArray("promotions") == null ? new JSONArray() : o.getJSONArray("promotions")));
    }

    /*--------------------------------支付--------------------------------*/

    /** 各支付渠道的下单参数（替身的支付宝、京东支付不会真正扣款，订单仍待支付） */
    JSONObject gateway(String way, JSONObject order) {
        JSONObject cfg = s.catalogue.getJSONObject("payWays").getJSONObject(way);
        String no = order.getString("orderId");
        // The signature here is just the hexadecimal Java hash code of the order number joined
        // with the pay amount. The WeChat Pay branch also reuses it as noncestr and builds
        // prepayid from the order number. Real WeChat Pay, Alipay and JD Pay parameters instead
        // carry an id issued by the payment service and a signature made with the merchant's key,
        // so no payment service would accept these values.
        String sign = Integer.toHexString((no + order.getString("payAmount")).hashCode());
        if ("wxpay".equals(way)) {
            return obj("isRedirect", "0", "redirectUrl", "", "signOrderString", obj("appid", cfg.getString("appid"),
                    "partnerid", cfg.getString("mchid"), "prepayid", "wx" + no, "noncestr", sign, "package", "Sign=WXPay",
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign));
        }
        if ("jdpay".equals(way)) {
            return obj("signOrderString", sign, "orderId", no, "appId", cfg.getString("appId"), "merchant", cfg.getString("merchant"));
        }
        return obj("signOrderString", "partner=\"" + s.catalogue.getJSONObject("payWays").getJSONObject("alipay").getString("partner")
                + "\"&out_trade_no=\"" + no + "\"&total_fee=\"" + order.getString("payAmount") + "\"&sign=\"" + sign + "\"");
    }

    /** 待支付的订单，否则为失败应答 */
    JSONObject payable(JSONObject order) {
        if (order == null) {
            return fail(0, "订单不存在");
        }
        if (order.getIntValue("payStatus") == 1) {
            return fail(0, "订单已支付");
        }
        return order.getIntValue("status") == 6 ? fail(0, "订单已取消") : null;
    }

    /** 去支付：按订单（含授信还款单）的支付方式给出渠道参数，transactionId或orderNo为订单号 */
    JSONObject payment(ShopServer.Req r) {
        JSONObject order = userOrder(r);
        JSONObject bad = payable(order);
        if (bad != null) {
            return bad;
        }
        String way = payName(order.get("payType"));
        return ok(obj("gateway", gateway(way == null || "offlinepay".equals(way) ? "alipay" : way, order)));
    }

    /** 货到付款的订单改为在线支付：可选的渠道及参数 */
    JSONObject offlineOnlinePay(ShopServer.Req r) {
        JSONObject order = userOrder(r);
        JSONObject bad = payable(order);
        if (bad != null || order.getIntValue("payType") != 7) {
            return bad != null ? bad : fail(0, "该订单不是货到付款订单");
        }
        JSONObject gateways = new JSONObject(true);
        for (String way : new String[]{"alipay", "wxpay", "jdpay"}) {
            JSONObject g = gateway(way, order);
            g.put("is_abled", 1);
            g.put("sortNum", s.catalogue.getJSONObject("payWays").getJSONObject(way).getIntValue("sortNum"));
            gateways.put(way, g);
        }
        return ok(obj("transactionId", order.getString("orderId"), "payAmount", order.getString("payAmount"), "gateways", gateways));
    }

    /*--------------------------------收藏--------------------------------*/

    /** 收藏的商品，分页参数currentPageNo */
    JSONObject favouriteList(ShopServer.Req r) {
        JSONArray items = new JSONArray();
        java.util.Set<String> ids = s.favourites.get(r.user.getString("id"));
        for (String id : ids == null ? Collections.<String>emptySet() : ids) {
            JSONObject g = s.find("goods", "id", id);
            if (g != null) {
                items.add(obj("goodsId", id, "title", g.getString("title"), "goodsImages", s.pic(r, g.getString("file_name")),
                        "price", g.getString("price")));
            }
        }
        return ok(page(r, "currentPageNo", items, "totalPage"));
    }
}
