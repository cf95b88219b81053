// Stand-in for FastBle's BleCharacterCallback (not served by any registry here): result of a
// characteristic write, or each value of a notification.
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.exception.BleException;

public abstract class BleCharacterCallback {

    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);

    // Whether the operation could be started at all.
    public abstract void onInitiatedResult(boolean result);
}
