// Stand-in for the short names the app's shrunk build gave Glide 3.7.0's entry point and request
// builder (not served by any registry here): b(Context) is Glide.with, a(String) / a(int) load,
// a(g[]) bitmapTransform and a(ImageView) into, all handed on to Glide 3.7.0.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.g;

public class e_2 {
    private final RequestManager requests;

    private e_2(RequestManager requests) {
        this.requests = requests;
    }

    public static e_2 b(Context context) {
        return new e_2(Glide.with(context));
    }

    /** Loads a file path or URL. */
    public Request a(String path) {
        return new Request(requests.load(path));
    }

    /** Loads a drawable resource. */
    public Request a(int resourceId) {
        return new Request(requests.load(Integer.valueOf(resourceId)));
    }

    public static class Request {
        private DrawableRequestBuilder<?> builder;

        Request(DrawableRequestBuilder<?> builder) {
            this.builder = builder;
        }

        /** Applies the transformations to the decoded bitmap. */
        public Request a(g[] transformations) {
            builder = builder.bitmapTransform(transformations);
            return this;
        }

        /** Starts loading into the view. */
        public void a(ImageView imageView) {
            builder.into(imageView);
        }
    }
}
