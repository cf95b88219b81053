/*
 * Loads banner images with Glide for the banner library, treating each banner item as an ImageInfo
 * and drawing it with rounded corners. The file path is used when it is non-null and non-empty,
 * otherwise the source image, and each step is logged.
 */
package com.zenvevan.wb.emomo.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.zenvevan.wb.emomo.pojo.ImageInfo;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader extends ImageLoader {
    private static String TAG="GlidImageloader";

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // Every item handed to the banner must be an ImageInfo; any other type throws
        // ClassCastException here.
        ImageInfo imageInfo = (ImageInfo) path;
        Log.d(TAG, "displayImage: info"+imageInfo.toString());
        String file = imageInfo.getFilepath();
        // A local file takes precedence over the source image
        if (file!=null && !"".equals(file) && !file.isEmpty()) {
            Log.d(TAG, "displayImage: src"+imageInfo.getSrcimage());
            // Corner radius 15 with margin 0, the same as in the other branch, so local and source
            // images are shaped alike.
            Glide.with(context)
                    .load(file)
                    .bitmapTransform(new RoundedCornersTransformation(context,15,0))
                    .into(imageView);
        } else {
        Glide.with(context)
                .load(imageInfo.getSrcimage())
                .bitmapTransform(new RoundedCornersTransformation(context,15,0))
                .into(imageView);
        }
        Log.d(TAG, "displayImage: file"+imageInfo.getFilepath());
    }
}
