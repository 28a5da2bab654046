/*
 * Shows the device camera's live preview on a SurfaceView, picks preview and picture sizes, and
 * exposes focus, zoom, flash and still capture. Surface callbacks drive the camera's life:
 * surfaceCreated opens the camera and runs initCameraParam, and surfaceDestroyed stops and
 * releases it. initCameraParam picks sizes, focus mode and display rotation, then starts the
 * preview and reports the chosen sizes through CameraSizeListener. Every preview frame is passed
 * to PreviewFrameListener. After setTakePicture, setPreviewCamera restarts the preview, or reopens
 * the camera if it was released.
 */
package com.minovel.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 相机预览视图，支持自动对焦、拍照、闪光灯和变焦
 */
public class CommonCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final String TAG = "CommonCameraView";

    // 相机分辨率档位
    public static final int HIGH = 0x6f;
    public static final int MEDIUM = 0xde;
    public static final int LOW = 0x14d;

    /**
     * Expected to be HIGH, MEDIUM or LOW; it picks both the preview height band and the picture
     * size tier in initCameraParam.
     */
    private int cameraSizeGrade;// 相机模式

    private SurfaceHolder mHolder;
    private Camera mCamera;

    private Activity activity; // 用于获取当前Activity的屏幕旋转方向
    private int surfaceWidth, surfaceHeight; // 预览区域的长宽

    private int pictureWidth; // picture
    private int pictureHeight; // picture
    private int preWidth; // preview
    private int preHeight; // preview
    /**
     * Picture size tiers filled by initCameraParam from the candidate list; the tier matching
     * cameraSizeGrade becomes the picture size.
     */
    private Camera.Size high;
    private Camera.Size medium;
    private Camera.Size low;

    private String[] flashModels = {"auto", "on", "off", "torch"};

    /**
     * When true, takePicture gets shutterCallback so a beep plays at capture.
     */
    private boolean isOnShutter = false;

    public CameraSizeListener cameraSizeListener;

    /**
     * Set only when continuous-picture focus is unsupported but auto focus is supported; it turns
     * on the periodic focus timer.
     */
    private boolean mAutoFocus = false; // 是否需要自动对焦

    private Timer mTimer = new Timer();
    /**
     * Kept so surfaceDestroyed can cancel the repeating focus task before the camera is released.
     */
    private TimerTask mFocusTask;

    private Camera.Parameters parameters;

    /**
     * The context is cast to Activity, so it must be one; width and height are the surface size
     * passed to AdapterSizeUtil for size matching.
     */
    public CommonCameraView(Context context, int width, int height, int cSGrade) {
        super(context);
        activity = (Activity) context;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.cameraSizeGrade = cSGrade;

        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Opens the camera once; if opening fails, the listener gets null instead of sizes and no
     * parameters are set.
     */
    public void surfaceCreated(SurfaceHolder arg0) {

        if (null == mCamera) {
            try {
                mCamera = Camera.open();
                mCamera.setPreviewDisplay(arg0);
            } catch (Exception e) {
                e.printStackTrace();
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                if (cameraSizeListener != null) {
                    cameraSizeListener.setCameraSize(null);
                }
                Log.e(TAG, "提示相机权限为打开");
                return;
            }
        }
        // Runs only with a non-null mCamera, because initCameraParam dereferences it straight
        // away.
        initCameraParam();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The focus task is cancelled first so it cannot call into a camera that is being
        // released.
        if (mFocusTask != null) {
            mFocusTask.cancel();
            mFocusTask = null;
        }
        if (mCamera != null) {
            // Clearing the preview callback before release stops frames from reaching
            // onPreviewFrame after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

    }

    /**
     * Chooses preview and picture sizes, JPEG output and a focus mode, sets display rotation,
     * starts the preview, then reports {preWidth, preHeight, pictureWidth, pictureHeight} and may
     * start periodic autofocus.
     */
    public void initCameraParam() {
        Camera.Parameters param = mCamera.getParameters();

        // Preiview大小的设置
        List<Camera.Size> previewSizes = param.getSupportedPreviewSizes();
        List<Camera.Size> picSizes = param.getSupportedPictureSizes();

        AdapterSizeUtil adapterPreviewSizeUtil = new AdapterSizeUtil();
        List<Camera.Size> adapterPreviewSizeList = adapterPreviewSizeUtil
                .getAdapterPreviewSize(previewSizes, surfaceWidth, surfaceHeight);

        if (adapterPreviewSizeList != null && adapterPreviewSizeList.size() > 0) {
            if (adapterPreviewSizeList.size() > 1) {

                // Keeps the first size whose height is in the grade's band; if none is, the loop
                // ends holding the last entry. Example: with heights 720, 1080, 1440 under HIGH,
                // 1080 is chosen.
                for (Camera.Size s : adapterPreviewSizeList) {
                    // 111 is the value of HIGH; every other grade uses the 600-900 height band.
                    if (cameraSizeGrade == 111) {
                        if (s.height > 900 && s.height < 1300) {
                            preWidth = s.width;
                            preHeight = s.height;
                            break;
                        } else {
                            preWidth = s.width;
                            preHeight = s.height;
                        }
                    } else {
                        if (s.height > 600 && s.height < 900) {
                            preWidth = s.width;
                            preHeight = s.height;
                            break;
                        } else {
                            preWidth = s.width;
                            preHeight = s.height;
                        }
                    }
                }
            } else {
                preWidth = adapterPreviewSizeList.get(0).width;
                preHeight = adapterPreviewSizeList.get(0).height;
            }
        }

        // pictureSize大小的设置
        AdapterSizeUtil adapterSizeUtil = new AdapterSizeUtil();
        List<Camera.Size> adapterCameraSizeList = adapterSizeUtil
                .getAdapterPictureSize(picSizes, surfaceWidth, surfaceHeight);

        if (adapterCameraSizeList != null && adapterCameraSizeList.size() > 0) {

            // With one to three candidates, the tiers are taken by list position and the height
            // bands are not used.
            if (adapterCameraSizeList.size() == 1) {
                high = adapterCameraSizeList.get(0);
                medium = adapterCameraSizeList.get(0);
                low = adapterCameraSizeList.get(0);


            } else if (adapterCameraSizeList.size() == 2) {
                high = adapterCameraSizeList.get(0);
                medium = adapterCameraSizeList.get(1);
                low = adapterCameraSizeList.get(1);
            } else if (adapterCameraSizeList.size() == 3) {
                high = adapterCameraSizeList.get(0);
                medium = adapterCameraSizeList.get(1);
                low = adapterCameraSizeList.get(2);
            } else if (adapterCameraSizeList.size() > 3) {
                // 最高像素在3000-4000，中等像素在2000-3000，低像素在1000-2000

                for (Camera.Size s : adapterCameraSizeList) {
                    if (s.height > 3000 && s.height < 4000) {
                        if (high == null)
                            high = s;
                    } else if (s.height > 2000 && s.height < 3000) {
                        if (medium == null)
                            medium = s;
                    } else if (s.height > 1000 && s.height < 2000) {
                        if (low == null)
                            low = s;
                    }
                }
                // If no height is in 3000-4000, entries 0 and 1 become high and medium, replacing
                // any medium the loop found.
                if (high == null) {
                    high = adapterCameraSizeList.get(0);
                    medium = adapterCameraSizeList.get(1);
                }
                if (medium == null) {
                    // Takes the middle entry: a list of 5 gives index (int)(6 * 0.5) = 3, and a
                    // list of 4 gives index 2.
                    medium = adapterCameraSizeList.get((int) ((adapterCameraSizeList.size() + 1) * 0.5));
                }
                if (low == null) {
                    low = adapterCameraSizeList.get(adapterCameraSizeList.size() - 1);
                }
            }

            // A grade outside the three constants leaves the picture size at its previous values,
            // which are 0 on first use.
            switch (cameraSizeGrade) {
                case HIGH:
                    pictureWidth = high.width;
                    pictureHeight = high.height;
                    break;
                case MEDIUM:
                    pictureWidth = medium.width;
                    pictureHeight = medium.height;
                    break;
                case LOW:
                    pictureWidth = low.width;
                    pictureHeight = low.height;
                    break;
            }

            // Preview and picture sizes are applied only when the picture candidate list is
            // non-empty.
            param.setPreviewSize(preWidth, preHeight);
            param.setPictureSize(pictureWidth, pictureHeight);

        }

        param.setPictureFormat(ImageFormat.JPEG);

        Log.e("previewSize", "preWidth:" + preWidth + ",preHeight:" + preHeight);

        Log.e("pictureSize", "pictureWidth:" + pictureWidth + ",pictureHeight:"
                + pictureHeight);

        List<String> focusModes = param.getSupportedFocusModes();

        // Continuous-picture focus is preferred; with neither mode supported, the camera's default
        // focus mode is kept.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mAutoFocus = true;
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        }
        int result = getPreviewRotateDegree();

        mCamera.setDisplayOrientation(result);

        // The callback and parameters are applied before startPreview, so the first frames already
        // use the chosen sizes.
        mCamera.setPreviewCallback(this);
        mCamera.setParameters(param);
        mCamera.startPreview(); //开启预览

        if (cameraSizeListener != null) {
            cameraSizeListener.setCameraSize(new int[]{preWidth, preHeight, pictureWidth, pictureHeight});
        }

        // 定期自动对焦
        if (mAutoFocus) {
            // Runs immediately and then every 2500 ms; cancelling before each autoFocus restarts a
            // focus pass, and RuntimeExceptions from the camera are logged and ignored.
            mTimer.schedule(mFocusTask = new TimerTask() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        try {
                            mCamera.cancelAutoFocus();
                            mCamera.autoFocus(null); // 自动对焦回调函数，不需要使用

                        } catch (RuntimeException runtimeException) {
                            Log.e(TAG, "对焦异常！");
                        }
                    }
                }
            }, 0, 2500);
        }

    }

    /**
     * 调整图片显示方向
     */
    private int getPreviewRotateDegree() {

        int rotateDegree;
        int screenOrientationDegree;// 屏幕的角度
        // 获取Activity当前的旋转方向
        int orientation = activity.getWindowManager()
                .getDefaultDisplay().getOrientation();
        // Converts the display's rotation constant to degrees; unknown values count as 0.
        switch (orientation) {
            case Surface.ROTATION_0: // 竖屏
                screenOrientationDegree = 0;
                break;
            case Surface.ROTATION_90: // 横屏
                screenOrientationDegree = 90;
                break;
            case Surface.ROTATION_180:// 反向竖屏
                screenOrientationDegree = 180;
                break;
            case Surface.ROTATION_270:// 反向横屏
                screenOrientationDegree = 270;
                break;
            default:
                screenOrientationDegree = 0;
        }

        // Both branches fill info from getCameraInfo before reading info.orientation.
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 坐标系是逆时针的,此处是顺时针，因此需修改下
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
            // Example: orientation 270 and screen 90 give (270 + 90) % 360 = 0, then (360 - 0) %
            // 360 = 0.
            rotateDegree = (info.orientation + screenOrientationDegree) % 360;
            rotateDegree = (360 - rotateDegree) % 360;
        } else {
            // Example: sensor orientation 90 with screen 0 gives (90 - 0 + 360) % 360 = 90; with
            // screen 90 it gives 0.
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            // 顺时针减去逆时针 即顺时针！
            rotateDegree = (info.orientation - screenOrientationDegree + 360) % 360;
        }
        return rotateDegree;
    }


    /**
     * 设置焦距
     *
     * @param value
     */
    public void setSeekNumber(int value) {

        // Maps value linearly onto 0..getMaxZoom() with integer division: value 10 with max 30
        // gives 300 / 20 = 15. value must stay within 0..20 to keep the zoom in range.
        parameters = mCamera.getParameters();
        if (parameters != null) {

            //设置焦距

            int zoom = value * parameters.getMaxZoom() / 20;

            Log.e(value + "", zoom + "");

            parameters.setZoom(zoom);

            mCamera.setParameters(parameters);


        }
    }


    /**
     * Read when a picture is taken, so it takes effect on the next setTakePicture call.
     */
    public void setOnShutter(boolean isShutter) {
        isOnShutter = isShutter;
    }

    /**
     * 拍照
     */
    public void setTakePicture(final Camera.PictureCallback pictureCallback) {

        // Does nothing when the camera is not open.
        if (mCamera != null) {
            Camera.Parameters param = mCamera.getParameters();
            List<String> focusModes = param.getSupportedFocusModes();

            // Switches to single auto focus for the autoFocus call below; setPreviewCamera
            // switches back to continuous-picture mode later.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);


            }
            mCamera.setParameters(param);

            if (!getSystemModel().contains("MI")) { //非小米设备先对焦再拍照（对焦失败也拍，调用方才有照片），小米设备直接拍照
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // Capture runs whatever the focus result; only a JPEG callback is passed,
                        // with no raw one.
                        mCamera.takePicture(isOnShutter ? shutterCallback : null, null, pictureCallback);
                    }
                });

            } else {
                mCamera.takePicture(isOnShutter ? shutterCallback : null, null, pictureCallback);
            }
        }

    }


    /**
     * Its result picks the capture path in setTakePicture: any model string containing "MI" skips
     * the focus pass.
     */
    public String getSystemModel() {
        return Build.MODEL;
    }

    //拍照瞬间调用
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        // Plays a system-stream beep; this happens only when isOnShutter was true at capture time.
        public void onShutter() {
            new ToneGenerator(AudioManager.STREAM_SYSTEM, 0)
                    .startTone(ToneGenerator.TONE_PROP_BEEP);
        }
    };

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Hands each preview frame's raw buffer to the listener; frames arrive only while the
        // callback set in initCameraParam or setPreviewCamera is in place.
        if (listener != null) {
            listener.setPreviewFrame(data);
        }
    }

    public void setOnPreviewFrameListener(PreviewFrameListener listener) {
        this.listener = listener;
    }

    public PreviewFrameListener listener;

    /**
     * 帧图片回调接口
     *
     */
    public interface PreviewFrameListener {
        void setPreviewFrame(byte[] frameData);
    }


    /**
     * 重新打开相机
     */
    public void setPreviewCamera() {
        // With the camera still open, this restarts the preview and restores continuous-picture
        // focus and the frame callback. Sizes are not chosen again.
        if (mCamera != null) {
            mCamera.startPreview();
            Camera.Parameters param = mCamera.getParameters();
            List<String> focusModes = param.getSupportedFocusModes();

            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(param);
            mCamera.setPreviewCallback(this);
        } else {
            // With no camera, it reopens the camera on the current holder and runs the full
            // initCameraParam setup; failure is handled as in surfaceCreated.
            try {
                mHolder = getHolder();
                mHolder.addCallback(this);
                mCamera = Camera.open();
                mCamera.setPreviewDisplay(mHolder);
            } catch (Exception e) {
                e.printStackTrace();
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                if (cameraSizeListener != null) {
                    cameraSizeListener.setCameraSize(null);
                }
                Log.e(TAG, "提示相机权限为打开");
                return;
            }
            initCameraParam();
        }
    }

    /**
     * 闪光灯设置
     */
    public boolean alterFlash(int models) {
        // Returns false without changing anything when the device reports no flash; otherwise the
        // flash mode is applied and it returns true.
        Camera.Parameters param = mCamera.getParameters();

        boolean falg = getContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);

        if (falg) {

            // models indexes flashModels: 0 auto, 1 on, 2 off, 3 torch; other values throw
            // ArrayIndexOutOfBoundsException.
            param.setFlashMode(flashModels[models]);

            mCamera.setParameters(param);

        } else {

            return false;
        }

        return true;
    }

    public void setOnCameraSizeListener(CameraSizeListener cameraSizeListener) {
        this.cameraSizeListener = cameraSizeListener;
    }

    /**
     * Receives {preWidth, preHeight, pictureWidth, pictureHeight} after setup, or null when the
     * camera could not be opened.
     */
    public interface CameraSizeListener {
        void setCameraSize(int[] cameraSize); // 得到相机的分辨率
    }

}
