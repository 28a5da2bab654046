// Stand-in for Banner 1.4 (com.youth.banner): not served by the registry here.
package com.youth.banner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: start() 后按 setImages 的图片建页 (由 ImageLoader 显示), 每 delayTime 毫秒翻到下一页 (末页后回到首页),
 * CIRCLE_INDICATOR 时底部显示圆点; 点击某页回调 OnBannerListener.OnBannerClick(序号)。
 */
public class Banner extends FrameLayout {

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private ImageLoader mImageLoader;
    private int mDelayTime = 2000;
    private int mBannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private final List<Object> mImages = new ArrayList<Object>();
    private OnBannerListener mListener;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                // This loops by jumping from the last page back to the first. Banner 1.4 pads its
                // adapter with an extra page at each end so the loop keeps sliding forward, and it
                // pauses auto play while the banner is touched, which this stub does not.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    mIndicator.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        mIndicator.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // Styles other than CIRCLE_INDICATOR get no indicator here. Banner 1.4 shows page numbers
        // or titles for its other styles.
        for (int i = 0; mBannerStyle == BannerConfig.CIRCLE_INDICATOR && i < mImages.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xffffffff, 0x88ffffff}));
            View v = new View(getContext());
            v.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            mIndicator.addView(v, lp);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = mImageLoader.createImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageLoader.displayImage(getContext(), mImages.get(position), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (mIndicator.getChildCount() > 0) {
            mIndicator.getChildAt(0).setSelected(true);
        }
        removeCallbacks(mAutoPlay);
        postDelayed(mAutoPlay, mDelayTime);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }
}
