package com.zenvevan.wb.emomo.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.g;
import com.zenvevan.wb.emomo.pojo.ImageInfo;

/**
 * Banner loader that expects each item to be an ImageInfo; any other object fails the cast.
 */
public class GlideImageLoader extends com.youth.banner.b.a_2 {
    private static String TAG="GlidImageloader";

    @Override
    public void a(Context context, Object path, ImageView imageView) {

        ImageInfo imageInfo = (ImageInfo) path;
        Log.d(TAG, "displayImage: info"+imageInfo.toString());
        String file = imageInfo.getFilepath();
        // A local file takes precedence over the source image
        if (file!=null && !"".equals(file) && !file.isEmpty()) {
            Log.d(TAG, "displayImage: src"+imageInfo.getSrcimage());
            e_2.b(context)
                    .a(file)
                    .a(new g[]{new a.a.a.a.a_2(context,15,0)})
                    .a(imageView);
        } else {
        e_2.b(context)
                .a(imageInfo.getSrcimage())
                .a(new g[]{new a.a.a.a.a_2(context,15,0)})
                .a(imageView);
        }
        Log.d(TAG, "displayImage: file"+imageInfo.getFilepath());
    }
}
