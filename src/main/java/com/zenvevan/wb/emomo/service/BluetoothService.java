/*
 * Bound Android service that wraps a FastBle BleManager to scan for, connect to and write hex
 * command frames to a BLE device, reporting progress to two optional listeners. Clients bind, take
 * the service from LocalBinder, set listeners, then connect either from a scan result or by MAC.
 * BLE callbacks store device name, address, gatt and connectionState on their own thread and post
 * listener calls to the main thread. sendCommand turns a command code into a frame written once or
 * repeatedly by a worker thread, coordinated by three volatile flags and the last worker
 * reference.
 */
package com.zenvevan.wb.emomo.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.ListScanCallback;
import com.clj.fastble.utils.HexUtil;
import com.zenvevan.wb.emomo.thread.NamedThread;
import com.zenvevan.wb.emomo.utils.HexFormatter;

public class BluetoothService extends Service {
    private BleManager bleManager;
    private BluetoothGatt gatt;
    public LocalBinder binder;
    /**
     * Set in onFoundDevice by either connect path, together with deviceAddress, and cleared by
     * resetState.
     */
    private String deviceName;
    private String deviceAddress;

    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic gattCharacteristic;

    /**
     * Bound to the main looper at construction, so runnables posted from BLE callback threads run
     * on the UI thread.
     */
    private Handler mainHandler;
    private StateListener stateListener;
    private ConnectListener connectListener;
    /**
     * Holds a BluetoothProfile STATE_* value. Either connect path's onConnectSuccess sets
     * STATE_CONNECTED, but link loss returns it to STATE_DISCONNECTED only when a ConnectListener
     * is set. onCreate, startScan and disconnect reset it directly.
     */
    private int connectionState;
    /**
     * Each flag keeps its repeating send loop running. Setting a flag to false stops that loop
     * after its current 50 ms sleep, and each new mode command clears the other two flags. The
     * flags are volatile so that the worker threads see the main thread's changes.
     */
    private volatile boolean isSendingMode01;
    private volatile boolean isSendingMode11;
    private volatile boolean isSendingMode21;
    /**
     * The last worker started by sendCommand. Only this one is interrupted by the next call, and
     * the reference stays set after the worker ends.
     */
    private NamedThread commandThread;
    private String location;

    /**
     * Runs before onCreate, so only the binder and the main-thread handler exist here. bleManager
     * stays null until onCreate.
     */
    public BluetoothService() {
        binder = new LocalBinder();
        mainHandler = new Handler(Looper.getMainLooper());
        stateListener = null;
        connectListener = null;
    }

    @Override
    public void onCreate() {
        // Every BLE method below goes through this manager, so none of them may be called before
        // onCreate has run.
        bleManager = new BleManager(this);
        bleManager.enableBluetooth();
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, bleManager is null, so any later call into this service throws a
        // NullPointerException. The repeat loops are ended, and a worker's write is dropped.
        isSendingMode01 = false;
        isSendingMode11 = false;
        isSendingMode21 = false;
        bleManager = null;
        stateListener = null;
        connectListener = null;
        commandThread = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The GATT is closed when the last client unbinds, but unlike disconnect this leaves the
        // cached name, address and connectionState untouched.
        bleManager.closeBluetoothGatt();
        return super.onUnbind(intent);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void startScan() {
        // The previous device and state are cleared first, so the getters report nothing while the
        // new scan runs.
        resetState();
        if (stateListener != null) {
            stateListener.onScanStart();
        }
        // 2000 is the timeout handed to the scan callback, and results and completion are posted
        // to the main thread. If the scan cannot start, onScanComplete is called at once on the
        // caller's thread, so the listener still sees an end for the onScanStart it received.
        if (!bleManager.scanDevice(new ListScanCallback(2000) {
            @Override
            public void onScanning(final ScanResult result) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onDeviceFound(result);
                        }
                    }
                });
            }

            @Override
            public void onScanComplete(ScanResult[] results) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onScanComplete();
                        }
                    }
                });
            }
        })) {
            if (stateListener != null) {
                stateListener.onScanComplete();
            }
        }
    }

    public void stopScan() {
        bleManager.cancelScan();
    }

    /**
     * Connects to a device from an earlier scan. Unlike connectMac it never sets STATE_CONNECTING,
     * and its connect-error path tells only the StateListener, so connectionState and the
     * ConnectListener are left as they were.
     */
    public void connectDevice(ScanResult result) {
        if (stateListener != null) {
            stateListener.onConnecting();
        }
        bleManager.connectDevice(result, true, new BleGattCallback() {
            @Override
            public void onFoundDevice(ScanResult scanResult) {
                // Name and address are written directly on the callback thread; only listener
                // calls are moved to the main thread.
                deviceName = scanResult.getDevice().getName();
                deviceAddress = scanResult.getDevice().getAddress();
            }

            @Override
            public void onConnecting(BluetoothGatt gatt, int status) {

            }

            @Override
            public void onConnectError(BleException e) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onConnectFailed();
                        }
                    }
                });
            }

            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                // Only the state changes here. Listeners hear about the link later, in
                // onServicesDiscovered, once the gatt has been stored.
                connectionState = BluetoothProfile.STATE_CONNECTED;
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // The gatt is stored before the post, so by the time the listener runs the field
                // is already set.
                BluetoothService.this.gatt = gatt;

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onServicesDiscovered();
                        }
                    }
                });
            }

            @Override
            public void onDisConnected(BluetoothGatt gatt, int status, BleException e) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onDisconnected();
                        }
                        if (connectListener != null) {
                            // The state returns to STATE_DISCONNECTED only inside this check, so
                            // with no ConnectListener it still reads STATE_CONNECTED after the
                            // link drops.
                            connectionState = BluetoothProfile.STATE_DISCONNECTED;
                            connectListener.onDisconnected();
                        }
                    }
                });
            }
        });
    }

    /**
     * Scans for one MAC address and connects when it is found. It reuses onScanStart and
     * onScanComplete, so a StateListener sees the same scan, connecting and services sequence as
     * with startScan followed by connectDevice.
     */
    public void connectMac(String mac) {
        if (stateListener != null) {
            stateListener.onScanStart();
        }
        if (connectListener != null) {
            // STATE_CONNECTING is set only when a ConnectListener is present. Otherwise the state
            // keeps its previous value until the connection succeeds.
            connectionState = BluetoothProfile.STATE_CONNECTING;
        }
        bleManager.scanMacAndConnect(mac, 2000, true, new BleGattCallback() {
            @Override
            public void onFoundDevice(ScanResult scanResult) {
                // The scan-complete and connecting notices are posted as two runnables in that
                // order, so the listener receives them in sequence. The name and address are
                // stored between the two posts, on the callback thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onScanComplete();
                        }
                    }
                });

                deviceName = scanResult.getDevice().getName();
                deviceAddress = scanResult.getDevice().getAddress();

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onConnecting();
                        }
                    }
                });
            }

            @Override
            public void onConnecting(BluetoothGatt gatt, int status) {

            }

            @Override
            public void onConnectError(BleException e) {
                // Both listeners are told. The state drops back from STATE_CONNECTING only when a
                // ConnectListener is set, which is the same case in which it was raised.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onConnectFailed();
                        }
                        if (connectListener != null) {
                            connectionState = BluetoothProfile.STATE_DISCONNECTED;
                            connectListener.onConnectFailed();
                        }
                    }
                });
            }

            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
            }

            @Override
            public void onDisConnected(BluetoothGatt gatt, int status, BleException e) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onDisconnected();
                        }
                        if (connectListener != null) {
                            connectionState = BluetoothProfile.STATE_DISCONNECTED;
                            connectListener.onDisconnected();
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothService.this.gatt = gatt;

                // Only this path calls onServicesReady, so a ConnectListener hears that services
                // are ready only for connections made through connectMac.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onServicesDiscovered();
                        }
                        if (connectListener != null) {
                            connectListener.onServicesReady();
                        }
                    }
                });
            }
        });
    }

    public boolean writeData(String serviceUuid, String characterUuid, String data,
                             BleCharacterCallback callback) {
        // The data must be an even-length hex string. sendCommand lowercases its frames before
        // passing them here. A worker that writes after onDestroy finds no manager: nothing is sent.
        BleManager manager = bleManager;
        return manager != null && manager.writeDevice(serviceUuid, characterUuid, HexUtil.hexStringToBytes(data),
                callback);
    }

    /**
     * Turns on notifications for a characteristic through the manager, which hands notified values
     * to the callback. It needs the manager from onCreate.
     */
    public boolean enableNotify(String serviceUuid, String characterUuid,
                                BleCharacterCallback callback) {
        return bleManager.notify(serviceUuid, characterUuid, callback);
    }

    public boolean disableNotify(String serviceUuid, String characterUuid) {
        return bleManager.stopNotify(serviceUuid, characterUuid);
    }

    /**
     * Closes the link and then clears the cached device, gatt and state, so right after the call
     * the getters return null and STATE_DISCONNECTED.
     */
    public void disconnect() {
        bleManager.closeBluetoothGatt();
        resetState();
    }

    /**
     * Shared by startScan and disconnect. It neither stops command workers nor touches the send
     * flags, so a repeating send keeps calling writeData after a reset.
     */
    private void resetState() {
        deviceName = null;
        deviceAddress = null;

        gatt = null;
        gattService = null;
        gattCharacteristic = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Runs the runnable at once when already on the main thread and posts it otherwise. Listener
     * calls from BLE callbacks therefore always run on the main thread, and from the main thread
     * they run before this method returns.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Returned from onBind. A client in the same process casts the IBinder to this type and calls
     * getService to reach this service instance.
     */
    public class LocalBinder extends Binder {

        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * BLE-driven calls arrive on the main thread. onScanStart, onConnecting from connectDevice,
     * and onScanComplete after a failed scan start run on the caller's thread instead.
     */
    public interface StateListener {
        void onScanStart();

        void onDeviceFound(ScanResult result);

        void onScanComplete();

        void onConnecting();

        void onConnectFailed();

        void onDisconnected();

        void onServicesDiscovered();
    }

    /**
     * Only the connectMac path calls onConnectFailed and onServicesReady, while onDisconnected
     * comes from either path. Whether a listener is set also decides whether connectionState
     * changes on connecting, failure and link loss.
     */
    public interface ConnectListener {
        void onDisconnected();

        void onConnectFailed();

        void onServicesReady();
    }

    /**
     * Stores the location first, because the "011" worker reads this.location, not its parameter.
     * A repeating command keeps writing every 50 ms until another mode command clears its flag. A
     * new thread is started on every call, and the previous worker is interrupted first, so a
     * repeat loop that shares a flag with the new command (01 and 02, or the same mode twice) ends.
     */
    public void sendCommand(String command, String location) {
        this.location = location;
        if (commandThread != null) {
            // The interrupt ends a repeating worker even while its flag is still true: the
            // InterruptedException from sleep leaves the try that wraps the whole loop. An
            // interrupt that lands during writeData is raised at the next sleep.
            commandThread.interrupt();
        }
        // For 00 this block only clears the flags. The later 00 branch of the else-if chain is
        // also reached, because 00 matches none of the conditions before it, and that branch
        // starts the worker that sends five frames.
        if ("00".equals(command)) {
            {
                //切换接收模式
                isSendingMode01 = false;
                isSendingMode11 = false;
                isSendingMode21 = false;
            }
        }
        // A command that matches no branch below still interrupts the previous worker and replaces
        // location, but nothing is sent.
        Log.d("BluetoothService", "sendMessage: ");
        // Each repeating branch sets its own flag, clears the other two, and starts a worker that
        // writes its fixed frame and sleeps 50 ms while that flag stays true. For example, 01
        // followed by 11 ends the 01 loop both through the interrupt and through its flag going
        // false.
        if ("01".equals(command)) {
            {
                //切换接收模式
                //模式1
                isSendingMode01 = true;
                isSendingMode11 = false;
                isSendingMode21 = false;

                commandThread = new NamedThread(location) {
                    @Override
                    public void run() {
                        // Each worker prepares a Looper, so code on this thread that requires one,
                        // such as a Handler created here, can find it. Looper.loop is never
                        // called, so no messages are processed on this thread.
                        Looper.prepare();
                        try {
                            while (isSendingMode01) {
                                // Write results are ignored: the callbacks are empty and the
                                // boolean from writeData is dropped, so a refused write is simply
                                // repeated on the next turn.
                                writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                        "FF0581AAF50222".toLowerCase(), new BleCharacterCallback() {
                                            @Override
                                            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                            }

                                            @Override
                                            public void onFailure(BleException exception) {

                                            }

                                            @Override
                                            public void onInitiatedResult(boolean result) {

                                            }
                                        });
                                sleep(50);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                commandThread.start();
            }
        } else if ("02".equals(command)) {
            {
                //切换接收模式
                //模式2
                isSendingMode01 = true;
                isSendingMode11 = false;
                isSendingMode21 = false;

                commandThread = new NamedThread(location) {
                    @Override
                    public void run() {
                        Looper.prepare();
                        try {
                            while (isSendingMode01) {
                                writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                        "FF0581AAF50121".toLowerCase(), new BleCharacterCallback() {
                                            @Override
                                            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                            }

                                            @Override
                                            public void onFailure(BleException exception) {

                                            }

                                            @Override
                                            public void onInitiatedResult(boolean result) {

                                            }
                                        });
                                sleep(50);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                commandThread.start();
            }
        } else if ("11".equals(command)) {
            {
                //切换接收模式
                //模式1
                isSendingMode11 = true;
                isSendingMode01 = false;
                isSendingMode21 = false;

                commandThread = new NamedThread(location) {
                    @Override
                    public void run() {
                        Looper.prepare();
                        try {
                            while (isSendingMode11) {
                                writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                        "FF0581AAF50424".toLowerCase(), new BleCharacterCallback() {
                                            @Override
                                            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                            }

                                            @Override
                                            public void onFailure(BleException exception) {

                                            }

                                            @Override
                                            public void onInitiatedResult(boolean result) {

                                            }
                                        });
                                sleep(50);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                commandThread.start();
            }
        } else if ("12".equals(command)) {
            {
                //切换接收模式
                //模式2
                isSendingMode11 = true;
                isSendingMode01 = false;
                isSendingMode21 = false;

                commandThread = new NamedThread(location) {
                    @Override
                    public void run() {
                        Looper.prepare();
                        try {
                            while (isSendingMode11) {
                                writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                        "FF0581AAF50828".toLowerCase(), new BleCharacterCallback() {
                                            @Override
                                            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                            }

                                            @Override
                                            public void onFailure(BleException exception) {

                                            }

                                            @Override
                                            public void onInitiatedResult(boolean result) {

                                            }
                                        });
                                sleep(50);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                commandThread.start();
            }
        } else if ("21".equals(command)) {
            {
                //切换接收模式
                isSendingMode21 = true;
                isSendingMode01 = false;
                isSendingMode11 = false;

                commandThread = new NamedThread(location) {
                    @Override
                    public void run() {
                        Looper.prepare();
                        try {
                            while (isSendingMode21) {
                                writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                        "FF0581AAF51030".toLowerCase(), new BleCharacterCallback() {
                                            @Override
                                            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                            }

                                            @Override
                                            public void onFailure(BleException exception) {

                                            }

                                            @Override
                                            public void onInitiatedResult(boolean result) {

                                            }
                                        });
                                sleep(50);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                commandThread.start();
            }
        } else if ("22".equals(command)) {
            //切换接收模式
            isSendingMode01 = false;
            isSendingMode11 = false;
            isSendingMode21 = true;

            commandThread = new NamedThread(location) {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        while (isSendingMode21) {
                            writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                    "FF0581AAF52040".toLowerCase(), new BleCharacterCallback() {
                                        @Override
                                        public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                        }

                                        @Override
                                        public void onFailure(BleException exception) {

                                        }

                                        @Override
                                        public void onInitiatedResult(boolean result) {

                                        }
                                    });
                            sleep(50);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            commandThread.start();
        } else if ("010".equals(command)) {
            {
                // 010 leaves all three flags as they are and writes a single frame. Any repeating
                // worker was already ended by the interrupt above, even though its flag may still
                // be true.
                commandThread = new NamedThread(location) {
                    @Override
                    public void run() {
                        Looper.prepare();
                        try {
                            {
                                writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                        "FF0881AAFA00000025".toLowerCase(), new BleCharacterCallback() {
                                            @Override
                                            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                            }

                                            @Override
                                            public void onFailure(BleException exception) {

                                            }

                                            @Override
                                            public void onInitiatedResult(boolean result) {

                                            }
                                        });
                                // Coming after the only write, this sleep just delays the worker's
                                // end by 50 ms.
                                sleep(50);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                commandThread.start();
            }
        } else if ("011".equals(command)) {
            //把 6 字节位置数据填入帧的第 5~10 字节，末字节为第 2 字节至倒数第 2 字节的累加和
            if (!"".equals(location)) {
                commandThread = new NamedThread(location) {
                    @Override
                    public void run() {
                        Looper.prepare();
                        Log.d("BluetoothService", "run: location" + BluetoothService.this.location);
                        // Two hex digits decode to one byte, so a 12-digit location yields the six
                        // bytes the frame build below requires.
                        byte bytes[] = HexUtil.hexStringToBytes(BluetoothService.this.location);
                        Log.d("BluetoothService", "run: bytes" + bytes.length);
                        // The 24-digit template decodes to 12 bytes: indices 5 to 10 receive the
                        // location and index 11 receives the checksum.
                        byte bytes2[] = HexUtil.hexStringToBytes("FF0A81AAFA0000FF00FF0025");
                        Log.d("BluetoothService", "run: bytes2:" + bytes2.length);
                        HexFormatter.toSpacedHex(bytes2);
                        String hexString = "";
                        byte sum = 0;
                        // A location of any other byte length skips the frame build, and hexString
                        // stays as initialised for the write below.
                        if (bytes.length == 6) {
                            bytes2[5] = bytes[0];
                            bytes2[6] = bytes[1];
                            bytes2[7] = bytes[2];
                            bytes2[8] = bytes[3];
                            bytes2[9] = bytes[4];
                            bytes2[10] = bytes[5];
                            Log.d("BluetoothService", "run: bytes.length" + bytes.length);
                            // The loop stops before the last index, so the third test never
                            // matches; it sums indices 2 to 10. The sum is a signed byte and wraps
                            // modulo 256: a running total of 0x1F3 is stored as 0xF3.
                            for (int j = 0; j < bytes2.length - 1; j++) {
                                if (j != 0 && j != 1 && j != bytes2.length - 1) {
                                    sum += bytes2[j];
                                }
                            }
                            bytes2[bytes2.length - 1] = sum;
                            // The 12 bytes are turned back into 24 hex digits, because writeData
                            // takes a hex string and decodes it again.
                            hexString = HexUtil.encodeHexStr(bytes2);
                            Log.d("BluetoothService", "run: sum" + sum);
                            Log.d("BluetoothService", "run: hexString" + hexString);
                        }
                        Log.d("BluetoothService", "run: hexString" + hexString);
                        writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                hexString.toLowerCase(), new BleCharacterCallback() {
                                    @Override
                                    public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                    }

                                    @Override
                                    public void onFailure(BleException exception) {

                                    }

                                    @Override
                                    public void onInitiatedResult(boolean result) {

                                    }
                                });
                    }
                };
                commandThread.start();
            }
        } else if ("00".equals(command)) {
            //切换接收模式
            isSendingMode01 = false;
            isSendingMode11 = false;
            isSendingMode21 = false;
            // Unlike the repeat loops, the try sits inside the for loop, so an interrupt only cuts
            // one 50 ms sleep short and the worker still sends all five frames.
            commandThread = new NamedThread(location) {
                @Override
                public void run() {
                    Looper.prepare();
                    for (int i = 0; i < 5; i++) {
                        writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                                "FF0581AAF50020".toLowerCase(), new BleCharacterCallback() {
                            @Override
                            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                            }

                            @Override
                            public void onFailure(BleException exception) {

                            }

                            @Override
                            public void onInitiatedResult(boolean result) {

                            }
                        });
                        try {
                            sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            commandThread.start();
        } else if ("0".equals(command)) {
            // 0 writes one frame and changes no flag. With no sleep, the worker ends right after
            // the write call.
            commandThread = new NamedThread(location) {
                @Override
                public void run() {
                    Looper.prepare();
                    writeData("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb",
                            "ff0381cc4d".toLowerCase(), new BleCharacterCallback() {
                                @Override
                                public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                }

                                @Override
                                public void onFailure(BleException exception) {

                                }

                                @Override
                                public void onInitiatedResult(boolean result) {

                                }
                            });
                }
            };
            commandThread.start();
        }
    }
}
