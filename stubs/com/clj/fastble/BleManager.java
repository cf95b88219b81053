// Stand-in for FastBle's BleManager (not served by any registry here): LE scanning, one GATT
// connection at a time, characteristic writes and notifications over android.bluetooth.
// Connection steps reach BleGattCallback on the Bluetooth callback thread; write results and
// notification values reach BleCharacterCallback on the main thread.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.ListScanCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Object scanLock = new Object();
    private ScanSession currentScan;
    private volatile Connection connection;

    public BleManager(Context context) {
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void enableBluetooth() {
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /**
     * Reports each device once through onScanning, then all of them through onScanComplete (on the
     * main thread) when the callback's time is over. Returns false when the scan cannot start.
     */
    public boolean scanDevice(final ListScanCallback callback) {
        return startScan(new ScanSession(null, false) {
            @Override
            void onFound(ScanResult result) {
                callback.onScanning(result);
            }

            @Override
            void onTimeout(ScanResult[] results) {
                callback.onScanComplete(results);
            }
        }, callback.getTimeoutMillis());
    }

    // Stops the running scan; its callback hears nothing more.
    public void cancelScan() {
        ScanSession scan;
        synchronized (scanLock) {
            scan = currentScan;
        }
        if (scan != null) {
            finishScan(scan);
        }
    }

    public void connectDevice(ScanResult scanResult, boolean autoConnect, BleGattCallback callback) {
        callback.onFoundDevice(scanResult);
        connect(scanResult.getDevice(), autoConnect, callback);
    }

    /**
     * Scans for the device with this address for up to timeoutMillis and connects to it as
     * connectDevice does. Not seen in time (or no scan possible) gives onConnectError.
     */
    public void scanMacAndConnect(final String mac, final long timeoutMillis, final boolean autoConnect,
                                  final BleGattCallback callback) {
        ScanSession scan = new ScanSession(mac, true) {
            @Override
            void onFound(ScanResult result) {
                if (finishScan(this)) {
                    callback.onFoundDevice(result);
                    connect(result.getDevice(), autoConnect, callback);
                }
            }

            @Override
            void onTimeout(ScanResult[] results) {
                callback.onConnectError(new BleException(BleException.CODE_TIMEOUT,
                        "Device " + mac + " not found within " + timeoutMillis + " ms"));
            }
        };
        if (!startScan(scan, timeoutMillis)) {
            callback.onConnectError(new BleException(BleException.CODE_OTHER, "Scan could not be started"));
        }
    }

    public boolean writeDevice(String serviceUuid, String characteristicUuid, byte[] data,
                               BleCharacterCallback callback) {
        Connection c = connection;
        BluetoothGattCharacteristic characteristic = findCharacteristic(c, serviceUuid, characteristicUuid, callback);
        if (characteristic == null) {
            return false;
        }
        boolean started = c.write(characteristic, data, callback);
        callback.onInitiatedResult(started);
        if (!started) {
            callback.onFailure(new BleException(BleException.CODE_GATT,
                    "Write to " + characteristicUuid + " could not be started"));
        }
        return started;
    }

    // Each characteristic keeps one notification callback: a new one replaces the old.
    public boolean notify(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        Connection c = connection;
        BluetoothGattCharacteristic characteristic = findCharacteristic(c, serviceUuid, characteristicUuid, callback);
        if (characteristic == null) {
            return false;
        }
        String key = key(characteristic);
        BleCharacterCallback old = c.notifyCallbacks.put(key, callback);
        boolean started = c.setNotification(characteristic, true);
        if (!started) {
            if (old != null) {
                c.notifyCallbacks.replace(key, callback, old);
            } else {
                c.notifyCallbacks.remove(key, callback);
            }
        }
        callback.onInitiatedResult(started);
        if (!started) {
            callback.onFailure(new BleException(BleException.CODE_GATT,
                    "Notification on " + characteristicUuid + " could not be enabled"));
        }
        return started;
    }

    public boolean stopNotify(String serviceUuid, String characteristicUuid) {
        Connection c = connection;
        BluetoothGattCharacteristic characteristic = findCharacteristic(c, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        c.notifyCallbacks.remove(key(characteristic));
        return c.setNotification(characteristic, false);
    }

    // Disconnects and closes the connection (also one still being looked for by
    // scanMacAndConnect); its callbacks hear nothing more.
    public void closeBluetoothGatt() {
        ScanSession scan;
        synchronized (scanLock) {
            scan = currentScan;
        }
        if (scan != null && scan.connects) {
            finishScan(scan);
        }
        Connection c = connection;
        connection = null;
        if (c != null) {
            c.close();
        }
    }

    private boolean startScan(ScanSession scan, long timeoutMillis) {
        if (adapter == null) {
            return false;
        }
        // A new scan replaces one still running.
        cancelScan();
        synchronized (scanLock) {
            currentScan = scan;
        }
        if (!adapter.startLeScan(scan)) {
            synchronized (scanLock) {
                if (currentScan == scan) {
                    currentScan = null;
                }
            }
            scan.finish();
            return false;
        }
        mainHandler.postDelayed(scan, timeoutMillis);
        return true;
    }

    // Ends the scan if it is still the running one; true when this call ended it.
    private boolean finishScan(ScanSession scan) {
        synchronized (scanLock) {
            if (currentScan != scan) {
                return false;
            }
            currentScan = null;
        }
        scan.finish();
        mainHandler.removeCallbacks(scan);
        adapter.stopLeScan(scan);
        return true;
    }

    private void connect(BluetoothDevice device, boolean autoConnect, BleGattCallback callback) {
        // One connection at a time: an older one is closed without telling its callback.
        Connection old = connection;
        if (old != null) {
            old.close();
        }
        Connection c = new Connection(callback);
        connection = c;
        BluetoothGatt gatt = device.connectGatt(context, autoConnect, c);
        if (gatt == null) {
            if (c.end()) {
                callback.onConnectError(new BleException(BleException.CODE_OTHER, "Could not connect to "
                        + device.getAddress()));
            }
            return;
        }
        c.gatt = gatt;
        if (c.isClosed()) {
            // Closed (or replaced) while connectGatt ran.
            gatt.disconnect();
            gatt.close();
        } else if (c.isWaiting()) {
            callback.onConnecting(gatt, BluetoothGatt.GATT_SUCCESS);
        }
    }

    // As findCharacteristic; a missing one is reported to the callback.
    private static BluetoothGattCharacteristic findCharacteristic(Connection c, String serviceUuid,
                                                                  String characteristicUuid,
                                                                  BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(c, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onFailure(new BleException(BleException.CODE_OTHER,
                    "No characteristic " + characteristicUuid + " in service " + serviceUuid));
        }
        return characteristic;
    }

    private static BluetoothGattCharacteristic findCharacteristic(Connection c, String serviceUuid,
                                                                  String characteristicUuid) {
        BluetoothGatt gatt = c == null ? null : c.gatt;
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    private static String key(BluetoothGattCharacteristic characteristic) {
        BluetoothGattService service = characteristic.getService();
        return (service != null ? service.getUuid().toString() : "") + "/" + characteristic.getUuid();
    }

    /**
     * One LE scan. It is also the Runnable that ends the scan when its time is over.
     */
    private abstract class ScanSession implements BluetoothAdapter.LeScanCallback, Runnable {
        private final String address;
        final boolean connects;
        private final Map<String, ScanResult> results = new LinkedHashMap<String, ScanResult>();
        private boolean finished;

        // address: only this device, or null for every device.
        ScanSession(String address, boolean connects) {
            this.address = address;
            this.connects = connects;
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            ScanResult result;
            synchronized (this) {
                String deviceAddress = device.getAddress();
                if (finished || results.containsKey(deviceAddress)
                        || (address != null && !address.equalsIgnoreCase(deviceAddress))) {
                    return;
                }
                result = new ScanResult(device, rssi, scanRecord, SystemClock.elapsedRealtimeNanos());
                results.put(deviceAddress, result);
            }
            onFound(result);
        }

        @Override
        public void run() {
            if (finishScan(this)) {
                ScanResult[] all;
                synchronized (this) {
                    all = results.values().toArray(new ScanResult[results.size()]);
                }
                onTimeout(all);
            }
        }

        synchronized void finish() {
            finished = true;
        }

        abstract void onFound(ScanResult result);

        abstract void onTimeout(ScanResult[] results);
    }

    /**
     * One GATT connection and the callbacks registered on it.
     */
    private class Connection extends BluetoothGattCallback {
        final BleGattCallback callback;
        volatile BluetoothGatt gatt;
        final Map<String, BleCharacterCallback> notifyCallbacks =
                new ConcurrentHashMap<String, BleCharacterCallback>();
        // Writes waiting for their result, oldest first, per characteristic.
        private final Map<String, LinkedList<BleCharacterCallback>> writeCallbacks =
                new HashMap<String, LinkedList<BleCharacterCallback>>();
        private boolean connected;
        private boolean closed;

        Connection(BleGattCallback callback) {
            this.callback = callback;
        }

        synchronized boolean isClosed() {
            return closed;
        }

        synchronized boolean isWaiting() {
            return !closed && !connected;
        }

        // Marks the connection finished; false when it already was.
        boolean end() {
            synchronized (this) {
                if (closed) {
                    return false;
                }
                closed = true;
            }
            if (connection == this) {
                connection = null;
            }
            notifyCallbacks.clear();
            synchronized (writeCallbacks) {
                writeCallbacks.clear();
            }
            return true;
        }

        // Closes without telling the callback.
        void close() {
            if (end()) {
                BluetoothGatt g = gatt;
                if (g != null) {
                    g.disconnect();
                    g.close();
                }
            }
        }

        boolean write(BluetoothGattCharacteristic characteristic, byte[] data, BleCharacterCallback cb) {
            String key = key(characteristic);
            synchronized (writeCallbacks) {
                LinkedList<BleCharacterCallback> queue = writeCallbacks.get(key);
                if (queue == null) {
                    queue = new LinkedList<BleCharacterCallback>();
                    writeCallbacks.put(key, queue);
                }
                // Registered before writing: the result may come before writeCharacteristic returns.
                queue.addLast(cb);
                characteristic.setValue(data);
                boolean started = gatt.writeCharacteristic(characteristic);
                if (!started) {
                    queue.removeLastOccurrence(cb);
                }
                return started;
            }
        }

        boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
            if (!gatt.setCharacteristicNotification(characteristic, enable)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                return true;
            }
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (this) {
                    if (closed || connected) {
                        return;
                    }
                    connected = true;
                }
                this.gatt = gatt;
                callback.onConnectSuccess(gatt, status);
                if (!gatt.discoverServices()) {
                    fail(gatt, new BleException(BleException.CODE_GATT, "Service discovery could not be started"));
                }
            } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTING) {
                if (isWaiting()) {
                    callback.onConnecting(gatt, status);
                }
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected;
                synchronized (this) {
                    wasConnected = connected;
                }
                if (!end()) {
                    return;
                }
                gatt.close();
                if (wasConnected) {
                    callback.onDisConnected(gatt, status, new BleException(BleException.CODE_GATT,
                            "Connection lost, status " + status));
                } else {
                    callback.onConnectError(new BleException(BleException.CODE_GATT,
                            "Connection failed, status " + status));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (isClosed()) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onServicesDiscovered(gatt, status);
            } else {
                fail(gatt, new BleException(BleException.CODE_GATT, "Service discovery failed, status " + status));
            }
        }

        // Gives up a connection that never became usable.
        private void fail(BluetoothGatt gatt, BleException exception) {
            if (end()) {
                gatt.disconnect();
                gatt.close();
                callback.onConnectError(exception);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            final BleCharacterCallback cb;
            synchronized (writeCallbacks) {
                LinkedList<BleCharacterCallback> queue = writeCallbacks.get(key(characteristic));
                cb = queue == null ? null : queue.pollFirst();
            }
            if (cb == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onSuccess(characteristic);
                    } else {
                        cb.onFailure(new BleException(BleException.CODE_GATT, "Write failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            deliverNotification(characteristic, characteristic.getValue());
        }

        // Android 13+ hands over the value separately (and by default forwards to the method above).
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            deliverNotification(characteristic, value);
        }

        private void deliverNotification(final BluetoothGattCharacteristic characteristic, final byte[] value) {
            final BleCharacterCallback cb = notifyCallbacks.get(key(characteristic));
            if (cb == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each delivery sees its own value, even when more values came in meanwhile.
                    if (value != null) {
                        characteristic.setValue(value);
                    }
                    cb.onSuccess(characteristic);
                }
            });
        }
    }
}
