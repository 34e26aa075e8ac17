// Stand-in for the cloud SDK's LeScanSetting (not served): the settings of a Bluetooth scan.
package com.calverex.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {
    private long timeout;
    private boolean repeatFilter;
    private final List<ScanType> scanTypeList = new ArrayList<>();

    public long getTimeout() {
        return timeout;
    }

    public boolean isRepeatFilter() {
        return repeatFilter;
    }

    public List<ScanType> getScanTypeList() {
        return scanTypeList;
    }

    public static class Builder {
        private final LeScanSetting setting = new LeScanSetting();

        public Builder setTimeout(long timeout) {
            setting.timeout = timeout;
            return this;
        }

        public Builder setRepeatFilter(boolean repeatFilter) {
            setting.repeatFilter = repeatFilter;
            return this;
        }

        public Builder addScanType(ScanType type) {
            setting.scanTypeList.add(type);
            return this;
        }

        public LeScanSetting build() {
            return setting;
        }
    }
}
