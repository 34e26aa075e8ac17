/*
 * Device bean built through its Builder. It keeps id, name and category in its own fields and
 * overrides the parent's accessors to read and write them.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class TpvDeviceBean extends DeviceBean {
    private String devId;
    private String devName;
    private String devCategory;

    /**
     * Private, so instances come only from Builder.build; any field the builder never set stays
     * null.
     */
    private TpvDeviceBean(Builder builder) {
        this.devId = builder.devId;
        this.devName = builder.devName;
        this.devCategory = builder.devCategory;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String getName() {
        return devName;
    }

    @Override
    public void setName(String devName) {
        this.devName = devName;
    }

    @Override
    public String getDeviceCategory() {
        return devCategory;
    }

    @Override
    public void setDeviceCategory(String devCategory) {
        this.devCategory = devCategory;
    }

    @Override
    public Boolean getIsOnline() {
        // Always reports the device as online, whatever its real state.
        return true;
    }

    public static final class Builder {
        private String devId;
        private String devName;
        private String devCategory;

        public Builder() {
        }

        public Builder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder setName(String devName) {
            this.devName = devName;
            return this;
        }

        public Builder setDeviceCategory(String devCategory) {
            this.devCategory = devCategory;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current values, so one builder can produce
         * several beans.
         */
        public TpvDeviceBean build() {
            return new TpvDeviceBean(this);
        }
    }
}
