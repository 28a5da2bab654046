/*
 * Shows a live camera preview on a SurfaceView, with an overlay bitmap from GoodsDetailFirstView
 * drawn on top. The user can shoot a photo or pick one from the gallery, then store a composite of
 * the screen. The status field moves from STATUS_CAMERA to STATUS_TAKE when a shot arrives through
 * mHandler, or to STATUS_CHOOSE after a gallery pick, and the take button brings the preview back.
 * The camera is opened in surfaceCreated, configured and started in surfaceChanged, and released
 * in surfaceDestroyed; onResume and onPause only start and stop the preview. Storing rotates the
 * photo, draws it behind the overlay, captures the whole root view as a bitmap, writes it as a
 * JPEG and has the media scanner index the file.
 */
package com.bridetra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.view.GoodsDetailFirstView;
import com.bridetra.view.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍照类
 */
public class CameraActivity extends BaseActivity implements
        View.OnClickListener {
    private Button btn_back;
    private Button btn_take, btn_store;
    /**
     * Holds the last captured or picked photo. storePicture replaces it with a rotated copy, and
     * storing is a no-op while it is null.
     */
    private Bitmap mCameraBmp;
    /**
     * Both constants equal 1 without clashing: one is a Handler message code and the other an
     * activity request code.
     */
    private final int MSG_TAKE_PICTURE = 1;
    private final int REQUEST_CHOOSE_PICTURE = 1;
    private SurfaceView sv_camera_preview;
    private ImageView iv_image;
    private TouchImageView touch_imageview;
    private Camera camera;
    private boolean inPreview;
    private SurfaceHolder previewHolder;
    private Camera.Parameters cameraParameters;
    /**
     * Modes of the screen: live preview, a frozen captured shot, or a picture picked from the
     * gallery.
     */
    private final int STATUS_CAMERA = 1, STATUS_TAKE = 2, STATUS_CHOOSE = 3;
    private int status = STATUS_CAMERA;
    private LinearLayout ll_takepicture;
    private boolean isInCameraView = true;
    private Camera.AutoFocusCallback mAutoFocusCallback;
    private Timer mTimer;
    private CameraTimerTask mTimerTask;
    private View rootview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_camera);
        initView();
        // 自动对焦函数回调
        mAutoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    // A successful focus only clears any one-shot preview callback; nothing else
                    // waits on focus.
                    camera.setOneShotPreviewCallback(null);

                }
            }
        };
        mTimer = new Timer();
        mTimerTask = new CameraTimerTask();
        // Delay 0 runs the task once on the timer's own thread. If surfaceCreated has not opened
        // the camera by then, the task does nothing.
        mTimer.schedule(mTimerTask, 0);
        touch_imageview.setBitmap(GoodsDetailFirstView.tryBitmap);
        touch_imageview.setImageSize(300, 300);
        touch_imageview.setZoomFlag(false);
        previewHolder = sv_camera_preview.getHolder();
        previewHolder.addCallback(surfaceCallback);
        // Push buffers are needed for camera preview surfaces on old platform versions and are
        // ignored on newer ones.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview restarts only in camera mode, so a captured or picked picture stays on
        // screen. If the surface was destroyed, camera is null and surfaceCreated reopens it
        // instead.
        if (status == STATUS_CAMERA) {
            btn_take.setClickable(true);
            if (camera != null) {
                camera.startPreview();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the preview stops here; the camera itself is released in surfaceDestroyed.
        if (status == STATUS_CAMERA) {
            if (camera != null) {
                camera.stopPreview();
            }
        }
    }

    private void initView() {
        rootview = findViewById(R.id.rootview);
        sv_camera_preview = (SurfaceView) findViewById(R.id.sv_camera_preview);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        touch_imageview = (TouchImageView) findViewById(R.id.touch_imageview);
        ll_takepicture = (LinearLayout) findViewById(R.id.ll_takepicture);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_take = (Button) findViewById(R.id.btn_take);
        btn_store = (Button) findViewById(R.id.btn_store);
        // Storing stays disabled until a photo exists.
        btn_store.setClickable(false);
        btn_take.setOnClickListener(this);
        btn_store.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * Created on the main thread, so handleMessage runs there and may update the buttons with the
     * decoded shot.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TAKE_PICTURE:
                    mCameraBmp = (Bitmap) msg.obj;
                    // After a shot the preview stays frozen, the take button is relabelled to go
                    // back to the camera, and storing becomes possible.
                    isInCameraView = false;
                    status = STATUS_TAKE;
                    btn_take.setClickable(true);
                    btn_take.setText(getString(R.string.btn_g_try_back_camera));
                    btn_store.setClickable(true);
                    break;

            }
        }
    };
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceCreated(SurfaceHolder holder) {
            // Opens the default camera only if none is held. Any failure is swallowed, which can
            // leave camera null so that surfaceChanged returns early.
            if (null == camera) {
                try {
                    camera = Camera.open();
                    // This rotates only the on-screen preview; the saved JPEG's rotation is set
                    // separately through setRotation in surfaceChanged.
                    camera.setDisplayOrientation(90);// 实现Android的拍照竖屏效果
                    camera.setPreviewDisplay(previewHolder);
                } catch (Throwable t) {
                }
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            if (camera == null) {
                return;
            }
            // Runs on each surface size change and uses the same dimensions for both the preview
            // and the picture size.
            cameraParameters = camera.getParameters();

            Camera.Size csize = getBestPreviewSize(width, height,
                    cameraParameters);
            // If no supported size fits the surface, nothing is configured and the preview is not
            // started.
            if (csize != null) {
                cameraParameters.setPreviewSize(csize.width, csize.height);
                cameraParameters.setPictureFormat(ImageFormat.JPEG);
                cameraParameters.setRotation(90);// 实现Android的拍照竖屏效果命令2
                cameraParameters.setPictureSize(csize.width, csize.height);
                camera.setParameters(cameraParameters);
                camera.startPreview();
                camera.autoFocus(mAutoFocusCallback);
                inPreview = true;
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            if (null != camera) {
                // Releasing frees the camera for other apps, and nulling it lets surfaceCreated
                // open it again when the surface returns.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    };

    /**
     * Returns the supported preview size with the largest area that fits within width and height,
     * or null if none fits. Example: a 1080x1920 surface offered 1920x1080, 1280x720 and 640x480
     * rejects the first two, whose widths exceed 1080, and returns 640x480.
     */
    private Camera.Size getBestPreviewSize(int width, int height,
                                    Camera.Parameters parameters) {
        Camera.Size result = null;

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;

                    // The strict comparison keeps the size listed first when two sizes have equal
                    // area.
                    if (newArea > resultArea) {
                        result = size;
                    }
                }
            }
        }
        return result;
    }

    // 下面是实现应用，摄像头竖屏的方法
    public int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * 选择照片
     */
    public void DoChoosePicture() {
        // The picked image comes back in onActivityResult under REQUEST_CHOOSE_PICTURE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                ((Activity) mContext).finish();
                break;
            case R.id.btn_take:
                if (status == STATUS_CAMERA) {
                    if (camera != null) {
                        // Blocks repeated taps while a capture is pending; the handler re-enables
                        // the button once the bitmap arrives.
                        btn_take.setClickable(false);
                        // The shutter and raw callbacks are null, so only the JPEG bytes are
                        // delivered. If they cannot be decoded, bm is null and a later store does
                        // nothing.
                        camera.takePicture(null, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                Bitmap bm = BitmapFactory.decodeByteArray(
                                        data, 0, data.length);
                                Message msg = Message.obtain();
                                msg.what = MSG_TAKE_PICTURE;
                                msg.obj = bm;
                                mHandler.sendMessage(msg);
                            }
                        });
                    }
                } else if (status == STATUS_TAKE) {
                    // Going back to the camera restarts the preview if the camera is still held;
                    // otherwise the surface callback is registered again so the camera is
                    // reopened.
                    if (camera != null) {
                        camera.startPreview();
                    } else {
                        previewHolder = sv_camera_preview.getHolder();
                        previewHolder.addCallback(surfaceCallback);
                        previewHolder
                                .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    }
                    status = STATUS_CAMERA;
                    btn_take.setText(getString(R.string.btn_g_try_take));
                    btn_store.setClickable(false);
                    sv_camera_preview.setVisibility(View.VISIBLE);
                    iv_image.setBackgroundDrawable(null);
                }
                break;
            case R.id.btn_store:
                // Re-enabled only by the next capture or gallery pick.
                btn_store.setClickable(false);
                storePicture();
                break;
        }
    }

    public void storePicture() {
        if (mCameraBmp != null) {
            // The buttons row is hidden so it is not drawn into the snapshot, and it is shown
            // again afterwards.
            ll_takepicture.setVisibility(View.GONE);
            Matrix m = new Matrix();
            m.preRotate(90);// 旋转90°
            // A 90° rotation swaps the dimensions, so a 1920x1080 shot becomes 1080x1920.
            mCameraBmp = Bitmap.createBitmap(mCameraBmp, 0, 0,
                    mCameraBmp.getWidth(), mCameraBmp.getHeight(), m, true);
            final BitmapDrawable bmpDraw = new BitmapDrawable(mCameraBmp);
            iv_image.setBackgroundDrawable(bmpDraw);
            sv_camera_preview.setVisibility(View.GONE);

            // The drawing cache gives a bitmap of the root view as currently drawn: the rotated
            // photo, the overlay and everything else except the hidden buttons.
            rootview.setDrawingCacheEnabled(true);
            if (saveBitmap(Bitmap.createBitmap(rootview.getDrawingCache()))) {
                // Only success is reported to the user; a failed save is just printed by
                // saveBitmap.
                ToastUtils.shortToast(mContext, "保存成功");
            }
            ll_takepicture.setVisibility(View.VISIBLE);
            rootview.setDrawingCacheEnabled(false);
        }
    }

    /**
     * 保存图片
     * @param mBitmap 要保存的图片
     */
    public boolean saveBitmap(Bitmap mBitmap) {
        // Named after the current time in milliseconds, as in <millis>.jpg, at the external
        // storage root.
        File f = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            // Quality 100 is the highest JPEG quality.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from opening, compressing or closing the file returns false.
            return false;
        }
        String uriStr = "file://" + f.getAbsolutePath();
        Uri uri = Uri.parse(uriStr);
        // Asks the media scanner to index the new file so it appears in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return true;
    }

    /**
     * Scales the photo to the window size and draws the overlay at the origin, scaled by the same
     * matrix. The overlay is cut to the photo's width and height, so it must be at least that
     * large or createBitmap throws. Example: a 1080x1920 photo on a 540x960 window scales by 0.5
     * on each axis.
     */
    private Bitmap overlayMark(Bitmap photo, Bitmap overlayBmp) {
        int photoWidth = photo.getWidth();
        int photoHeight = photo.getHeight();
        int screenWidth = BaseUtils.getWindowWidth(CameraActivity.this);
        int screenHeight = BaseUtils.getWindowHeight(CameraActivity.this);
        float scaleWidth = ((float) screenWidth / (float) photoWidth);
        float scaleHeight = ((float) screenHeight / (float) photoHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newPhoto = Bitmap.createBitmap(photo, 0, 0, photoWidth,
                photoHeight, matrix, true);
        overlayBmp = Bitmap.createBitmap(overlayBmp, 0, 0, photoWidth,
                photoHeight, matrix, true);
        try {
            Canvas canvas = new Canvas(newPhoto);
            canvas.drawBitmap(overlayBmp, 0, 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
        }

        return newPhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a successful gallery pick is handled; a cancelled pick leaves the current mode
        // unchanged.
        if (requestCode == REQUEST_CHOOSE_PICTURE && resultCode == RESULT_OK) {
            try {
                status = STATUS_CHOOSE;
                // getBitmap decodes the chosen image at full size. An IOException is only printed,
                // after status has already been set to STATUS_CHOOSE.
                Uri mUri = data.getData();
                mCameraBmp = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), mUri);
                iv_image.setImageBitmap(mCameraBmp);
                iv_image.setVisibility(View.VISIBLE);
                sv_camera_preview.setVisibility(View.GONE);
                btn_take.setText(getString(R.string.btn_g_try_back_camera));
                btn_store.setClickable(true);
                isInCameraView = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer's thread and asks for autofocus only if the camera is already open.
     */
    class CameraTimerTask extends TimerTask {

        @Override
        public void run() {
            if (null != camera) {
                camera.autoFocus(mAutoFocusCallback);
            }

        }
    }
}
