/*
 * Picks camera sizes whose aspect ratio best matches a screen. Each method makes two passes over
 * the supported sizes. The first pass finds the smallest gap between a size's height/width ratio
 * and the screen's short/long ratio. The second keeps every size within a small tolerance of that
 * gap, and the result is sorted widest first. The preview and picture methods differ only in
 * minimum height and tolerance.
 */
package com.minovel.camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * A tool class to get the supported Preview & Picture size by the camera hardware
 * in order to keep the camera picture is not deformed
 *
 * */
public class AdapterSizeUtil {


    /**
     * Returns an empty list when the input is empty or nothing passes. Example: a 1080x1920 screen
     * gives 0.5625. Sizes 1920x1080 and 1280x720 both match with gap 0 and are kept, 1920x1080
     * first, while 640x480 is dropped by the 600 height floor.
     */
    public List<Camera.Size> getAdapterPreviewSize(List<Camera.Size> cameraSizeList, int screenWidth, int screenHeight) {
        // 存放匹配的previewSize
        List<Camera.Size> adapterCameraSizeList = new ArrayList<Camera.Size>();
        double screenRatio = (double) screenWidth / (double) screenHeight;
        // 比例差值的初始上限
        double ratioDiffValue = 1;

        // Normalizes to short side over long side, so portrait and landscape screens give the same
        // ratio to compare with the camera's height/width.
        if (screenRatio > 1) {
            screenRatio = (double) screenHeight / (double) screenWidth;
        }
        // 正向遍历
        for (Camera.Size cameraSize : cameraSizeList) {
            // 获取摄像头分辨率的高/宽比例
            double cameraSizeRatio = (double) cameraSize.height / (double) cameraSize.width;
            // 过滤掉分辨率过小的图片
            if (cameraSize.height >= 600) {
                // 计算出当前摄像头分辨率中和屏幕最靠近的一组数据
                if (Math.abs(cameraSizeRatio - screenRatio) < ratioDiffValue) {
                    // Because the bound starts at 1, a gap of 1 or more is never taken as the
                    // best. If no size of height 600 or more gets a gap under 1, the bound stays 1
                    // and the next pass keeps only sizes with a gap from 1 up to 1.001.
                    ratioDiffValue = Math.abs(cameraSizeRatio - screenRatio);
                }
            }
        }

        // The second pass keeps every size tied with the best gap. The 0.001 slack also admits
        // sizes whose ratio is nearly, but not exactly, the best one.
        for (Camera.Size cameraSize : cameraSizeList) {
            // 获取摄像头分辨率的高/宽比例
            double cameraSizeRatio = (double) cameraSize.height / (double) cameraSize.width;
            // 找到最佳的符合要求的分辨率图片
            if (cameraSize.height >= 600 && Math.abs(cameraSizeRatio - screenRatio) < ratioDiffValue + 0.001) {
                adapterCameraSizeList.add(cameraSize);
            }
        }
        // 重新排序
        Collections.sort(adapterCameraSizeList, new Comparator<Camera.Size>() {
            // Orders by width descending, so callers can treat index 0 as the largest size.
            public int compare(Camera.Size left, Camera.Size right) {
                if (left.width < right.width) {
                    return 1;
                } else
                    return -1;
            }
        });
        return adapterCameraSizeList;
    }

    /**
     * Same two-pass match as the preview method, but for still pictures. Only sizes at least 1000
     * high count, and the tie slack is 0.01, ten times wider.
     */
    public List<Camera.Size> getAdapterPictureSize(List<Camera.Size> cameraSizeList, int screenWidth, int screenHeight) {
        // 存放匹配的pictureSize
        List<Camera.Size> adapterCameraSizeList = new ArrayList<Camera.Size>();
        double screenRatio = (double) screenWidth / (double) screenHeight;
        // 比例差值的初始上限
        double ratioDiffValue = 1;

        if (screenRatio > 1) {
            screenRatio = (double) screenHeight / (double) screenWidth;
        }
        // 正向遍历
        for (Camera.Size cameraSize : cameraSizeList) {
            // 获取摄像头分辨率的高/宽比例
            double cameraSizeRatio = (double) cameraSize.height / (double) cameraSize.width;
            // 过滤掉分辨率过小的图片
            if (cameraSize.height >= 1000) {
                // 计算出当前摄像头分辨率中和屏幕最靠近的一组数据
                if (Math.abs(cameraSizeRatio - screenRatio) < ratioDiffValue) {
                    ratioDiffValue = Math.abs(cameraSizeRatio - screenRatio);
                }
            }
        }

        for (Camera.Size cameraSize : cameraSizeList) {
            // 获取摄像头分辨率的高/宽比例
            double cameraSizeRatio = (double) cameraSize.height / (double) cameraSize.width;
            // 找到最佳的符合要求的分辨率图片
            if (cameraSize.height >= 1000 && Math.abs(cameraSizeRatio - screenRatio) < ratioDiffValue + 0.01) {
                adapterCameraSizeList.add(cameraSize);
            }
        }
        // 重新排序
        Collections.sort(adapterCameraSizeList, new Comparator<Camera.Size>() {
            public int compare(Camera.Size left, Camera.Size right) {
                if (left.width < right.width) {
                    return 1;
                } else
                    return -1;
            }
        });
        return adapterCameraSizeList;
    }

}
