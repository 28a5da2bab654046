/*
 * Runs a camera preview with a scan frame over it, takes a photo on tap, crops the part of the
 * photo under the frame and opens ShowVINActivity. SurfaceCallback owns the camera: it opens the
 * camera when the surface is created, configures it through initCamera after an autofocus once the
 * surface has a size, and releases it when the surface goes away. initCamera also stores
 * scaleWdith and scaleHeight, which centerSquareScaleBitmap needs to map the frame's on-screen
 * bounds into the photo. A shot flows MyPictureCallback, saveToSDCard, centerSquareScaleBitmap,
 * saveMyBitmap.
 */
package com.bridetra.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 扫描vin 码扫描界面
 */
public class ScanVINCodeActivity extends BaseActivity implements View.OnClickListener {

    private SurfaceView surfaceView;
    private ImageView iv_take_picture;
    private Camera camera;
    private Camera.Parameters parameters = null;
    Bundle bundle = null; // 声明一个Bundle对象，用来存储数据
    private RelativeLayout rl_scan_view;
    private TextView mTvScanDesc;
    private Animation mAnimationRight;
    private FrameLayout titlebar_fl_back;
    private ImageView scalePic;
    private Uri uri;
    private Bitmap bitmapCrop;
    /**
     * Picture pixels per surface pixel, set in initCamera; the picture height is divided by the
     * surface width because the preview is shown turned by 90 degrees in the default orientation.
     */
    private float scaleWdith;
    private float scaleHeight;
    private int localtion0;
    private int localtion1;
    private int row;
    private int row2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scan_vin);
        scalePic = (ImageView) findViewById(R.id.scalePic);
        titlebar_fl_back = (FrameLayout) findViewById(R.id.titlebar_fl_back);
        titlebar_fl_back.setOnClickListener(this);
        scalePic.setOnClickListener(this);
        rl_scan_view = (RelativeLayout) findViewById(R.id.rl_scan_view);
        iv_take_picture = (ImageView) findViewById(R.id.iv_take_picture);
        mTvScanDesc = (TextView) findViewById(R.id.tv_scan_desc);
        mAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.text_rotate_right);
        mAnimationRight.setFillAfter(true);
        mTvScanDesc.setAnimation(mAnimationRight);
        iv_take_picture.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.setFocusable(true);
        surfaceView.setBackgroundColor(40);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setFixedSize(BaseUtils.getWindowWidth(this), BaseUtils.getWindowHeight(this));
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
    }

    @Override
    protected void onDestroy() {
        // surfaceDestroyed normally releases and nulls the camera first; this covers a camera
        // still held when the activity ends.
        if (camera != null) {
            camera.release();
        }
        super.onDestroy();
    }

    /**
     * 将拍下来的照片保存到应用目录，裁剪后打开VIN展示界面
     *
     * @param data 图片字节数据
     * @throws IOException
     */
    public void saveToSDCard(byte[] data) throws IOException {
        try {
            String mPath = getFilesDir().getAbsolutePath() + "bridetra/";
            File file = new File(mPath);
            if (!file.exists()) {
                file.mkdirs(); //创建文件夹
            }
            // Both file names are fixed, so each shot overwrites the previous photo and crop.
            File tempFile = new File(mPath, "picture_vin.jpg");
            File iconFile = new File(mPath, "picture_vin2.png");
            FileOutputStream FOutputStream = new FileOutputStream(tempFile);
            FOutputStream.write(data); // 将信息写入文件
            FOutputStream.close(); // 关闭文件
            // The raw JPEG bytes are written first and then decoded back from the file; if
            // decoding fails, bitmap is null and no crop or navigation happens.
            uri = Uri.fromFile(new File(mPath, "picture_vin.jpg"));
            Bitmap bitmap = getBitmapFromUri(uri);
            if (bitmap != null) {
                // 裁剪
                bitmapCrop = centerSquareScaleBitmap(bitmap, BaseUtils.dp2px(this, 60));
                if (bitmapCrop != null) {
                    saveMyBitmap(bitmapCrop, iconFile.getAbsolutePath());
                    // ShowVINActivity is started only after the crop has been saved as
                    // picture_vin2.png; the extras bundle carries no data.
                    Intent intent = new Intent(this, ShowVINActivity.class);
                    Bundle mBundle = new Bundle();
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            ToastUtils.shortToast(this, "获取图片失败");
        }
    }

    /**
     * 按扫描框在预览中的位置裁剪图片
     *
     * @param bitmap   原图
     * @param dstWidth 最小尺寸，图片不大于该值时不裁剪
     */
    public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int dstWidth) {
        if (bitmap == null || dstWidth <= 0) {
            return null;
        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        // 如果图片小于指定的大小时，直接返回原图
        if (w <= dstWidth || h <= dstWidth) {
            return bitmap;
        }
        try {
            // Example: a 640x480 picture on a 1080x1920 surface gives scaleWdith 480/1080 ≈ 0.444
            // and scaleHeight 640/1920 ≈ 0.333, so a frame at left 100, top 600, 880 wide and 300
            // high gives row 391, row2 100, localtion0 44, localtion1 200.
            row = (int) (rl_scan_view.getWidth() * scaleWdith);
            row2 = (int) (rl_scan_view.getHeight() * scaleHeight);
            localtion0 = (int) (rl_scan_view.getLeft() * scaleWdith);
            localtion1 = (int) (rl_scan_view.getTop() * scaleHeight);
            // Screen axes are swapped to match the turned photo: the frame's top becomes the x
            // offset and its height the crop width, so the example above cuts x 200, y 44, 100
            // wide, 391 high. A region past the photo's edge makes createBitmap throw, and null is
            // returned.
            bitmap = Bitmap.createBitmap(bitmap, localtion1, localtion0, row2, row);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 相机初始化
     */
    private void initCamera() {
        try {
            if (camera != null) {
                // This runs from the autofocus callback after the surface has its size, because
                // the scale factors divide by the surface view's width and height.
                parameters = camera.getParameters();
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.setJpegQuality(100);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                parameters.setPictureSize(640, 480);
                // The size is read back from the parameters so the scale factors use the stored
                // size; the zoom is a quarter of the maximum, rounded down by integer division.
                Camera.Size size = parameters.getPictureSize();
                parameters.setZoom(camera.getParameters().getMaxZoom() / 4); //缩放
                scaleWdith = size.height * 1.0f / surfaceView.getWidth();
                scaleHeight = size.width * 1.0f / surfaceView.getHeight();
                // 设置相机参数
                camera.setParameters(parameters);
                camera.startPreview(); // 开始预览
                camera.cancelAutoFocus();
            }
        } catch (Exception e) {
            ToastUtils.shortToast(this, "摄像头调用失败！");
            finish();
        }
    }

    /**
     * 获取预览照片旋转角度
     *
     * @param activity 当前界面
     * @return 旋转角度
     */
    public static int getPreviewDegree(Activity activity) {
        // Maps display rotation to the clockwise turn passed to setDisplayOrientation: ROTATION_0
        // gives 90, ROTATION_180 gives 270, ROTATION_270 gives 180, and ROTATION_90 falls through
        // to 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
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
     * 通过uri获取到Bitmap对象
     *
     * @param uri 图片地址
     * @return 图片，失败时为null
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    /**
     * 通过URI获取Bitmap
     *
     * @param uri 图片地址
     * @return 图片，失败时为null
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            // 读取uri所在的图片
            Bitmap image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 管理SurfaceHolder的生命周期
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Each size change starts a focus pass whose callback configures the camera, so
            // initCamera runs again whenever the surface is resized.
            if (camera != null) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        initCamera();
                        camera.cancelAutoFocus();
                    }
                });
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // If no camera can be opened, the exception path shows a toast and closes the
                // screen.
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(getPreviewDegree(ScanVINCodeActivity.this));
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.shortToast(ScanVINCodeActivity.this, "开启摄像头失败，请重试！");
                finish();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                // Nulling the field keeps onDestroy and onClick from using the released camera.
                camera = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take_picture:// 拍照并保存
                try {
                    if (camera != null) {
                        // Exceptions from takePicture, such as when the preview is not running,
                        // are swallowed, so the tap then has no effect.
                        camera.takePicture(null, null, new MyPictureCallback());
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.titlebar_fl_back:
                finish();
                break;
        }
    }

    private final class MyPictureCallback implements Camera.PictureCallback {
        /**
         * @param data   图片的bytedata 文件流
         * @param camera 相机
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The bytes are put in the bundle before the null check; only non-null data goes
                // on to be saved and cropped.
                bundle = new Bundle();
                bundle.putByteArray("bytes", data); // 将图片字节数据保存在bundle当中
                if (data == null) {
                    return;
                }
                saveToSDCard(data);  // 保存图片
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存方法
     */
    public void saveMyBitmap(Bitmap bitmap, String path) throws IOException {
        File f = new File(path);
        // createNewFile leaves an existing file in place, and FileOutputStream then truncates it,
        // so the new PNG replaces the older crop.
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The crop bitmap is recycled after it is written, whether or not closing succeeded,
            // so it must not be drawn afterwards.
            if (bitmapCrop != null) {
                bitmapCrop.recycle();
            }
        }

    }
}
