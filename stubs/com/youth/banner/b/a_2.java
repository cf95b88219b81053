// Stand-in for the Banner library's ImageLoader, under the short name the app was built against (not
// served by any registry here): fills a page's ImageView from one banner item.
package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {

    /**
     * Creates the ImageView of one page.
     */
    public ImageView a(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Loads the item (path) into the page's image view.
     */
    public abstract void a(Context context, Object path, ImageView imageView);
}
