/*
 * Opens control panels as a lazily created singleton that keeps one load callback at a time. Each
 * generic goto method stores the caller's callback in a shared field, switches the current home,
 * and asks the panel-caller service to open the panel. When that service signals that a panel
 * opened, the listener registered in the constructor reports onSuccess to whichever callback is
 * stored at that moment. gotoTpvPanelViewController instead launches another installed app with
 * the home id, device id and device properties as extras. isTpvPanelAvailable decides from the
 * device category and schema whether such a panel applies.
 */
package org.telvofen.tpvaiotpanel.sdk.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.clearcache.api.ClearCacheService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;

import java.util.Iterator;
import java.util.Map;

import org.telvofen.tpvaiotpanel.sdk.TpvAIoTPanelSDK;
import org.telvofen.tpvaiotpanel.sdk.rpc.api.DeviceHandler;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;

public class TpvPanel implements ITpvPanel {

    private static final String TAG = "TpvPanel";
    private static TpvPanel mInstance;
    /**
     * Only the latest callback is kept: each goto call replaces it, and after onDestroy clears it,
     * panel-open events are ignored.
     */
    private ITpvPanelLoadCallback mPanelLoadCallback;

    /**
     * Extra keys used when gotoTpvPanelViewController launches the other app.
     */
    public static final String INTENT_DEVID = "intent_devId";
    public static final String INTENT_HOMEID = "intent_homeId";
    public static final String INTENT_CATEGORYID = "intent_categoryId";

    public static TpvPanel getInstance() {
        // Created on first use; building it also registers the open listener, so registration
        // happens once per instance.
        if (mInstance == null) {
            mInstance = new TpvPanel();
        }
        return mInstance;
    }

    /**
     * Java runs field initialisers before the constructor body, so onPanelOpenListener is already
     * set when it is registered here.
     */
    private TpvPanel() {
        ((AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName()))
                .registerPanelOpenListener(onPanelOpenListener);
    }

    private OnPanelOpenListener onPanelOpenListener = new OnPanelOpenListener() {
        @Override
        public void onOpenPanel(String devId, long homeId) {
            // The callback gets the devId reported by the service; homeId is not passed on.
            if (null != mPanelLoadCallback) {
                mPanelLoadCallback.onSuccess(devId);
            }
        }
    };


    /**
     * The listener is not stored, so this class never calls onPressedRightMenu.
     */
    @Override
    public void setPressedRightMenuListener(ITpvPressedRightMenuListener listener) {

    }

    @Override
    public void gotoPanelViewControllerWithDevice(Activity activity, long homeId, String devId, ITpvPanelLoadCallback callback) {
        // Stored before the panel opens so the open listener has a callback to report to.
        mPanelLoadCallback = callback;
        //show panel, show UI
        TpvAIoTPanelSDK.setCurrentHomeId(homeId);
        ((AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(activity, devId);
    }

    @Override
    public void gotoPanelViewControllerWithGroup(Activity activity, long homeId, long groupId, ITpvPanelLoadCallback callback) {
        mPanelLoadCallback = callback;
        //show panel, show UI
        TpvAIoTPanelSDK.setCurrentHomeId(homeId);
        // Defaults to non-admin when the home id has no home bean.
        boolean isAdmin = false;
        if(null!=ThingHomeSdk.getDataInstance().getHomeBean(homeId)){
            isAdmin = ThingHomeSdk.getDataInstance().getHomeBean(homeId).isAdmin();
        }
        ((AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(activity, groupId, isAdmin);
    }

    @Override
    public ITpvPanelLoadCallback getTuyaPanelLoadCallback() {
        return mPanelLoadCallback;
    }

    @Override
    public void clearPanelCache(Context context) {
        // With no cache service registered, nothing is cleared.
        ClearCacheService service = (ClearCacheService) MicroContext.getServiceManager().findServiceByInterface(ClearCacheService.class.getName());
        if (service != null) {
            service.clearCache(context);
        }
    }

    @Override
    public void onDestroy() {
        mPanelLoadCallback = null;
    }

    @Override
    public void gotoTpvPanelViewController(Activity activity, long homeId, String devId, ITpvPanelLoadCallback callback) {
        // Camera devices only log; no app is launched and the callback is not called.
        if (DeviceHandler.getInstance().isDeviceCamera(homeId, devId)) {
            //use tpv camera controller view
            Log.e(TAG, "Use tpv camera panel sdk for camera type devices");
        } else {
            // Null when the target package is not installed or has no launch activity.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.aiotsmarthome");
            if (intent != null) {
                intent.putExtra(INTENT_HOMEID, homeId);
                intent.putExtra(INTENT_DEVID, devId);
                // These are added after the two ids, so a property with the same key replaces that
                // id extra.
                intent.putExtras(DeviceHandler.getInstance().getProps(activity, homeId, devId));
                activity.startActivity(intent);
                // onSuccess is reported only when the launch intent was found.
                if (callback != null) callback.onSuccess(devId);
            } else {
                // On this path the callback is not notified of any failure.
                Log.e(TAG, "gotoTpvPanelViewController Activity not found");
            }
        }
    }

    @Override
    public boolean isTpvPanelAvailable(DeviceBean devBeanTpv) {
        if (null == devBeanTpv) {
            Log.e(TAG, "DeviceBean passed is null");
            return false;
        }
        String category = devBeanTpv.getDeviceCategory();
        // Since && binds tighter than ||, each line is its own test and one listed category is
        // enough: for example "kg" returns true at once, while "jsq" counts only when
        // isKeriAromaTherapyDiffuser is false for its product id. A null category falls through to
        // the later checks.
        if (category != null && category.equals("dj")
                || category != null && category.equals("fs")
                || category != null && category.equals("sd")
                || category != null && category.equals("cl")
                || category != null && category.equals("cz")
                || category != null && category.equals("kg")
                || category != null && (category.equals("jsq") && !DeviceHandler.isKeriAromaTherapyDiffuser(devBeanTpv.getProductId()))
                || category != null && category.equals("ms")
                || category != null && category.equals("pir")
                || category != null && category.equals("ywbj")
                || category != null && category.equals("sgbj")
                || category != null && category.equals("wfcon")
                || category != null && category.equals("kt")
                || category != null && category.equals("sj")
                || category != null && category.equals("wg2")
                || category != null && category.equals("pm2.5")
                || category != null && category.equals("mcs")
                || category != null && category.equals("sos")
                || category != null && category.equals("wnykq")
                || category != null && category.equals("tv")
                || category != null && category.equals("rqbj")
                || category != null && category.equals("wsdcg")
                || category != null && category.equals("cjkg")
        ) {
            return true;
        }
        // The remaining checks read the wrapped bean rather than the bean passed in.
        com.calverex.smart.sdk.bean.DeviceBean devBean = devBeanTpv.getTuyaBean();
        // Only "qt" devices get further checks. For example, a device rejected by
        // isWifiBodyfatScale returns false, while one whose parent has category "wnykq" returns
        // true.
        if("qt".equals(devBean.getDeviceCategory())) {
            // tpv default panel
            if(DeviceHandler.isWifiBodyfatScale(devBean.getProductId()))
                return false;
            String parentId = devBean.getParentDevId();
            // If no parent bean is found, the parent checks are skipped and the device's own id is
            // tested next.
            com.calverex.smart.sdk.bean.DeviceBean parentBean = ThingHomeSdk.getDataInstance().getDeviceBean(parentId);
            if(parentBean!=null) {
                if(parentBean.getDeviceCategory().equals("wnykq"))
                    return true;
                if(DeviceHandler.isUniversalIRControllerByProductId(parentId)) {
                    return true;
                }
            }
            if(DeviceHandler.isUniversalIRControllerByProductId(devBeanTpv.getDevId())) {
                return true;
            }
            // As a last check, any schema entry whose code is exactly "PM2_5" makes the panel
            // available; an empty schema map leads to false.
            Map<String, SchemaBean> schemaMap = devBean.getSchemaMap();
            Iterator<Map.Entry<String, SchemaBean>> it = schemaMap.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, SchemaBean> entry=it.next();
                SchemaBean schemaBean=entry.getValue();
                String code=schemaBean.getCode();
                if(code!=null && code.equals("PM2_5"))
                    return true;

            }
        }
        // Reached by categories outside the list that are not "qt", and by "qt" devices that pass
        // none of the checks.
        return false;
    }
}
