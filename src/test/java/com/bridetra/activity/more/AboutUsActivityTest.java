/*
 * Checks the company information pages. From AboutUsActivity the test opens each page through open
 * and waits for the start of its text, which arrives after the page loads. From MoreActivity it
 * only checks which activity each row starts. The registration agreement arrives in a WebView as
 * HTML data.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class AboutUsActivityTest extends ServerTestBase {

    @Test
    public void aboutPagesShowTheCompanyInfo() throws Exception {
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        CompanyIntroduceActivity intro = open(aboutUs, R.id.rl_company_intruduce, CompanyIntroduceActivity.class);
        waitUntil(() -> text(intro, R.id.tv_company_profile).startsWith("公司成立于2015年"));

        ContactUsActivity contact = open(aboutUs, R.id.rl_contact_us, ContactUsActivity.class);
        waitUntil(() -> text(contact, R.id.tv_contact_us).startsWith("客服电话：400-826-6688\n地址：浙江省杭州市"));

        AboutActivity about = open(aboutUs, R.id.rl_about_us, AboutActivity.class);
        waitUntil(() -> text(about, R.id.tv_about_us).startsWith("示例商城是面向汽修门店的汽配采购平台"));
        // The version is checked without a wait of its own, after the loaded text has appeared.
        assertEquals("v1.0", text(about, R.id.tv_version));
    }

    /** 关于应用页：app中没有入口，直接打开 */
    @Test
    public void moreScreenLeadsToTheAboutPages() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // rows and pages pair by index; the pages are not built, so no wait is needed.
        int[] rows = {R.id.rl_introduce, R.id.rl_contect, R.id.rl_about};
        Class<?>[] pages = {CompanyIntroduceActivity.class, ContactUsActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void registrationAgreementShowsTheProtocol() throws Exception {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        // getLastLoadData stays null until loadData has been called, so this waits for the content
        // to arrive.
        waitUntil(() -> web.getLastLoadData() != null);
        assertTrue(web.getLastLoadData().data.startsWith("<h3>示例商城用户注册协议</h3>"));
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // This takes the next started intent, so the click must have started an activity; the page
        // is built from that intent.
        T page = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(type, page.getClass());
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
