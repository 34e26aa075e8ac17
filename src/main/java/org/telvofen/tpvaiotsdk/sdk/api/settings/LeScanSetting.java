/*
 * Wraps a BLE scan setting from the underlying BLE library so callers set up scans with this SDK's
 * own types. The Builder forwards each option to the library's builder, and build() stores the
 * library result in the wrapper, whose getters then read from it.
 */
package org.telvofen.tpvaiotsdk.sdk.api.settings;

import com.calverex.smart.android.ble.api.ScanType;

import java.util.List;

public class LeScanSetting {
    com.calverex.smart.android.ble.api.LeScanSetting mSetting;

    private LeScanSetting(){

    }

    private void setLeScanSetting(com.calverex.smart.android.ble.api.LeScanSetting setting){
        mSetting = setting;
    }

    /**
     * Returns the same library object the getters read, which Builder.build() put in place.
     */
    public com.calverex.smart.android.ble.api.LeScanSetting getLeScanSetting(){
        return mSetting;
    }

    public long getTimeout() {return mSetting.getTimeout();}

    public List<ScanType> getScanTypeList() {return mSetting.getScanTypeList();}

    public boolean isRepeatFilter() {return mSetting.isRepeatFilter();}

    public static class Builder {
        /**
         * Each Builder holds one wrapper instance, so calling build() again replaces its library
         * setting and returns that same object.
         */
        private final LeScanSetting mLeScanSettings= new LeScanSetting();
        com.calverex.smart.android.ble.api.LeScanSetting.Builder mLeScanSettingBuilder = new com.calverex.smart.android.ble.api.LeScanSetting.Builder();
        public Builder setTimeout(long timeout) {
            mLeScanSettingBuilder.setTimeout(timeout);
            return this;
        }

        public Builder addScanType(org.telvofen.tpvaiotsdk.sdk.api.enums.ScanType scanType){
            // Maps by position: the SDK constant with ordinal 1 becomes the library constant at
            // index 1. Both enums must therefore list their constants in the same order, and an
            // SDK ordinal past the library's last index throws ArrayIndexOutOfBoundsException.
            mLeScanSettingBuilder.addScanType(ScanType.values()[scanType.ordinal()]);
            return this;
        }
        public Builder setRepeatFilter(boolean repeatFilter) {
            mLeScanSettingBuilder.setRepeatFilter(repeatFilter);
            return this;
        }

        public LeScanSetting build(){
            mLeScanSettings.setLeScanSetting(mLeScanSettingBuilder.build());
            return mLeScanSettings;
        }
    }
}
