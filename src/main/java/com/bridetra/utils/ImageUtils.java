/*
 * Helpers for shrinking, saving and encoding bitmaps. saveImageFile and revitionImageSize both
 * decode a file in two passes: bounds first, then pixels with a sample size from fixed 480x800
 * limits. They write the result as PNG into the temp directory or as JPEG to a given path. Other
 * methods turn a bitmap into JPEG bytes, decode Base64, or scale a bitmap toward a size budget.
 * Several methods recycle the bitmap they were given, after which the caller must not draw it.
 */
package com.bridetra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Base64;

import com.bridetra.utils.constant.BaseConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片转换相关
 */
public class ImageUtils {


    /**
     * 压缩图片并保存到临时目录
     *
     * @param fileName 原图路径
     * @param activity 保存的文件名
     */
    public static boolean saveImageFile(String fileName, int target, String activity) {
        // Returns true only when the decode succeeded and saveBitmap raised no IOException. target
        // is forwarded as reqWidth, which calculateInSampleSize does not read.
        boolean isSaveSuccess = false;
        try {
            Bitmap bitmap = getSmallBitmap(fileName, target);
            if (bitmap == null) {
                return false;
            }
            File path = null;
            path = new File(BaseConstants.TEMP_FILE_PATH);
            // The result of mkdirs is not checked; if the folder cannot be made, createNewFile in
            // saveBitmap throws an IOException and false is returned.
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, activity);
            ImageUtils.saveBitmap(bitmap, file.getAbsolutePath());
            isSaveSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSaveSuccess;
    }

    /**
     * 保存图片
     */
    public static void saveBitmap(Bitmap bitmap, String photoPath)
            throws IOException {
        // createNewFile leaves an existing file in place, and the FileOutputStream then truncates
        // it, so an earlier image with the same name is overwritten.
        File file = new File(photoPath);
        file.createNewFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩图片
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode allocates no pixels and only fills
            // outWidth and outHeight, which the sample size is computed from.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // Returns null if the file is missing or not an image; any exception is logged and
            // also yields null.
            return BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按480x800计算采样率，最小为1
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth) {
        // Landscape images are bounded by width 480 and portrait by height 800. 2000x1000 gives
        // 2000/480 = 4.16, truncated to 4, and 1000x2000 gives 2.5, truncated to 2. Square images
        // and those within bounds keep 1.
        int scale = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        if (w > h && w > 480) {
            scale = (int) (options.outWidth / 480f);
        } else if (w < h && h > 800) {
            scale = (int) (options.outHeight / 800f);
        }
        if (scale <= 0) {
            scale = 1;
        }
        return scale;
    }

    public static String getCurrentTime() {
        // The default pattern runs from year to second with no separators, giving 14 digits.
        return getCurrentTime("yyyyMMddHHmmss");
    }

    /**
     * @return String
     * @function:根据时间格式得到时间
     */
    public static String getCurrentTime(String timeFormat) {
        String str = "";
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is built per call, using the default locale and time zone; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);

        str = dateFormat.format(date);
        return str;
    }

    /**
     * 纠正图片尺寸
     *
     * @param picName 保存的路径
     */
    public static void revitionImageSize(String photoPath, String picName)
            throws IOException {
        // A null path returns without writing anything, as does a file that cannot be decoded.
        if (photoPath == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int scale = 1;
        if (w > h && w > 480) {
            scale = (int) (options.outWidth / 480f);
        } else if (w < h && h > 800) {
            scale = (int) (options.outHeight / 800f);
        }
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        if (bitmap == null) {
            return;
        }
        // compressImages recycles the bitmap after writing it.
        compressImages(bitmap, picName);
    }


    public static void compressImages(Bitmap bmp, String photoPath) {
        File file = new File(photoPath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The stream is flushed and closed only when compress succeeds. Unless opening the
            // file failed, the bitmap is recycled after this, so the caller's reference is
            // unusable.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
            if (!bmp.isRecycled()) {
                bmp.recycle(); // 记得释放资源，否则会内存溢出
            }
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bitmap转成byte[]流
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // 选择长宽小的当做边长
        int size = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp
                .getHeight();
        // The output is a square whose side is the shorter edge, copied from the top-left corner:
        // a 300x200 bitmap gives the 200x200 region at (0,0). RGB_565 drops any alpha channel.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, size, size), new Rect(0, 0,
                    size, size), null);

            // With needRecycle true the source bitmap is freed here, so callers must not use it
            // afterwards.
            if (needRecycle)
                bmp.recycle();

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // result is recycled once its JPEG bytes are in the stream, and the loop returns on
            // this first pass when the stream closes.
            result.recycle();
            byte[] bb = output.toByteArray();

            try {
                output.close();
                return bb;
            } catch (Exception e) {
                size = bmp.getHeight();
            }
        }
    }

    /**
     * 将Base64字符串转为byte[]
     */
    public static byte[] imageByString(String base64Data) {

        byte[] data = null;
        try {
            // Malformed input is logged, and null is returned instead of bytes.
            data = Base64.decode(base64Data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * 图片按比例大小压缩方法 （根据Bitmap图片压缩）
     *
     * @param dSize 允许的最大大小（KB）
     */
    public static Bitmap imageZoom(Bitmap image, float dSize) {
        double maxSize = dSize;

        // 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Size is measured by encoding to JPEG at quality 100. The integer division below
        // truncates to whole kilobytes, so 1535 bytes count as 1 KB.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();

        // 将字节换成KB
        double mid = b.length / 1024;
        // 获取bitmap大小 是允许最大大小的多少倍
        double i = mid / maxSize;
        // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            // Both sides shrink by the square root of the ratio, so the pixel area drops by about
            // that ratio. 800 KB against a limit of 200 gives ratio 4, and 1000x800 becomes
            // 500x400. Images at or under the limit are returned unchanged.
            image = zoomImage(image, image.getWidth() / Math.sqrt(i), image
                    .getHeight() / Math.sqrt(i));
        }

        return image;
    }

    /**
     * 根据指定的宽度高度来缩放图片
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // A 1000x800 bitmap asked for 500x400 gets scale factors 0.5 and 0.5; createBitmap with
        // filter true smooths the scaled pixels.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height,
                matrix, true);
    }


}
