package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.money;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;
import static com.bridetra.stub.ShopServer.pageCount;
import static com.bridetra.stub.ShopServer.pageOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商城服务端替身的接口：授信：额度、账单、还款、贷款申请。
 * 授信额度按用户所属经销商（credit.json的credit.lines）；用授信支付的订单是消费，每月的消费在次月账单日（statementDay）出账，
 * 还款日（dueDay）后未还清的账单为逾期。已支付的还款单按支付先后冲抵最早的消费，恢复额度。
 * 替身的授信时钟可由测试往后拨（ShopServer.passDays）。
 */
class CreditApi {
    static final long DAY = 24L * 3600 * 1000;
    private final ShopServer s;
    /** 授信时钟比真实时间快的天数 */
    private int days;
    private int nextRepayNo = 1;
    private int nextApplyId = 1;
    /** 用户id -> 金灵贷申请 */
    private final Map<String, JSONObject> applies = new HashMap<String, JSONObject>();
    /** 用户id -> 上传过的证件照片地址 */
    private final Map<String, Set<String>> uploads = new HashMap<String, Set<String>>();

    CreditApi(ShopServer s) {
        this.s = s;
        s.route("app/bill/creditLimit", true, this::creditLimit);
        s.route("app/bill/creditLimitDetail", true, this::creditLimitDetail);
        s.route("app/bill/credit", true, this::allBills);
        s.route("app/bill/info", true, this::billInfo);
        s.route("app/bill/noBillOrders", true, this::noBillOrders);
        s.route("app/bill/unpaid", true, r -> ok(repayOrders(r.user, null)));
        s.route("app/bill/paid", true, r -> ok(repayOrders(r.user, r.p("orderNo"))));
        s.route("app/bill/creditGoods", true, this::creditGoods);
        s.route("app/bill/repayAmount", true, this::repayAmount);
        s.route("app/bill/repayOrder", true, this::createRepayOrder);
        s.route("app/bill/repayInfo", true, this::repayInfo);
        s.route("app/loan/check", true, this::loanCheck);
        s.route("app/loan/commit", true, this::loanCommit);
        s.route("app/upload/image", false, this::upload);
    }

    /*--------------------------------授信账--------------------------------*/

    /** 一笔授信消费，paid为已冲抵的部分 */
    static class Spend {
        final JSONObject order;
        final BigDecimal amount;
        final long at;
        BigDecimal paid = BigDecimal.ZERO;

        Spend(JSONObject order) {
            this.order = order;
            amount = new BigDecimal(order.getString("creditAmount"));
            at = order.getLongValue("creditAt");
        }

        BigDecimal remain() {
            return amount.subtract(paid);
        }

        String month() {
            return new SimpleDateFormat("yyyy-MM").format(new Date(at));
        }
    }

    /** 一张还款单冲抵某笔消费的金额 */
    static class Piece {
        final JSONObject repay;
        final Spend spend;
        final BigDecimal amount;

        Piece(JSONObject repay, Spend spend, BigDecimal amount) {
            this.repay = repay;
            this.spend = spend;
            this.amount = amount;
        }
    }

    /** 用户的授信账：消费按时间先后，已支付的还款单按支付先后冲抵 */
    class Ledger {
        final JSONObject user;
        final List<Spend> spends = new ArrayList<Spend>();
        final List<JSONObject> repays = new ArrayList<JSONObject>();
        final List<Piece> pieces = new ArrayList<Piece>();

        Ledger(JSONObject user) {
            this.user = user;
            for (JSONObject o : s.orders.values()) {
                if (user.getString("id").equals(o.getString("userId")) && o.getIntValue("payStatus") == 1) {
                    if (o.containsKey("creditAt")) {
                        spends.add(new Spend(o));
                    } else if ("repay".equals(o.getString("kind"))) {
                        repays.add(o);
                    }
                }
            }
            Collections.sort(repays, (a, b) -> Long.compare(a.getLongValue("repayAt"), b.getLongValue("repayAt")));
            for (JSONObject repay : repays) {
                BigDecimal left = new BigDecimal(repay.getString("payAmount"));
                for (Spend sp : spends) {
                    BigDecimal part = left.min(sp.remain());
                    if (part.signum() > 0) {
                        sp.paid = sp.paid.add(part);
                        left = left.subtract(part);
                        pieces.add(new Piece(repay, sp, part));
                    }
                }
            }
        }

        /** 已出账（billed）或未出账消费的待还金额 */
        BigDecimal remain(boolean billed) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Spend sp : spends) {
                sum = billed(sp.month()) == billed ? sum.add(sp.remain()) : sum;
            }
            return sum;
        }

        BigDecimal used() {
            return remain(true).add(remain(false));
        }

        /** 已出账单的月份，新的在前 */
        List<String> months() {
            List<String> months = new ArrayList<String>();
            for (Spend sp : spends) {
                if (billed(sp.month()) && !months.contains(sp.month())) {
                    months.add(0, sp.month());
                }
            }
            return months;
        }

        List<Spend> of(String month) {
            List<Spend> list = new ArrayList<Spend>();
            for (Spend sp : spends) {
                if (month == null ? !billed(sp.month()) : month.equals(sp.month())) {
                    list.add(sp);
                }
            }
            return list;
        }

        boolean overdue() {
            for (String m : months()) {
                if (bill(this, m).getIntValue("creditBillStatus") == 4002) {
                    return true;
                }
            }
            return false;
        }
    }

    long now() {
        return System.currentTimeMillis() + days * DAY;
    }

    void passDays(int n) {
        days += n;
    }

    JSONObject cfg(String key) {
        return s.catalogue.getJSONObject(key);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** 月份month（yyyy-MM）之后一个月的第day日零点 */
    static long nextMonthDay(String month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5)), day);
        return c.getTimeInMillis();
    }

    boolean billed(String month) {
        return now() >= nextMonthDay(month, cfg("credit").getIntValue("statementDay"));
    }

    String billNo(JSONObject user, String month) {
        return "ZD" + user.getString("id") + month.replace("-", "");
    }

    /** 用户所属经销商给的授信额度 */
    BigDecimal total(JSONObject user) {
        for (Object o : cfg("credit").getJSONArray("lines")) {
            if (((JSONObject) o).getString("agentId").equals(user.getString("agentId"))) {
                return new BigDecimal(((JSONObject) o).getString("totalCredit"));
            }
        }
        return BigDecimal.ZERO;
    }

    /** 可用授信额度（我的、结算页显示） */
    String available(JSONObject user) {
        return money(total(user).subtract(new Ledger(user).used()).max(BigDecimal.ZERO));
    }

    /** 用授信额度支付订单（s.orders中的商品订单）：成功返回null，否则返回失败应答 */
    JSONObject payWithCredit(JSONObject user, JSONObject order) {
        BigDecimal amount = new BigDecimal(order.getString("payAmount"));
        if (total(user).signum() == 0) {
            return fail(0, "您尚未开通授信额度");
        }
        if (new Ledger(user).overdue()) {
            return fail(0, "您有逾期未还的账单，请先还款");
        }
        if (amount.compareTo(new BigDecimal(available(user))) > 0) {
            return fail(0, "可用额度不足");
        }
        order.put("creditAmount", money(amount));
        order.put("creditAt", now());
        return null;
    }

    /** 支付平台通知：用户待支付的还款单均已支付，返回笔数 */
    int repayNotify(JSONObject user) {
        int n = 0;
        for (JSONObject o : s.orders.values()) {
            if ("repay".equals(o.getString("kind")) && user.getString("id").equals(o.getString("userId")) && o.getIntValue("payStatus") == 0) {
                OrderApi.paid(o);
                o.put("repayAt", now() + n++);
            }
        }
        return n;
    }

    /*--------------------------------额度、账单--------------------------------*/

    /** 我的额度 */
    JSONObject creditLimit(ShopServer.Req r) {
        BigDecimal used = new Ledger(r.user).used();
        return ok(obj("totalCredit", money(total(r.user)), "balanceCredit", available(r.user), "usedCredit", money(used)));
    }

    /** 额度明细：消费（logType 1）与还款（2 还未出账消费，3 还已出账单），新的在前，分页 */
    JSONObject creditLimitDetail(ShopServer.Req r) {
        Ledger l = new Ledger(r.user);
        List<JSONObject> logs = new ArrayList<JSONObject>();
        for (Spend sp : l.spends) {
            logs.add(obj("logType", 1, "orderNo", sp.order.getString("orderId"), "orderTitle", title(sp.order),
                    "at", sp.at, "creditAmount", "-" + money(sp.amount)));
        }
        for (JSONObject repay : l.repays) {
            int type = 2;
            for (Piece p : l.pieces) {
                type = p.repay == repay && billed(p.spend.month()) ? 3 : type;
            }
            logs.add(obj("logType", type, "orderNo", repay.getString("orderId"), "orderTitle", type == 3 ? "账单还款" : "未出账消费还款",
                    "at", repay.getLongValue("repayAt"), "creditAmount", "+" + repay.getString("payAmount")));
        }
        Collections.sort(logs, (a, b) -> Long.compare(b.getLongValue("at"), a.getLongValue("at")));
        for (JSONObject log : logs) {
            log.put("createdAt", time((Long) log.remove("at")));
        }
        JSONObject data = page(r, new JSONArray(new ArrayList<Object>(logs)), "creditlogs");
        data.put("totalCredit", money(total(r.user)));
        data.put("usedCredit", money(l.used()));
        return ok(data);
    }

    /** 订单标题：第一件商品，多件时加件数 */
    static String title(JSONObject order) {
        JSONArray goods = order.getJSONArray("goods");
        if (goods == null || goods.isEmpty()) {
            return "订单" + order.getString("orderId");
        }
        return goods.getJSONObject(0).getString("goodsTitle") + (goods.size() > 1 ? "等" + goods.size() + "件商品" : "");
    }

    /** 分页：page、pageSize */
    static JSONObject page(ShopServer.Req r, JSONArray items, String key) {
        return obj("totalPage", Math.max(1, pageCount(r, items)), key, pageOf(r, "page", items));
    }

    /** 某月的账单：金额、已还、待还；4001待还款、4002逾期（过了还款日未还清）、4003已还清 */
    JSONObject bill(Ledger l, String month) {
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        for (Spend sp : l.of(month)) {
            amount = amount.add(sp.amount);
            paid = paid.add(sp.paid);
        }
        JSONObject credit = cfg("credit");
        int status = paid.compareTo(amount) >= 0 ? 4003 : now() >= nextMonthDay(month, credit.getIntValue("dueDay") + 1) ? 4002 : 4001;
        return obj("creditBillOrderNo", billNo(l.user, month), "creditBillMonth", month,
                "creditBillName", Integer.parseInt(month.substring(5)) + "月", "creditBillAmount", money(amount),
                "creditBillStatus", status, "creditBillStatusMsg", credit.getJSONObject("billStatus").getString(String.valueOf(status)),
                "payCreditBillAmount", money(paid), "remainCreditBillAmount", money(amount.subtract(paid)),
                "creditBillCreatedAt", new SimpleDateFormat("yyyy-MM-dd").format(new Date(nextMonthDay(month, credit.getIntValue("statementDay")))));
    }

    /** 账单或未出账的各笔消费：1待还款、2部分还款、3已还清 */
    JSONArray creditOrders(List<Spend> spends) {
        JSONArray list = new JSONArray();
        for (Spend sp : spends) {
            int status = sp.remain().signum() == 0 ? 3 : sp.paid.signum() > 0 ? 2 : 1;
            list.add(obj("orderTitle", title(sp.order), "orderNo", sp.order.getString("orderId"), "creditAmount", money(sp.amount),
                    "payCreditAmount", money(sp.paid), "remainCreditAmount", money(sp.remain()), "payCreditStatus", status,
                    "payCreditStatusMsg", cfg("credit").getJSONObject("orderStatus").getString(String.valueOf(status)),
                    "createdAt", time(sp.at)));
        }
        return list;
    }

    /** 全部账单：按年份，每年各月的已出账单，新的在前 */
    JSONObject allBills(ShopServer.Req r) {
        Ledger l = new Ledger(r.user);
        JSONArray years = new JSONArray();
        JSONObject year = null;
        for (String m : l.months()) {
            if (year == null || !m.startsWith(year.getString("creditBillYear"))) {
                year = obj("creditBillName", m.substring(0, 4) + "年", "creditBillYear", m.substring(0, 4), "months", new JSONArray());
                years.add(year);
            }
            year.getJSONArray("months").add(bill(l, m));
        }
        return ok(years);
    }

    /** 账单详情：orderNo为账单编号 */
    JSONObject billInfo(ShopServer.Req r) {
        Ledger l = new Ledger(r.user);
        for (String m : l.months()) {
            if (billNo(r.user, m).equals(r.p("orderNo"))) {
                return ok(obj("baseData", bill(l, m), "creditOrders", creditOrders(l.of(m))));
            }
        }
        return fail(0, "账单不存在");
    }

    /** 未出账消费，及当前待还的账单（最近一期未还清的已出账单，没有时为[]） */
    JSONObject noBillOrders(ShopServer.Req r) {
        Ledger l = new Ledger(r.user);
        List<Spend> unbilled = l.of(null);
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        for (Spend sp : unbilled) {
            amount = amount.add(sp.amount);
            paid = paid.add(sp.paid);
        }
        Object current = new JSONArray();
        for (String m : l.months()) {
            JSONObject bill = bill(l, m);
            if (current instanceof JSONArray && bill.getIntValue("creditBillStatus") != 4003) {
                current = obj("baseData", bill, "creditOrders", creditOrders(l.of(m)));
            }
        }
        return ok(obj("creditAmount", money(amount), "payCreditAmount", money(paid), "remainCreditAmount", money(amount.subtract(paid)),
                "defaultCreditBillData", current, "noCreditBillOrders", creditOrders(unbilled)));
    }

    /** 还款记录：billNo为null时是还到未出账消费的，否则是还到已出账单的（billNo为空时全部账单），新的在前 */
    JSONObject repayOrders(JSONObject user, String billNo) {
        Ledger l = new Ledger(user);
        Map<JSONObject, BigDecimal> sums = new LinkedHashMap<JSONObject, BigDecimal>();
        for (Piece p : l.pieces) {
            String m = p.spend.month();
            if (billNo == null ? !billed(m) : billed(m) && (billNo.length() == 0 || billNo.equals(billNo(user, m)))) {
                sums.put(p.repay, sums.containsKey(p.repay) ? sums.get(p.repay).add(p.amount) : p.amount);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<JSONObject, BigDecimal> e : sums.entrySet()) {
            list.add(0, obj("orderNo", e.getKey().getString("orderId"), "remark", billNo == null ? "还款至未出账消费" : "还款至已出账单",
                    "repayAt", time(e.getKey().getLongValue("repayAt")), "payCreditAmount", money(e.getValue())));
        }
        return obj("repayOrders", list);
    }

    /** 用授信买的商品，分页 */
    JSONObject creditGoods(ShopServer.Req r) {
        JSONArray goods = new JSONArray();
        for (Spend sp : new Ledger(r.user).spends) {
            for (Object o : sp.order.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                goods.add(0, obj("orderNo", sp.order.getString("orderId"), "goodsTitle", g.getString("goodsTitle"),
                        "defaultImg", s.pic(r, g.getString("defaultImg")), "payUnitPrice", g.getString("payUnitPrice"),
                        "goodsQuantity", g.getIntValue("goodsQuantity")));
            }
        }
        return ok(page(r, goods, "orderGoods"));
    }

    /*--------------------------------还款--------------------------------*/

    static final String[] REPAY_WAYS = {"alipay", "wxpay", "jdpay"};

    /** 可还金额：已出账单待还（creditBillAmount）与未出账消费待还（creditNoBillAmount），及可用的支付方式 */
    JSONObject repayAmount(ShopServer.Req r) {
        Ledger l = new Ledger(r.user);
        JSONObject gateways = new JSONObject(true);
        for (String way : REPAY_WAYS) {
            JSONObject g = cfg("payWays").getJSONObject(way).clone();
            g.put("is_abled", "1");
            g.put("seller_email", g.getString("seller"));
            gateways.put(way, g);
        }
        return ok(obj("creditBillAmount", money(l.remain(true)), "creditNoBillAmount", money(l.remain(false)),
                "gateways", gateways.toJSONString()));
    }

    /** 生成还款单（kind repay，放入s.orders，由去支付接口给出渠道参数）：payCreditAmount不超过待还金额，payType为支付宝1、微信5、京东9 */
    JSONObject createRepayOrder(ShopServer.Req r) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.p("payCreditAmount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return fail(0, "请输入还款金额");
        }
        if (amount.signum() <= 0) {
            return fail(0, "还款金额必须大于0");
        }
        if (way(r.p("payType")) == null) {
            return fail(0, "请选择支付方式");
        }
        BigDecimal owed = new Ledger(r.user).used();
        if (amount.compareTo(owed) > 0) {
            return fail(0, owed.signum() == 0 ? "您没有待还的款项" : "还款金额不能超过待还金额" + money(owed) + "元");
        }
        String no = "HK" + ShopServer.today().replace("-", "") + String.format("%04d", nextRepayNo++);
        s.orders.put(no, obj("orderId", no, "orderNo", no, "userId", r.user.getString("id"), "kind", "repay",
                "amount", money(amount), "realAmount", money(amount), "payAmount", money(amount), "payType", r.i("payType", 0),
                "payStatus", 0, "status", 1, "createdAt", now() / 1000));
        return ok(obj("transactionId", no));
    }

    String way(String payType) {
        for (String way : REPAY_WAYS) {
            if (cfg("payWays").getJSONObject(way).getString("payType").equals(payType)) {
                return way;
            }
        }
        return null;
    }

    /** 还款详情：说明文字在msg中；repayTo为2时只列账单creditBillOrderNo的部分 */
    JSONObject repayInfo(ShopServer.Req r) {
        JSONObject repay = s.orders.get(r.p("orderNo"));
        if (repay == null || !"repay".equals(repay.getString("kind")) || !r.user.getString("id").equals(repay.getString("userId"))) {
            return fail(0, "未找到该还款记录");
        }
        String way = way(repay.getString("payType"));
        StringBuilder text = new StringBuilder("还款单号：" + repay.getString("orderId") + "\n还款金额：" + repay.getString("payAmount")
                + "元\n支付方式：" + (way == null ? "" : cfg("payWays").getJSONObject(way).getString("name")) + "\n");
        if (repay.getIntValue("payStatus") == 0) {
            text.append("状态：待支付");
        } else {
            text.append("还款时间：").append(time(repay.getLongValue("repayAt")));
            boolean found = false;
            for (Piece p : new Ledger(r.user).pieces) {
                String m = p.spend.month();
                if (p.repay == repay && (r.i("repayTo", 1) != 2 || billNo(r.user, m).equals(r.p("creditBillOrderNo")))) {
                    found = true;
                    text.append("\n").append(billed(m) ? m.replace("-", "年") + "月账单" : "未出账消费").append("（订单")
                            .append(p.spend.order.getString("orderId")).append("）：").append(money(p.amount)).append("元");
                }
            }
            if (!found && r.i("repayTo", 1) == 2) {
                return fail(0, "该还款不含此账单");
            }
        }
        JSONObject answer = ok(obj("orderNo", repay.getString("orderId"), "payCreditAmount", repay.getString("payAmount"),
                "payStatus", repay.getIntValue("payStatus")));
        answer.put("msg", text.toString());
        return answer;
    }

    /*--------------------------------金灵贷--------------------------------*/

    /**
     * 申请状态（applyStatus）：1可申请；2审核中；3已开通；4资料待完善；5未通过；6不能申请（账号未填企业名称）。
     * 提交reviewDays天后审核：企业名称与账号登记的不一致为4，有逾期账单为5，否则为3
     */
    JSONObject application(JSONObject user) {
        JSONObject a = applies.get(user.getString("id"));
        if (a == null) {
            int status = user.getString("companyName") == null || user.getString("companyName").length() == 0 ? 6 : 1;
            return withStatus(obj("userCreditApplicationId", 0, "userCreditId", 0, "userId", user.getIntValue("id"),
                    "agentId", user.getIntValue("agentId"), "creditType", 2, "companyName", user.getString("companyName"),
                    "legalCellphone", user.getString("cellphone")), status);
        }
        JSONObject loan = cfg("loan");
        if (a.getIntValue("applyStatus") == 2 && now() >= a.getLongValue("submittedAt") + loan.getIntValue("reviewDays") * DAY) {
            int status = !a.getString("companyName").equals(user.getString("companyName")) ? 4 : new Ledger(user).overdue() ? 5 : 3;
            withStatus(a, status);
            a.put("applyRemark", status == 4 ? "企业名称与账号登记的不一致，请核对后重新提交" : "");
            a.put("redirectUrl", status == 3 ? loan.getString("h5Url") + a.getString("userCreditApplicationId") : "");
            a.put("creditStatus", status == 3 ? 1 : 0);
        }
        return a;
    }

    JSONObject withStatus(JSONObject a, int status) {
        a.put("applyStatus", status);
        a.put("applyMsg", cfg("loan").getJSONObject("applyMsg").getString(String.valueOf(status)));
        return a;
    }

    /** 金灵贷申请状态：按app所读，status为0时data为申请信息 */
    JSONObject loanCheck(ShopServer.Req r) {
        JSONObject answer = ok(application(r.user));
        answer.put("status", 0);
        return answer;
    }

    /** app提交时中文字段另做过一次URL编码 */
    static String decoded(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8").trim();
        } catch (Exception e) {
            return v;
        }
    }

    /** 提交（或完善后重新提交）金灵贷申请，进入审核 */
    JSONObject loanCommit(ShopServer.Req r) {
        JSONObject a = application(r.user);
        int status = a.getIntValue("applyStatus");
        if (status != 1 && status != 4) {
            return fail(0, a.getString("applyMsg"));
        }
        JSONArray contacts = r.p("contact").startsWith("[") ? JSON.parseArray(r.p("contact")) : new JSONArray();
        JSONObject contact = contacts.isEmpty() ? new JSONObject() : contacts.getJSONObject(0);
        contact.put("name", decoded(String.valueOf(contact.getString("name"))));
        String bad = !r.p("legalCardNo").matches("\\d{17}[\\dXx]") ? "请填写正确的法人身份证号"
                : !r.p("legalCellphone").matches("1\\d{10}") || !r.p("contactCellphone").matches("1\\d{10}") ? "请填写正确的手机号"
                : !r.p("personalBankcardNo").matches("\\d{16,19}") ? "请填写正确的银行卡号"
                : !String.valueOf(contact.getString("cellphone")).matches("1\\d{10}") ? "请填写正确的紧急联系人手机号" : null;
        if (bad != null) {
            return fail(0, bad);
        }
        Set<String> mine = uploads.containsKey(r.user.getString("id")) ? uploads.get(r.user.getString("id")) : new HashSet<String>();
        List<String> images = new ArrayList<String>(java.util.Arrays.asList("legalCardidFrontImg", "legalCardidBackendImg",
                "businessLicenseImg", "bankLicenseImg"));
        if ("2".equals(r.p("documentType"))) {
            images.add("organizationCodeImg");
            images.add("taxRegistrationImg");
        }
        for (String image : images) {
            if (!mine.contains(r.p(image))) {
                return fail(0, "证件照片无效，请重新上传");
            }
        }
        int id = status == 4 ? a.getIntValue("userCreditApplicationId") : nextApplyId++;
        JSONObject apply = obj("userCreditApplicationId", id, "userCreditId", 0, "userId", r.user.getIntValue("id"),
                "agentId", r.user.getIntValue("agentId"), "creditType", 2, "documentType", r.p("documentType"), "applicationCredit", "0.00",
                "legalPerson", decoded(r.p("legalPerson")), "legalCardNo", r.p("legalCardNo"), "legalCellphone", r.p("legalCellphone"),
                "contactCellphone", r.p("contactCellphone"), "personalBankcardNo", r.p("personalBankcardNo"),
                "corporationBankcardNo", r.p("corporationBankcardNo"), "companyName", decoded(r.p("companyName")),
                "companyAddress", decoded(r.p("companyAddress")), "contact", new JSONArray(Collections.<Object>singletonList(contact)),
                "creditStatus", 0, "redirectUrl", "", "applyRemark", "", "submittedAt", now());
        for (String image : new String[]{"legalCardidFrontImg", "legalCardidBackendImg", "businessLicenseImg", "organizationCodeImg",
                "taxRegistrationImg", "bankLicenseImg"}) {
            apply.put(image, r.p(image));
        }
        applies.put(r.user.getString("id"), withStatus(apply, 2));
        return ok(obj("userCreditApplicationId", id));
    }

    /** 上传证件照片（multipart，不带登录令牌，按userId）：按app所读，status为0时data.imgUrl为图片地址 */
    JSONObject upload(ShopServer.Req r) {
        JSONObject user = s.users.get(r.p("userId"));
        if (user == null) {
            return fail(2, "请先登录");
        }
        if (r.p("file").length() == 0) {
            return fail(2, "请选择要上传的图片");
        }
        if (!uploads.containsKey(user.getString("id"))) {
            uploads.put(user.getString("id"), new HashSet<String>());
        }
        Set<String> mine = uploads.get(user.getString("id"));
        String url = s.pic(r, "upload/" + r.p("type") + "/" + user.getString("id") + "/" + (mine.size() + 1) + "_" + r.p("file"));
        mine.add(url);
        JSONObject answer = ok(obj("imgUrl", url));
        answer.put("status", 0);
        return answer;
    }
}
