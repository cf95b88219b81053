// Stand-in for the TakePhoto library (not served by any registry here).
// CompressConfig: limits for compressing a result (file size in bytes, longer side in pixels).
package com.jph.takephoto.compress;

import java.io.Serializable;

/**
 * Limits default to 0 here, unlike TakePhoto's nonzero defaults.
 */
public class CompressConfig implements Serializable {
    // 0 means no limit
    private int maxSize;
    private int maxPixel;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
