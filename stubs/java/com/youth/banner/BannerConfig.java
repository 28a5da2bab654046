// Stand-in for Banner 1.4 (com.youth.banner): not served by the registry here.
package com.youth.banner;

/** Banner 的指示器样式 */
public class BannerConfig {
    /** 圆点指示器 */
    public static final int CIRCLE_INDICATOR = 1;
}
