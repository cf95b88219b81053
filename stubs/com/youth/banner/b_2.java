// Stand-in for the Banner library's page-change animations, under the short name the app was built
// against (not served by any registry here).
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class b_2 {
    /** Pages fade out as they slide away. */
    public static final Class<? extends ViewPager.PageTransformer> g = Fade.class;

    public static class Fade implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= -1f || position >= 1f) {
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f - Math.abs(position));
            }
        }
    }
}
