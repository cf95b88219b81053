/*
 * Tests the scan list of MainActivity. setUp grants location and makes the service bindable, so a
 * scan is already running when each test starts, and advertisements from BoxDevice fill the list.
 * rowText creates and binds a fresh view holder for a position and reads one TextView, so it does
 * not depend on which rows the RecyclerView has laid out.
 */
package com.zenvevan.wb.emomo;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan list of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityScanTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BoxDevice.bindableService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BoxDevice.idle();
        list = activity.findViewById(R.id.id_list);
    }

    private String rowText(int position, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder takes its text only from the adapter's bind code, with no layout pass
        // needed.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return String.valueOf(((TextView) row.itemView.findViewById(viewId)).getText());
    }

    @Test
    public void scanListsEachBoxOnceAndSearchRescansOnlyAfterTheScanEnded() {
        // The service scans as soon as it binds; the search button starts a scan of its own.
        assertEquals(1, BoxDevice.runningScans());
        activity.findViewById(R.id.search_blue).performClick();
        BoxDevice.idle();
        BoxDevice box = new BoxDevice("iCtrl-A1", "00:11:22:33:44:55");
        box.advertise();
        // The box advertises a second time, but the list still has one row for it.
        box.advertise();
        // A box named "Speaker" adds no row, so the count below stays at 1.
        new BoxDevice("Speaker", "00:11:22:33:44:66").advertise();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("iCtrl-A1", rowText(0, R.id.id_item_left));
        assertEquals(activity.getString(R.string.NoConected), rowText(0, R.id.id_item_right));

        // A search while that scan runs starts nothing new: the list is kept.
        activity.findViewById(R.id.search_blue).performClick();
        BoxDevice.idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // Moving the main looper on by two seconds ends the scan, which then shows the
        // ReseachCompelete toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, BoxDevice.runningScans());
        assertEquals(activity.getString(R.string.ReseachCompelete), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.search_blue).performClick();
        BoxDevice.idle();
        assertEquals(1, BoxDevice.runningScans());
        // A new search empties the list before it fills again.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowRecycledForABondedBoxDropsTheNotConnectedLabel() {
        new BoxDevice("iCtrl-A1", "00:11:22:33:44:55").advertise();
        BoxDevice bonded = new BoxDevice("iCtrl-B2", "00:11:22:33:44:66");
        // Sets the bond state on the BluetoothDevice that this BoxDevice wraps, before it
        // advertises.
        shadowOf(bonded.device).setBondState(BluetoothDevice.BOND_BONDED);
        bonded.advertise();

        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // The holder was bound first to the unbonded row 0, which shows NoConected, and then to
        // the bonded row. The empty label proves that binding resets the text rather than only
        // setting it for unbonded boxes.
        adapter.bindViewHolder(row, 1);
        assertEquals("iCtrl-B2", ((TextView) row.itemView.findViewById(R.id.id_item_left)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.id_item_right)).getText().toString());
    }
}
