/*
 * Tests the device settings path from the detail screen's setting button through
 * EditDeviceActivity2. setUp grants storage and camera, stores a box named "Sofa" with push 1, and
 * connects a BoxDevice with the same MAC through the bindable service. settingsIntent opens
 * Main2ActivityFragment for that box, clicks setting_btn, waits for the command the box must
 * receive, answers it, and returns the intent that was started. openSettings builds the editor
 * from that intent. The tests cover saving a rename, the path from camera to crop to a compressed
 * stored file shown with round corners, and editing a button row.
 */
package com.zenvevan.wb.emomo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.clj.fastble.data.ScanResult;
import com.zenvevan.wb.emomo.BoxDevice;
import com.zenvevan.wb.emomo.Main2ActivityFragment;
import com.zenvevan.wb.emomo.R;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.greendao.gen.ControlButtonDao;
import com.zenvevan.wb.emomo.pojo.BlueBox;
import com.zenvevan.wb.emomo.pojo.ControlButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device settings (setting_btn, then EditDeviceActivity2: name, background image, buttons list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, so the rounded corners can be seen
public class EditDeviceActivity2Test {
    private static final String MAC = "00:11:22:33:44:55";
    private BoxDevice box;
    private long boxId;

    @Before
    public void setUp() throws Exception {
        BoxDevice.restartGlide();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // insert returns the new row id, which is used both in the bundle and to read the row
        // back.
        boxId = App.getInstance().getDaoSession().getBlueBoxDao().insert(
                new BlueBox(null, MAC, "iCtrl-A1", "Sofa", "", System.currentTimeMillis(), 1));
        box = new BoxDevice("iCtrl-A1", MAC);
        // Connects straight to the box, with RSSI -60 and an empty scan record, instead of going
        // through the scan list.
        BoxDevice.bindableService().connectDevice(new ScanResult(box.device, -60, new byte[0], 0));
        // Accepted before any screen opens, so Main2ActivityFragment starts with a connected box.
        box.acceptConnection();
    }

    /** The main screen of a connected type-1 box, as MainActivity opens it; setting_btn; the box answers. */
    private Intent settingsIntent() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putInt("push", 1);
        bundle.putLong("id", boxId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2ActivityFragment.class).putExtra("bundle", bundle);
        Main2ActivityFragment main2 = Robolectric.buildActivity(Main2ActivityFragment.class, intent).setup().get();
        BoxDevice.idle();
        main2.findViewById(R.id.setting_btn).performClick();
        // Blocks until "ff0381cc4d", the command that MainActivity also sends on connect, is
        // written to the box.
        box.awaitWrite("ff0381cc4d");
        // The reply is "ff0e03", then "0000ff00ff00", then "a1". Those 12 middle digits come back
        // as the "local" string of the editor's bundle.
        box.send("ff0e030000ff00ff00a1");
        return shadowOf(main2).getNextStartedActivity();
    }

    private ActivityController<EditDeviceActivity2> openSettings() throws InterruptedException {
        // The idle lets the work queued during startup finish before a test reads the screen.
        ActivityController<EditDeviceActivity2> editor = Robolectric.buildActivity(EditDeviceActivity2.class, settingsIntent()).setup();
        BoxDevice.idle();
        return editor;
    }

    private BlueBox storedBox() {
        return App.getInstance().getDaoSession().getBlueBoxDao().load(boxId);
    }

    @Test
    public void settingButtonOpensTheEditorWithThePositionWhereRenameIsStoredAndBackAndCancelClose() throws Exception {
        Intent intent = settingsIntent();
        assertEquals(EditDeviceActivity2.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(boxId, bundle.getLong("id"));
        assertEquals(1, bundle.getInt("push"));
        // The "local" value is the middle part of the box's reply.
        assertEquals("0000ff00ff00", bundle.getString("local"));

        EditDeviceActivity2 editor = Robolectric.buildActivity(EditDeviceActivity2.class, intent).setup().get();
        EditText name = editor.findViewById(R.id.btn_blueboxnameset);
        assertEquals("Sofa", name.getText().toString());
        name.setText("Bed");
        editor.findViewById(R.id.btn_contrl_sure).performClick();
        assertEquals("Bed", storedBox().getOtherName());
        // This toast is a literal string rather than a string resource.
        assertEquals("设置已保存", ShadowToast.getTextOfLatestToast());
        // Saving keeps the editor open; only the back button or cancel closes it.
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.settingbutton_back).performClick();
        assertTrue(editor.isFinishing());

        EditDeviceActivity2 again = Robolectric.buildActivity(EditDeviceActivity2.class, intent).setup().get();
        again.findViewById(R.id.btn_contrl_no).performClick();
        assertTrue(again.isFinishing());
    }

    private static void writeJpeg(OutputStream out, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // One solid colour, so every pixel is opaque. A JPEG has no alpha channel anyway.
                image.setRGB(x, y, 0x3366cc);
            }
        }
        ImageIO.write(image, "jpg", out);
        // Closes the stream, so the whole picture is in place before the result is delivered.
        out.close();
    }

    @Test
    public void cameraPictureIsCroppedCompressedStoredAndShownWithRoundCorners() throws Exception {
        ActivityController<EditDeviceActivity2> controller = openSettings();
        EditDeviceActivity2 editor = controller.get();
        editor.findViewById(R.id.btn_blueimagchoice).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.picture_selector_take_photo_btn).performClick();
        // Choosing to take a photo closes the popup and starts the camera for a result.
        assertFalse(popup.isShowing());

        // The camera app writes its picture to the uri it was given.
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(editor.getContentResolver().openOutputStream(photo), 1200, 900);
        // Android may recreate the screen while the camera app is in front.
        editor = controller.recreate().get();
        // Looked up on the recreated editor, because the old screen's views are gone.
        ImageView background = editor.findViewById(R.id.btn_blueimagchoice);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // The crop app writes the 600x600 cut to its output file.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop asks for a 600x600 output, and the picture written below has that size.
        assertEquals(600, crop.intent.getIntExtra("outputX", 0));
        assertEquals(600, crop.intent.getIntExtra("outputY", 0));
        Uri cut = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(editor.getContentResolver().openOutputStream(cut), 600, 600);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        String stored = storedBox().getBacgroundpath();
        // The path is the failure message. The stored file must end in "_compressed.jpg" and not
        // be empty.
        assertTrue(stored, stored.endsWith("_compressed.jpg") && new File(stored).length() > 0);
        // Glide loads in the background, so this polls up to 500 times, every 10 ms (about 5 s),
        // until the drawable is a GlideBitmapDrawable.
        for (int i = 0; i < 500 && !(background.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(10);
            BoxDevice.idle();
        }
        Bitmap shown = ((GlideBitmapDrawable) background.getDrawable()).getBitmap();
        // The picture is opaque everywhere: a see-through corner is the rounding.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Returns only a laid-out row, which is enough here because the list is on screen.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tappingAButtonRowEditsItsIconNameAndPositionAndRedrawsTheList() throws Exception {
        EditDeviceActivity2 editor = openSettings().get();
        RecyclerView list = editor.findViewById(R.id.id_item_btncontrl);
        assertEquals(4, list.getAdapter().getItemCount());
        ImageView icon = row(list, 0).itemView.findViewById(R.id.btn_img);
        // getCreatedFromResId tells which drawable resource the icon was made from.
        assertEquals(R.drawable.radio_button1, shadowOf(icon.getDrawable()).getCreatedFromResId());

        row(list, 0).itemView.performClick();
        BoxDevice.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking the book icon is stored as imagepath "2", and the row then shows
        // radio_book_default.
        dialog.findViewById(R.id.book_r).performClick();
        ((EditText) dialog.findViewById(R.id.btn_othername)).setText("Read");
        dialog.findViewById(R.id.save_btn).performClick();
        BoxDevice.idle();

        ControlButton saved = App.getInstance().getDaoSession().getControlButtonDao().queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(boxId), ControlButtonDao.Properties.positon.eq(1)).unique();
        assertEquals("2", saved.getImagepath());
        assertEquals("Read", saved.getAnothername());
        // weizhi gets the "local" string of the editor's bundle.
        assertEquals("0000ff00ff00", saved.getWeizhi());
        assertFalse(dialog.isShowing());
        // Fetched again, because the list is redrawn after the save.
        icon = row(list, 0).itemView.findViewById(R.id.btn_img);
        assertEquals(R.drawable.radio_book_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Read", ((TextView) row(list, 0).itemView.findViewById(R.id.btn_name)).getText().toString());
    }
}
