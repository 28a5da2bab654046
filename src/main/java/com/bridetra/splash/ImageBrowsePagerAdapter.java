/*
 * Serves a fixed list of page views to a ViewPager, adding each view to the container when its
 * page is created and removing it when the page is destroyed. With loop sliding off, views are
 * shown as they are. With loop sliding on, the ImageView with id 100 in each page gets a bitmap
 * from bm_map, looked up by an ImageView tag, and that bitmap is cleared when the page is
 * destroyed. Bitmaps therefore have to be added with addBitmapList before the pages that show them
 * are created.
 */
package com.bridetra.splash;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

public class ImageBrowsePagerAdapter extends PagerAdapter {

    private List<View> mListViews;
    /**
     * Maps an ImageView tag string to its bitmap; read only when loop sliding is on.
     */
    private HashMap<String, Bitmap> bm_map;
    /**是否循环滚动*/
    private boolean isLoopSlide = false;

    public ImageBrowsePagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
        bm_map = new HashMap<String, Bitmap>();
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    @SuppressLint("NewApi")
    public Object instantiateItem(ViewGroup container, int position) {

        if(!isLoopSlide){
            container.addView(mListViews.get(position), 0);
        }else{//开启循环滚动。
            // In loop mode every page needs an ImageView with id 100 and a non-null tag, or the
            // lookups throw. With five views, position 0 shows the bitmap tagged on view 4 and
            // position 4 the one tagged on view 0.
            ImageView imageView = (ImageView) mListViews.get(position).findViewById(100);
            if(position == 0){//第一个view对应的是数据集里面最后一个数据，其背景图应该为最后个资源图片。
                ImageView lastImageView = (ImageView) mListViews.get(mListViews.size() - 1).findViewById(100);
                imageView.setImageBitmap(bm_map.get(lastImageView.getTag().toString()));
            }else if(position == mListViews.size() - 1){//最后一个view对应的是数据集里面的第一个数据，其背景图应该为第一个资源图片。
                ImageView firstImageView = (ImageView) mListViews.get(0).findViewById(100);
                imageView.setImageBitmap(bm_map.get(firstImageView.getTag().toString()));
            }else{
                ImageView lastImageView = (ImageView) mListViews.get(position).findViewById(100);
                imageView.setImageBitmap(bm_map.get(lastImageView.getTag().toString()));
            }
            container.addView(mListViews.get(position));

        }
        return mListViews.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so changes to
        // mListViews or bm_map take effect.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ImageView imageView = (ImageView)view.findViewById(100);
        container.removeView(view);
        // The image is cleared only in loop mode, matching instantiateItem, which sets it only in
        // loop mode.
        if(isLoopSlide){//开启循环滚动。
            imageView.setImageBitmap(null);
        }
    }

    /**
     * 获取是否循环滚动。
     * @return
     */
    public boolean isLoopSlide() {
        return isLoopSlide;
    }

    /**
     * 设置是否循环滚动。
     * @param isLoopSlide
     */
    public void setLoopSlide(boolean isLoopSlide) {
        this.isLoopSlide = isLoopSlide;
    }

    /**
     * 添加bitmap集合。
     * @param key
     * @param bitmap
     */
    public void addBitmapList(String key, Bitmap bitmap){
        // The first bitmap for a key wins; adding the same key again does not replace it.
        if(!bm_map.containsKey(key)){
            bm_map.put(key, bitmap);
        }
    }

    /**
     * 清除缓存。
     */
    public void clearCach(){
        // Clears the very list passed to the constructor, since the adapter keeps that reference,
        // so getCount drops to zero.
        mListViews.clear();
        bm_map.clear();
    }

}
