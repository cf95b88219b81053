// Stand-in for the TakePhoto library (not served by any registry here).
// TakePhoto: the operations of the photo picker (capture or pick a document, crop, compress).
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setTakePhotoOptions(TakePhotoOptions options);

    /**
     * Compresses every result with the given config; null turns compression off.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /**
     * Takes a picture with the camera, crops it into outPutUri (a file uri).
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Picks an image document, crops it into outPutUri (a file uri).
     */
    void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
