/*
 * Chooses camera sizes whose height-to-width ratio best matches the target surface. Each method
 * first finds the smallest ratio gap among sizes above a height floor, then keeps every such size
 * within that gap plus a tolerance, and orders the result by width, widest first.
 */
package com.telnero.camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdapterSizeUtil {

    /**
     * 选取长宽比与屏幕长宽比最接近的预览尺寸（只考虑高度不小于600的尺寸），
     * 结果按宽度从大到小排序。
     * @param sizes
     * @param w
     * @param h
     * @return
     */
    public List<Camera.Size> getAdapterPreviewSize(List<Camera.Size> sizes, int w, int h){

        List<Camera.Size> resut = new ArrayList<Camera.Size>();
        //首先判断长宽哪个大，保证比值不大于1
        double f = 1.0;
        // The ratio is normalized to at most 1. For 1080x1920 or 1920x1080, f = 0.5625 either way.
        if((double) w / h > 1.0){
            f = (double) h / w;
        }else{
            f = (double) w / h;
        }
        //找出长宽比与屏幕长宽比的最小差值
        double minDiff = 1.0;
        for(Camera.Size s : sizes){
            // Sizes are compared as height/width, so landscape-ordered sizes give ratios at or
            // below 1. Since minDiff starts at 1.0, a list with no size of height 600 or more
            // yields an empty result.
            double f1 = Math.abs((double)s.height / (double)s.width - f);
            //只考虑高度不小于600的尺寸
            if(s.height >= 600 && f1 < minDiff){
                minDiff = f1;
            }
        }
        //在找到上面最小差值后，加入一个误差值0.001，选出所有符合条件的尺寸
        for(Camera.Size s : sizes){
            double f1 = (double)s.height / (double)s.width;
            // With f = 0.5625, a 1920x1080 size gives a gap of 0, so minDiff is 0. 1280x720
            // (0.5625) is kept, while 1440x1080 (0.75) is rejected.
            if(s.height >= 600 && Math.abs(f1 - f) < (0.001 + minDiff)){
                resut.add(s);
            }
        }

        // The comparator puts wider sizes first, so callers can treat index 0 as the largest
        // match.
        Collections.sort(resut, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size size, Camera.Size size1) {
                if(size.width<size1.width){
                    return 1;
                }
                return -1;
            }
        });


        return resut;

    }

    /**
     * 同预览尺寸规则一致，但只考虑高度不小于1000的尺寸，误差值为0.01
     * @param sizes
     * @param w
     * @param h
     * @return
     */
    public List<Camera.Size> getAdapterPictureSize(List<Camera.Size> sizes, int w, int h){
        List<Camera.Size> sizeList = new ArrayList<>();

        double f = 1.0;
        if((double) w / h > 1.0){
            f = (double) h / w;
        }else{
            f = (double) w / h;
        }

        double minDiff = 1.0;
        for(Camera.Size s : sizes){
            double f1 = Math.abs((double)s.height / (double)s.width - f);
            if(s.height >= 1000 && f1 < minDiff){
                minDiff = f1;
            }
        }

        for(Camera.Size s : sizes){
            double f1 = (double)s.height / (double)s.width;
            // Same selection as the preview method, but with a height floor of 1000 and a looser
            // tolerance of 0.01.
            if(s.height >= 1000 && Math.abs(f1 - f) < (0.01 + minDiff)){
                sizeList.add(s);
            }
        }

        Collections.sort(sizeList, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size size, Camera.Size size1) {
                if(size.width<size1.width){
                    return 1;
                }
                return -1;
            }
        });

        return sizeList;
    }


}
