package com.bridetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.stub.ShopServer;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.UserInfoUtils;
import com.bridetra.utils.constant.URLConstants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Starts the shop server stand-in on a free port and points the app's saved base URL at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /** Gallery (auto-playing ad banners) switches without the slide: its fling never ends on the paused main looper */
    @Implements(android.widget.Gallery.class)
    public static class NoSlideGallery extends ShadowAbsSpinner {
        @RealObject
        android.widget.Gallery gallery;

        @Implementation
        protected void setAnimationDuration(int ms) {
            ReflectionHelpers.setField(gallery, "mAnimationDuration", 0);
        }
    }

    /** SystemClock.sleep really sleeps (the app's ticker threads would otherwise flood the main looper) */
    @Implements(value = android.os.SystemClock.class, isInAndroidSdk = false)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // each test is a new start of the app: drop what the app keeps in statics
        ReflectionHelpers.setStaticField(SharedPreferencesUtils.class, "mInfoSpre", null);
        ReflectionHelpers.setStaticField(UserInfo.class, "instance", null);
        // frames follow the clock (as on a device), so running animations do not spin the looper's clock
        ShadowChoreographer.setPaused(true);
        // the platform starts the manifest's content providers (Picasso's) before the app
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = ShopServer.start(0);
        SharedPreferencesUtils.saveBaseUrl("http://127.0.0.1:" + server.port() + "/");
        URLConstants.init(); // as the app's start does, when URLConstants first loads
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The first view under root whose class is type (or a subclass), or whose text is the given text. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null
                || (root instanceof TextView && text.contentEquals(((TextView) root).getText())))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row of the list under root that holds the given text. */
    protected static void clickRow(View root, String text) {
        View item = find(root, TextView.class, text);
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
    }

    /** Runs the main looper, its clock going on as the real one does, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Waits until the activity starts another one, and returns its intent. */
    protected Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 向替身的接口提交表单（token 为请求头 appToken），返回应答 */
    protected JSONObject post(String path, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestProperty("appToken", token);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    /** 经替身的接口注册用户，验证码取自替身 */
    protected void registerUser(String phone, String password) throws IOException {
        post("app/sms/code", "smsType=register&cellphone=" + phone, "");
        post("app/user/register", "cellphone=" + phone + "&password=" + password + "&confirmPassword=" + password
                + "&smsCode=" + server.smsCode(phone), "");
    }

    /** 像JsAddActivity那样为该用户添加技师（验证码取自替身），密码js1234 */
    protected void addTechnician(String token, String name, String phone) throws IOException {
        post("app/sms/code", "smsType=mechanicadd&cellphone=" + phone, token);
        post("app/mechanic/add", "Truename=" + name + "&Cellphone=" + phone + "&Password=js1234&smsCode=" + server.smsCode(phone), token);
    }

    /** 经替身注册并登录，像LoginActivity那样保存登录信息，返回appToken */
    protected String registerAndLogIn(String phone, String password) throws IOException {
        registerUser(phone, password);
        JSONObject info = post("app/user/login", "loginName=" + phone + "&loginPwd=" + password, "")
                .getJSONObject("data").getJSONObject("info");
        UserInfoUtils.saveUserInfo(phone, password, info.getString("id"), info.getString("cellphone"),
                info.getString("email"), info.getString("truename"), info.getString("userLevelId"),
                info.getString("appToken"), info.getIntValue("isSwitchUser"), false);
        return info.getString("appToken");
    }
}
