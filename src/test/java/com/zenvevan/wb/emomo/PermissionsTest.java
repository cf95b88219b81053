/*
 * Tests runtime permission requests. Under Robolectric a request appears as an activity started
 * for result, whose NAMES extra holds the permission names. asked peeks at the pending request
 * without taking it off the queue, and deny takes it and sends back a result that denies every
 * name. The location test checks that MainActivity offers the app's settings page after a denial
 * and asks again on search. The EditDeviceActivity2 test checks the storage and camera request,
 * the toast shown on denial, that a resume does not ask again, and that nothing is asked once both
 * are granted.
 */
package com.zenvevan.wb.emomo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvevan.wb.emomo.activity.EditDeviceActivity2;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.pojo.BlueBox;
import com.zenvevan.wb.emomo.pojo.ControlButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runtime permissions (location on the main screen, storage + camera on the device settings screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    /**
     * These are the extra keys of the platform's permission request intent. Sending a result back
     * under them reaches the activity's permission result callback.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** The permissions the activity's pending system request asks for. */
    private static String[] asked(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        // Returns null when no request is pending, so assertNull(asked(...)) means nothing was
        // asked.
        return request == null ? null : request.intent.getStringArrayExtra(NAMES);
    }

    /** The user denies everything the pending system request asks for. */
    private static void deny(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(NAMES);
        // One result per requested name, all PERMISSION_DENIED.
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
        // Runs the work posted by the result callback, such as a dialog or a toast, before the
        // asserts look for it.
        BoxDevice.idle();
    }

    @Test
    public void deniedLocationOffersTheSettingsPageAndSearchAsksAgain() {
        // Unlike the other test classes, location is not granted here, so building the activity
        // triggers the request.
        BoxDevice.bindableService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked(main));
        deny(main);

        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.gosetting),
                ((TextView) offer.findViewById(R.id.confirm_msg)).getText().toString());
        offer.findViewById(R.id.confirm_positive).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent opens the details page of this app's own package.
        assertEquals(Uri.fromParts("package", main.getPackageName(), null), settings.getData());

        main.findViewById(R.id.search_blue).performClick();
        BoxDevice.idle();
        // A denial does not stop the search button from asking again.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked(main));
    }

    @Test
    public void deviceSettingsAskForStorageAndCameraAndWarnWhenDenied() {
        // The fresh database gives this box id 1, which matches the id put in the bundle below.
        App.getInstance().getDaoSession().getBlueBoxDao().insert(
                new BlueBox(null, "00:11:22:33:44:55", "iCtrl-A1", "iCtrl-A1", "", 1L, 1));
        for (int i = 0; i < 4; i++) {
            // Four ControlButton rows, each with 1L, the box's id, and i from 0 to 3.
            App.getInstance().getDaoSession().getControlButtonDao().insert(
                    new ControlButton(null, "", 1L, "", "", i, ""));
        }
        Bundle bundle = new Bundle();
        bundle.putLong("id", 1L);
        bundle.putInt("push", 1);
        // The same value Main2ActivityFragment passes for a box that answers with these digits.
        bundle.putString("local", "0000ff00ff00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity2.class).putExtra("bundle", bundle);
        ActivityController<EditDeviceActivity2> controller = Robolectric.buildActivity(EditDeviceActivity2.class, intent).setup();
        Activity settings = controller.get();

        // Both permissions are asked in one request, storage first.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, asked(settings));
        deny(settings);
        assertEquals(settings.getString(R.string.power), ShadowToast.getTextOfLatestToast());
        // The system dialog going away resumes the screen: a denial is not asked again.
        controller.pause().resume();
        assertNull(asked(settings));

        // Granted, nothing is asked and nothing is shown.
        ShadowToast.reset();
        // Granted before the second screen is built, from the same intent, so it never sees a
        // missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity granted = Robolectric.buildActivity(EditDeviceActivity2.class, intent).setup().get();
        assertNull(asked(granted));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
