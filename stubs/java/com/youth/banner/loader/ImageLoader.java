// Stand-in for Banner 1.4 (com.youth.banner): not served by the registry here.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Banner 用来为每一页建 ImageView 并把图片 (path: 地址、资源等) 显示进去 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
