package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.stub.ShopServer.Req;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 商城服务端替身的接口：账号与设置：个人资料、设置、关于、意见反馈 */
class AccountApi {
    private final ShopServer s;
    /** 收到的意见反馈 */
    final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

    AccountApi(ShopServer s) {
        this.s = s;
        s.route("app/user/update", true, this::updateUser);
        s.route("app/user/delete", true, this::deleteUser);
        s.route("app/company/info", false, this::companyInfo);
        s.route("app/feedback/add", true, this::feedback);
        s.route("app/index/theme", false, this::theme);
        s.route("app/version/android", false, this::version);
    }

    /** 修改资料：真实姓名、企业名称、邮箱、所在区域（区域须为地区表中的省、市、区） */
    JSONObject updateUser(Req r) {
        if (r.p("companyName").length() == 0) {
            return fail(0, "企业名称不能为空");
        }
        if (r.p("email").length() > 0 && !r.p("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return fail(0, "邮箱格式不正确");
        }
        String[] region = {"provinceId", "cityId", "districtId"};
        for (String key : region) {
            if (r.p(key).length() > 0 && s.area(r.p(key), false) == null) {
                return fail(0, "所在区域不存在");
            }
        }
        for (String key : region) {
            r.user.put(key, r.p(key));
        }
        r.user.put("truename", r.p("trueName"));
        r.user.put("companyName", r.p("companyName"));
        r.user.put("email", r.p("email"));
        return ok(obj("id", r.user.getString("id")));
    }

    /** 注销账号：删除用户及其登录、购物车、优惠券、收藏，手机号可重新注册 */
    JSONObject deleteUser(Req r) {
        String id = r.user.getString("id");
        s.users.remove(id);
        for (Iterator<ShopServer.Session> it = s.sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().userId.equals(id)) {
                it.remove();
            }
        }
        s.carts.remove(id);
        s.userCoupons.remove(id);
        s.favourites.remove(id);
        return ok("");
    }

    /** 企业信息：关于、企业介绍、联系我们（客服电话取自客服接口的数据）、注册协议 */
    JSONObject companyInfo(Req r) {
        JSONObject c = s.catalogue.getJSONObject("company");
        String name = c.getString("companyName");
        String contact = "客服电话：" + s.catalogue.getJSONObject("service").getString("phone")
                + "\n地址：" + c.getString("address") + "\n工作时间：" + c.getString("workTime");
        return ok(obj("companyName", name, "companyLogo", s.pic(r, c.getString("logo")), "aboutUs", c.getString("aboutUs"),
                "companyProfile", c.getString("companyProfile"), "contactUs", contact,
                "protocol", c.getString("protocol").replace("{companyName}", name)));
    }

    /** 意见反馈：标题、内容不能为空，同一用户不能重复提交相同的反馈 */
    JSONObject feedback(Req r) {
        String title = r.p("title");
        String content = r.p("content");
        if (title.length() == 0 || content.length() == 0) {
            return fail(0, "标题和内容不能为空");
        }
        for (JSONObject f : feedbacks) {
            if (f.getString("userId").equals(r.user.getString("id")) && f.getString("title").equals(title)
                    && f.getString("content").equals(content)) {
                return fail(0, "请勿重复提交相同的反馈");
            }
        }
        JSONObject f = obj("id", String.valueOf(feedbacks.size() + 1), "userId", r.user.getString("id"),
                "title", title, "content", content, "createdAt", ShopServer.today());
        feedbacks.add(f);
        return ok(obj("id", f.getString("id")));
    }

    /** 专题详情：categoryType 1品牌 2分类 3分类加品牌 4商品，relationData给出关联的品牌、分类、商品 */
    JSONObject theme(Req r) {
        JSONObject t = s.find("themes", "id", r.p("ztId"));
        if (t == null) {
            return fail(0, "专题不存在");
        }
        JSONObject relation = new JSONObject(true);
        JSONObject brand = s.find("brands", "id", String.valueOf(t.get("brandId")));
        JSONObject category = s.find("categories", "id", String.valueOf(t.get("categoryId")));
        if (brand != null) {
            relation.put("brandId", brand.getString("id"));
            relation.put("brandTitle", brand.getString("title"));
        }
        if (category != null) {
            relation.put("categoryId", category.getString("id"));
            relation.put("categoryTitle", category.getString("title"));
        }
        if (s.find("goods", "id", String.valueOf(t.get("goodsId"))) != null) {
            relation.put("goodsId", t.getString("goodsId"));
        }
        JSONArray relationData = new JSONArray();
        relationData.add(relation);
        return ok(obj("id", t.getString("id"), "title", t.getString("title"), "categoryType", t.getIntValue("categoryType"),
                "mobileImage", s.pic(r, t.getString("image")), "description", t.getString("description"),
                "relationData", relationData));
    }

    /** 最新版本：发布记录中版本号最大的一个，下载地址指向其安装包 */
    JSONObject version(Req r) {
        JSONObject latest = null;
        for (int i = 0; i < s.list("releases").size(); i++) {
            JSONObject v = s.list("releases").getJSONObject(i);
            if (latest == null || compareVersions(v.getString("versionNo"), latest.getString("versionNo")) > 0) {
                latest = v;
            }
        }
        return ok(obj("versionNo", latest.getString("versionNo"), "link", s.pic(r, latest.getString("file")),
                "updatedContent", latest.getString("updatedContent"), "isForceUpdate", latest.getIntValue("isForceUpdate")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
