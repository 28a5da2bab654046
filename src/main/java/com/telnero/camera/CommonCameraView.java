/*
 * SurfaceView that owns a legacy Camera. Surface creation opens camera cameraId on the holder, and
 * initCameraParam picks preview and picture sizes, focus mode and orientation, then starts
 * preview. The chosen sizes go to CameraSizeListener, or null if opening fails; surface
 * destruction stops and releases the camera. Preview frames are forwarded to PreviewFrameListener.
 * One Timer runs periodic autofocus when only FOCUS_MODE_AUTO exists, and also rate-limits manual
 * focus. Zoom, exposure, flash and capture act only while mCamera is open.
 */
package com.telnero.camera;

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

public class CommonCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final String TAG = "CommonCameraView";

    /**
     * Quality grades: HIGH selects a preview height in (900,1300) and the high picture bucket; any
     * other grade selects a preview height in (600,900). The picture switch only matches these
     * three values.
     */
    public static final int HIGH = 111;
    public static final int MEDIUM = 222;
    public static final int LOW = 333;
    private int cameraSizeGrade;

    /**
     * The order is fixed because alterFlash indexes into it: 0 auto, 1 on, 2 off, 3 torch.
     */
    private String[] flashModels = new String[]{
            Camera.Parameters.FLASH_MODE_AUTO
            , Camera.Parameters.FLASH_MODE_ON
            , Camera.Parameters.FLASH_MODE_OFF
            , Camera.Parameters.FLASH_MODE_TORCH
    };

    public PreviewFrameListener listener;
    /**
     * True only when continuous-picture focus is unsupported but auto focus is. It starts the
     * periodic focus task and disables setCameraAutoFocus.
     */
    private boolean mAutoFocus;

    public CommonCameraView(Context context,int surfaceWidth,int surfaceHeight,int cameraGrade,int cameraId) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. The Activity is
        // later read for display rotation.
        activity = (Activity) context;
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.cameraSizeGrade = cameraGrade;
        this.cameraId = cameraId;
        mHolder = getHolder();
        // Registering the callback lets the surface lifecycle open and release the camera.
        mHolder.addCallback(this);

    }

    private Activity activity;

    private Camera.Parameters parameters;

    private int surfaceWidth;
    private int surfaceHeight;

    private SurfaceHolder mHolder;
    private Camera mCamera;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The camera may already be open through setPreviewCamera. On failure, any partly opened
        // camera is released and listeners get null sizes; returning early keeps initCameraParam
        // from dereferencing a null mCamera.
        if (mCamera == null) {
            try {
                // 获取Camera对象
                mCamera = Camera.open(cameraId);
                mCamera.setPreviewDisplay(surfaceHolder);
            } catch (Exception exception) {
                exception.printStackTrace();
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                if (cameraSizeListener != null)
                    cameraSizeListener.setCameraSize(null);
                Log.e(TAG, "提示相机权限为打开");
                return;
            }
        }
        initCameraParam();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // 释放Camera并设置为null
        if (mFocusTask != null) {
            // The focus task is cancelled before release so the timer stops issuing focus calls.
            // The task also checks mCamera for null.
            mFocusTask.cancel();
            mFocusTask = null;
        }
        if (mCamera != null) {
            // The frame callback is cleared before stopping and releasing, so no frames reach
            // listeners afterward.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    //相机打开的id 默认为0 后视
    private int cameraId = 0;

    private int preWidth;
    private int preHeight;
    private int pictureWidth;
    private int pictureHeight;

    /**
     * Picture candidates for each grade. They are set only when null, so earlier values are kept
     * on later calls.
     */
    private Camera.Size high;
    private Camera.Size medium;
    private Camera.Size low;

    public void initCameraParam() {
        // 获取Camera参数
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

        AdapterSizeUtil adapterSizeUtil = new AdapterSizeUtil();

        // If no preview size qualifies, preWidth and preHeight keep their earlier values, which
        // are 0 on the first call.
        List<Camera.Size> previews = adapterSizeUtil.getAdapterPreviewSize(previewSizes, surfaceWidth, surfaceHeight);
        if (previews != null) {
            if (previews.size() > 0) {
                if (previews.size() > 1) {
                    // The list is widest first. The loop stops at the first size whose height is
                    // in the grade's band; if none is, the last, narrowest size stays assigned.
                    // For example, with 1920x1080 and 1280x720, HIGH picks 1920x1080 and MEDIUM
                    // picks 1280x720.
                    for (Camera.Size size : previews) {
                        if (cameraSizeGrade == HIGH) {
                            if (size.height > 900 && size.height < 1300) {
                                preWidth = size.width;
                                preHeight = size.height;
                                break;
                            } else {
                                preWidth = size.width;
                                preHeight = size.height;
                            }
                        } else {
                            if (size.height > 600 && size.height < 900) {
                                preWidth = size.width;
                                preHeight = size.height;
                                break;
                            } else {
                                preWidth = size.width;
                                preHeight = size.height;
                            }
                        }
                    }
                } else {
                    preWidth = previews.get(0).width;
                    preHeight = previews.get(0).height;
                }
            }
        }

        List<Camera.Size> pictures = adapterSizeUtil.getAdapterPictureSize(pictureSizes, surfaceWidth, surfaceHeight);
        if (pictures != null && pictures.size() > 0) {
            if (pictures.size() == 1) {
                high = pictures.get(0);
                medium = pictures.get(0);
                low = pictures.get(0);
            } else if (pictures.size() == 2) {
                high = pictures.get(0);
                medium = pictures.get(1);
                low = pictures.get(1);
            } else if (pictures.size() == 3) {
                high = pictures.get(0);
                medium = pictures.get(1);
                low = pictures.get(2);
            } else if (pictures.size() > 3) { //解析步骤：|----low----medium----high-----|
                for (Camera.Size size : pictures) {
                    if (size.height > 3000 && size.height < 4000) {
                        if (high == null)
                            high = size;
                    } else if (size.height > 2000 && size.height < 3000) {
                        if (medium == null)
                            medium = size;
                    } else if (size.height > 1000 && size.height < 2000) {
                        if (low == null)
                            low = size;
                    }
                }

                // Without a 3000-4000 size, the two widest sizes become high and medium.
                if (high == null) {
                    high = pictures.get(0);
                    medium = pictures.get(1);
                }

                if (medium == null) {
                    // The middle fallback uses index (size+1)*0.5 truncated, so five sizes give
                    // index 3.
                    medium = pictures.get((int) ((pictures.size() + 1) * 0.5));
                }

                if (low == null) {
                    low = pictures.get(pictures.size() - 1);
                }

            }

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

            // Preview and picture sizes are applied only when at least one picture size qualified;
            // otherwise the camera keeps its defaults for both.
            parameters.setPreviewSize(preWidth, preHeight);
            parameters.setPictureSize(pictureWidth, pictureHeight);
        }

        parameters.setPictureFormat(ImageFormat.JPEG);

        Log.e("previewSize", "preWidth:" + preWidth + ",preHeight:" + preHeight);
        Log.e("pictureSize", "pictureWidth:" + pictureWidth + ",pictureHeight:" + pictureHeight);

        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is preferred. The auto fallback turns on the timer-driven
        // refocus below, and if neither mode exists the focus mode is left unchanged.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            //连续对焦模式
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mAutoFocus = true;
            //自动对焦模式
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        //设置预览显示方向
        int Rotate = getPreviewRotateDegree();
        mCamera.setDisplayOrientation(Rotate);

        //开启预览数据回调
        mCamera.setPreviewCallback(this);
        // 设置CameraParameters
        mCamera.setParameters(parameters);

        // This runs after setParameters. setExposureCompensationLevel re-reads and writes its own
        // parameters, which the earlier write would otherwise overwrite.
        if (mExposureCompensationLevel != 0) {
            setExposureCompensationLevel(mExposureCompensationLevel);
        }
        // 启动预览
        mCamera.startPreview();

        // The array order is preview width, preview height, picture width, picture height, sent
        // once preview has started.
        if (cameraSizeListener != null)
            cameraSizeListener.setCameraSize(new int[]{preWidth, preHeight, pictureWidth, pictureHeight});

        Log.e(TAG, "" + mAutoFocus);
        if (mAutoFocus) {
            // Refocuses every 2500 ms, starting at once. Catching RuntimeException matters because
            // an uncaught exception would kill the Timer thread and make later schedule calls
            // fail.
            mTimer.schedule(mFocusTask = new TimerTask() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        try {
                            //主动对焦
                            mCamera.cancelAutoFocus();
                            mCamera.autoFocus(null);
                            Log.e(TAG, "对焦");
                        } catch (RuntimeException e) {
                            Log.e(TAG, "对焦异常！");
                        }
                    }

                }
            }, 0, 2500);
        }
    }

    /**
     * 获取预览图片旋转的正确角度（这里将旋转的角度范围为0-360）
     */
    private int getPreviewRotateDegree() {
        int displayOrientation = 0;
        int degree = 0;
        // getOrientation returns a Surface.ROTATION_* constant, which is mapped to degrees.
        switch (activity.getWindowManager().getDefaultDisplay().getOrientation()) {
            case Surface.ROTATION_0:
                degree = 0;
                break;

            case Surface.ROTATION_90:
                degree = 90;
                break;

            case Surface.ROTATION_180:
                degree = 180;
                break;

            case Surface.ROTATION_270:
                degree = 270;
                break;

            default:
                break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        //判断当前的相机是前置还是后置
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored. With a sensor at 270 and rotation 0, (270+0)%360 = 270,
            // then (360-270)%360 = 90.
            displayOrientation = (info.orientation + degree) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        }else {
            // Back camera: with a sensor at 90 and rotation 0, (90-0+360)%360 = 90.
            displayOrientation = (info.orientation - degree + 360) % 360;
        }
        return displayOrientation;
    }

    /**
     * 设置焦距
     */
    public void setSeekNumber(int progress) {
        try {
            if (mCamera != null) {
                parameters = mCamera.getParameters();
                // Progress 0-20 maps linearly to the zoom range, multiplying first so integer
                // division truncates once. With max 60 and progress 10, zoom is 30. Values outside
                // the range are not clamped here, and a rejected setParameters is caught below.
                int value = parameters.getMaxZoom() * progress / 20;
                Log.e(progress + "", value + "");
                parameters.setZoom(value);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "调节焦距异常！");
        }
    }

    /**
     * 设置曝光补偿
     */
    private int mExposureCompensationLevel = 0;

    public void setInitExposureCompensationLevel(int value) {
        // The stored level is applied in the next initCameraParam, and only when it is non-zero.
        mExposureCompensationLevel = value;
    }

    public void setExposureCompensationLevel(int level) {
        try {
            if (mCamera != null) {
                parameters = mCamera.getParameters();
                parameters.getExposureCompensation();
                int min = parameters.getMinExposureCompensation();
                int max = parameters.getMaxExposureCompensation();
                float percent = parameters.getExposureCompensationStep();
                // (int)(max/step)/4 is a quarter of the steps up to max, in integer division,
                // scaled by step*level. With max 4 and step 0.5: 8/4 = 2, so level 3 gives 2*1.5 =
                // 3. Level 10 gives 10, which is clamped to 4.
                float result = (int) (max / percent) / 4 * (percent * level);
                if (result < min) {
                    result = min;
                } else if (result > max) {
                    result = max;
                }

                parameters.setExposureCompensation((int) (result));
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "曝光补偿设置异常！");
        }
    }

    /**
     * When true, takePicture passes the beeping shutter callback.
     */
    private boolean isOnShutter = false;

    public void setOnShutter(boolean value) {
        isOnShutter = value;
    }

    public void setTakePicture(Camera.PictureCallback pictureCallback) {
        if (mCamera != null)
            mCamera.takePicture(isOnShutter ? shutterCallback : null, null, pictureCallback);
    }

    /**
     * Gate for setCameraAutoFocus. It is cleared on each accepted call and restored 2000 ms later,
     * so calls in between are ignored.
     */
    private boolean isAutoFocus = true;
    private Timer mTimer = new Timer();
    private TimerTask mFocusTask;

    public void setCameraAutoFocus() {
        // Runs only when the periodic focus task is not active.
        if (isAutoFocus && !mAutoFocus) {
            isAutoFocus = false;
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                if (parameters != null) {
                    String flashMode = parameters.getFlashMode();
                    if (flashMode != null) {
                        // The mode switches to FOCUS_MODE_AUTO unless flash mode is auto. A null
                        // flash mode also switches it, when auto focus is supported.
                        if (!flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                mCamera.setParameters(parameters);
                            }
                        }
                    } else {
                        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            mCamera.setParameters(parameters);
                        }
                    }
                }
                try {
                    //主动对焦
                    mCamera.cancelAutoFocus();
                    mCamera.autoFocus(null);
                } catch (RuntimeException e) {
                    Log.e(TAG, "对焦异常！");
                }
            }

            // The gate reset is scheduled even if the camera was closed, so the 2 s lockout always
            // ends.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isAutoFocus = true;
                }
            }, 2000);
        }
    }

    /**
     * 快门响声
     */
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            // A new generator is made for each shutter event, at minimum volume on the system
            // stream.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MIN_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
    };

    public String getSystemModel() {
        return Build.MODEL;
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // The buffer is passed on unchanged, in the camera's preview format, which this class
        // never sets.
        if (listener != null)
            listener.setPreviewFrame(bytes);
    }

    public void setOnPreviewFrameListener(PreviewFrameListener listener) {
        this.listener = listener;
    }

    public interface PreviewFrameListener {
        void setPreviewFrame(byte[] data);
    }

    public void setPreviewCamera() {
        // With the camera open, preview is restarted and continuous focus and the frame callback
        // are restored. Otherwise the camera is reopened and configured as in surfaceCreated.
        if (mCamera != null) {
            mCamera.startPreview();
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                //连续对焦模式
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            mCamera.setPreviewCallback(this);
        } else {
            try {
                mHolder = getHolder();
                mHolder.addCallback(this);
                // 获取Camera对象
                mCamera = Camera.open(cameraId);
                mCamera.setPreviewDisplay(mHolder);
            } catch (Exception exception) {
                exception.printStackTrace();
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                if (cameraSizeListener != null)
                    cameraSizeListener.setCameraSize(null);
                Log.e(TAG, "提示相机权限为打开");
                return;
            }
            initCameraParam();
        }
    }

    //调整闪光灯
    public boolean alterFlash(int index) {
        // Returns false when the camera is closed, parameters are null, or the device reports no
        // flash feature.
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return false;
        }

        PackageManager pm = getContext().getPackageManager();
        final boolean flashAvailable = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (flashAvailable) {
            // index must be 0-3, or the array access throws.
            parameters.setFlashMode(flashModels[index]);
            mCamera.setParameters(parameters);
            return true;
        } else {
            return false;
        }
    }

    public CameraSizeListener cameraSizeListener;

    public void setOnCameraSizeListener(CameraSizeListener cameraSizeListener) {
        this.cameraSizeListener = cameraSizeListener;
    }

    public interface CameraSizeListener {
        void setCameraSize(int[] sizes);
    }

    public int getVersion() {
        return 2;
    }
}
