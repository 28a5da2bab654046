/*
 * Tests VIN recognition from a saved picture and the VIN entry that follows it. recognise points
 * the OCR address at the test server through a system property and writes a white PNG, with or
 * without dark blocks, where the scan screen would leave it. It then opens ShowVINActivity and
 * waits for the loading dialog to close. A blank picture gives an empty VIN and no toast, and a
 * marked one gives a failure toast. A typed 17-character VIN opens GoodsListActivity with a vin
 * extra, while a 16-character one is refused.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.goods.GoodsListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 拍照识别VIN：ScanVINCodeActivity在app中没有入口；它存下的图片由测试写入，再像它那样打开ShowVINActivity */
public class ShowVINActivityTest extends ServerTestBase {

    @After
    public void clearOcrUrl() {
        // The property is cleared after each test so that the OCR address set by recognise does
        // not carry over into other tests.
        System.clearProperty("bridetra.vinOcrUrl");
    }

    private ShowVINActivity recognise(boolean withMarks) throws Exception {
        System.setProperty("bridetra.vinOcrUrl", "http://127.0.0.1:" + server.port() + "/idl_baidu/baiduocrpay/idlocrpaid");
        Bitmap picture = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // withMarks sits in the loop condition, so without marks the body never runs; with marks
        // it writes 22 blocks of zero-valued pixels, 6 wide and 30 tall, at x = 20, 32, … 272.
        for (int x = 20; withMarks && x < 280; x += 12) {
            picture.setPixels(new int[6 * 30], 0, 6, x, 15, 6, 30);
        }
        // The directory is the files path with bridetra/ appended directly, and picture_vin2.png
        // inside it is the image ShowVINActivity is opened to read.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "bridetra/");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "picture_vin2.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowVINActivity show = Robolectric.buildActivity(ShowVINActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowVINActivity.class)).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return show;
    }

    @Test
    public void pictureWithoutTextIsRecognisedAsEmptyAndTheTypedVinLeadsToTheGoods() throws Exception {
        ShowVINActivity show = recognise(false);
        EditText vin = show.findViewById(R.id.et_show_vin);
        assertEquals("", vin.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // This VIN is 17 characters long and is accepted, so submitting it starts the goods list
        // carrying it as the vin extra.
        vin.setText("LHGCV1658J8012345");
        show.findViewById(R.id.tv_take_commit).performClick();
        Intent goods = shadowOf(show).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("LHGCV1658J8012345", goods.getStringExtra("vin"));
    }

    @Test
    public void markedPictureIsNotReadAndAShortVinIsRefused() throws Exception {
        ShowVINActivity show = recognise(true);
        assertEquals("识别失败，请重新拍摄", ShadowToast.getTextOfLatestToast());
        ((EditText) show.findViewById(R.id.et_show_vin)).setText("LHGCV1658J801234");
        show.findViewById(R.id.tv_take_commit).performClick();
        assertEquals("VIN不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(show).getNextStartedActivity());
    }
}
