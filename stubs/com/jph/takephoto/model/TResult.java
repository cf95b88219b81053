// Stand-in for the TakePhoto library (not served by any registry here).
// TResult: the result handed to TakeResultListener, holding one image.
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
