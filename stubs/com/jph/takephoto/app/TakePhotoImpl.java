// Stand-in for the TakePhoto library (not served by any registry here).
// TakePhotoImpl: runs the chain capture (camera app) or document pick -> system crop ->
// optional JPEG compression, and reports the result to a TakeResultListener.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoImpl implements TakePhoto {
    // Own request codes (16 bits, as FragmentActivity requires)
    private static final int REQUEST_CAPTURE = 0x7102;
    private static final int REQUEST_DOCUMENTS = 0x7103;
    private static final int REQUEST_CROP = 0x7104;

    private static final String KEY_OUT_PUT_URI = "takephoto_outPutUri";
    private static final String KEY_CAPTURE_URI = "takephoto_captureUri";
    private static final String KEY_CAPTURE_FILE = "takephoto_captureFile";
    private static final String KEY_CROP_OPTIONS = "takephoto_cropOptions";
    private static final String KEY_COMPRESS_CONFIG = "takephoto_compressConfig";
    private static final String KEY_OPTIONS = "takephoto_options";

    private static final int START_QUALITY = 90;
    private static final int QUALITY_STEP = 10;
    private static final int MIN_QUALITY = 10;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private Uri captureUri;
    private File captureFile;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
        captureUri = savedInstanceState.getParcelable(KEY_CAPTURE_URI);
        String capturePath = savedInstanceState.getString(KEY_CAPTURE_FILE);
        captureFile = capturePath == null ? null : new File(capturePath);
        cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP_OPTIONS);
        compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS_CONFIG);
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable(KEY_OPTIONS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_PUT_URI, outPutUri);
        outState.putParcelable(KEY_CAPTURE_URI, captureUri);
        outState.putString(KEY_CAPTURE_FILE, captureFile == null ? null : captureFile.getAbsolutePath());
        outState.putSerializable(KEY_CROP_OPTIONS, cropOptions);
        outState.putSerializable(KEY_COMPRESS_CONFIG, compressConfig);
        outState.putSerializable(KEY_OPTIONS, takePhotoOptions);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // Compression runs synchronously when the crop result arrives, so there is no progress to show.
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        if (!prepareCrop(outPutUri, options)) {
            return;
        }
        captureFile = createCaptureFile();
        try {
            // From API 24 on, the camera app gets a content uri of our FileProvider
            if (Build.VERSION.SDK_INT >= 24) {
                captureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", captureFile);
            } else {
                captureUri = Uri.fromFile(captureFile);
            }
        } catch (IllegalArgumentException e) {
            fail(null, "cannot share the capture file: " + e.getMessage());
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        if (!prepareCrop(outPutUri, options)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(intent, REQUEST_DOCUMENTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_DOCUMENTS && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            fail(null, "unexpected result code " + resultCode);
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (captureFile == null || !captureFile.isFile() || captureFile.length() == 0) {
                    fail(null, "the camera returned no picture");
                    return;
                }
                startCrop(captureUri);
                break;
            case REQUEST_DOCUMENTS:
                if (data == null || data.getData() == null) {
                    fail(null, "no document was picked");
                    return;
                }
                startCrop(data.getData());
                break;
            case REQUEST_CROP:
                onCropped();
                break;
        }
    }

    /**
     * Keeps the crop target and options; the target must be a file uri so its path can be read back.
     */
    private boolean prepareCrop(Uri outPutUri, CropOptions options) {
        if (outPutUri == null || !"file".equals(outPutUri.getScheme())) {
            fail(null, "outPutUri must be a file uri: " + outPutUri);
            return false;
        }
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        return true;
    }

    private File createCaptureFile() {
        // With FileProvider the camera can write into our private cache; before API 24 it needs
        // a file it can reach itself.
        File dir = null;
        if (Build.VERSION.SDK_INT < 24) {
            dir = activity.getExternalCacheDir();
        }
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
    }

    private void startCrop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (cropOptions != null && cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("aspectX", cropOptions.getOutputX());
            intent.putExtra("aspectY", cropOptions.getOutputY());
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        startForResult(intent, REQUEST_CROP);
    }

    private void onCropped() {
        File cropped = outPutUri == null ? null : new File(outPutUri.getPath());
        if (cropped == null || !cropped.isFile() || cropped.length() == 0) {
            fail(null, "the crop returned no picture");
            return;
        }
        String originalPath = cropped.getAbsolutePath();
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(TImage.of(originalPath, originalPath)));
            return;
        }
        try {
            File compressed = compress(cropped);
            listener.takeSuccess(TResult.of(TImage.of(originalPath, compressed.getAbsolutePath())));
        } catch (IOException e) {
            fail(originalPath, "compression failed: " + e.getMessage());
        }
    }

    /**
     * Scales the image so its longer side is at most maxPixel, then lowers the JPEG quality until
     * it is at most maxSize bytes (or the quality floor is reached). Writes a new file next to it.
     */
    private File compress(File source) throws IOException {
        int maxPixel = compressConfig.getMaxPixel();
        int maxSize = compressConfig.getMaxSize();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            throw new IOException("cannot decode " + source);
        }
        // Decode already shrunk by a power of two where that stays above maxPixel
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxPixel > 0 && longer / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (maxPixel > 0 && Math.max(width, height) > maxPixel) {
            float scale = (float) maxPixel / Math.max(width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSize > 0 && bytes.size() > maxSize && quality > MIN_QUALITY) {
            quality = Math.max(MIN_QUALITY, quality - QUALITY_STEP);
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        File target = new File(source.getParentFile(), base + "_compressed.jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return target;
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail(null, "no app for " + intent.getAction());
        }
    }

    private void fail(String originalPath, String msg) {
        listener.takeFail(TResult.of(TImage.of(originalPath, null)), msg);
    }
}
