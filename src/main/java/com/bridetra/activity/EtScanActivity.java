/*
 * Runs a camera screen that reads a vehicle identification code from live preview frames with an
 * on-device recognizer, and sends the result on according to the caller's scan type. The camera
 * view reports its preview size first; that sets the recognition region and registers this
 * activity as the frame listener. Each frame passes through a gate flag to a single-thread
 * executor, which recognises it, saves the matched images and either posts an event or starts a
 * server query. The query's response callback decides between a car-model list screen, a scan
 * result screen or a goods list. The user can switch between upright and sideways layouts, toggle
 * the flash or pick an image from storage instead.
 */
package com.bridetra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.minovel.camera.CommonCameraView;
import com.hjq.permissions.XXPermissions;
import com.telnero.vin.VINAPI;
import com.telnero.vin.VinOcrApi;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.querymaster.master2_0.Master2CarListActivity;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.vin.utils.ConstantConfig;
import com.bridetra.vin.utils.EtopStreamUtil;
import com.bridetra.vin.utils.NV21ToARGBUtil;
import com.bridetra.vin.utils.ToastUtil;
import com.bridetra.vin.view.VinScanRectView;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * VIN码扫描识别
 */
public class EtScanActivity extends BaseActivityNew implements CommonCameraView.PreviewFrameListener, View.OnClickListener {
    private RelativeLayout mainRl;
    private ImageButton ibBack; //返回
    private FrameLayout mFrameLayout;
    private TextView mTvCue; //提示
    private ImageView mIvvScanLine, mIvhScanLine;
    private CommonCameraView mCameraView;
    private VinScanRectView mRectview;
    private RelativeLayout mRlScan, mRlSelectPicture, mRlChangeScreen, mRlOpenLight,mRlOpenLightVetical; //扫描布局、相册、横竖屏切换、闪光灯
    private int screenWidth, screenHeight;
    private CustomDialog mLoadingDailog;
    private ImageButton mIbHelp; //帮助
    private TextView mTvChangeScreen, mTvOpenLight,mTvOpenLightVetical; //切换模式、开启闪光灯
    private ImageView mIvOpenLight,mIvOpenLightVetical; //闪光灯

    private TranslateAnimation verticalAnimation;
    private TranslateAnimation horizontalAnimation;

    private int preWidth = 0;
    private int preHeight = 0;

    /**
     * Read from the launching intent, defaulting to 0; processFrame and onVinQueryResult pick the
     * next step from it.
     */
    private int mScanType;

    private int orientation = 0;//0水平,1垂直
    /**
     * Gate between preview frames and the recognizer: setPreviewFrame clears it before queueing a
     * frame, and processFrame sets it back only when recognition fails, so at most one frame waits
     * and no frame is taken after a match.
     */
    private boolean isRecogVin = true;
    /**
     * Tracks the layout mode chosen in changeScreen, separate from orientation, which is what the
     * recognizer receives.
     */
    private boolean isVertical = true;//是否竖向识别VIN码
    private boolean isOpenFlash = false;//是否开启闪光灯
    private VINAPI vinApi;
    /**
     * One core thread over an unbounded queue, so recognition tasks and the kernel release queued
     * in onDestroy run one at a time in submission order.
     */
    private ThreadPoolExecutor recogTPE = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Capacity of recogval, passed to the recognizer alongside it.
     */
    private int buffl = 30;
    private char[] recogval = new char[buffl];
    /**
     * Filled by the recognizer; processFrame later reads it as a 400 by 80 pixel image, which is
     * exactly its 32000 entries.
     */
    private int[] pLineWarp = new int[32000];
    /**
     * Written by setIsVerticalRecog and read by processFrame on the executor thread to crop the
     * saved frame.
     */
    private int[] borders;//四个点的坐标识别区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before any frame arrives, since processFrame uses it to choose between
        // posting an event and querying the server.
        mScanType = getIntent().getIntExtra("scanType", 0);
        setContentView(R.layout.act_scan_vin_new);
        mHttp = new MyHttpUtils(this);
        findView();
        mCameraView = new CommonCameraView(this, screenWidth, screenHeight, 333);

        mFrameLayout.addView(mCameraView);
        // 初始化竖屏识别界面
        initVerticalView();
        // 创建存储图片文件夹
        File dirPath = new File(ConstantConfig.saveImgPath);
        // Ensures the save folder exists, because processFrame writes its images only when the
        // folder is present.
        if (!(dirPath.exists() && dirPath.isDirectory())) {
            dirPath.mkdirs();
        }
        // 设置识别区域和预览回调
        mCameraView.setOnCameraSizeListener(new CommonCameraView.CameraSizeListener() {
            @Override
            // 获取摄像头预览尺寸
            public void setCameraSize(int[] size) {
                // A null size means the camera could not be opened, so no region is set and no
                // frame listener is registered.
                if (size != null) {
                    preWidth = size[0];
                    preHeight = size[1];
                    // Runs before the layout height is adjusted below, so the region is computed
                    // from the full display height; it also calls into vinApi, so vinApi must
                    // already have been set in onStart.
                    setIsVerticalRecog(true);
                    mCameraView.setOnPreviewFrameListener(EtScanActivity.this);
                    double previewRatio = (double) preHeight / preWidth; //预览比率
                    double phoneRatio = (double) screenWidth / screenHeight; //屏幕比率
                    // Only a preview relatively wider than the screen triggers a resize; the first
                    // check adds nothing once the second holds.
                    if (Math.abs(previewRatio - phoneRatio) > 0 && previewRatio > phoneRatio) {
                        ViewGroup.LayoutParams layoutPar = mainRl.getLayoutParams();
                        // Example: a 1920x1080 preview gives previewRatio 0.5625, and a 1080x2340
                        // screen gives 0.4615, so the root height becomes 1080 / 0.5625 = 1920 and
                        // matches the preview's shape.
                        layoutPar.height = (int) ((double) screenWidth / (double) ((double) preHeight / preWidth));
                        mainRl.setLayoutParams(layoutPar);
                        // 更新为布局调整后的高度
                        screenHeight = layoutPar.height;
                    }
                } else {
                    Toast.makeText(EtScanActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reopens the gate each time the screen becomes visible, since a match or onDestroy leaves
        // it closed.
        isRecogVin = true;
        vinApi = VINAPI.getVinInstance();
        // A nonzero result is only logged with its error text; scanning continues whatever the
        // result.
        int result = VinOcrApi.initVinKernal(this, "YOUR_VIN_OCR_KEY");
        if (result != 0) {
            Log.i("VIN码", "OCR核心激活失败，ErrorCode:" + result + "\r\n错误信息：" + ConstantConfig.getErrorInfo(result));
        }
    }

    private void findView() {
        mainRl = (RelativeLayout) findViewById(R.id.etop_rl_main);
        ibBack = (ImageButton) findViewById(R.id.etop_ib_back);
        mFrameLayout = (FrameLayout) findViewById(R.id.aevs_vin_frame_layout);
        mTvCue = (TextView) findViewById(R.id.aevs_tv_cue);
        mIvvScanLine = (ImageView) findViewById(R.id.aevs_ivv_scanline);
        mIvhScanLine = (ImageView) findViewById(R.id.aevs_ivh_scanline);
        mRectview = (VinScanRectView) findViewById(R.id.aevs_vsrv_rectview);
        mRlScan = (RelativeLayout) findViewById(R.id.rl_scan);
        mIbHelp = (ImageButton) findViewById(R.id.etop_ib_help);
        mRlChangeScreen = (RelativeLayout) findViewById(R.id.rl_change_screen);
        mRlSelectPicture = (RelativeLayout) findViewById(R.id.rl_picture);
        mTvChangeScreen = (TextView) findViewById(R.id.tv_change_screen);
        mRlOpenLight = (RelativeLayout) findViewById(R.id.rl_open_light);
        mIvOpenLight = (ImageView) findViewById(R.id.iv_open_light);
        mTvOpenLight = (TextView) findViewById(R.id.tv_oper_light);

        mRlOpenLightVetical = (RelativeLayout) findViewById(R.id.rl_open_light_vetical);
        mIvOpenLightVetical = (ImageView) findViewById(R.id.iv_open_light_vetical);
        mTvOpenLightVetical = (TextView) findViewById(R.id.tv_oper_light_vetical);
        // This flash button is turned on its side to line up with the sideways layout that
        // initHorizontalView rotates into.
        mRlOpenLight.setRotation(90);

        mRlChangeScreen.setOnClickListener(this);
        mRlSelectPicture.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        mIbHelp.setOnClickListener(this);
        mRlOpenLight.setOnClickListener(this);
        mRlOpenLightVetical.setOnClickListener(this);

        // Full display size in pixels; onCreate's size callback may later shrink screenHeight to
        // the adjusted layout height.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mRectview.setScreenHeight(screenHeight);
    }

    /**
     * 导入图片
     */
    private void importPicture() {
        // 注意权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6 and later, picking from storage is refused with a toast unless the
            // storage permission is already granted; no permission request is made here.
            if (!XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
                ToastUtils.shortToast(this,"请前往应用设置开启文件存储权限");
                return;
            }
        }
        selectImage();
    }

    //selectImage
    private void selectImage() {
        // Releases the recognizer before leaving, as this activity finishes and the image-picking
        // screen takes over with the same scan type.
        if (vinApi != null) {
            vinApi.releaseKernal();
        }
        Intent intent = new Intent(this, VinSelectImgActivity.class);
        intent.putExtra("scanType", mScanType);
        startActivity(intent);
        finish();
    }

    //返回
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void processFrame(byte[] data) {
        // 获取识别的码
        int recogResult = vinApi.VinRecognizeNV21Android(data, preWidth, preHeight, recogval, buffl, pLineWarp, orientation);
        if (recogResult == 0) {
            // Keeps the gate closed so no further frames are queued after a match.
            isRecogVin = false;
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            String vinCode = vinApi.VinGetResult();
            Log.e("recogResult", vinCode);
            //保存识别的图像
            File dirPath = new File(ConstantConfig.saveImgPath);
            if (dirPath.exists() && dirPath.isDirectory()) {
                // Saves the recognizer's 400 by 80 output first, then a crop of the full frame,
                // both only if the save folder exists.
                Bitmap bitmap = Bitmap.createBitmap(pLineWarp, 400, 80, Bitmap.Config.RGB_565);
                EtopStreamUtil streamUtil = new EtopStreamUtil();
                streamUtil.saveBitmapFile(bitmap, ConstantConfig.saveImgPath, "VIN");
                bitmap.recycle();
            }
            if (dirPath.exists() && dirPath.isDirectory()) {
                Bitmap newbitmap = null;
                // Converts the raw NV21 frame to ARGB so it can be cut to the recognition region.
                int[] argb = new NV21ToARGBUtil().convertYUV420_NV21toARGB8888(data, preWidth, preHeight);
                Bitmap bitmap = Bitmap.createBitmap(argb, preWidth, preHeight, Bitmap.Config.RGB_565);
                // Sideways mode: borders are left, top, right, bottom in frame pixels, e.g. 230,
                // 432, 1574, 648 give a 1344 by 216 crop at 230, 432.
                if (orientation == 0) {
                    newbitmap = Bitmap.createBitmap(bitmap, borders[0], borders[1], borders[2] - borders[0], borders[3] - borders[1]);
                    bitmap.recycle();
                    EtopStreamUtil streamUtil = new EtopStreamUtil();
                    streamUtil.saveBitmapFile(newbitmap, ConstantConfig.saveImgPath, "VIN_Y");
                } else {
                    // Upright mode stores borders with the frame's axes swapped, so they are read
                    // back swapped: 0, 825, 1080, 1075 give a 250 by 1080 crop starting at x 825.
                    newbitmap = Bitmap.createBitmap(bitmap, borders[1], borders[0], borders[3] - borders[1], borders[2] - borders[0]);
                    bitmap.recycle();
                    EtopStreamUtil streamUtil = new EtopStreamUtil();
                    streamUtil.saveBitmapFile2(newbitmap, ConstantConfig.saveImgPath, "VIN_Y");
                }
            }
            //0:主页扫码常规识别 1：选配页面回调 2：主页搜索识别 3：商品搜索识别页面 4：配件放大镜识别
            if (mScanType == 1) {
                // Scan types 1 and 2 hand the code back to the waiting screen through an event and
                // close this one; every other type queries the server.
                EventBus.getDefault().post(new AllEvent.VinScanResultEvent(StringUtils.isEmptyInit(vinCode)));
                finish();
            } else if (mScanType == 2) {
                EventBus.getDefault().post(new AllEvent.VinScanSearchEvent(StringUtils.isEmptyInit(vinCode)));
                finish();
            } else {
                searchVin(vinCode);
            }
        } else {
            // No match in this frame, so the next preview frame may be queued.
            isRecogVin = true;
        }

    }

    /**
     * 通过扫描的vin查询车型
     *
     * @param vinCode scan or input
     */
    private void searchVin(String vinCode) {
        if (StringUtils.isEmpty(vinCode)) {
            ToastUtils.shortToast(this, "未识别到Vin码");
            return;
        }
        // Builds a GET query with the code and the current user's id; the result goes to
        // ResultCallBack, which remembers the code for later screens.
        String url = URLConstants.MASTER2_VIN_QUERY
                + "?type=vin&vin="
                + vinCode;
        url += ("&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId()));
        mHttp.doGet(url, new ResultCallBack(vinCode));
    }

    /**
     * Vin查询成功展示多个车型
     *
     * @param carModelList 车型数组
     */
    public void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> carModelList) {
        Intent intent = new Intent(this, Master2CarListActivity.class);
        Bundle bundle = new Bundle();
        // The list is passed as a Serializable extra, so its element type must be serializable for
        // the cast and bundle to work.
        bundle.putSerializable("carList", (Serializable) carModelList);
        bundle.putString("type", "vin");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 获取到车型接口
     */
    public void onVinQueryResult(String result, String vin) {
        if (StringUtils.isEmpty(result)) {
            ToastUtils.shortToast(mContext, "未找到对应车型信息");
            return;
        }
        // Parses the full response body again into the typed model; a model list is opened only
        // when both data and its carList object are present, otherwise nothing happens.
        VinQueryInfoRsp o = JSON.parseObject(result, VinQueryInfoRsp.class);
        VinQueryInfoRsp.DataBean data = o.getData();
        if (data != null) {
            VinQueryInfoRsp.DataBean.CarListBean carList = data.getCarList();
            if (carList != null) {
                //0:主页扫码常规识别 1：选配页面回调 2：主页搜索识别 3：商品搜索识别页面 4：配件放大镜识别
                if (mScanType == 4) {
                    // Scan type 4 gets the raw response text and the code for a result screen; any
                    // other type opens the goods list filtered by the car's name and ids.
                    Intent intent = new Intent(this, Master2ScanResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vinInfo", result);
                    bundle.putString("type", "vin");
                    bundle.putString("vin", vin);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", carList.getCar());
                    intent.putExtra("cate_id", carList.getCarIds());
                    intent.putExtra("from", "car");
                    intent.putExtra("goodsName", "");
                    intent.setClass(mContext, GoodsListActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 列表
     *
     * @param vin :vin
     */
    private void showGoodList(String vin) {
        // Opens the goods list searched by the code itself, flagged as coming from a code scan,
        // and closes this screen.
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("name", vin);
        intent.putExtra("cate_id", "");
        intent.putExtra("from", "");
        intent.putExtra("goodsName", "");
        intent.putExtra("vin", vin);
        intent.putExtra("vinSearch", true);
        intent.putExtra("fromVinScan", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving this screen, including for screens it starts itself, ends it instead of keeping
        // it in the back stack.
        finish();
    }

    private void changeScreen() {
        // Swaps layout and recognition mode together so the drawn frame and the recognizer region
        // stay in step.
        if (isVertical) {
            initHorizontalView();
            // Called before isVertical is flipped, so it still sees the old mode and shows the
            // button for the new one.
            changeLightPosition();
            setIsVerticalRecog(false);
            isVertical = false;
        } else {
            initVerticalView();
            changeLightPosition();
            setIsVerticalRecog(true);
            isVertical = true;
        }
    }

    //切屏时切换闪光灯位置
    private void changeLightPosition() {
        // Exactly one of the two flash buttons is visible at a time; the rotated one belongs to
        // the sideways layout.
        if (isVertical) {
            mRlOpenLightVetical.setVisibility(View.GONE);
            mRlOpenLight.setVisibility(View.VISIBLE);
        } else {
            mRlOpenLight.setVisibility(View.GONE);
            mRlOpenLightVetical.setVisibility(View.VISIBLE);
        }
    }

    private void openLight() {
        // The flag is flipped before asking the camera, and a false return from alterFlash shows
        // an unsupported-flash toast instead of updating the icons.
        isOpenFlash = !isOpenFlash;
        boolean flashOn = mCameraView.alterFlash(isOpenFlash ? 3 : 2);
        if (!flashOn) {
            ToastUtil.show(EtScanActivity.this, "当前设备不支持闪光灯");
        } else {
            // Both buttons are updated so the hidden one agrees when changeScreen makes it
            // visible.
            mIvOpenLight.setBackgroundResource(isOpenFlash ? R.drawable.ic_vin_ocr_flash_open : R.drawable.ic_vin_ocr_flash_close);
            mIvOpenLightVetical.setBackgroundResource(isOpenFlash ? R.drawable.ic_vin_ocr_flash_open : R.drawable.ic_vin_ocr_flash_close);
            if (isOpenFlash) {
                mTvOpenLight.setText("点击 关闭");
                mTvOpenLightVetical.setText("点击 关闭");
            } else {
                mTvOpenLight.setText("点击 打开");
                mTvOpenLightVetical.setText("点击 打开");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etop_ib_back:
                // Releases the recognizer before closing; the system back key goes through
                // onBackPressed and does not release it here.
                vinApi.releaseKernal();
                finish();
                break;
            case R.id.etop_ib_help:
                Intent intent = new Intent(this, VinSearchHelp.class);
                startActivity(intent);
                // Opening help also closes the scanner, so returning starts a fresh scan screen.
                finish();
                break;
            case R.id.rl_change_screen:
                changeScreen();
                break;
            case R.id.rl_open_light:
            case R.id.rl_open_light_vetical:
                //闪光灯
                openLight();
                break;
            case R.id.rl_picture:
                //相册
                importPicture();
                break;
            default:
                break;
        }
    }


    @Override
    public void setPreviewFrame(final byte[] data) {
        // Called for each preview frame; the shutdown check stops new work once onDestroy has run.
        if (isRecogVin && !recogTPE.isShutdown()) {
            // Cleared on the camera callback thread before queueing, so frames that arrive while
            // recognition runs are dropped rather than queued.
            isRecogVin = false;
            recogTPE.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        processFrame(data);
                    }
                }
            });
        }
    }

    /**
     * Sets the recognizer orientation and region from the preview size. Upright example: 1920x1080
     * preview on a 1200x1920 screen gives phoneRatio 0.625 over previewRatio 0.5625, so VPadding
     * is 0.0625, modifyPreHeight is 1800 and borders become 0, 774, 1080, 1120. Without that
     * padding, as on a 1080x2340 screen, borders are 0, 825, 1080, 1075. Sideways keeps 12% to 82%
     * of the width and the middle 20% of the height: 230, 432, 1574, 648.
     */
    public void setIsVerticalRecog(boolean isVertical) {
        if (isVertical) {//竖向识别
            orientation = 1;
            double previewRatio = (double) preHeight / preWidth; //预览比率
            double phoneRatio = (double) screenWidth / screenHeight; //屏幕比率
            double VPadding = 0;
            if (phoneRatio > previewRatio) {//屏幕比率大于预览比率时补偿差值
                VPadding = phoneRatio - previewRatio;
            }
            // Shrinks the length used for the band by the ratio difference, and the end position
            // adds the same difference back, which widens the band when the screen is relatively
            // wider.
            double modifyPreHeight = (int) (preWidth * (1 - VPadding));
            borders = new int[]{0, (int) (modifyPreHeight * 0.43), preHeight, (int) (modifyPreHeight * (VPadding + 0.56))};
            vinApi.VinSetROI(borders, preWidth, preHeight);
        } else {//水平识别
            orientation = 0;
            int x = (int) (preWidth * 0.12);
            int y = (int) (preWidth * 0.82);
            int m = (int) (preHeight * 0.4);
            borders = new int[]{x, m, y, preHeight - m};
            vinApi.VinSetROI(borders, preWidth, preHeight);
        }
    }

    /**
     * Handles the server response for one scanned code, holding the code so later screens receive
     * it along with the response.
     */
    class ResultCallBack extends MyHttpCallback {
        private String mVin;

        public ResultCallBack(String vin) {
            this.mVin = vin;
        }

        @Override
        public void onStart() {
            // Shows a cancelable loading dialog for the request; onSuccess and onFailure both
            // dismiss it.
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在查询...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            if (!StringUtils.isEmpty(t)) {
                JSONObject object = JSONObject.parseObject(t);
                if (object != null) {
                    int status = object.getIntValue("status");
                    String msg = object.getString("msg");
                    // Status 1 is success; other statuses, and a success without data, show the
                    // server's msg as a toast.
                    if (status == 1) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            int type = data.getIntValue("type");
                            // Type 1 carries a carList array and leads to the multi-model list;
                            // any other type passes the whole body to onVinQueryResult, which
                            // reads carList as a single object.
                            if (type == 1) {
                                String carList = data.getString("carList");
                                if (StringUtils.isEmpty(carList)) {
                                    ToastUtils.shortToast(mContext, "未找到对应车型信息");
                                } else {
                                    List<VinCarModelListRsp.DataBean.CarListBean> vinCarModelList
                                            = JSONArray.parseArray(carList, VinCarModelListRsp.DataBean.CarListBean.class);
                                    if (!ListUtils.isListEmpty(vinCarModelList)) {
                                        showVinMoreCarModelList(vinCarModelList);
                                    }
                                }
                            } else {
                                // Passes the raw response text rather than the parsed object,
                                // because onVinQueryResult parses it into its own typed model.
                                onVinQueryResult(t, mVin);
                            }
                        } else {
                            ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            // A failed request only closes the dialog; no message is shown and the gate stays
            // closed, so scanning does not resume here.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * 竖屏识别界面的初始化
     */
    private void initVerticalView() {
        // Resets every rotation to zero, undoing initHorizontalView, and hands the upright mode to
        // the frame overlay.
        mIbHelp.setRotation(0);
        ibBack.setRotation(0);
        mRlScan.setRotation(0);
        mRlSelectPicture.setRotation(0);
        mRlChangeScreen.setRotation(0);
        mTvChangeScreen.setText("横屏");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvCue.getLayoutParams();
        // 设置他们的外边界 的值
        layoutParams.topMargin = (int) (screenHeight * 0.46);
        // The hint sits at 46% of screenHeight, which onCreate's size callback may have reduced.
        mTvCue.setLayoutParams(layoutParams);
        mTvCue.setRotation(0);
        // 设置是竖屏的识别模式
        mRectview.setIsVertical(true);
        // 把水平的取消
        if (horizontalAnimation != null) {
            // Stops and hides the sideways scan line if it was ever started.
            horizontalAnimation.cancel();
            mIvhScanLine.clearAnimation();
            mIvhScanLine.invalidate();
            mIvhScanLine.setVisibility(View.GONE);
        }
        // 设置竖屏扫描线动画
        float startX = (int) (screenHeight * 0.42);
        // The scan line sweeps down from 42% of the screen height by 90 dp; with a 1920 pixel
        // height and density 3 it moves from 806 to 1076.
        float endX = dip2px(EtScanActivity.this, 90) + startX;
        // The offsets go in the Y arguments, so the line moves only vertically, reversing each
        // second without end.
        verticalAnimation = new TranslateAnimation(0f, 0f, startX, endX);
        verticalAnimation.setDuration(1000);
        verticalAnimation.setRepeatMode(Animation.REVERSE);
        verticalAnimation.setRepeatCount(Animation.INFINITE);
        mIvvScanLine.startAnimation(verticalAnimation);
        mIvvScanLine.setVisibility(View.VISIBLE);
    }

    /**
     * 横屏识别界面的初始化，扫描线动画相对于父布局的宽度
     */
    private void initHorizontalView() {
        mIbHelp.setRotation(90);
        ibBack.setRotation(90);
        mRlScan.setRotation(90);
        mRlSelectPicture.setRotation(90);
        mRlChangeScreen.setRotation(90);
        mTvChangeScreen.setText("竖屏");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvCue.getLayoutParams();
        layoutParams.topMargin = (int) (screenHeight * 0.435);
        mTvCue.setLayoutParams(layoutParams);
        mTvCue.setRotation(90);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mIvhScanLine.getLayoutParams();
        layoutParams2.topMargin = (int) (screenHeight * 0.45);
        mIvhScanLine.setLayoutParams(layoutParams2);

        if (verticalAnimation != null) {
            verticalAnimation.cancel();
            mIvvScanLine.clearAnimation();
            mIvvScanLine.invalidate();
            mIvvScanLine.setVisibility(View.GONE);
        }

        // Moves the sideways scan line left and right by an eighth of the parent's width either
        // side of its place, reversing every 950 ms.
        float startX = -0.125f;
        float endX = 0.125f;
        horizontalAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, startX,
                Animation.RELATIVE_TO_PARENT, endX,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        horizontalAnimation.setDuration(950);
        horizontalAnimation.setRepeatMode(Animation.REVERSE);
        horizontalAnimation.setRepeatCount(Animation.INFINITE);
        mIvhScanLine.startAnimation(horizontalAnimation);
        mIvhScanLine.setVisibility(View.VISIBLE);
        mRectview.setIsVertical(false);
    }

    /**
     * 转化dip为屏幕的像素值
     *
     * @param context 来自界面的环境
     * @param dipVal  需要转化为像素的值
     * @return 像素值
     */
    public int dip2px(Context context, float dipVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 90 dp at density 3 is 270 plus 0.5, giving 270.
        return (int) (dipVal * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRecogVin = false;
        // Queued behind any recognition already waiting, so the kernel is released only after that
        // frame is done.
        recogTPE.execute(new Runnable() {
            @Override
            public void run() {
                VinOcrApi.releaseVinKernal();
            }
        });
        // Lets queued tasks, including the release above, finish while refusing new ones;
        // setPreviewFrame checks this state before queueing.
        recogTPE.shutdown();
    }
}
