package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

/**
 * Stand-in for the Qiniu SDK's upload configuration (Qiniu's cloud can't be had here): the
 * settings are taken as given; the local store has no chunks, timeouts or zones.
 */
public class Configuration {
    private Configuration() {
    }

    public static class Builder {
        public Builder chunkSize(int size) {
            return this;
        }

        public Builder putThreshhold(int size) {
            return this;
        }

        public Builder connectTimeout(int seconds) {
            return this;
        }

        public Builder responseTimeout(int seconds) {
            return this;
        }

        public Builder zone(Zone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
