/*
 * Holds every server endpoint as a public static String that starts out as a relative path and is
 * rewritten in place to an absolute one. When the class loads, reflection records each relative
 * path once in PATHS, then init picks the base address and writes base plus path back into every
 * field. init can be called again after the saved address changes: it always rebuilds from the
 * recorded paths, so prefixes never pile up, and it skips the rewrite when the address is the one
 * already used. isOwnPage compares page addresses against the same current base.
 */
package com.bridetra.utils.constant;

import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.utils.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口地址。下面各接口先写成相对服务器根地址的路径，init()把它们拼上当前的服务器地址HTTP_DOMAIN；
 * 服务器地址取SharedPreferencesUtils.getBaseUrl()保存的地址，未保存时取HTTP_DOMAIN_LINE。
 * 以"?xx="、"&"结尾的接口由调用处直接接上参数值。
 */
public class URLConstants {
    /** 正式环境地址：字符串资源http_domain_line，可由启动参数-Dbridetra.baseUrl指定 */
    public static String HTTP_DOMAIN_LINE = "";
    /** 测试环境地址：字符串资源http_domain_test */
    public static String HTTP_DOMAIN_TEST = "";
    /** 当前使用的服务器地址 */
    public static String HTTP_DOMAIN = "";

    /*----------启动、首页----------*/
    public static String ADS_URL = "app/index/ads";
    /**
     * Every endpoint must stay public, static, non-final and String-typed: getFields only sees
     * public fields, and setting a static final field would throw, which init turns into
     * IllegalStateException.
     */
    public static String CHECK_USER_CATEGORY = "app/user/category?userId=";
    public static String CHECK_AGENTS_URL = "app/agent/check?city=";
    public static String VERSION_UPDATE = "app/version/android";
    public static String HOME_URL = "app/index/home";
    public static String THEME_URL = "app/index/theme";
    public static String CHECK_LOGIN = "app/user/checkLogin?userId=";
    /**
     * Ends with "?", so the caller supplies the whole query string.
     */
    public static String NEWS_INFO_LIST = "app/news/list?";
    public static String NEWS_INFO_DETAIL = "app/news/detail?id=";
    public static String COUPONS_GET = "app/coupon/receive";
    public static String L_COUPONS_LIST = "app/coupon/list?userId=";
    public static String GET_MY_COUPONS = "app/coupon/mine?userId=";

    /*----------搜索、分类、品牌、车型----------*/
    public static String SEARCH_KEYWORD = "app/search/hotKeywords";
    public static String SEARCH_URL = "app/search/index";
    public static String CATEGORY_URL = "app/category";
    public static String GET_CATEGORY_URL = "app/category/ysj";
    public static String GET_BRAND_URL = "app/brand/ysj";
    /**
     * Ends with "/", so whatever the caller appends becomes the next path segment.
     */
    public static String MASTER2_GOODS_CATEGORY = "app/category/depth/";
    public static String MASTER2_GOODS_BRAND = "app/brand/all";
    public static String GET_CAR_MODEL_URL = "app/car/brands";
    public static String GET_CAR_MODEL_URL_STEP = "app/car/models?";
    public static String MASTER2_GET_CAR_MODEL_URL_STEP = "app/master/car/models";
    public static String GET_HOT_BRAND_MODEL = "app/master/car/hotBrands";

    /*----------商品、购物车、订单----------*/
    public static String GOOD_LIST_URL = "app/goods/list";
    public static String GOODS_DETAIL = "app/goods/detail?goodsId=";
    public static String CAR_APPLY = "app/goods/carApply";
    public static String GOOD_COLLECTION = "app/goods/collect";
    public static String GOOD_COLLECTION_LIST = "app/goods/collectList";
    public static String ADD_TO_CAR = "app/cart/add";
    public static String BUY_NOW = "app/cart/buyNow";
    public static String CART_URL = "app/cart/list?userId=";
    public static String CAR_AMOUNT = "app/cart/count?userId=";
    public static String CART_COUNT_UPDATE = "app/cart/updateCount";
    public static String CART_ITEM_DELETE = "app/cart/delete";
    public static String SELECT_CAR_ITEM = "app/cart/select";
    public static String ORDER_SHOW = "app/order/confirm";
    public static String ORDER_CREATE = "app/order/create";
    public static String ORDER_LIST = "app/order/list";
    public static String ORDER_UPDATE = "app/order/update";
    public static String ORDER_REFUND = "app/order/refundList";
    public static String SHOW_ORDER_DETAIL = "app/order/detail";
    public static String ORDER_PAYMENT = "app/pay/index";
    public static String GET_OFFLINE_ONLINE_PAY = "app/pay/type?userId=";

    /*----------用户----------*/
    public static String LOGIN_URL = "app/user/login";
    public static String LOGIN_OUT_URL = "app/user/logout";
    public static String REGISTER_URL = "app/user/register";
    public static String GET_CODE_URL = "app/sms/code";
    public static String GET_CODE_URL_V2 = "app/sms/codeV2";
    public static String FIND_PASSWORD = "app/user/findPassword";
    public static String DEL_USER = "app/user/delete";
    public static String USER_INFO = "app/user/info";
    public static String USER_INFO_UPDATE = "app/user/update";
    public static String SIGN_POINT_EVERYDAY = "app/credits/sign";
    public static String SERVICE = "app/service/contact";
    public static String COMPANY_INFO = "app/company/info";
    public static String FEED_BACK = "app/feedback/add";
    public static String ADDRESS = "app/area/list";
    public static String AREA_COMPANY_URL = "app/area/company?city=";
    public static String ADDRESS_LIST = "app/address/list?userId=";
    public static String ADDRESS_ADD = "app/address/add";
    public static String ADDRESS_EDIT = "app/address/edit";
    public static String ADDRESS_DELETE = "app/address/delete";
    public static String ADDRESS_DEFAULT = "app/address/setDefault";
    public static String GET_MESSAGE_LIST = "app/message/list";
    public static String GET_MESSAGE_DETAIL = "app/message/detail";
    public static String MEMEBER_LIST = "app/member/list?userId=";
    public static String SWITCH_MEMEBER = "app/member/switch";

    /*----------积分----------*/
    public static String CREDITS_AMOUNT = "app/credits/amount";
    public static String CREDITS_MY_POINT = "app/credits/myPoint";
    public static String POINT_DETAIL = "app/credits/detail?userId=";
    public static String CREDITS_SHOP_LIST = "app/credits/goodsList";
    public static String QPMALL_SHOP_LIST = "app/credits/mallGoodsList";
    public static String CREDITS_GOODS_DETIAL = "app/credits/goodsDetail";
    public static String QPMALL_CREDITS_GOODS_DETAIL = "app/credits/mallGoodsDetail";
    public static String CREDITS_GOODS_BUY = "app/credits/buy";
    public static String CREDITS_GOODS_BUY_SUBMIT = "app/credits/orderSubmit";

    /*----------技师----------*/
    public static String MECHANIC_LIST = "app/mechanic/list?userId=";
    public static String ADD_JS = "app/mechanic/add";
    public static String EDIT_JS = "app/mechanic/edit";
    public static String DELETE_JS = "app/mechanic/delete";
    public static String JS_SCAN_LIST_URL = "app/mechanic/scanList?userId=";
    public static String JS_ZBD_LIST_URL = "app/mechanic/warrantyList?userId=";
    public static String JS_ZBD_INFO = "app/mechanic/warrantyInfo?userId=";

    /*----------账单、授信----------*/
    public static String MY_CREDIT_BILL = "app/bill/credit?userId=";
    public static String MY_CREDIT_LIMIT = "app/bill/creditLimit?userId=";
    public static String MY_CREDIT_LIMIT_DETAIL = "app/bill/creditLimitDetail?userId=";
    public static String MY_CREDIT_GOOD_DETAIL = "app/bill/creditGoods?userId=";
    public static String MY_BILL_INFO = "app/bill/info?userId=";
    public static String MY_NO_BILL_ORDER = "app/bill/noBillOrders?userId=";
    public static String MY_REPAY_AMOUNT = "app/bill/repayAmount?userId=";
    public static String CREATE_REPAY_ORDER = "app/bill/repayOrder";
    public static String PAY_CREDIT_INFO = "app/bill/repayInfo?userId=";
    public static String GET_WCZ_BILL = "app/bill/unpaid?userId=";
    public static String GET_YCZ_BILL = "app/bill/paid?userId=";
    public static String LOAN_APPLY_CHECK = "app/loan/check?applyId=";
    public static String LOAN_COMMIT = "app/loan/commit";
    public static String UPLOAD_IMAGE = "app/upload/image";

    /*----------查询大师、VIN----------*/
    public static String VIN_HELP = "app/vin/help";
    public static String VIN_HISTORY_2 = "app/vin/history?userId=";
    public static String VIN_HISTORY_ALL = "app/vin/historyAll?userId=";
    public static String MASTER2_VIN_QUERY = "app/master/vin/query";
    public static String MASTER2_ALL_VIN_QUERY = "app/master/vin/queryAll?vin=";
    /**
     * Already carries a fixed query, so any further parameter has to start with "&".
     */
    public static String MASTER2_VIN_CAR_INFO = "app/master/vin/carInfo?appId=5";
    public static String MASTER2_QUERY_VIN_INFO = "app/master/vin/info";
    public static String MASTER2_QUERY_VIN_BAO_YANG = "app/master/vin/maintenance?vin=";
    /**
     * Ends with "/", so the car model value is appended as a path segment.
     */
    public static String QUERY_MASTER_VIN_CAR_MODEL = "app/master/vin/carModel/";
    public static String QUERY_MASTER_CATE = "app/master/cate";
    public static String QUERY_TECHNICAL_URL = "app/master/technical";
    public static String QUERY_JINGYOU_CAR_INFO = "app/master/oil/carInfo?vin=";
    public static String OIL_BOX_DETAIL = "app/master/oil/detail";
    public static String GEAR_BOX_DETAIL = "app/master/gearbox/detail?carIds=";
    public static String LIGHT_DETAIL = "app/master/light/detail?id=";
    public static String MASTER2_MY_BRAND = "app/master/brand/mine?userId=";
    public static String MASTER2_TOP_BRAND = "app/master/brand/top";
    public static String MASTER2_CANCLE_BRAND = "app/master/brand/cancel";
    public static String MASTER2_ADD_BRAND = "app/master/brand/add";
    public static String MASTER2_HOPE_BRAND = "app/master/brand/hope";
    public static String QUERY_BRAND_LIST = "app/master/brand/list?userId=";
    public static String QUERY_USER_UPDATE = "app/master/user/update";
    public static String CHECK_CELLPHONE = "app/master/user/checkCellphone";
    public static String GUEST_UPDATE_MEMBER = "app/master/user/guestToMember";
    public static String IMEI_LOGIN_REGISTER = "app/master/user/imeiLogin";
    public static String GET_MAINTENANCE_PRICE = "app/oe/maintenancePrice?vin=";
    public static String GET_OEPARTS = "app/oe/parts?vin=";
    public static String GET_OEPIC = "app/oe/pics?vin=";

    /** 各接口的相对路径 */
    private static final Map<Field, String> PATHS = new HashMap<Field, String>();
    /** 接口地址当前拼接所用的服务器地址 */
    private static String sBuiltDomain;

    static {
        // Runs once at class load, before any field has been rewritten, so the values read are
        // still the relative paths.
        try {
            for (Field f : URLConstants.class.getFields()) {
                // The HTTP_DOMAIN fields hold base addresses rather than paths, so they are kept
                // out of PATHS by name prefix.
                if (f.getType() == String.class && !f.getName().startsWith("HTTP_DOMAIN")) {
                    PATHS.put(f, (String) f.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // If the App instance does not exist yet, this does nothing and the fields stay relative
        // until init is called again.
        init();
    }

    /** 网页是否本站的：网页里的Phone接口只给本站的页面用 */
    public static boolean isOwnPage(String url) {
        // A plain prefix test against the current base, which always ends in "/"; a null URL is
        // not ours.
        return url != null && url.startsWith(HTTP_DOMAIN);
    }

    /**
     * 按保存的服务器地址（未保存时为正式环境地址）重新拼接各接口地址；地址未变时不做处理
     */
    public static synchronized void init() {
        // Synchronized, so two callers cannot interleave their rewrites of the same fields.
        App app = App.getInstance();
        if (app == null) {
            return;
        }
        // A non-empty bridetra.baseUrl system property replaces the production address from
        // resources; an empty one is ignored.
        String property = System.getProperty("bridetra.baseUrl");
        HTTP_DOMAIN_LINE = property == null || property.length() == 0 ? app.getString(R.string.http_domain_line) : property;
        HTTP_DOMAIN_TEST = app.getString(R.string.http_domain_test);
        // A saved address wins; a null or empty one falls back to the production address.
        String domain = SharedPreferencesUtils.getBaseUrl();
        if (domain == null || domain.length() == 0) {
            domain = HTTP_DOMAIN_LINE;
        }
        // The paths have no leading slash, so the base needs a trailing one: base D plus
        // "app/user/login" gives D + "app/user/login".
        if (!domain.endsWith("/")) {
            domain += "/";
        }
        // Updated even when the rebuild below is skipped, so isOwnPage always sees the chosen
        // base.
        HTTP_DOMAIN = domain;
        // sBuiltDomain starts null, so the first call always rebuilds; a repeat call with the same
        // base changes nothing.
        if (domain.equals(sBuiltDomain)) {
            return;
        }
        try {
            // Rebuilds from the recorded relative paths, not from the current field values:
            // switching from base D1 to D2 gives D2 + "app/user/login", not D2 + D1 +
            // "app/user/login".
            for (Map.Entry<Field, String> e : PATHS.entrySet()) {
                e.getKey().set(null, domain + e.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Recorded only after every field is set, so if a set throws, the next call tries the
        // whole rebuild again.
        sBuiltDomain = domain;
    }
}
