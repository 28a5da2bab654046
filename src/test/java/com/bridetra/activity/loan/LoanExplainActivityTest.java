/*
 * Walks the loan application from the explanation page through the form, photo uploads, review and
 * the pages that follow each result. explainLeadsTo is the pivot: it opens the explanation page,
 * waits for the status load, clicks apply, and returns the intent that click started, or null.
 * Each test calls initOther before logging in, then advances simulated time with passDays or
 * passTo so the server changes the review state. Photo uploads go through the Gallery provider,
 * which hands out a fresh PNG for every pick.
 */
package com.bridetra.activity.loan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.activity.bill.CreditTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 金灵贷：首页广告（ad_type 7）与我的页的入口都打开说明页 */
public class LoanExplainActivityTest extends CreditTestBase {

    @Test
    public void applicationIsReviewedAndThenOpensTheLoanPage() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).initOther(); // 启动页做的初始化（图片加载）
        // This account's company name is prefilled into the form, as the assertions below check.
        logIn("13930000041");
        Intent apply = explainLeadsTo();
        assertEquals(LoanActivity.class.getName(), apply.getComponent().getClassName());
        LoanActivity loan = open(apply);
        assertEquals("顺达汽修厂", text(loan, R.id.et_loan_company_name));
        assertEquals("13930000041", text(loan, R.id.et_loan_legal_cellphone));
        // With every field empty, validation stops at the company address first, as the toast
        // shows.
        loan.findViewById(R.id.btn_loan_commit).performClick();
        assertEquals("请填写企业地址", ShadowToast.getTextOfLatestToast());
        // Text fields are now filled but no photo exists yet, so the next check to fail is the ID
        // card front.
        fill(loan, "33010619800101123X");
        loan.findViewById(R.id.btn_loan_commit).performClick();
        assertEquals("请上传法人身份证正面", ShadowToast.getTextOfLatestToast());
        // Each of the four photos is picked and uploaded in turn; upload waits for its progress
        // dialog to close.
        for (int id : new int[]{R.id.iv_loan_card_front, R.id.iv_loan_card_back, R.id.iv_loan_business_license, R.id.iv_loan_bank_license}) {
            upload(loan, id);
        }
        loan.findViewById(R.id.btn_loan_commit).performClick();
        // The result page's intent carries status 2, and the explanation page now leads to
        // LoanResultActivity instead of the form.
        Intent result = next(loan);
        assertEquals(2, result.getIntExtra("applyStatus", 0)); // 审核中
        assertEquals("审核中", ((TextView) open(result).findViewById(R.id.titlebar_tv_title)).getText().toString());
        assertEquals(LoanResultActivity.class.getName(), explainLeadsTo().getComponent().getClassName());

        // After one simulated day the review is done, and apply leads to the H5 page whose URL
        // ends with applyId=1.
        passDays(1); // 审核一天
        Intent h5 = explainLeadsTo();
        assertEquals(LoanPayH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(true, h5.getStringExtra("redirectUrl").endsWith("applyId=1"));
        LoanPayH5Activity page = open(h5);
        assertEquals(h5.getStringExtra("redirectUrl"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opened directly with the same extras, it must load the same redirectUrl under its own
        // title.
        LoanWebViewActivity mine = open(new Intent(page, LoanWebViewActivity.class).putExtras(h5)); // 没有页面打开它
        assertEquals("我的金灵贷", text(mine, R.id.titlebar_tv_title));
        assertEquals(h5.getStringExtra("redirectUrl"), shadowOf((WebView) mine.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void reviewWantsTheAccountsCompanyAndNoOverdueBill() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).initOther();
        // No activity starts for an account without a company name, so explainLeadsTo returns null
        // and a toast explains why.
        registerAndLogIn("13930000042", "secret1"); // 没填企业名称
        assertEquals(null, explainLeadsTo());
        assertEquals("请先在个人资料中填写企业名称，再申请金灵贷", ShadowToast.getTextOfLatestToast());

        // The credit purchase creates the bill that passTo later makes overdue.
        buyByCredit(logIn("13930000043"), "1", 1);
        LoanActivity loan = open(explainLeadsTo());
        ((EditText) loan.findViewById(R.id.et_loan_company_name)).setText("顺达汽车修理厂");
        // A 15-digit number is rejected only after the submit's asynchronous work, hence waitUntil
        // rather than a direct assertion.
        fill(loan, "330106198001011");
        for (int id : new int[]{R.id.iv_loan_card_front, R.id.iv_loan_card_back, R.id.iv_loan_business_license, R.id.iv_loan_bank_license}) {
            upload(loan, id);
        }
        loan.findViewById(R.id.btn_loan_commit).performClick();
        waitUntil(() -> "请填写正确的法人身份证号".equals(ShadowToast.getTextOfLatestToast()));
        fill(loan, "33010619800101123X");
        loan.findViewById(R.id.btn_loan_commit).performClick();
        next(loan);

        passDays(1);
        LoanResultActivity result = open(explainLeadsTo()); // 企业名称与账号的不一致：完善资料
        assertEquals("请完善资料后提交审核", text(result, R.id.tv_loan_status));
        result.findViewById(R.id.btn_loan_oper).performClick();
        LoanActivity again = open(shadowOf(result).getNextStartedActivity());
        assertEquals("完善资料", text(again, R.id.titlebar_tv_title));
        // The reopened form carries back the earlier values, including the corporate card rather
        // than the personal card.
        assertEquals("33010619800101123X", text(again, R.id.et_loan_legal_card_no));
        assertEquals("6222021202000000777", text(again, R.id.et_loan_corporation_bankcard_no)); // 对公卡号不是个人卡号
        ((EditText) again.findViewById(R.id.et_loan_company_name)).setText("顺达汽修厂");
        // Only the company name changes here, so the submit relies on the carried-over photos.
        again.findViewById(R.id.btn_loan_commit).performClick(); // 证件照片已带入
        assertEquals(2, next(again).getIntExtra("applyStatus", 0));

        passTo(1, 11); // 授信账单逾期
        // Status 5 is returned without any new submission, so the overdue bill alone changes it.
        assertEquals(5, explainLeadsTo().getIntExtra("applyStatus", 0));
    }

    /** 打开说明页，等申请状态加载后点申请，返回它打开的页面 */
    private Intent explainLeadsTo() throws Exception {
        LoanExplainActivity explain = Robolectric.buildActivity(LoanExplainActivity.class).setup().get();
        // The explanation page shows a dialog while it loads the status, and apply is clicked only
        // after it closes.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        explain.findViewById(R.id.iv_request).performClick();
        // Null when the click started nothing, as in the missing company name case.
        return shadowOf(explain).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * ids and values are parallel arrays matched by index, so both must keep the same length; only
     * the ID card number varies between calls.
     */
    private static void fill(Activity a, String cardNo) {
        int[] ids = {R.id.et_loan_company_address, R.id.et_loan_legal_person, R.id.et_loan_legal_card_no, R.id.et_loan_contact_cellphone,
                R.id.et_loan_bankcard_no, R.id.et_loan_corporation_bankcard_no, R.id.et_loan_urgent_name, R.id.et_loan_urgent_phone};
        String[] values = {"杭州市西湖区文三路1号", "周建国", cardNo, "13930000049", "6222021202000000001", "6222021202000000777", "周红",
                "13930000048"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** 相册：每次选的图片是一个新的PNG文件 */
    public static class Gallery extends ContentProvider {
        /**
         * Any query, whatever its uri or selection, writes a new 20x20 PNG temp file and returns
         * its path as the only row. The row has one value, so the projection must name exactly one
         * column; MatrixCursor rejects a row of another length.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            try {
                File file = File.createTempFile("photo", ".png");
                FileOutputStream out = new FileOutputStream(file);
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                cursor.addRow(new Object[]{file.getPath()});
            } catch (java.io.IOException e) {
                // query cannot throw a checked exception, so a failed write is rethrown unchecked
                // and fails the test.
                throw new IllegalStateException(e);
            }
            return cursor;
        }

        /**
         * Returning true reports the provider as loaded.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations do nothing, because the pick result is only ever read through
         * query.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** 点证件照片，从相册选一张，等它上传完 */
    private void upload(LoanActivity loan, int id) throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        loan.findViewById(id).performClick();
        // The click started a pick intent; it is answered with RESULT_OK and the gallery URI, as
        // if a photo were chosen.
        shadowOf(loan).receiveResult(shadowOf(loan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/photo")));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
