/*
 * Fakes one box on top of Robolectric's Bluetooth shadows so tests can drive the app's connection
 * code. A test creates the device and lets the app connect, then calls acceptConnection, which
 * builds the service, installs the write recorder and reports the connection. After that, send
 * injects notifications, and written, lastWritten and awaitWrite read what the app wrote. Most
 * actions end with idle so that main-looper work posted by the app runs before the test checks
 * anything. Static helpers set up the bound service, restart Glide and count running scans.
 */
package com.zenvevan.wb.emomo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.clj.fastble.utils.HexUtil;
import com.zenvevan.wb.emomo.service.BluetoothService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: plays one motor box through Robolectric's Bluetooth shadows (advertising, connection
 * changes, the fff0 service, notify frames on fff6) and records every frame the app writes to fff3.
 */
public class BoxDevice {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /**
     * Hex strings of each written value in arrival order; writes may come from the app's worker
     * threads, so the list is synchronized and code iterating it must hold its lock.
     */
    public final List<String> written = Collections.synchronizedList(new ArrayList<String>());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyCharacteristic;

    public BoxDevice(String name, String mac) {
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
    }

    /** The app's bound service, as Android would hand it over on bindService. */
    public static BluetoothService bindableService() {
        // The service is created by Robolectric and its binder registered for this component name,
        // so bindService from an activity connects to this same instance, which is returned for
        // the test to drive.
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
        return service;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide is a process-wide singleton bound to the first test's application: a test that waits for images starts it afresh. */
    public static void restartGlide() throws Exception {
        // Looked up with getDeclaredMethod and made accessible so the static method can be invoked
        // however it is declared; the null receiver fits a static call.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    public static int runningScans() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size();
    }

    /** Shows up in every LE scan now running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, new byte[0]);
        }
        idle();
    }

    /** Accepts the app's pending connection and offers the fff0 service for discovery. */
    public void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest GATT belongs to the app's latest connect, for example the second one after a
        // reconnect.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(notifyCharacteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notifyCharacteristic);
        // The recorder has to be in place before the connection is reported, or writes made right
        // after connecting would reach the app's callback unrecorded.
        recordWrites();
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    /** Refuses the app's pending connection (GATT error 133). */
    public void refuseConnection() {
        shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        idle();
    }

    public void dropConnection() {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
    }

    /** Sends a notify frame on fff6. */
    public void send(String hex) {
        // send needs acceptConnection first, since gatt and notifyCharacteristic are only set
        // there.
        byte[] value = HexUtil.hexStringToBytes(hex);
        notifyCharacteristic.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyCharacteristic, value);
        idle();
    }

    public String lastWritten() {
        // Null when nothing has been written yet.
        return written.isEmpty() ? null : written.get(written.size() - 1);
    }

    /** Waits (up to 2 s) until the app's worker threads have written a frame that matches. */
    public void awaitWrite(String hex) throws InterruptedException {
        // Polls 200 times at 10 ms; on timeout it returns quietly and leaves the verdict to the
        // caller's assertion, and the final idle runs main-thread work the write may have posted.
        for (int i = 0; i < 200 && !written.contains(hex); i++) {
            Thread.sleep(10);
        }
        idle();
    }

    // Puts a recorder in front of the app's GATT callback.
    private void recordWrites() {
        // Each callback is forwarded unchanged to the app's own callback, so the app sees the same
        // events; only onCharacteristicWrite also logs the value first.
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.add(HexUtil.encodeHexStr(c.getValue()));
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                app.onCharacteristicChanged(g, c, value);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }
        });
    }
}
