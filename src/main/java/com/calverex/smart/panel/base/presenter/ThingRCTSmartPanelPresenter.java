/*
 * Builds the launch-option Bundle for a React Native device panel from device, group and
 * connectivity data. The constructor stores the activity and device id, then initData reads the
 * virtual-device flag and group id from the activity's launch intent. getLaunchOptions finds the
 * device in the taste-device store or the core device cache and fills a DeviceLaunchOption. An
 * optional registered service may then add extras before the Bundle is returned. When no device is
 * found, only the network type and universal-panel flag are set.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.panel.bean.DeviceLaunchOption;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.stencil.global.model.ThingSmartTasteDevice;
import com.calverex.stencil.utils.PreferencesUtil;

public class ThingRCTSmartPanelPresenter extends ThingRCTPanelPresenter {
    private static final String TAG = ThingRCTSmartPanelPresenter.class.getSimpleName();
    /**
     * context
     */
    protected final Activity mActivity;
    protected String mDeviceId;
    protected long mGroupId;
    protected boolean mIsTasteData;

    public ThingRCTSmartPanelPresenter(Activity context, boolean isTasteData, String devId, long groupId) {
        mActivity = context;
        mDeviceId = devId;
        mGroupId = groupId;
        mIsTasteData = isTasteData;
        // initData runs last, so the intent extras replace the isTasteData and groupId arguments
        // just assigned.
        initData();
    }

    protected void initData() {
        mIsTasteData = mActivity.getIntent().getBooleanExtra("isVDevice", false);
        // -1 marks "no group" and is the value getLaunchOptions checks for.
        mGroupId = mActivity.getIntent().getLongExtra("extra_group_id", -1);
    }

    @Override
    public Bundle getLaunchOptions() {
        DeviceBean deviceBean;
        // Virtual (taste) devices come from their own store, not the core cache.
        if (mIsTasteData) {
            deviceBean = ThingSmartTasteDevice.getInstance().getDev(mDeviceId);
        } else {
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceId);
        }
        DeviceLaunchOption deviceInfo = new DeviceLaunchOption();
        String networkType;
        if (deviceBean != null) {
            deviceInfo.setBaseLaunchOption(deviceBean);
            deviceInfo.isOnline(deviceBean.getIsOnline());
            deviceInfo.isVDevice(mIsTasteData);
            deviceInfo.setName(deviceBean.getName());
            // The group name, when the group is found, overrides the device name set just above,
            // and the group id is sent even if the lookup fails.
            if (mGroupId != -1L) {
                GroupBean group = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
                if (group != null) {
                    deviceInfo.setName(group.getName());
                }
                deviceInfo.setGroupId(mGroupId);
            }
            boolean isBleDev = deviceBean.isBluetooth();
            // Single-BLE devices take local-online state from the BLE plugin and stay unset if no
            // plugin is registered; others re-read the core cache, even for taste devices.
            if (deviceBean.isSingleBle()) {
                IThingBlePlugin bluetoothInstance = PluginManager.service(IThingBlePlugin.class);
                if (bluetoothInstance != null) {
                    deviceInfo.isLocalOnline(bluetoothInstance.getThingBleManager().isBleLocalOnline(mDeviceId));
                }
            } else {
                DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceId);
                if (devBean != null) {
                    deviceInfo.isLocalOnline(devBean.getIsLocalOnline());
                }
            }
            if (isBleDev) {
                networkType = "BLE";
            } else {
                networkType = PanelProfileUtil.getNetworkType(mActivity, mDeviceId);
            }
        } else {
            networkType = PanelProfileUtil.getNetworkType(mActivity, mDeviceId);
        }
        deviceInfo.setNetworkType(networkType);
        // The preference key is the fixed prefix plus the device id, defaulting to false.
        deviceInfo.isUniversalPanel(PreferencesUtil.getBoolean("thingrct_universal_panel" + mDeviceId, false));

        AbsPanelLaunchOptionService launchOptionService = (AbsPanelLaunchOptionService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsPanelLaunchOptionService.class.getName()
                );
        // The service receives the device info only after every field above is set.
        if (launchOptionService != null) {
            launchOptionService.addLaunchExtra(mActivity, deviceInfo.getDevInfo());
        }
        return deviceInfo.getBundle();
    }

}
