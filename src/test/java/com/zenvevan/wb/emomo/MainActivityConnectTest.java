/*
 * Robolectric tests drive MainActivity against simulated boxes, from tapping a scan row to the
 * detail screen that opens once the box has answered. tapNewBox makes a box advertise and clicks
 * the first row, and identify accepts the connection, sends one reply and returns the extras of
 * the started Main2ActivityFragment. setUp grants fine location, makes the service bindable and
 * builds the activity before each test, and its BlueBoxDao is read back to see what was stored.
 * The tests cover the connecting dialog, the command written on connect, storage of new and known
 * boxes, failure and loss toasts, and which "push" value each reply gives.
 */
package com.zenvevan.wb.emomo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.greendao.gen.BlueBoxDao;
import com.zenvevan.wb.emomo.pojo.BlueBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connecting from the scan list, identifying the box, storing it and opening the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityConnectTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BlueBoxDao boxes;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Comes before buildActivity, so the service can be bound while setup() takes the activity
        // through create, start and resume.
        BoxDevice.bindableService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the work queued during startup finish, so each test begins with the main screen's
        // scan already running.
        BoxDevice.idle();
        boxes = App.getInstance().getDaoSession().getBlueBoxDao();
    }

    /** The box shows up in the running scan and the user taps its row. */
    private BoxDevice tapNewBox(String name, String mac) {
        BoxDevice box = new BoxDevice(name, mac);
        box.advertise();
        RecyclerView list = activity.findViewById(R.id.id_list);
        // Only row 0 is tapped, so a caller must make sure the new box is the first row of the
        // list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BoxDevice.idle();
        return box;
    }

    /** Connects the box, answers the identify command and returns the detail screen's extras. */
    private Bundle identify(BoxDevice box, String reply) {
        box.acceptConnection();
        box.send(reply);
        // getNextStartedActivity takes the intent off the queue, so each identify call reads the
        // screen started by its own reply.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2ActivityFragment.class.getName(), next.getComponent().getClassName());
        return next.getBundleExtra("bundle");
    }

    private String dialogText(Dialog dialog) {
        // The message is read from the second child of the content's first view group, so a change
        // to the dialog layout breaks this helper.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) content.getChildAt(1)).getText().toString();
    }

    @Test
    public void tappingARowConnectsIdentifiesStoresAndOpensTheDetailScreen() {
        BoxDevice box = tapNewBox("iCtrl-A1", "00:11:22:33:44:55");
        // Tapping a row ends the running scan before the connection starts.
        assertEquals(0, BoxDevice.runningScans());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(activity.getString(R.string.Isconnecting), dialogText(loading));

        box.acceptConnection();
        assertFalse(loading.isShowing());
        // The command "ff0381cc4d" is written once the connection is up, before the box has sent
        // anything.
        assertEquals("ff0381cc4d", box.lastWritten());
        // This reply is "aa0e00", then "ffffff00ff00", then "000000". The table in
        // theIdentifyReplyGivesTheDeviceType maps that middle part to 10, which is the push
        // asserted below.
        box.send("aa0e00ffffff00ff00000000");

        BlueBox stored = boxes.loadAll().get(0);
        assertEquals("00:11:22:33:44:55", stored.getMac());
        assertEquals("iCtrl-A1", stored.getName());
        // A new box gets its advertised name as its other name too.
        assertEquals("iCtrl-A1", stored.getOtherName());
        assertEquals(10, stored.getPush());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2ActivityFragment.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getBundleExtra("bundle").getInt("push"));
        // The extras carry the id that greenDAO gave the new row, which links the detail screen to
        // that row.
        assertEquals((long) stored.getId(), next.getBundleExtra("bundle").getLong("id"));

        // Later frames too short to be a type reply are not read as one.
        box.send("ff");
        // These frames have 2 and 10 hex digits, where a type reply has 24, so no second row is
        // stored.
        box.send("aa0e00ffff");
        assertEquals(1, boxes.count());
    }

    @Test
    public void aStoredBoxOnlyGetsItsLastConnectedTimeUpdated() {
        // A null id lets greenDAO assign one. The time of -1 lets the assert below see the update,
        // and push 10 is the value that must survive.
        BlueBox sofa = new BlueBox(null, "00:11:22:33:44:55", "iCtrl-A1", "Sofa", "", -1, 10);
        boxes.insert(sofa);

        Bundle extras = identify(tapNewBox("iCtrl-A1", "00:11:22:33:44:55"), "aa0e00000000ff00000000");

        List<BlueBox> all = boxes.loadAll();
        assertEquals(1, all.size());
        // The row was inserted with -1, so any larger value shows that the connection stamped it.
        assertTrue(all.get(0).getLasttime() > -1);
        // The name chosen by the user and the stored push are kept, whatever the reply holds.
        assertEquals("Sofa", all.get(0).getOtherName());
        assertEquals(10, all.get(0).getPush());
        assertEquals((long) sofa.getId(), extras.getLong("id"));
    }

    @Test
    public void failedConnectionAllowsANewSearchAndALostOneIsReported() {
        // A search, cut short by tapping a row: no new search until that connection ends.
        activity.findViewById(R.id.search_blue).performClick();
        // Starts a scan first, so that the tap below is what ends it.
        BoxDevice.idle();
        BoxDevice refusing = tapNewBox("iCtrl-A1", "00:11:22:33:44:55");
        activity.findViewById(R.id.search_blue).performClick();
        BoxDevice.idle();
        // A search pressed while a connection is pending starts no scan.
        assertEquals(0, BoxDevice.runningScans());

        refusing.refuseConnection();
        // A refused connection shows the connectfail toast and closes the connecting dialog.
        assertEquals(activity.getString(R.string.connectfail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.search_blue).performClick();
        BoxDevice.idle();
        // Once the failed connection is over, the search button can scan again.
        assertEquals(1, BoxDevice.runningScans());

        BoxDevice box = tapNewBox("iCtrl-B2", "00:11:22:33:44:66");
        box.acceptConnection();
        box.dropConnection();
        // Dropping an established connection gives its own toast, distinct from the one for a
        // failed connect.
        assertEquals(activity.getString(R.string.disConnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIdentifyReplyGivesTheDeviceType() {
        // Each pair gives the 12 middle hex digits of the reply and the push it must give. For
        // example, "0000ff00ff00" is sent as "aa0e000000ff00ff00000000" and must give 1.
        String[][] cases = {
                {"000000000000", "4"}, {"0000ff00ff00", "1"}, {"0000ff000000", "2"}, {"00000000ff00", "3"},
                {"ffffffffffff", "40"}, {"ffffff00ffff", "20"}, {"ffffffffff00", "30"}, {"ffffff00ff00", "10"}};
        for (int i = 0; i < cases.length; i++) {
            // The name and MAC differ on each pass (":00" to ":07"), so every pass stores a new
            // box rather than updating the last one.
            BoxDevice box = tapNewBox("iCtrl-" + i, "00:11:22:33:44:0" + i);
            Bundle extras = identify(box, "aa0e00" + cases[i][0] + "000000");
            // The case's hex digits are the failure message, so a failing assert names the case.
            assertEquals(cases[i][0], Integer.parseInt(cases[i][1]), extras.getInt("push"));
            // Back from the detail screen: the main screen scans again.
            controller.pause().resume();
            BoxDevice.idle();
        }
    }
}
