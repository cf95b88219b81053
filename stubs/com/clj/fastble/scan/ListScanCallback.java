// Stand-in for FastBle's ListScanCallback (not served by any registry here): told of each new
// device during a scan and of all of them when the scan time is over.
package com.clj.fastble.scan;

import com.clj.fastble.data.ScanResult;

public abstract class ListScanCallback {
    private final long timeoutMillis;

    public ListScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public abstract void onScanning(ScanResult result);

    public abstract void onScanComplete(ScanResult[] results);
}
