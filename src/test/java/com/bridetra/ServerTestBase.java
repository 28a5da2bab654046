package com.bridetra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.stub.ShopServer;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.SharedPreferencesUtils;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Starts the shop server stand-in on a free port and points the app's saved base URL at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServerTestBase.RealSleepClock.class)
public abstract class ServerTestBase {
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
}
