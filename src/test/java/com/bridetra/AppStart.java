/*
 * Drives one full first launch of the app under Robolectric against the ShopServer that
 * ServerTestBase starts. Location is granted, the launcher activity is built, two dialogs are
 * accepted, the guide pager is moved to its third page and its button tapped, and the screen that
 * follows is printed and saved as a PNG. Each step ends in waitUntil(settled(...)), so the next
 * one runs only after the visible texts have stopped changing. settled and print both read
 * texts(), a depth-first walk of visible TextViews, and draw paints solid backgrounds, image
 * outlines and texts from the same view tree.
 */
package com.bridetra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The start command's host (README): the shop server stand-in, then the app from its launcher under Robolectric,
 * through the first start as a user meets it (agree, location, guide) to the main screen with the home tab loaded.
 * Prints the texts on the screen and writes target/screenshot-home.png (views drawn as boxes and texts: the
 * host's own plain drawing, as Robolectric draws no pixels on every machine).
 * Run: mvn -B test -Dtest=AppStart
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        // Granted before launch, so the first-start flow finds both location permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The launcher intent picks whichever activity the manifest marks as launcher; start()
        // needs it to name a component.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launcher);
        // getLatestDialog is read at each click, so the second click reaches the dialog shown
        // after agreeing; the two clicks must stay in this order.
        click(ShadowDialog.getLatestDialog(), R.id.btn_agree);
        click(ShadowDialog.getLatestDialog(), R.id.utils_dlg_right);
        activity = start(next(activity));
        final View root = activity.getWindow().getDecorView();
        // Index 2 is the third guide page; waitUntil runs the looper until a button with this text
        // exists.
        find(root, ViewPager.class, null).setCurrentItem(2);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(root, Button.class, "立即体验") != null;
            }
        });
        find(root, Button.class, "立即体验").performClick();
        activity = start(next(activity));
        final View main = activity.getWindow().getDecorView();
        // The main looper stays idle for this real-time second while background threads keep
        // running, so what they post is queued before the settle check starts timing.
        Thread.sleep(1000);
        waitUntil(settled(main));
        System.out.println("== " + activity.getClass().getName());
        print(main);
        File png = new File("target/screenshot-home.png");
        ImageIO.write(draw(main), "png", png);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private Activity start(Intent intent) throws Exception {
        // An intent without a component fails here, and a class that is not an Activity fails in
        // asSubclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitUntil(settled(activity.getWindow().getDecorView()));
        return activity;
    }


    private void click(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        waitUntil(settled(dialog.getWindow().getDecorView()));
    }

    /** True once the texts under root have stayed the same for half a second. */
    private static Callable<Boolean> settled(final View root) {
        // last and since live in the returned object, so each wait needs a fresh Callable.
        // Example: texts A at 0 ms, then B at 300 ms, reset since to 300, so the first true comes
        // on a call after 800 ms with B unchanged.
        return new Callable<Boolean>() {
            String last = "";
            long since = System.currentTimeMillis();

            public Boolean call() {
                StringBuilder sb = new StringBuilder();
                texts(root, sb);
                if (!sb.toString().equals(last)) {
                    last = sb.toString();
                    since = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - since > 500;
            }
        };
    }

    private static void texts(View v, StringBuilder sb) {
        // An INVISIBLE or GONE view is skipped with its whole subtree; every non-empty TextView,
        // Buttons included, adds one line in depth-first order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static void print(View root) {
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        System.out.print(sb);
    }

    private static BufferedImage draw(View root) throws Exception {
        // The root must already be laid out: a zero width or height makes the BufferedImage
        // constructor throw.
        BufferedImage img = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        // the CJK font that Robolectric's native runtime jar carries, else the machine's own
        InputStream in = AppStart.class.getResourceAsStream("/fonts/NotoSansCJK-Regular.ttc");
        // Size 1 is only a base, as each TextView derives its own size; of the collection's faces
        // the first is used.
        Font font = in == null ? new Font(Font.SANS_SERIF, Font.PLAIN, 1) : Font.createFonts(in)[0];
        draw(root, g, font);
        g.dispose();
        return img;
    }

    private static void draw(View v, Graphics2D g, Font font) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Drawable bg = v.getBackground();
        // Only plain colour backgrounds are filled, with their alpha kept, so translucent fills
        // blend over what is drawn beneath.
        if (bg instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) bg).getColor(), true));
            g.fillRect(at[0], at[1], v.getWidth(), v.getHeight());
        }
        if (v instanceof ImageView) {
            // Images are not decoded; a grey outline, one pixel in from the right and bottom edges
            // so it stays inside the view, marks their box.
            g.setColor(new Color(0xdddddd));
            g.drawRect(at[0], at[1], v.getWidth() - 1, v.getHeight() - 1);
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            g.setColor(new Color(tv.getCurrentTextColor(), true));
            g.setFont(font.deriveFont(Font.PLAIN, tv.getTextSize()));
            Layout layout = tv.getLayout();
            float x = at[0] + tv.getCompoundPaddingLeft() + (layout == null ? 0 : layout.getLineLeft(0));
            float y = at[1] + tv.getExtendedPaddingTop() + (layout == null ? tv.getTextSize() : layout.getLineBaseline(0));
            g.drawString(tv.getText().toString(), x, y);
        }
        if (v instanceof ViewGroup) {
            // Children are drawn after their parent in child order, so later siblings paint over
            // earlier ones.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                draw(((ViewGroup) v).getChildAt(i), g, font);
            }
        }
    }
}
