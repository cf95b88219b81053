// Stand-in for the short name the app's shrunk build gave Glide's bitmap transformation type (not
// served by any registry here): a Transformation<Bitmap> usable with e_2's a(g[]).
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface g extends Transformation<Bitmap> {
}
