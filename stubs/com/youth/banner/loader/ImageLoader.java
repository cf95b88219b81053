// Stand-in for the Banner library's ImageLoader (not served by any registry here): fills a page's
// ImageView from one banner item.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * Creates the ImageView of one page.
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Loads the item (path) into the page's image view.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
