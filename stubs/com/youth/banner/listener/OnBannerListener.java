// Stand-in for the Banner library's OnBannerListener (not served by any registry here): a tap on a
// page.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * position is 0-based and indexes the items given to the banner.
     */
    void OnBannerClick(int position);
}
