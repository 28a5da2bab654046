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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/** 商城服务端替身的接口：查询大师2.0：VIN与车型查询、品牌、保养、查询记录 */
class MasterApi {
    private final ShopServer s;
    /** 用户id（未登录为0） -> 易损件/全车件查询记录，新的在前 */
    final Map<String, List<JSONObject>> ysjHistory = new HashMap<String, List<JSONObject>>();
    private final Map<String, List<JSONObject>> allHistory = new HashMap<String, List<JSONObject>>();
    /** 用户id/日期 -> 当天的查询次数（游客限次） */
    private final Map<String, Integer> queries = new HashMap<String, Integer>();
    /** 用户id -> 关注的品牌 {id, isTop}，置顶的在前 */
    private final Map<String, List<JSONObject>> myBrands = new HashMap<String, List<JSONObject>>();
    /** 用户id -> 提交过的期望品牌名称 */
    private final Map<String, Set<String>> hopes = new HashMap<String, Set<String>>();
    private int nextHistoryId = 1;

    MasterApi(ShopServer s) {
        this.s = s;
        s.route("app/master/vin/query", false, this::vinQuery);
        s.route("app/master/vin/queryAll", false, this::vinQueryAll);
        s.route("app/master/vin/carInfo", false, this::vinCarInfo);
        s.route("app/master/vin/info", false, this::vinInfo);
        s.route("app/master/vin/maintenance", false, this::maintenance);
        s.route("app/master/oil/carInfo", false, this::oilCarInfo);
        s.route("app/master/technical", false, this::technical);
        s.route("app/vin/historyAll", false, r -> history(r, allHistory, "pageNo", "pageData"));
        s.route("app/master/car/models", false, this::carModelStep);
        s.route("app/master/car/hotBrands", false, this::hotCarBrands);
        s.route("app/category/ysj", false, this::ysjCategories);
        s.route("app/brand/ysj", false, this::ysjBrands);
        s.route("app/brand/all", false, r -> ok(byLetter(r, brandsWhere(null), "fileName")));
        s.route("app/master/brand/list", false, r -> ok(byLetter(r, brandsWhere(null), "fileName")));
        s.route("app/master/brand/add", true, this::brandAdd);
        s.route("app/master/brand/hope", true, this::brandHope);
        s.route("app/master/brand/mine", true, r -> ok(obj("goodsBrand", myBrandList(r))));
        s.route("app/master/brand/top", true, this::brandTop);
        s.route("app/master/brand/cancel", true, this::brandCancel);
        s.route("app/master/user/imeiLogin", false, this::imeiLogin);
        s.route("app/master/user/checkCellphone", false, this::checkCellphone);
        s.route("app/master/user/guestToMember", true, this::guestToMember);
        s.route("app/master/user/update", false, this::userUpdate);
    }

    /*--------------------------------车型与VIN--------------------------------*/

    private JSONObject data(String key) {
        JSONObject o = s.catalogue.getJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    /** VIN对应的车型：catalogue的vins与master.json的masterVins.carIds（一个VIN可对应多个车型） */
    private List<JSONObject> carsOfVin(String vin) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Object v : s.list("vins")) {
            if (((JSONObject) v).getString("vin").equals(vin)) {
                ids.add(((JSONObject) v).getString("carId"));
            }
        }
        JSONObject more = data("masterVins").getJSONObject(vin);
        if (more != null && more.getJSONArray("carIds") != null) {
            ids.addAll(more.getJSONArray("carIds").toJavaList(String.class));
        }
        List<JSONObject> cars = new ArrayList<JSONObject>();
        for (String id : ids) {
            JSONObject car = s.car(id);
            if (car != null) {
                cars.add(car);
            }
        }
        return cars;
    }

    /** VIN为17位数字与字母，不含I、O、Q */
    private static JSONObject badVin(String vin) {
        if (vin.length() != 17) {
            return fail(0, "请输入17位VIN码");
        }
        return vin.matches("[A-HJ-NPR-Z0-9]{17}") ? null : fail(0, "VIN码只能是数字和字母，且不含I、O、Q");
    }

    /** 按VIN查车型：VIN有误、查不到或游客当天查询次数用完时给出应答 */
    private JSONObject lookUp(Req r, String vin, List<JSONObject> into) {
        JSONObject bad = badVin(vin);
        if (bad != null) {
            return bad;
        }
        into.addAll(carsOfVin(vin));
        if (into.isEmpty()) {
            return fail(0, "未找到对应车型信息");
        }
        JSONObject u = s.users.get(r.userId());
        if (u == null || u.getIntValue("userLevel") > 1) {
            return null;
        }
        String key = u.getString("id") + "/" + ShopServer.today();
        int n = queries.containsKey(key) ? queries.get(key) : 0;
        if (n >= data("masterConfig").getIntValue("guestQueryLimit")) {
            return fail(0, "已经超过今日可查询次数");
        }
        queries.put(key, n + 1);
        return null;
    }

    /** 车型适用的商品所属分类，带查询大师的分类代码（润滑油、波箱、灯泡） */
    private JSONArray categories(Req r, JSONObject car) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Object g : s.list("goods")) {
            if (((JSONObject) g).getJSONArray("carIds").contains(car.getString("carId"))) {
                ids.add(((JSONObject) g).getString("cateId"));
            }
        }
        JSONArray result = new JSONArray();
        for (String id : ids) {
            JSONObject c = s.find("categories", "id", id);
            JSONObject meta = data("masterCates").getJSONObject(id);
            result.add(obj("cateId", id, "name", c.getString("title"), "logo", s.pic(r, c.getString("icon")),
                    "car", car.getString("name"), "isGears", meta == null ? 0 : meta.getIntValue("isGears"),
                    "cateCode", meta == null ? "cate" + id : meta.getString("cateCode")));
        }
        return result;
    }

    private JSONArray details(JSONObject car, String vin) {
        JSONArray result = new JSONArray();
        if (vin.length() > 0) {
            result.add(obj("name", "VIN码", "value", vin));
        }
        String[][] rows = {{"品牌", "brand"}, {"车系", "carSet"}, {"排量", "displacement"}, {"年款", "year"}};
        for (String[] row : rows) {
            result.add(obj("name", row[0], "value", car.getString(row[1])));
        }
        JSONObject more = data("masterVins").getJSONObject(vin);
        if (more != null && more.getJSONArray("details") != null) {
            result.addAll(more.getJSONArray("details"));
        }
        return result;
    }

    /** 单个车型的查询结果：部件、用户关注的品牌、车辆信息 */
    private JSONObject carAnswer(Req r, JSONObject car, String vin) {
        JSONArray brands = new JSONArray();
        for (JSONObject b : myBrandList(r)) {
            brands.add(obj("id", b.getIntValue("id"), "title", b.getString("title"), "filwName", b.getString("filwName")));
        }
        return ok(obj("type", 0, "carList", obj("carIds", car.getString("carId"), "car", car.getString("name"),
                "carName", car.getString("year"), "carModel", car.getString("carSet"), "emssion", car.getString("displacement"),
                "brandId", car.getString("brandId"), "brandImages", s.pic(r, car.getString("logo")),
                "category", categories(r, car), "goodsBrand", brands, "carDetails", details(car, vin))));
    }

    /** 易损件查询：type=car或带cIds时按车型；type=vin按VIN，多个车型时type=1返回车型列表。VIN查询记入查询记录 */
    JSONObject vinQuery(Req r) {
        String vin = r.p("vin").toUpperCase();
        if (r.p("cIds").length() > 0) {
            JSONObject car = s.car(r.p("cIds").split(",")[0]);
            return car == null ? fail(0, "未找到对应车型信息") : carAnswer(r, car, vin);
        }
        if (!"vin".equals(r.p("type"))) {
            return fail(0, "请选择车型");
        }
        List<JSONObject> cars = new ArrayList<JSONObject>();
        JSONObject bad = lookUp(r, vin, cars);
        if (bad != null) {
            return bad;
        }
        remember(ysjHistory, r, vin, cars);
        if (cars.size() == 1) {
            return carAnswer(r, cars.get(0), vin);
        }
        JSONArray list = new JSONArray();
        for (JSONObject car : cars) {
            list.add(obj("car", car.getString("name"), "cIds", car.getString("carId"), "vin", vin, "amVehicleId", car.getString("carId")));
        }
        return ok(obj("type", 1, "carList", list));
    }

    /** 全车件查询：VIN对应的车型（amVehicleId即车型id），记入全车件查询记录 */
    JSONObject vinQueryAll(Req r) {
        String vin = r.p("vin").toUpperCase();
        List<JSONObject> cars = new ArrayList<JSONObject>();
        JSONObject bad = lookUp(r, vin, cars);
        if (bad != null) {
            return bad;
        }
        remember(allHistory, r, vin, cars);
        JSONArray carData = new JSONArray();
        for (JSONObject car : cars) {
            carData.add(obj("amVehicleId", car.getString("carId"), "amVehicleName", car.getString("name"), "vin", vin));
        }
        return ok(obj("carData", carData));
    }

    /** 全车件车型的车辆信息 */
    JSONObject vinCarInfo(Req r) {
        JSONObject car = s.car(r.p("amVehicleId"));
        if (car == null) {
            return fail(0, "未找到车型信息");
        }
        return ok(obj("amVehicleId", car.getString("carId"), "amVehicleName", car.getString("name"),
                "amBrandiconUrl", s.pic(r, car.getString("logo")), "details", details(car, "")));
    }

    /** 车型（cIds）适用的部件 */
    JSONObject vinInfo(Req r) {
        JSONObject car = s.car(r.p("cIds"));
        return car == null ? fail(0, "未找到车型信息") : ok(obj("category", categories(r, car)));
    }

    /** 保养周期表：按里程、按月份；每一行首格为项目名，首行为里程/月份 */
    JSONObject maintenance(Req r) {
        String vin = r.p("vin").toUpperCase();
        JSONObject bad = badVin(vin);
        if (bad == null && carsOfVin(vin).isEmpty()) {
            bad = fail(0, "未找到该VIN码的保养信息");
        }
        return bad != null ? bad : ok(obj("mileage", obj("result", schedule("里程(公里)", "km", 5000, 12)),
                "month", obj("result", schedule("时间(月)", "months", 6, 8))));
    }

    private JSONArray schedule(String title, String key, int step, int columns) {
        JSONArray rows = new JSONArray();
        JSONArray head = new JSONArray();
        head.add(obj("itemName", title));
        for (int i = 1; i <= columns; i++) {
            head.add(obj("itemName", String.valueOf(i * step)));
        }
        rows.add(head);
        for (Object o : s.catalogue.getJSONArray("masterMaintenance")) {
            JSONObject item = (JSONObject) o;
            JSONArray row = new JSONArray();
            row.add(obj("itemName", item.getString("itemName")));
            for (int i = 1; i <= columns; i++) {
                row.add(obj("itemName", i * step % item.getIntValue(key) == 0 ? "更换" : ""));
            }
            rows.add(row);
        }
        return rows;
    }

    /** 机油查询的VIN车型列表 */
    JSONObject oilCarInfo(Req r) {
        String vin = r.p("vin").toUpperCase();
        JSONObject bad = badVin(vin);
        if (bad != null) {
            return bad;
        }
        JSONArray carData = new JSONArray();
        for (JSONObject car : carsOfVin(vin)) {
            carData.add(obj("amVehicleId", car.getString("carId"), "vin", vin, "amVehicleName", car.getString("name"),
                    "jyCarBrandMainId", car.getString("brandId"), "jyCarBrandSecondId", car.getString("carSet")));
        }
        return ok(obj("carCount", carData.size(), "carData", carData));
    }

    /** 技术资料：type=car按cIds，否则按VIN的第一个车型 */
    JSONObject technical(Req r) {
        List<JSONObject> cars = carsOfVin(r.p("vin").toUpperCase());
        JSONObject car = "car".equals(r.p("type")) ? s.car(r.p("cIds")) : cars.isEmpty() ? null : cars.get(0);
        JSONObject tech = car == null ? null : data("masterTechnical").getJSONObject(car.getString("carId"));
        if (tech == null) {
            return fail(0, "暂无该车型的技术资料");
        }
        JSONArray images = new JSONArray();
        for (Object name : tech.getJSONArray("images")) {
            images.add(obj("fileName", s.pic(r, (String) name)));
        }
        return ok(obj("gearboxOil", tech.getString("gearboxOil"), "maintenanceImage", images));
    }

    /*--------------------------------查询记录--------------------------------*/

    private static String owner(Req r) {
        return r.userId().length() > 0 ? r.userId() : "0";
    }

    private void remember(Map<String, List<JSONObject>> book, Req r, String vin, List<JSONObject> cars) {
        if (!book.containsKey(owner(r))) {
            book.put(owner(r), new ArrayList<JSONObject>());
        }
        List<JSONObject> list = book.get(owner(r));
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getString("vin").equals(vin)) {
                list.remove(i);
            }
        }
        String carInfo = cars.get(0).getString("name") + (cars.size() > 1 ? " 等" + cars.size() + "个车型" : "");
        list.add(0, obj("id", nextHistoryId++, "vin", vin, "carInfo", carInfo, "cxdsTitle", "查询大师",
                "cxdsCategory", book == ysjHistory ? "易损件" : "全车件",
                "updatedAt", now()));
    }

    /** 查询记录分页：pageKey为页码参数名，listKey为列表的键 */
    JSONObject history(Req r, Map<String, List<JSONObject>> book, String pageKey, String listKey) {
        List<JSONObject> list = book.containsKey(owner(r)) ? book.get(owner(r)) : new ArrayList<JSONObject>();
        return ok(obj("totalPage", pageCount(r, list), listKey, pageOf(r, pageKey, list)));
    }

    /*--------------------------------选车型--------------------------------*/

    /** step=1 车系；step=2 排量（carName为车系与排量）；step=3 年款 */
    JSONObject carModelStep(Req r) {
        JSONObject brand = s.find("carBrands", "id", r.p("brandId"));
        if (brand == null) {
            return fail(0, "车辆品牌不存在");
        }
        int step = r.i("step", 1);
        JSONArray result = new JSONArray();
        for (Object o : brand.getJSONArray("models")) {
            JSONObject m = (JSONObject) o;
            if (step == 1) {
                result.add(obj("carModel", m.getString("carSet")));
            } else if (m.getString("carSet").equals(r.p("carModel"))) {
                for (Object d : m.getJSONArray("displacements")) {
                    String displacement = ((JSONObject) d).getString("displacement");
                    if (step == 2) {
                        result.add(obj("displacement", displacement, "carName", m.getString("carSet") + " " + displacement));
                    } else if (displacement.equals(r.p("emssion"))) {
                        for (Object y : ((JSONObject) d).getJSONArray("years")) {
                            result.add(obj("carId", ((JSONObject) y).getString("carId"), "year", ((JSONObject) y).getString("year")));
                        }
                    }
                }
            }
        }
        return ok(result);
    }

    /** 热门车辆品牌与按首字母分组的全部车辆品牌 */
    JSONObject hotCarBrands(Req r) {
        JSONArray hot = new JSONArray();
        Map<String, JSONArray> byLetter = new TreeMap<String, JSONArray>();
        for (Object o : s.list("carBrands")) {
            JSONObject b = (JSONObject) o;
            JSONObject out = obj("id", b.getString("id"), "title", b.getString("title"), "fileName", s.pic(r, b.getString("file_name")));
            if (s.catalogue.getJSONArray("hotCarBrands").contains(b.getString("id"))) {
                hot.add(out);
            }
            if (!byLetter.containsKey(b.getString("letter"))) {
                byLetter.put(b.getString("letter"), new JSONArray());
            }
            byLetter.get(b.getString("letter")).add(out);
        }
        return ok(obj("hotBrand", hot, "carBrand", new JSONObject(new LinkedHashMap<String, Object>(byLetter))));
    }

    /*--------------------------------分类、品牌--------------------------------*/

    private List<JSONObject> children(String parentId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (Object o : s.list("categories")) {
            if (((JSONObject) o).getString("parentId").equals(parentId)) {
                result.add((JSONObject) o);
            }
        }
        return result;
    }

    /** 易损件分类：热门的一级分类及其子分类 */
    JSONObject ysjCategories(Req r) {
        JSONArray result = new JSONArray();
        for (JSONObject c : children("0")) {
            if (c.getIntValue("hot") == 1) {
                JSONArray subs = new JSONArray();
                for (JSONObject sub : children(c.getString("id"))) {
                    subs.add(obj("id", sub.getString("id"), "title", sub.getString("title"), "sub_cate_list", new JSONArray()));
                }
                result.add(obj("id", c.getString("id"), "title", c.getString("title"), "sub_cate_list", subs));
            }
        }
        return ok(result);
    }

    /** 易损件品牌：有商品在易损件分类下的品牌 */
    JSONObject ysjBrands(Req r) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Object o : s.list("goods")) {
            JSONObject cate = s.find("categories", "id", ((JSONObject) o).getString("cateId"));
            JSONObject top = s.find("categories", "id", cate.getString("parentId"));
            if (top != null && top.getIntValue("hot") == 1) {
                ids.add(((JSONObject) o).getString("brandId"));
            }
        }
        return ok(byLetter(r, brandsWhere(ids), "file_name"));
    }

    private List<JSONObject> brandsWhere(Set<String> ids) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (Object o : s.list("brands")) {
            if (ids == null || ids.contains(((JSONObject) o).getString("id"))) {
                result.add((JSONObject) o);
            }
        }
        return result;
    }

    /** 按首字母分组的商品品牌，logoKey为图标的键；同时给出全车件品牌用的brandId、brandName */
    private JSONObject byLetter(Req r, List<JSONObject> brands, String logoKey) {
        Map<String, JSONArray> groups = new TreeMap<String, JSONArray>();
        for (JSONObject b : brands) {
            String letter = data("brandLetters").getString(b.getString("id"));
            if (!groups.containsKey(letter)) {
                groups.put(letter, new JSONArray());
            }
            groups.get(letter).add(obj("id", b.getString("id"), "title", b.getString("title"),
                    logoKey, s.pic(r, b.getString("file_name")), "brandId", b.getIntValue("id"), "brandName", b.getString("title")));
        }
        return new JSONObject(new LinkedHashMap<String, Object>(groups));
    }

    /*--------------------------------品牌管家--------------------------------*/

    private List<JSONObject> mine(Req r) {
        String id = r.user == null ? r.userId() : r.user.getString("id");
        if (!myBrands.containsKey(id)) {
            myBrands.put(id, new ArrayList<JSONObject>());
        }
        return myBrands.get(id);
    }

    private JSONObject mineEntry(Req r, String brandId) {
        for (JSONObject e : mine(r)) {
            if (e.getString("id").equals(brandId)) {
                return e;
            }
        }
        return null;
    }

    /** 用户关注的品牌，置顶的在前 */
    private List<JSONObject> myBrandList(Req r) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject e : mine(r)) {
            JSONObject b = s.find("brands", "id", e.getString("id"));
            result.add(obj("id", b.getString("id"), "title", b.getString("title"), "filwName", s.pic(r, b.getString("file_name")),
                    "isTop", e.getIntValue("isTop")));
        }
        return result;
    }

    JSONObject brandAdd(Req r) {
        if (s.find("brands", "id", r.p("brandId")) == null) {
            return fail(0, "品牌不存在");
        }
        if (mineEntry(r, r.p("brandId")) != null) {
            return fail(0, "您已添加过该品牌");
        }
        mine(r).add(obj("id", r.p("brandId"), "isTop", 0));
        return ok("");
    }

    /** 置顶：移到最前并标记，原置顶的取消 */
    JSONObject brandTop(Req r) {
        JSONObject e = mineEntry(r, r.p("brandId"));
        if (e == null) {
            return fail(0, "请先添加该品牌");
        }
        for (JSONObject other : mine(r)) {
            other.put("isTop", 0);
        }
        mine(r).remove(e);
        e.put("isTop", 1);
        mine(r).add(0, e);
        return ok("");
    }

    /** 取消关注，brandIds以逗号分隔 */
    JSONObject brandCancel(Req r) {
        int removed = 0;
        for (String id : r.p("brandIds").split(",")) {
            removed += mine(r).remove(mineEntry(r, id)) ? 1 : 0;
        }
        return removed == 0 ? fail(0, "请先选择品牌") : ok("");
    }

    /** 期望品牌：品牌名必填；已有的品牌直接添加；联系电话可不填 */
    JSONObject brandHope(Req r) {
        String title = r.p("title");
        if (title.length() == 0) {
            return fail(0, "请输入品牌名称");
        }
        if (s.find("brands", "title", title) != null) {
            return fail(0, "该品牌已在品牌列表中，请直接添加");
        }
        if (r.p("cellphone").length() > 0 && !r.p("cellphone").matches("1\\d{10}")) {
            return fail(0, "请输入正确的联系电话");
        }
        String id = r.user.getString("id");
        if (!hopes.containsKey(id)) {
            hopes.put(id, new LinkedHashSet<String>());
        }
        return hopes.get(id).add(title) ? ok("") : fail(0, "您已提交过该品牌");
    }

    /*--------------------------------游客、会员--------------------------------*/

    /** 设备登录：已登录的直接返回当前用户；否则按设备号找到或创建查询大师游客（userLevel 1，每天限次查询） */
    JSONObject imeiLogin(Req r) {
        ShopServer.Session session = s.sessions.get(r.token);
        JSONObject u = session != null && session.expiresAt > System.currentTimeMillis() ? s.users.get(session.userId) : null;
        String token = u != null ? r.token : UUID.randomUUID().toString().replace("-", "");
        if (u == null) {
            if (r.p("imei").length() == 0) {
                return fail(0, "未获取到设备信息");
            }
            for (JSONObject other : s.users.values()) {
                if (r.p("imei").equals(other.getString("imei"))) {
                    u = other;
                }
            }
            if (u == null) {
                String id = String.valueOf(s.nextUserId++);
                u = obj("id", id, "cellphone", "", "password", "", "truename", data("masterConfig").getString("guestName"),
                        "email", "", "companyName", "", "provinceId", "", "cityId", "", "districtId", "", "agentId", "",
                        "userLevel", 1, "userLevelId", "1", "points", 0, "signDay", "", "imei", r.p("imei"));
                s.users.put(id, u);
            }
            s.sessions.put(token, new ShopServer.Session(u.getString("id"), System.currentTimeMillis() + 7 * 24L * 3600 * 1000));
        }
        return ok(obj("info", obj("id", u.getString("id"), "appToken", token, "cellphone", u.getString("cellphone"),
                "truename", u.getString("truename"), "userLevel", u.getIntValue("userLevel"),
                "queryGreatMasterLimits", data("masterConfig").getIntValue("guestQueryLimit"))));
    }

    /** 绑定手机号前的检查：1可用；11已注册商城账号；12已绑定查询大师会员 */
    JSONObject checkCellphone(Req r) {
        if (!r.p("cellphone").matches("1\\d{10}")) {
            return fail(0, "请输入正确的手机号");
        }
        JSONObject u = s.findUserByPhone(r.p("cellphone"));
        if (u == null) {
            return ok("");
        }
        return u.getIntValue("userLevel") == 3 ? fail(11, "该手机号已注册商城账号，是否直接登录？")
                : fail(12, "该手机号已绑定查询大师会员，是否直接登录？");
    }

    /** 游客绑定手机号成为会员（userLevel 2，不限查询次数） */
    JSONObject guestToMember(Req r) {
        JSONObject u = r.user;
        if (u.getIntValue("userLevel") > 1) {
            return fail(0, "您已经是会员");
        }
        JSONObject bad = checkCellphone(r);
        bad = bad.getIntValue("status") != 1 ? bad : s.checkCode(r.p("cellphone"), r.p("smscode"));
        if (bad != null) {
            return bad;
        }
        s.smsCodes.remove(r.p("cellphone"));
        u.put("cellphone", r.p("cellphone"));
        u.put("userLevel", 2);
        JSONObject answer = ok("");
        answer.put("msg", "升级会员成功");
        return answer;
    }

    /** 完善商家信息：查询大师的游客、会员就地升级为商城用户（userLevel 3），其余按注册处理 */
    JSONObject userUpdate(Req r) {
        JSONObject u = s.users.get(r.userId());
        if (u == null || u.getIntValue("userLevel") == 3) {
            return s.register(r);
        }
        String phone = r.p("cellphone");
        JSONObject owner = s.findUserByPhone(phone);
        JSONObject bad = !phone.matches("1\\d{10}") ? fail(0, "请输入正确的手机号")
                : owner != null && owner != u ? fail(0, "该手机号已注册") : null;
        bad = bad != null ? bad : s.checkCode(phone, r.p("smscode"));
        bad = bad != null ? bad : s.checkPassword(r.p("password"), r.p("confirmPassword"));
        if (bad != null) {
            return bad;
        }
        s.smsCodes.remove(phone);
        for (String key : new String[]{"password", "companyName", "provinceId", "cityId", "districtId", "agentId"}) {
            u.put(key, r.p(key));
        }
        u.put("cellphone", phone);
        u.put("userLevel", 3);
        JSONObject answer = ok(obj("info", obj("id", u.getString("id"), "cellphone", phone)));
        answer.put("msg", "注册成功");
        return answer;
    }
}
