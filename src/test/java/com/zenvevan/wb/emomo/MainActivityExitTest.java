/*
 * Tests the two ways out of MainActivity: a double press of the back key and the confirm dialog of
 * the tip button. setUp installs a SecurityManager that turns System.exit into ExitAttempted, so a
 * test can see an exit without the JVM stopping, and tearDown restores the previous manager.
 * pressBackExits sends one back key-down and reports whether it reached System.exit.
 */
package com.zenvevan.wb.emomo;

import android.Manifest;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leaving the app from the main screen (back key twice, tip button).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {
    /** Turns System.exit into an exception the test can catch. */
    private static class ExitAttempted extends SecurityException {
    }

    /**
     * Kept so that tearDown can reinstall it. Otherwise every later System.exit in this JVM would
     * keep throwing.
     */
    private SecurityManager previous;
    private MainActivity activity;

    @Before
    @SuppressWarnings("removal")
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BoxDevice.bindableService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every check other than exit passes, including the call in tearDown
            // that swaps the manager back.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown from inside System.exit before the VM halts, so the exception unwinds
                // through the activity's code to the test.
                throw new ExitAttempted();
            }
        });
    }

    @After
    @SuppressWarnings("removal")
    public void tearDown() {
        System.setSecurityManager(previous);
    }

    private boolean pressBackExits() {
        try {
            // Only a key-down event is sent, and that alone is enough to trigger the exit
            // handling.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return false;
        } catch (ExitAttempted exit) {
            return true;
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        assertFalse(pressBackExits());
        // The first press only shows the againClickOut toast and leaves the activity running.
        assertEquals(activity.getString(R.string.againClickOut), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The clock is not advanced between the two presses, so the second press falls inside the
        // two-second window.
        assertTrue(pressBackExits());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipButtonAsksThenExitsOnConfirm() {
        activity.findViewById(R.id.imageButton).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(activity.getString(R.string.iscomeback),
                ((TextView) ask.findViewById(R.id.confirm_msg)).getText().toString());

        ask.findViewById(R.id.confirm_negative).performClick();
        // Cancelling closes the dialog without exiting.
        assertFalse(ask.isShowing());

        activity.findViewById(R.id.imageButton).performClick();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
            // This is reached only if confirming returned without calling System.exit. The
            // expected exception is swallowed by the catch below.
            fail("no exit");
        } catch (ExitAttempted expected) {
        }
    }
}
