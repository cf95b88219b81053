// Stand-in for the Banner library's OnBannerListener, under the short name the app was built against
// (not served by any registry here): a tap on a page.
package com.youth.banner.a;

public interface b_2 {
    /**
     * position is 0-based and indexes the items given to the banner.
     */
    void a(int position);
}
