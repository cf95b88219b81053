/*
 * Drives the control screen end to end on Robolectric. open builds a BoxDevice, binds the real
 * BluetoothService and connects it, stores the box and its tab rows with greenDAO, and starts the
 * activity with the bundle the screen reads. Tests then press, hold, long-press or cancel views
 * and check the frames the box recorded, the rows stored and which views show. The app writes
 * repeated frames from worker threads, so counts are polled with awaitCount or awaitWrite and
 * rechecked after a short sleep to prove that writing has stopped.
 */
package com.zenvevan.wb.emomo;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.clj.fastble.data.ScanResult;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.greendao.gen.ControlButtonDao;
import com.zenvevan.wb.emomo.pojo.BlueBox;
import com.zenvevan.wb.emomo.pojo.ControlButton;
import com.zenvevan.wb.emomo.service.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The control screen (hold-to-move, preset tabs, one-touch position, disconnect / reconnect).
 */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityFragmentTest {
    /**
     * Frames as hex the way BoxDevice records them; each ends in the low byte of the sum of its
     * bytes from index 2 on, e.g. STOP: 81+aa+f5+00 is 0x220, giving 20.
     */
    static final String MAC = "00:11:22:33:44:55";
    static final String UP = "ff0581aaf50121";
    static final String DOWN = "ff0581aaf50222";
    static final String STOP = "ff0581aaf50020";
    static final String ASK_POSITION = "ff0381cc4d";

    private BoxDevice box;
    private BluetoothService service;
    private Main2ActivityFragment activity;
    private long boxId;

    /** The box connected through the bound service, stored, and its control screen opened as MainActivity does. */
    private void open(int push, ControlButton... rows) {
        // Each call starts a fresh box and service, so a test may call open twice and the second
        // screen talks only to the new pair.
        box = new BoxDevice("iCtrl-A1", MAC);
        service = BoxDevice.bindableService();
        service.connectDevice(new ScanResult(box.device, -60, new byte[0], 0));
        box.acceptConnection();
        boxId = App.getInstance().getDaoSession().getBlueBoxDao()
                .insert(new BlueBox(null, MAC, "iCtrl-A1", "iCtrl-A1", "", System.currentTimeMillis(), push));
        for (ControlButton row : rows) {
            // Rows get the new box id as cid so that row(tab) and the screen find them.
            row.setCid(boxId);
            App.getInstance().getDaoSession().getControlButtonDao().insert(row);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("push", push);
        bundle.putLong("id", boxId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2ActivityFragment.class).putExtra("bundle", bundle);
        // setup runs create, start and resume; the idle after it lets the service connection and
        // any first writes settle.
        activity = Robolectric.buildActivity(Main2ActivityFragment.class, intent).setup().get();
        BoxDevice.idle();
    }

    private static ControlButton storedTab(int tab, String position, String icon) {
        // The tab number goes into the field row() matches as positon, and the position string
        // becomes the tab's weizhi, which a click later sends.
        return new ControlButton(null, position, 0, "iCtrl", icon, tab, "iCtrl");
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private boolean stopPanelShown() {
        // The stop panel counts as shown when the stop button is visible and the up button is not;
        // the two panels replace each other.
        return view(R.id.stopclickbtn).isShown() && !view(R.id.simple_up).isShown();
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // An event at 0,0 with no meta state, dispatched the way a finger's would be; idle then
        // runs what the touch posted.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        BoxDevice.idle();
    }

    private int count(String frame) {
        // Holding the synchronized list's lock while iterating keeps worker threads from adding
        // mid-count.
        synchronized (box.written) {
            int n = 0;
            for (String w : box.written) {
                if (w.equals(frame)) {
                    n++;
                }
            }
            return n;
        }
    }

    private void awaitCount(String frame, int n) throws InterruptedException {
        // Polls for up to 2 s; the caller asserts the count afterwards.
        for (int i = 0; i < 200 && count(frame) < n; i++) {
            Thread.sleep(10);
        }
        BoxDevice.idle();
    }

    private ControlButton row(int tab) {
        return App.getInstance().getDaoSession().getControlButtonDao().queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(boxId), ControlButtonDao.Properties.positon.eq(tab)).unique();
    }

    private Dialog iconDialog() {
        // Idles first so a dialog posted by the last click is already shown when the latest one is
        // taken.
        BoxDevice.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void holdingAButtonRepeatsItsModeUntilReleaseAndDisablesTheOthers() throws Exception {
        open(4);
        assertTrue(view(R.id.headrest).isShown() && view(R.id.lumbar).isShown());

        // Holding up must yield at least three UP frames, with every other move button disabled
        // while the loop runs.
        touch(view(R.id.simple_up), MotionEvent.ACTION_DOWN);
        awaitCount(UP, 3);
        assertTrue(count(UP) >= 3);
        assertFalse(view(R.id.simple_down).isEnabled());
        assertFalse(view(R.id.head_up_img).isEnabled());
        assertTrue(view(R.id.simple_up).isEnabled());

        touch(view(R.id.simple_up), MotionEvent.ACTION_UP);
        // Release sends exactly five STOP frames; the 150 ms sleep then proves that neither STOP
        // nor UP keeps coming.
        awaitCount(STOP, 5);
        int ups = count(UP);
        Thread.sleep(150);
        assertEquals(5, count(STOP));
        assertEquals(ups, count(UP));
        assertTrue(view(R.id.simple_down).isEnabled() && view(R.id.body_down_img).isEnabled());

        // A gesture the system cancels ends like a release.
        touch(view(R.id.simple_down), MotionEvent.ACTION_DOWN);
        awaitCount(DOWN, 1);
        touch(view(R.id.simple_down), MotionEvent.ACTION_CANCEL);
        // The cancelled gesture adds another five STOP frames, ten in all, and re-enables the
        // buttons.
        awaitCount(STOP, 10);
        int downs = count(DOWN);
        Thread.sleep(150);
        assertEquals(downs, count(DOWN));
        assertTrue(view(R.id.simple_up).isEnabled() && view(R.id.head_down_img).isEnabled());

        // Reopening with push 1 leaves the headrest and lumbar rows in the layout but invisible.
        open(1);
        assertEquals(View.INVISIBLE, view(R.id.headrest).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.lumbar).getVisibility());
        assertTrue(view(R.id.simple_up).isShown() && view(R.id.simple_down).isShown());
    }

    @Test
    public void aNewModeEndsTheRunningLoopAndADestroyedServiceStopsWriting() throws Exception {
        open(4);
        // Commands sent straight to the service start a repeating loop; the test expects DOWN
        // frames after "01" and UP frames after "02", and once "02" runs the DOWN count must stay
        // fixed.
        service.sendCommand("01", "");
        awaitCount(DOWN, 2);
        service.sendCommand("02", "");
        awaitCount(UP, 2);
        int downs = count(DOWN);
        Thread.sleep(150);
        assertEquals(downs, count(DOWN));

        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on worker threads after onDestroy would reach the default handler, so
        // it is swapped for one that collects them and restored in finally for later tests.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            service.onDestroy();
            // The first sleep lets writes already under way finish; the count taken after it must
            // then not grow.
            Thread.sleep(100);
            int ups = count(UP);
            Thread.sleep(150);
            assertEquals(ups, count(UP));
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void closedBeforeTheServiceConnectsItStillReleasesTheBinding() {
        BoxDevice.bindableService();
        Bundle bundle = new Bundle();
        bundle.putInt("push", 1);
        bundle.putLong("id", App.getInstance().getDaoSession().getBlueBoxDao()
                .insert(new BlueBox(null, MAC, "iCtrl-A1", "iCtrl-A1", "", 1L, 1)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2ActivityFragment.class).putExtra("bundle", bundle);
        // Destroyed right after create without idling, so the service connection never reported
        // back; the screen must still unbind exactly once.
        Robolectric.buildActivity(Main2ActivityFragment.class, intent).create().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void unassignedTabLearnsTheDevicePositionThenSendsItAndTheStopButtonEndsTheMove() throws Exception {
        open(4);
        ControlButtonDao rows = App.getInstance().getDaoSession().getControlButtonDao();
        assertEquals(4, rows.count());
        for (int tab = 1; tab <= 4; tab++) {
            // open(4) creates four empty rows for the box, one per tab.
            assertEquals("", row(tab).getWeizhi());
        }

        view(R.id.simple_tab1).performClick();
        // Clicking an unassigned tab first asks the box for its position and opens the icon
        // editor.
        assertEquals(ASK_POSITION, box.lastWritten());
        Dialog dialog = iconDialog();
        // The bytes at index 3 to 8 of this reply become the tab's stored position, 0000ff00ff00.
        box.send("ff0e000000ff00ff00aa");
        ((RadioButton) dialog.findViewById(R.id.book_r)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.btn_othername)).setText("Read");
        dialog.findViewById(R.id.save_btn).performClick();
        BoxDevice.idle();

        ControlButton saved = row(1);
        assertEquals("2", saved.getImagepath());
        assertEquals("Read", saved.getAnothername());
        assertEquals("0000ff00ff00", saved.getWeizhi());
        // Still four rows: saving updated tab 1's row rather than adding one.
        assertEquals(4, rows.count());

        // Tab 2 is unassigned too: its editor is cancelled; then the assigned tab 1 moves to its position.
        view(R.id.simple_tab2).performClick();
        iconDialog().findViewById(R.id.cancle_btn).performClick();
        view(R.id.simple_tab1).performClick();
        BoxDevice.idle();
        assertTrue(stopPanelShown());
        // The stored position goes out behind ff0a81aafa with its checksum: 81+aa+fa+ff+ff is
        // 0x423, giving 23.
        box.awaitWrite("ff0a81aafa0000ff00ff0023");
        assertEquals("ff0a81aafa0000ff00ff0023", box.lastWritten());

        // A touch on the stop button, not a click, sends five STOP frames, swaps the panels back
        // and unchecks the tab.
        touch(view(R.id.stopclickbtn), MotionEvent.ACTION_DOWN);
        awaitCount(STOP, 5);
        assertEquals(5, count(STOP));
        assertFalse(stopPanelShown());
        assertFalse(((RadioButton) view(R.id.simple_tab1)).isChecked());
    }

    @Test
    public void longPressEditsATabAndTheIconCodesRoundTrip() throws Exception {
        // Tab 2 is stored with icon code 9, which matches no radio button.
        open(4, storedTab(2, "", "9"));
        int[] radios = {R.id.book_r, R.id.write_r, R.id.eat_r, R.id.movie_r, R.id.moon_r, R.id.default_r};
        String[] codes = {"2", "3", "4", "5", "6", "0"};
        // Each round the editor must open with the radio saved in the previous round checked and
        // all others clear; in the first round none is checked.
        int previous = -1;
        for (int i = 0; i < radios.length; i++) {
            assertTrue(view(R.id.simple_tab1).performLongClick());
            Dialog dialog = iconDialog();
            for (int radio : radios) {
                assertEquals(radio == previous, ((RadioButton) dialog.findViewById(radio)).isChecked());
            }
            ((RadioButton) dialog.findViewById(radios[i])).setChecked(true);
            dialog.findViewById(R.id.save_btn).performClick();
            BoxDevice.idle();
            // radios[i] saves codes[i]; default_r saves 0.
            assertEquals(codes[i], row(1).getImagepath());
            previous = radios[i];
        }
        // Saved as default (0), and an unknown code (9): opened with nothing checked.
        for (int tab : new int[]{R.id.simple_tab1, R.id.simple_tab2}) {
            view(tab).performLongClick();
            Dialog dialog = iconDialog();
            for (int radio : radios) {
                assertFalse(((RadioButton) dialog.findViewById(radio)).isChecked());
            }
            dialog.findViewById(R.id.cancle_btn).performClick();
        }
        // Once the editors are closed, the log must hold both ASK_POSITION and STOP.
        box.awaitWrite(STOP);
        assertTrue(box.written.contains(ASK_POSITION) && box.written.contains(STOP));
    }

    @Test
    public void positionFrameCarriesTheSumOfBytesTwoToTenAsOneByte() throws Exception {
        // Checksum over index 2 to 10, low byte kept: for 010203040506, 81+aa+fa+15 is 0x23a,
        // giving 3a; for six ff bytes, 0x225+0x5fa is 0x81f, giving 1f.
        open(4, storedTab(1, "010203040506", "0"), storedTab(2, "ffffffffffff", "0"));
        view(R.id.simple_tab1).performClick();
        box.awaitWrite("ff0a81aafa0102030405063a");
        view(R.id.simple_tab2).performClick();
        box.awaitWrite("ff0a81aafaffffffffffff1f");
        // The first frame must come directly before the second in the log.
        assertEquals("ff0a81aafa0102030405063a", box.written.get(box.written.size() - 2));
        assertEquals("ff0a81aafaffffffffffff1f", box.lastWritten());
    }

    @Test
    public void oneTouchPositionSendsThePresetOfTheDeviceType() throws Exception {
        // With push 20 the disconnct button starts a one-touch move to the fixed position
        // ffffff00ffff, checksum 20.
        open(20);
        view(R.id.disconnct).performClick();
        BoxDevice.idle();
        assertTrue(stopPanelShown());
        box.awaitWrite("ff0a81aafaffffff00ffff20");
        assertEquals("ff0a81aafaffffff00ffff20", box.lastWritten());
    }

    @Test
    public void stoppedAndArrivedFramesBringBackTheControls() {
        open(1);
        // Each end frame, bare or after twelve zero bytes, must bring the controls back; the two
        // frames sent at the end must not.
        String[] endFrames = {"ff0501aafaffa4", "ff0501aafaee93",
                "000000000000000000000000ff0501aafaffa4", "000000000000000000000000ff0501aafaeea8"};
        for (String frame : endFrames) {
            view(R.id.disconnct).performClick();
            BoxDevice.idle();
            assertTrue(stopPanelShown());
            box.send(frame);
            assertFalse(frame, stopPanelShown());
        }
        view(R.id.disconnct).performClick();
        box.send("ff0501aafa0000");
        box.send("000000000000000000000000ff0501aafa0000");
        assertTrue(stopPanelShown());
    }

    @Test
    public void disconnectAsksThenClosesAndALostConnectionOffersAReconnect() {
        open(1);
        assertEquals(BluetoothProfile.STATE_CONNECTED, service.getConnectionState());
        box.dropConnection();
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, service.getConnectionState());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Losing the link shows the reConnected question; its positive button starts exactly one
        // scan and moves the service to connecting.
        assertEquals(activity.getString(R.string.reConnected), ((TextView) ask.findViewById(R.id.confirm_msg)).getText().toString());
        ask.findViewById(R.id.confirm_positive).performClick();
        BoxDevice.idle();
        assertEquals(1, BoxDevice.runningScans());
        assertEquals(BluetoothProfile.STATE_CONNECTING, service.getConnectionState());
        // The other box's advert is ignored; only the stored MAC makes the service connect again,
        // giving the box a second GATT.
        new BoxDevice("iCtrl-B2", "00:11:22:33:44:66").advertise();
        box.advertise();
        assertEquals(2, shadowOf(box.device).getBluetoothGatts().size());
        box.acceptConnection();
        assertEquals(BluetoothProfile.STATE_CONNECTED, service.getConnectionState());

        box.dropConnection();
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, service.getConnectionState());
        ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // After a second loss, the negative button finishes the screen.
        ask.findViewById(R.id.confirm_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disconnectButtonAsksThenDisconnectsAndCloses() {
        open(1);
        // The connect_img button asks the Isdisconnect question, and only the positive answer
        // disconnects.
        view(R.id.connect_img).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Isdisconnect), ((TextView) ask.findViewById(R.id.confirm_msg)).getText().toString());
        assertFalse(activity.isFinishing());
        ask.findViewById(R.id.confirm_positive).performClick();
        assertTrue(activity.isFinishing());
        List<BluetoothGatt> gatts = shadowOf(box.device).getBluetoothGatts();
        // The newest GATT, the one in use, must be closed.
        assertTrue(shadowOf(gatts.get(gatts.size() - 1)).isClosed());
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, service.getConnectionState());
    }
}
