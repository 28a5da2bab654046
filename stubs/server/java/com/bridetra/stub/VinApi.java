/*
 * Serves VIN help, per-user query history, the query-master category page, VIN-to-car lookup, oil,
 * lamp and gearbox details, and a text-recognition endpoint, by registering handlers on the shared
 * ShopServer when constructed. Its fixed content comes from the catalogue's vinData object and
 * from the server's car, goods and category lists. vinCarModel writes query records into an
 * in-memory per-user map, and history reads that map merged with masterApi.ysjHistory. The
 * text-recognition handler never returns recognized text: it only reports an image decode error,
 * an unrecognized image, or success with an empty result.
 */
package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.money;
import static com.bridetra.stub.ShopServer.now;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;
import static com.bridetra.stub.ShopServer.pageCount;
import static com.bridetra.stub.ShopServer.pageOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** 商城服务端替身的接口：VIN扫描与输入、查询大师1.0、机油、灯泡、变速箱油 */
class VinApi {
    private final ShopServer s;
    /** 用户id -> 查询记录（最近的在前） */
    private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
    private int nextRecordId = 1;

    VinApi(ShopServer s) {
        this.s = s;
        s.route("app/vin/help", false, this::help);
        s.route("app/vin/history", false, this::history);
        s.route("app/master/cate", false, this::cates);
        s.route("app/master/vin/carModel", false, this::vinCarModel);
        s.route("app/master/oil/detail", false, this::oilDetail);
        s.route("app/master/light/detail", false, this::lightDetail);
        s.route("app/master/gearbox/detail", false, this::gearboxDetail);
        // 外部文字识别服务（ShowVINActivity）的替身
        s.route("idl_baidu/baiduocrpay/idlocrpaid", false, this::ocr);
    }

    JSONObject data() {
        return s.catalogue.getJSONObject("vinData");
    }

    /** 车型id：参数carIds（逗号分隔取第一个，"0"为未知）为空时按VIN码查 */
    JSONObject carOf(String carIds, String vin) {
        String carId = carIds.split(",")[0];
        if ((carId.length() == 0 || "0".equals(carId)) && vin.length() > 0) {
            JSONObject v = s.find("vins", "vin", vin.toUpperCase());
            carId = v == null ? "" : v.getString("carId");
        }
        return s.car(carId);
    }

    /** vinData中适用于该车型的条目（oils、lamps、gearboxes） */
    List<JSONObject> fitting(String kind, String carId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (Object o : data().getJSONArray(kind)) {
            if (((JSONObject) o).getJSONArray("carIds").contains(carId)) {
                result.add((JSONObject) o);
            }
        }
        return result;
    }

    /** 该车型适用的某分类商品 */
    List<JSONObject> goodsFor(String cateId, String carId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (Object o : s.list("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getString("cateId").equals(cateId) && g.getJSONArray("carIds").contains(carId)) {
                result.add(g);
            }
        }
        return result;
    }

    /** 分享到微信小程序的信息 */
    JSONObject transpond(String title, String page, JSONObject car, String vin) {
        JSONObject share = data().getJSONObject("share");
        return obj("MINIPROGRAM_TYPE_PREVIEW", share.getIntValue("type"), "original_id", share.getString("originalId"),
                "title", car.getString("name") + " " + title, "path", page + "?carIds=" + car.getString("carId") + "&vin=" + vin);
    }

    /*--------------------------------VIN帮助、查询大师1.0--------------------------------*/

    /** VIN帮助：说明文字加上可查询的车辆品牌 */
    JSONObject help(ShopServer.Req r) {
        StringBuilder brands = new StringBuilder();
        for (Object b : s.list("carBrands")) {
            brands.append(brands.length() > 0 ? "、" : "").append(((JSONObject) b).getString("title"));
        }
        return ok(data().getString("help") + "<h3>可查询的品牌</h3><p>" + brands + "</p>");
    }

    /** 查询大师首页：广告位与分类（名称、图标取自商品分类） */
    JSONObject cates(ShopServer.Req r) {
        JSONArray ads = new JSONArray();
        for (Object name : data().getJSONArray("ads")) {
            ads.add(obj("fileName", s.pic(r, (String) name)));
        }
        JSONArray category = new JSONArray();
        for (Object o : data().getJSONArray("cates")) {
            JSONObject c = (JSONObject) o;
            JSONObject cate = s.find("categories", "id", c.getString("cateId"));
            category.add(obj("cateId", c.getString("cateId"), "name", cate.getString("title"), "logo", s.pic(r, cate.getString("icon")),
                    "car", "", "isGears", c.getIntValue("isGears"), "cateCode", c.getString("cateCode")));
        }
        return ok(obj("ads", ads, "category", category));
    }

    JSONObject cate(String cateCode) {
        for (Object o : data().getJSONArray("cates")) {
            if (((JSONObject) o).getString("cateCode").equals(cateCode)) {
                return s.find("categories", "id", ((JSONObject) o).getString("cateId"));
            }
        }
        return null;
    }

    /** 按VIN码（路径最后一段）查车型，记入查询记录（未登录记在用户0下；同一VIN码、分类只留最近一条） */
    JSONObject vinCarModel(ShopServer.Req r) {
        String vin = r.rest.toUpperCase();
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            return fail(0, "VIN码格式不正确");
        }
        JSONObject car = carOf("", vin);
        if (car == null) {
            return fail(0, "未查询到该VIN码对应的车型");
        }
        remember(r.token.length() > 0 && s.checkToken(r) == null ? r.user.getString("id") : "0", vin, r.p("cateCode"), car.getString("name"));
        return ok(obj("brandId", car.getString("brandId"), "brandTitle", car.getString("brand"), "car", car.getString("name"),
                "carIds", car.getString("carId"), "carName", car.getString("carSet") + " " + car.getString("year"),
                "carModel", car.getString("carSet"), "emssion", car.getString("displacement"), "carYear", car.getString("year")));
    }

    void remember(String userId, String vin, String cateCode, String carInfo) {
        if (!records.containsKey(userId)) {
            records.put(userId, new ArrayList<JSONObject>());
        }
        List<JSONObject> list = records.get(userId);
        list.removeIf(x -> x.getString("vin").equals(vin) && x.getString("cxdsCategory").equals(cateCode));
        JSONObject cate = cate(cateCode);
        list.add(0, obj("id", nextRecordId++, "vin", vin, "cxdsCategory", cateCode, "cxdsTitle", cate == null ? "" : cate.getString("title"),
                "carInfo", carInfo, "updatedAt", now()));
    }

    /** 查询记录分页（userId为0时是未登录的记录），与查询大师2.0的记录合在一起，新的在前 */
    JSONObject history(ShopServer.Req r) {
        String owner = r.userId().length() > 0 ? r.userId() : "0";
        List<JSONObject> list = new ArrayList<JSONObject>(records.getOrDefault(owner, new ArrayList<JSONObject>()));
        list.addAll(s.masterApi.ysjHistory.getOrDefault(owner, new ArrayList<JSONObject>()));
        list.sort((x, y) -> y.getString("updatedAt").compareTo(x.getString("updatedAt")));
        return ok(obj("totalPage", pageCount(r, list), "vinList", pageOf(r, "page", list)));
    }

    /*--------------------------------润滑油、车灯、变速箱--------------------------------*/

    /** step=4：变速箱列表；润滑油分类（runhuayou）时为该车型的发动机润滑油一条 */
    JSONObject gearboxList(ShopServer.Req r) {
        JSONObject car = carOf(r.p("carIds"), r.p("vin"));
        if (car == null) {
            return fail(0, "未获取到车型信息");
        }
        boolean oil = "runhuayou".equals(r.p("cateCode"));
        JSONArray result = new JSONArray();
        for (JSONObject g : fitting(oil ? "oils" : "gearboxes", car.getString("carId"))) {
            JSONObject cate = cate(r.p("cateCode"));
            result.add(obj("cateId", cate == null ? "" : cate.getString("id"), "carIds", car.getString("carId"),
                    "carYear", car.getString("year"), "carModel", car.getString("carSet"), "emssion", car.getString("displacement"),
                    "gearboxInfo", oil ? "" : g.getString("gearboxInfo"),
                    "gearboxModelLevel", oil ? g.getString("viscosityGrade") : g.getString("gearboxModelLevel"), "open", false));
        }
        return ok(result);
    }

    /** 润滑油详情：参数、适用的机油商品、免责声明、分享 */
    JSONObject oilDetail(ShopServer.Req r) {
        JSONObject car = carOf(r.p("carIds"), r.p("vin"));
        if (car == null) {
            return fail(0, "未获取到车型信息");
        }
        List<JSONObject> oils = fitting("oils", car.getString("carId"));
        if (oils.isEmpty()) {
            return fail(0, "暂无该车型的润滑油信息");
        }
        JSONObject o = oils.get(0);
        JSONArray goods = new JSONArray();
        for (JSONObject g : goodsFor("101", car.getString("carId"))) {
            goods.add(obj("goodsId", g.getString("id"), "title", g.getString("title"), "fileName", s.pic(r, g.getString("file_name"))));
        }
        return ok(obj("transpond", transpond("润滑油", "pages/oil/detail", car, r.p("vin")), "carInfo", obj("amVehicleName", car.getString("name")),
                "noticeInfo", data().getString("oilNotice"), "disclaimer", data().getString("oilDisclaimer"),
                "engineOilParams", obj("oilGrade", o.getString("oilGrade"), "viscosityGrade", o.getString("viscosityGrade"),
                        "amount", o.getString("amount"), "unit", o.getString("unit"), "oilType", o.getString("oilType")),
                "engineOilList", goods));
    }

    /** 车灯详情；没有该车型的车灯数据时isNull为0 */
    JSONObject lightDetail(ShopServer.Req r) {
        JSONObject car = carOf(r.p("id"), r.p("vin"));
        if (car == null) {
            return fail(0, "未获取到车型信息");
        }
        List<JSONObject> lamps = fitting("lamps", car.getString("carId"));
        JSONObject lamp = lamps.isEmpty() ? obj("isNull", 0, "msg", "暂无该车型的车灯信息") : lamps.get(0).clone();
        lamp.remove("carIds");
        if (!lamps.isEmpty()) {
            lamp.put("isNull", 1);
        }
        return ok(obj("carInfo", car.getString("name"), "lampInfo", lamp));
    }

    /** 变速箱详情：按车型和变速箱型号（gearboxModelLevel，未给时取第一种），价格为油价×换油量（有循环换油量时按循环）加工时费 */
    JSONObject gearboxDetail(ShopServer.Req r) {
        JSONObject car = carOf(r.p("carIds"), r.p("vin"));
        if (car == null) {
            return fail(0, "未获取到车型信息");
        }
        JSONObject box = null;
        for (JSONObject g : fitting("gearboxes", car.getString("carId"))) {
            if (box == null && (r.p("gearboxModelLevel").length() == 0 || r.p("gearboxModelLevel").equals(g.getString("gearboxModelLevel")))) {
                box = g;
            }
        }
        if (box == null) {
            return fail(0, "暂无该车型的变速箱信息");
        }
        String info = box.getString("gearboxInfo");
        JSONObject carInfo = obj("carBrand", car.getString("brand"), "carModel", car.getString("carSet"), "gearboxType", box.getString("gearboxType"),
                "gearsNumber", box.getString("gearsNumber"), "gearboxModelLevel", box.getString("gearboxModelLevel"),
                "emssion", car.getString("displacement"), "carYear", car.getString("year"), "gearboxInfo", info,
                "carBrandModel", car.getString("brand") + car.getString("carSet"), "vin", r.p("vin"), "carIds", car.getString("carId"));
        JSONObject data = obj("transpond", transpond("变速箱油", "pages/gearbox/detail", car, r.p("vin")), "carInfo", carInfo,
                "carMaintenance", maintenance(box, car.getString("carId")), "noticeInfo", data().getString("gearboxNotice"),
                "disclaimerThat", data().getString("gearboxDisclaimer"));
        JSONArray oilImages = images(r, info + "_oil", 1, "变速箱油");
        data.put("oilImages", oilImages);
        data.put("gearOilImages", new JSONArray(java.util.Collections.singletonList(oilImages.getJSONObject(0).getString("fileName"))));
        data.put("oilChangeBibles", images(r, info + "_bible", 3, "换油宝典"));
        data.put("connectorImages", box.getString("connectorModel").length() == 0 ? new JSONArray() : images(r, info + "_connector", 2, box.getString("connectorModel")));
        data.put("maintenanceBagImages", new JSONArray());
        return ok(data);
    }

    JSONArray images(ShopServer.Req r, String name, int type, String remark) {
        JSONArray a = new JSONArray();
        a.add(obj("fileName", s.pic(r, "gearbox/" + name + ".png"), "imageType", type, "remark", remark));
        return a;
    }

    JSONObject maintenance(JSONObject box, String carId) {
        if (box.getString("oilModel").length() == 0) {
            return obj("oilModel", "");
        }
        String litres = box.getString("cycleOilChange").length() > 0 ? box.getString("cycleOilChange") : box.getString("gravityOilChange");
        BigDecimal oil = new BigDecimal(box.getString("oilPrice")).multiply(new BigDecimal(litres));
        BigDecimal work = new BigDecimal(box.getString("workPrice"));
        List<JSONObject> goods = goodsFor("102", carId);
        return obj("cautions", "", "connectorModel", box.getString("connectorModel"),
                "cycleOilChange", box.getString("cycleOilChange").length() == 0 ? "" : box.getString("cycleOilChange") + "L",
                "gravityOilChange", box.getString("gravityOilChange") + "L", "oilModel", box.getString("oilModel"),
                "gearOilModel", box.getString("oilModel"), "gearOilPrice", box.getString("oilPrice"), "oilPrice", box.getString("oilPrice"),
                "goodsId", goods.isEmpty() ? "" : goods.get(0).getString("id"), "maintenanceBagCode", "", "maintenanceBagPrice", "",
                "oilPriceLayer", "变速箱油：¥" + box.getString("oilPrice") + "/L × " + litres + "L = ¥" + money(oil),
                "tatalDetailLayer", "工时费：¥" + money(work), "workPrice", money(work), "totalPrice", money(oil.add(work)));
    }

    /*--------------------------------文字识别服务的替身--------------------------------*/

    /**
     * 文字识别（应答为该服务的格式 errNum、errMsg、retData）：图片解不开时errNum为216201；
     * 图片上没有任何笔画（各像素与平均亮度相差都不大）时识别成功、retData为空；有笔画时替身认不出文字，errNum为216630
     */
    JSONObject ocr(ShopServer.Req r) {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(r.p("image"))));
        } catch (IllegalArgumentException | IOException e) {
            img = null;
        }
        if (img == null) {
            return obj("errNum", 216201, "errMsg", "image format error", "retData", new JSONArray());
        }
        int n = img.getWidth() * img.getHeight();
        int[] lum = new int[n];
        long sum = 0;
        for (int i = 0; i < n; i++) {
            int rgb = img.getRGB(i % img.getWidth(), i / img.getWidth());
            lum[i] = (299 * (rgb >> 16 & 0xff) + 587 * (rgb >> 8 & 0xff) + 114 * (rgb & 0xff)) / 1000;
            sum += lum[i];
        }
        int marks = 0;
        for (int l : lum) {
            marks += Math.abs(l - sum / n) > 64 ? 1 : 0;
        }
        return marks * 500 > n ? obj("errNum", 216630, "errMsg", "recognize error", "retData", new JSONArray())
                : obj("errNum", 0, "errMsg", "success", "retData", new JSONArray());
    }
}
