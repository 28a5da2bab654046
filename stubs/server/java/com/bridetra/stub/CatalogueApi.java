package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.money;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;
import static com.bridetra.stub.ShopServer.pageCount;
import static com.bridetra.stub.ShopServer.pageOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** 商城服务端替身的接口：商品目录：首页、搜索、分类品牌、车型、商品列表与详情 */
class CatalogueApi {
    private static final String NO_CAR = "未查询到该VIN码对应的车型";
    /** 首页“更多”的goodsType -> 商品标签 */
    private static final String[] GOODS_TYPE_TAGS = {"", "new", "recommend", "hot", "new"};
    /** 4S店价相对商城价的加价 */
    private static final BigDecimal DEALER_MARKUP = new BigDecimal("1.5");

    private final ShopServer s;

    CatalogueApi(ShopServer s) {
        this.s = s;
        s.route("app/search/hotKeywords", false, this::hotKeywords);
        s.route("app/category", false, this::category);
        s.route("app/category/depth", false, this::categoryDepth);
        s.route("app/goods/list", false, this::goodsList);
        s.route("app/goods/detail", false, this::goodsDetail);
        s.route("app/goods/carApply", false, this::carApply);
        s.route("app/goods/collect", true, this::collect);
        s.route("app/oe/maintenancePrice", false, this::maintenancePrice);
        s.route("app/oe/pics", false, this::oePics);
        s.route("app/oe/parts", false, this::oeParts);
    }

    /*--------------------------------搜索、分类--------------------------------*/

    /** 热搜词：与分类或品牌同名的词带上searchType和searchId，直接进入该分类、品牌的商品列表 */
    JSONObject hotKeywords(ShopServer.Req r) {
        JSONArray result = new JSONArray();
        for (Object w : s.list("hotKeywords")) {
            JSONObject cate = s.find("categories", "title", (String) w);
            JSONObject brand = s.find("brands", "title", (String) w);
            String type = cate != null ? "category" : brand != null ? "brand" : "";
            String id = cate != null ? cate.getString("id") : brand != null ? brand.getString("id") : "";
            result.add(obj("searchName", w, "searchType", type, "searchId", id));
        }
        return ok(result);
    }

    List<JSONObject> childCategories(String parentId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = 0; i < s.list("categories").size(); i++) {
            JSONObject c = s.list("categories").getJSONObject(i);
            if (parentId.equals(c.getString("parentId"))) {
                result.add(c);
            }
        }
        return result;
    }

    /** 分类：不带id时为一级分类（info=1）；app/category/{id} 为其下级分类（info=2，末级分类为空列表） */
    JSONObject category(ShopServer.Req r) {
        String id = r.rest.length() == 0 ? "0" : r.rest;
        if (!"0".equals(id) && s.find("categories", "id", id) == null) {
            return fail(0, "分类不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : childCategories(id)) {
            list.add(obj("id", c.getString("id"), "title", c.getString("title"), "parent_id", c.getString("parentId"),
                    "icon", s.pic(r, c.getString("icon"))));
        }
        return ok(obj("info", "0".equals(id) ? 1 : 2, "list", list));
    }

    JSONArray categoryTree(String parentId) {
        JSONArray result = new JSONArray();
        for (JSONObject c : childCategories(parentId)) {
            JSONArray sub = categoryTree(c.getString("id"));
            result.add(obj("categoryId", c.getString("id"), "categoryName", c.getString("title"),
                    "hasSubCategory", sub.isEmpty() ? 0 : 1, "subCategory", sub));
        }
        return result;
    }

    /** 分类树：app/category/depth/{id} 为该分类下的各级分类 */
    JSONObject categoryDepth(ShopServer.Req r) {
        String id = r.rest.length() == 0 ? "0" : r.rest;
        return !"0".equals(id) && s.find("categories", "id", id) == null ? fail(0, "分类不存在") : ok(categoryTree(id));
    }

    /*--------------------------------商品列表--------------------------------*/

    /** 分类本身及其下级分类的id */
    Set<String> categoryAndChildren(String cateId) {
        Set<String> ids = new HashSet<String>();
        ids.add(cateId);
        for (JSONObject c : childCategories(cateId)) {
            ids.addAll(categoryAndChildren(c.getString("id")));
        }
        return ids;
    }

    static Set<String> idSet(String csv) {
        Set<String> ids = new HashSet<String>(Arrays.asList(csv.split(",")));
        ids.remove("");
        return ids;
    }

    /** 车型名称：品牌 车系 排量 年款 */
    String carName(String carId) {
        JSONObject car = s.car(carId);
        return car == null ? null : car.getString("name");
    }

    boolean matchesKeyword(JSONObject g, String keyword) {
        if (keyword.length() == 0) {
            return true;
        }
        String k = keyword.toLowerCase();
        JSONObject cate = s.find("categories", "id", g.getString("cateId"));
        JSONObject brand = s.find("brands", "id", g.getString("brandId"));
        return g.getString("title").toLowerCase().contains(k) || cate.getString("title").contains(k)
                || brand.getString("title").toLowerCase().contains(k);
    }

    /**
     * 商品列表：按分类（cateId或goodsCate，含下级分类）、品牌（brandIds逗号分隔）、车型（carSeriesId或carIds）、
     * 关键字（goodsName，匹配名称、分类、品牌）、VIN码（经vins解析为车型）、首页“更多”（goodsType）筛选，
     * 按pageSize、currentPageNo分页
     */
    JSONObject goodsList(ShopServer.Req r) {
        String cateId = r.p("cateId").length() > 0 ? r.p("cateId") : r.p("goodsCate");
        Set<String> cates = cateId.length() > 0 ? categoryAndChildren(cateId) : null;
        Set<String> brands = idSet(r.p("brandIds"));
        Set<String> cars = idSet(r.p("carSeriesId") + "," + r.p("carIds"));
        JSONObject data = new JSONObject(true);
        if (r.p("vin").length() > 0) {
            String carId = carIdOfVin(r.p("vin"));
            if (carId == null) {
                return fail(0, NO_CAR);
            }
            cars.add(carId);
            data.put("vin", r.p("vin").toUpperCase());
            data.put("car_info_id", Integer.parseInt(carId));
            data.put("car_mode_name", carName(carId));
        }
        int goodsType = r.i("goodsType", 0);
        String tag = goodsType > 0 && goodsType < GOODS_TYPE_TAGS.length ? GOODS_TYPE_TAGS[goodsType] : "";
        JSONArray found = new JSONArray();
        for (int i = 0; i < s.list("goods").size(); i++) {
            JSONObject g = s.list("goods").getJSONObject(i);
            if ((cates == null || cates.contains(g.getString("cateId")))
                    && (brands.isEmpty() || brands.contains(g.getString("brandId")))
                    && (cars.isEmpty() || !Collections.disjoint(cars, g.getJSONArray("carIds").toJavaList(String.class)))
                    && (tag.length() == 0 || g.getJSONArray("tags").contains(tag))
                    && matchesKeyword(g, r.p("goodsName"))) {
                JSONObject more = details(g);
                found.add(obj("id", g.getString("id"), "title", g.getString("title"), "file_name", s.pic(r, g.getString("file_name")),
                        "good_price", g.getString("price"), "isActivity", promotions(g).isEmpty() ? 0 : 1,
                        "specification", more.getString("specification"), "is_sell", g.getIntValue("stock") > 0 ? 1 : 0));
            }
        }
        data.put("list", pageOf(r, "currentPageNo", found));
        data.put("total_page", pageCount(r, found));
        JSONObject cate = s.find("categories", "id", cateId);
        data.put("cate_name", cate == null ? "" : cate.getString("title"));
        JSONObject brand = brands.size() == 1 ? s.find("brands", "id", brands.iterator().next()) : null;
        data.put("brand_name", brand == null ? "" : brand.getString("title"));
        return ok(data);
    }

    /*--------------------------------商品详情--------------------------------*/

    JSONObject details(JSONObject g) {
        JSONObject d = s.catalogue.getJSONObject("goodsDetails").getJSONObject(g.getString("id"));
        return d == null ? new JSONObject() : d;
    }

    JSONArray promotions(JSONObject g) {
        JSONArray p = s.catalogue.getJSONObject("promotions").getJSONArray(g.getString("id"));
        return p == null ? new JSONArray() : p;
    }

    /** 商城订单（s.orders中kind为goods的）里该商品的件数 */
    int sold(String goodsId) {
        int n = 0;
        for (JSONObject order : s.orders.values()) {
            JSONArray lines = "goods".equals(order.getString("kind")) ? order.getJSONArray("goods") : null;
            for (int i = 0; lines != null && i < lines.size(); i++) {
                if (goodsId.equals(lines.getJSONObject(i).getString("goodsId"))) {
                    n += lines.getJSONObject(i).getIntValue("quantity");
                }
            }
        }
        return n;
    }

    boolean isFavourite(String userId, String goodsId) {
        Set<String> ids = s.favourites.get(userId);
        return ids != null && ids.contains(goodsId);
    }

    /**
     * 商品详情：图片、品牌、规格（goods_standards，sku为所选规格）、供应商（goods_stores，登录后带会员价），
     * 促销、销量（另加商城订单中的件数）、是否已收藏（按user_id）、分享信息
     */
    JSONObject goodsDetail(ShopServer.Req r) {
        JSONObject g = s.find("goods", "id", r.p("goodsId"));
        if (g == null) {
            return ok("");
        }
        JSONObject more = details(g);
        JSONObject brand = s.find("brands", "id", g.getString("brandId"));
        JSONObject seller = s.find("sellers", "sellerId", g.getString("sellerId"));
        JSONArray images = new JSONArray();
        JSONArray names = more.getJSONArray("images");
        for (int i = 0; names != null && i < names.size(); i++) {
            images.add(obj("file_name", s.pic(r, names.getString(i)), "is_default", i == 0 ? 1 : 0));
        }
        JSONArray standards = new JSONArray();
        JSONArray defined = more.getJSONArray("standards");
        for (int i = 0; defined != null && i < defined.size(); i++) {
            JSONObject st = defined.getJSONObject(i);
            boolean selected = r.p("sku").length() > 0 ? r.p("sku").equals(st.getString("id")) : i == 0;
            standards.add(obj("id", st.getString("id"), "title", st.getString("title"), "is_selected", selected ? 1 : 0));
        }
        JSONArray promotions = promotions(g);
        int sales = more.getIntValue("sales") + sold(g.getString("id"));
        JSONArray stores = new JSONArray();
        stores.add(obj("company_name", seller.getString("companyName"), "seller_id", seller.getString("sellerId"),
                "goods_id", g.getString("id"), "goods_code", "G" + g.getString("id"), "title", g.getString("title"),
                "good_price", more.containsKey("marketPrice") ? more.getString("marketPrice") : g.getString("price"),
                "buy_price", g.getString("price"), "sku", g.getIntValue("stock"), "volumn", sales,
                "sales_volumn", sales, "unit_title", more.getString("unit_title"),
                "unit_value", more.getString("unit_value"), "least_order_number", Math.max(1, more.getIntValue("least_order_number")),
                "is_order_multiple", more.getIntValue("is_order_multiple"), "isActivity", promotions.isEmpty() ? 0 : 1,
                "promotions", promotions.isEmpty() ? "" : promotions.toJSONString()));
        String userId = r.p("user_id");
        JSONObject data = obj("goods_info", obj("title", g.getString("title"), "brand_title", brand.getString("title"),
                        "specification", more.getString("specification"), "unit_title", more.getString("unit_title"),
                        "unit_value", more.getString("unit_value"), "video_url", ""),
                "goods_images", images, "goods_standards", standards, "goods_stores", stores,
                "detail_images", more.getString("detail"), "isCollection", isFavourite(userId, g.getString("id")) ? "1" : "0",
                "transpond", obj("path", "pages/goods/detail?goodsId=" + g.getString("id"), "originalId", "gh_bridetra",
                        "title", g.getString("title"), "imageUrl", "", "miniprogamTypePreview", 0));
        return ok(data);
    }

    /** 适用车型：商品的carIds对应的车型名称 */
    JSONObject carApply(ShopServer.Req r) {
        JSONObject g = s.find("goods", "id", r.p("goodsId"));
        if (g == null) {
            return fail(0, "商品不存在");
        }
        JSONArray names = new JSONArray();
        for (Object carId : g.getJSONArray("carIds")) {
            names.add(carName((String) carId));
        }
        return ok(names);
    }

    /** 收藏：未收藏的加入收藏，已收藏的取消收藏；返回现在的状态 */
    JSONObject collect(ShopServer.Req r) {
        JSONObject g = s.find("goods", "id", r.p("goodsId"));
        if (g == null) {
            return fail(0, "商品不存在");
        }
        String userId = r.user.getString("id");
        if (!s.favourites.containsKey(userId)) {
            s.favourites.put(userId, new LinkedHashSet<String>());
        }
        Set<String> ids = s.favourites.get(userId);
        boolean collected = !ids.remove(g.getString("id"));
        if (collected) {
            ids.add(g.getString("id"));
        }
        JSONObject answer = ok(obj("isCollection", collected ? "1" : "0"));
        answer.put("msg", collected ? "收藏成功" : "已取消收藏");
        return answer;
    }

    /*--------------------------------OE件、4S店价--------------------------------*/

    /** VIN码对应的车型id，没有时为null */
    String carIdOfVin(String vin) {
        JSONObject v = s.find("vins", "vin", vin.toUpperCase());
        return v == null ? null : v.getString("carId");
    }

    /** 4S店价：按保养项目，列出该车适用的商品（4S店价为商城价加价）和工时费 */
    JSONObject maintenancePrice(ShopServer.Req r) {
        String carId = carIdOfVin(r.p("vin"));
        if (carId == null) {
            return fail(0, NO_CAR);
        }
        JSONArray items = new JSONArray();
        for (Object o : s.list("maintenanceItems")) {
            JSONObject item = (JSONObject) o;
            JSONArray prices = new JSONArray();
            for (int i = 0; i < s.list("goods").size(); i++) {
                JSONObject g = s.list("goods").getJSONObject(i);
                if (g.getString("cateId").equals(item.getString("cateId")) && g.getJSONArray("carIds").contains(carId)) {
                    prices.add(obj("name", g.getString("title"), "price", money(new BigDecimal(g.getString("price")).multiply(DEALER_MARKUP))));
                }
            }
            if (!prices.isEmpty()) {
                prices.add(obj("name", "工时费", "price", item.getString("labour")));
                items.add(obj("itemName", item.getString("itemName"), "priceData", prices));
            }
        }
        JSONArray data = new JSONArray();
        if (!items.isEmpty()) {
            data.add(obj("items", items));
        }
        return ok(data);
    }

    /** 该VIN车型的装配图：图的分类与partId相同，或是partId的上级分类 */
    List<JSONObject> pics(ShopServer.Req r, String carId) {
        JSONObject cate = s.find("categories", "id", r.p("partId"));
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (Object o : s.list("oePics")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("carId").equals(carId) && (p.getString("cateId").equals(r.p("partId"))
                    || cate != null && p.getString("cateId").equals(cate.getString("parentId")))) {
                result.add(p);
            }
        }
        return result;
    }

    JSONObject oePics(ShopServer.Req r) {
        String carId = carIdOfVin(r.p("vin"));
        if (carId == null) {
            return fail(0, NO_CAR);
        }
        JSONArray data = new JSONArray();
        for (JSONObject p : pics(r, carId)) {
            data.add(obj("picNo", p.getString("picNo"), "picName", p.getString("picName"), "picUrl", s.pic(r, p.getString("picUrl"))));
        }
        return ok(data);
    }

    /** 装配图上的OE件（oePicNo为图号） */
    JSONObject oeParts(ShopServer.Req r) {
        String carId = carIdOfVin(r.p("vin"));
        if (carId == null) {
            return fail(0, NO_CAR);
        }
        for (JSONObject p : pics(r, carId)) {
            if (p.getString("picNo").equals(r.p("oePicNo"))) {
                return ok(p.getJSONArray("parts"));
            }
        }
        return fail(0, "未获取到装配图");
    }
}
