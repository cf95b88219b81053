/*
 * Checks the main screen's banner of stored boxes on Robolectric. setUp restarts Glide, grants
 * fine location and registers the bound BluetoothService. Each test stores BlueBox rows, starts
 * MainActivity with start and reads the banner's pager and title view. Helpers flip through pages
 * to collect titles, find a page view by its left edge and wait for Glide to put a decoded bitmap
 * on it.
 */
package com.zenvevan.wb.emomo;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.youth.banner.Banner;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.pojo.BlueBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved boxes banner of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBannerTest {
    private ActivityController<MainActivity> controller;
    private ViewPager pager;
    private TextView title;

    @Before
    public void setUp() throws Exception {
        BoxDevice.restartGlide();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BoxDevice.bindableService();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        BoxDevice.idle();
        Banner banner = controller.get().findViewById(R.id.banner);
        // The banner is read by child index: the pager is its first child, and the title is the
        // first child of its second child.
        pager = (ViewPager) banner.getChildAt(0);
        title = (TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0);
    }

    private void store(String mac, String otherName, String background, long lasttime) {
        App.getInstance().getDaoSession().getBlueBoxDao()
                .insert(new BlueBox(null, mac, "iCtrl-" + otherName, otherName, background, lasttime, 1));
    }

    /** The title shown on each page, in page order. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Switching without smooth scrolling updates the title at once; the pager is set back
            // to page 0 afterwards so later lookups start from the same state.
            pager.setCurrentItem(i, false);
            titles.add(title.getText().toString());
        }
        pager.setCurrentItem(0, false);
        BoxDevice.idle();
        return titles;
    }

    /** The page view at a position (laid out side by side). */
    private ImageView page(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pager children are not kept in page order, so a page is found by its left edge: page
            // 1 starts one pager width in.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Width x height of the picture Glide put on a page. */
    private String picture(int position) throws InterruptedException {
        // Glide decodes off the main thread, so this polls for up to 3 s, idling each time to
        // deliver its result.
        for (int i = 0; i < 300 && !(page(position).getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(10);
            BoxDevice.idle();
        }
        Bitmap bitmap = ((GlideBitmapDrawable) page(position).getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void storedBoxesShowNewestFirstAndOnlyABoxSeenInTheScanConnects() throws Exception {
        File background = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sofa.png");
        try (FileOutputStream out = new FileOutputStream(background)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        store("00:11:22:33:44:01", "Sofa", background.getPath(), 100);
        // Bed has the later lasttime, so it is page 0, and Sofa, with the 64x48 background file,
        // is page 1.
        store("00:11:22:33:44:02", "Bed", "", 200);
        start();

        assertEquals(Arrays.asList("Bed", "Sofa"), titles());
        assertEquals("320x180", picture(0)); // R.drawable.model_img
        assertEquals("64x48", picture(1));

        BoxDevice bed = new BoxDevice("iCtrl-Bed", "00:11:22:33:44:02");
        bed.advertise();
        // Seen under a name without the prefix: not in the list, so not found either.
        new BoxDevice("Sofa", "00:11:22:33:44:01").advertise();
        // Sofa was only seen without the prefix, so clicking its page shows NoFindBlueDevice.
        page(1).performClick();
        BoxDevice.idle();
        assertEquals(controller.get().getString(R.string.NoFindBlueDevice), ShadowToast.getTextOfLatestToast());

        page(0).performClick();
        BoxDevice.idle();
        // Clicking Bed connects once, adds no second toast and leaves no scan running.
        assertEquals(1, shadowOf(bed.device).getBluetoothGatts().size());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, BoxDevice.runningScans());
    }

    @Test
    public void withNoStoredBoxThePlaceholderTellsToConnectFirst() {
        start();

        // With nothing stored, a single placeholder page shows.
        assertEquals(1, pager.getAdapter().getCount());
        page(0).performClick();
        assertEquals(controller.get().getString(R.string.NoBlueBoxRe), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyMoreThanSixStoredBoxesAreTrimmedToTheFiveNewest() {
        long[] times = {40, 10, 60, 30, 50, 20};
        for (int i = 0; i < times.length; i++) {
            store("00:11:22:33:44:0" + i, "Box" + times[i], "", times[i]);
        }
        start();
        // Six stored boxes all stay, newest first.
        assertEquals(Arrays.asList("Box60", "Box50", "Box40", "Box30", "Box20", "Box10"), titles());

        store("00:11:22:33:44:07", "Box70", "", 70);
        // After a seventh is stored and the screen is paused and resumed, the list is reloaded and
        // cut to the five newest.
        controller.pause().resume();
        BoxDevice.idle();
        assertEquals(Arrays.asList("Box70", "Box60", "Box50", "Box40", "Box30"), titles());
    }
}
