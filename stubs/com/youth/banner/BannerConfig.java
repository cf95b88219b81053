// Stand-in for the Banner library's BannerConfig (not served by any registry here): the values of
// Banner's style and indicator gravity setters.
package com.youth.banner;

public class BannerConfig {
    // Indicator gravity values for setIndicatorGravity.
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    // Style values for setBannerStyle.
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
}
