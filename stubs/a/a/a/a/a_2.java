// Stand-in for glide-transformations' RoundedCornersTransformation under the short name the app was
// built against (not served by any registry here), as a com.bumptech.glide.load.g.
package a.a.a.a;

import android.content.Context;

import com.bumptech.glide.load.g;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class a_2 extends RoundedCornersTransformation implements g {
    public a_2(Context context, int radius, int margin) {
        super(context, radius, margin);
    }
}
