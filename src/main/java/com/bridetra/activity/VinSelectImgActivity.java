/*
 * Lets the user pick a photo from the gallery, reads a VIN from it with the on-device OCR engine,
 * and passes the result on. onStart starts up the engine and, on the first successful start only,
 * opens the image picker. onActivityResult turns the picked image into a file path and hands it to
 * toDisVinCode, which shrinks the image and runs recognition on a worker thread. The scan type
 * from the launching intent picks the next step: post an EventBus event and finish, open the goods
 * search list, or query the server and open a car-model list or a single-result screen. On cancel,
 * failure or an exception, goToScan releases the engine and returns to the scanner, or just
 * finishes for type 3. The loading dialog field is shared by the recognition step and the HTTP
 * callback.
 */
package com.bridetra.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telnero.vin.VINAPI;
import com.telnero.vin.VinOcrApi;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.querymaster.master2_0.Master2CarListActivity;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.vin.utils.ConstantConfig;
import com.bridetra.vin.utils.PhotoFromPhotoAlbum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VinSelectImgActivity extends BaseActivity {

    private Uri imageUri;
    private String picturePath;
    private String[] importImagePath;
    private String imageFilePath;
    /**
     * Request codes that tell the two onActivityResult branches apart; only IMPORT_PHOTO is
     * launched in this class.
     */
    private final static int OPEN_TAKE_PHOTO = 2;//拍摄照片
    private final static int IMPORT_PHOTO = 1;//打开相册

    private Bitmap compsBmp;

    private ProgressDialog progress;
    private int nRet;
    private VINAPI vinApi;
    private int screenWidth, screenHeight;
    private String mResult = "";
    private String vinThumbPath = "";
    private String vinResult = "识别失败";
    private CustomDialog mLoadingDailog;
    /**
     * Folder under external storage that onCreate creates if it is missing.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/alpha/" + "VinCode/";
    private Titlebar mTitleBar;

    /**
     * 扫描类型
     */
    private int mScanType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttp = new MyHttpUtils(this);
        setContentView(R.layout.act_vin_select_img);
        mTitleBar = findViewById(R.id.titlebar);
        mTitleBar.setTitle("VIN码识别中...");
        // Defaults to 0 when the extra is absent, and 0 falls through to the goods-search route in
        // toDisVinCode.
        mScanType = getIntent().getIntExtra("scanType", 0);
        // Back in the title bar goes through goToScan, so the OCR engine is released before
        // leaving.
        mTitleBar.findViewById(R.id.titlebar_fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToScan();
            }
        });
        // mkdirs result is ignored; if creation fails, later writes into the folder fail instead.
        File destDir = new File(PATH);
        if (!destDir.exists() && !destDir.isDirectory())
            destDir.mkdirs();
        // Screen size is the target for every downscale, so the decoded bitmap is about one
        // screen's worth of pixels.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        File fileS = new File(ConstantConfig.saveImgPath);
        if (!fileS.exists() && !fileS.isDirectory())
            fileS.mkdirs();
    }

    /**
     * onStart runs again whenever the activity comes back into view, including after the picker
     * returns; this flag keeps the picker from reopening each time.
     */
    private boolean mIsFirstInit;

    @Override
    protected void onStart() {
        super.onStart();
        vinApi = VINAPI.getVinInstance();
        // A nonzero return means activation failed. The code is logged, the picker is not opened,
        // and the screen stays on its recognizing title.
        int initRet = VinOcrApi.initVinKernal(this, "YOUR_VIN_OCR_KEY");
        if (0 != initRet){
            Log.e("VIN码", "OCR核心激活失败:" + initRet + "\r\n错误信息：" + ConstantConfig.getErrorInfo(initRet));
        } else {
            if (!mIsFirstInit) {
                Log.e("VIN码", "授权截止日期 ------------- " + vinApi.VinGetEndTime());
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");

                // Without this check, startActivityForResult throws ActivityNotFoundException when
                // no app can handle the pick.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, IMPORT_PHOTO);
                }
                mIsFirstInit = true;
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with the
     * sample size taken from them. The first size argument becomes calculateInSampleSize's
     * reqWidth and the second its reqHeight.
     */
    public Bitmap getSmallBitmap(String filePath, int hight, int wight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, hight, wight);
        options.inJustDecodeBounds = false;
        // ARGB_8888 keeps full colour depth for the recognizer, at 4 bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        return BitmapFactory.decodeFile(filePath, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == IMPORT_PHOTO) {
                // A cancelled pick returns null data; resultCode is not checked in this branch, so
                // this is how cancel is detected.
                if (data == null){
                    goToScan();
                    return;
                }
                // The content URI is turned into a file path because recognition decodes from a
                // file path.
                toDisVinCode(PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData()));
            } else if (requestCode == OPEN_TAKE_PHOTO) {
                if (resultCode == RESULT_OK) {
                    if (imageUri != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picturePath, options);
                        options.inJustDecodeBounds = false;
                        // inSampleSize is set only after the bounds pass has filled outWidth and
                        // outHeight, which the calculation reads.
                        options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);
                        compsBmp = BitmapFactory.decodeFile(picturePath, options);
                    }
                    if (compsBmp == null) {
                        Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                    }
                    new File(Environment.getExternalStorageDirectory() + "/alpha/Image/").mkdirs();
                    String imgPath = Environment.getExternalStorageDirectory() + "/alpha/Image/complete.jpg";
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(imgPath);
                        compsBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        compsBmp.recycle();
                        compsBmp = null;
                    } catch (FileNotFoundException e) {
                        // out stays null here; the close below then fails and the outer catch handles it
                    } finally {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Recognition reads imageFilePath, not the complete.jpg path just written.
                    toDisVinCode(imageFilePath);
                }
            }
        } catch (Exception e) {
            // Any exception from either branch sends the user back to the scanner instead of
            // leaving a blank screen.
            goToScan();
        }
    }


    /**
     * Returns a power-free integer divisor for decoding. Example: a 4000x3000 image with reqWidth
     * 1080 and reqHeight 1920 gives heightRatio round(1.5625)=2 and widthRatio round(3.70)=4, so
     * the result is 2 and the decode comes out at 2000x1500.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // When both dimensions already fit, 1 is kept and the image decodes at full size.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 识别VIN码
     *
     * @param  finalImageFilePath 本地图片路径
     */
    private void toDisVinCode(final String finalImageFilePath) {
        // The dialog is built once and reused; ResultCallBack.onStart later replaces this field
        // with its own dialog.
        if (mLoadingDailog == null) {
            mLoadingDailog = CustomDialog.createDialog(this,true, "加载中...");
        }
        mLoadingDailog.show();

        try{
            // Decoding and OCR are slow, so they run off the main thread; the dialog stays up
            // until one of the branches dismisses it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Bitmap bitmap = null;
                        bitmap = getSmallBitmap(finalImageFilePath, screenWidth, screenHeight);
                        // The engine reports success with 0; any other code leaves result as the
                        // failure text.
                        int ret = vinApi.VinRecognizeBitmapImage(bitmap);
                        String result = "识别失败";
                        if (ret == 0) {
                            result = vinApi.VinGetResult();
                        }
                        // Stored on the activity, but nothing in this class reads it back.
                        mResult = result;
                        // The failure text is matched by value, so a recognizer result equal to it
                        // is treated as a failure too.
                        if (result == null || "识别失败".equals(result)) {
                            // Toasts, dialogs and navigation must run on the main thread, so the
                            // failure handling is posted there from the worker.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLoadingDailog != null) {
                                        mLoadingDailog.dismiss();
                                    }
                                    ToastUtils.shortToast(VinSelectImgActivity.this, "识别失败");
                                    goToScan();
                                }
                            });
                        } else { // 拿到识别的vin码
                            if (mLoadingDailog != null) {
                                mLoadingDailog.dismiss();
                            }
                            // 类型1、3回传识别结果，类型2回传搜索，其余直接查询
                            if (mScanType == 1 || mScanType == 3) {
                                EventBus.getDefault().post(new AllEvent.VinScanResultEvent(StringUtils.isEmptyInit(result)));
                                finish();
                            } else if (mScanType == 2) {
                                EventBus.getDefault().post(new AllEvent.VinScanSearchEvent(StringUtils.isEmptyInit(result)));
                                finish();
                            } else {
                                searchVin(result);
                            }

                        }
                    }catch (Exception e){

                        // Covers a failed decode, such as a null path or unreadable file, and
                        // engine errors; it ends the same way as a failed recognition.
                        ThrowableExtension.printStackTrace(e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDailog != null) {
                                    mLoadingDailog.dismiss();
                                }
                                ToastUtils.shortToast(VinSelectImgActivity.this, "识别失败");
                                goToScan();
                            }
                        });
                    }

                }
            }).start();
        }catch (Exception e){
            // Only a failure to create or start the thread lands here; it is logged and the
            // loading dialog stays shown.
            ThrowableExtension.printStackTrace(e);

        }
    }

    /**
     * VIN码请求进行搜索
     *
     * @param vinCode 识别出的VIN码
     */
    private void searchVin(String vinCode) {
        // Type 4 asks the server about the VIN instead of opening the goods list. An empty VIN
        // only shows a toast and leaves the screen as it is.
        if (mScanType == 4) {
            if (StringUtils.isEmpty(vinCode)) {
                ToastUtils.shortToast(this, "未识别到Vin码");
                return;
            }
            // Example: VIN ABC123 and user id 7 give MASTER2_VIN_QUERY +
            // "?type=vin&vin=ABC123&userId=7". The VIN is appended without URL encoding.
            StringBuilder sb = new StringBuilder(URLConstants.MASTER2_VIN_QUERY);
            sb.append("?type=");
            sb.append("vin");
            sb.append("&vin=");
            sb.append(vinCode);
            String userId = UserInfo.getInstance().getUserId();
            sb.append("&userId=");
            sb.append(StringUtils.isEmptyInit(userId));
            mHttp.doGet(sb.toString(), new ResultCallBack(vinCode));
            return;
        }
        // All other scan types open the goods list with the VIN as both keyword and vin extra,
        // then close this screen.
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("name", vinCode);//查询的关键字
        intent.putExtra("cate_id", "");
        intent.putExtra("from", "");
        intent.putExtra("goodsName", "");
        intent.putExtra("vin", vinCode);
        intent.putExtra("vinSearch", true);//标记是vin码搜索
        intent.putExtra("fromVinScan", true);//标记是vin扫码页面进去的
        startActivity(intent);
        finish();

    }

    /**
     * Keeps the queried VIN so that the single-model branch can pass it on to the result screen
     * together with the server response.
     */
    class ResultCallBack extends MyHttpCallback {

        private String mVin;

        public ResultCallBack(String vin) {
            mVin = vin;
        }

        @Override
        public void onStart() {
            // Overwrites the shared dialog field, so the later dismiss calls close this query
            // dialog.
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在查询...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String responseInfo) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            String result = responseInfo;
            if (!StringUtils.isEmpty(result)) {
                // fastjson returns null for input it parses as empty, so the null check guards the
                // field reads below.
                JSONObject resultJsonObject = JSONObject.parseObject(result);
                if (null != resultJsonObject) {
                    int status = resultJsonObject.getIntValue("status");
                    String msg = resultJsonObject.getString("msg");
                    // Only status 1 counts as success; any other status shows the server's msg as
                    // a toast.
                    if (status == 1) {
                        JSONObject jsonObj = resultJsonObject.getJSONObject("data");
                        if (null != jsonObj) {
                            int type = jsonObj.getIntValue("type");
                            // 1多车型
                            if (type == 1) {
                                String carListStr = jsonObj.getString("carList");
                                if (StringUtils.isEmpty(carListStr)) {
                                    ToastUtils.shortToast(mContext, "未找到对应车型信息");
                                    return;
                                }
                                List<VinCarModelListRsp.DataBean.CarListBean> list = JSONArray.parseArray(carListStr, VinCarModelListRsp.DataBean.CarListBean.class);
                                // A carList that parses to an empty list returns without a message
                                // and leaves the user on this screen.
                                if (ListUtils.isListEmpty(list)) {
                                    return;
                                }
                                showVinMoreCarModelList(list);
                            } else {// 单车型
                                // Passes the whole raw response, not just the data object;
                                // onVinQueryResult parses it again.
                                onVinQueryResult(result, mVin);
                            }
                        } else {
                            // A success status without a data object is also shown through the msg
                            // text.
                            ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Failure only closes the dialog; the user stays on this screen with no message.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * 展示vin码碰到多车型情况
     *
     * @param list
     */
    public void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> list) {
        // 进入多车型选择页
        Intent intent = new Intent(this, Master2CarListActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs the runtime list type to be Serializable, otherwise it throws
        // ClassCastException.
        bundle.putSerializable("carList", (Serializable) list);
        bundle.putString("type", "vin");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * vin码查询的结果
     *
     * @param result 查询的结果
     */
    public void onVinQueryResult(String result, String vin) {
        if (StringUtils.isEmpty(result)) {
            ToastUtils.shortToast(mContext, "未找到对应车型信息");
            return;
        }
        // Parsed only to check that data and carList exist; the result screen receives the raw
        // JSON string, not this object.
        VinQueryInfoRsp vinInfo = JSON.parseObject(result, VinQueryInfoRsp.class);
        VinQueryInfoRsp.DataBean data = vinInfo.getData();
        // A missing data or carList returns without a message, leaving the user on this screen.
        if (data == null) return;
        if (data.getCarList() == null) return;
        Intent intent = new Intent(this, Master2ScanResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vinInfo", result);
        bundle.putString("type", "vin");
        bundle.putString("vin", vin);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the initVinKernal call in onStart; goToScan releases the engine too, before
        // it navigates.
        VinOcrApi.releaseVinKernal();
    }

    /**
     * Type 3 just closes and returns to whatever launched this screen; the other types open the
     * scanner again with the same scan type.
     */
    private void goToScan() {
        VinOcrApi.releaseVinKernal();
        if (mScanType == 3) {
            finish();
        } else {
            IntentUtils.showScanActivity(this, true, mScanType);
        }
    }
}
