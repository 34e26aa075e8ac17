/*
 * Starts the panel layer and switches it to a home. init starts the Optimus SDK and registers a
 * family-service implementation. setCurrentHomeId looks up a family service through the
 * micro-service manager and shifts the current family to the given home. getPanelInstance hands
 * out the shared panel singleton.
 */
package org.telvofen.tpvaiotpanel.sdk;

import android.app.Application;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.telvofen.tpvaiotpanel.sdk.panel.ITpvPanel;
import org.telvofen.tpvaiotpanel.sdk.panel.TpvPanel;
import org.telvofen.tpvaiotpanel.sdk.utils.BizBundleFamilyServiceImpl;

public class TpvAIoTPanelSDK {

    /**
     * Initialisation de l'SDK.
     */
    public static void init(Application application) {
        ThingOptimusSdk.init(application);
        ThingWrapper.registerService(AbsBizBundleFamilyService.class, new BizBundleFamilyServiceImpl());
    }

    public static ITpvPanel getPanelInstance() {
        return TpvPanel.getInstance();
    }

    /**
     * Change la famille courante selon l'id de la maison.
     */
    public static void setCurrentHomeId(long homeId) {
        // The service is looked up by its interface's class name.
        AbsBizBundleFamilyService bizBundleFamilyService = (AbsBizBundleFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        // An id with no home bean in the SDK's data instance ends the method without switching the
        // family.
        if (home == null) {
            return;
        }
        // The bean's own id and name are passed, so the family service gets the name that matches
        // that id.
        bizBundleFamilyService.shiftCurrentFamily(home.getHomeId(), home.getName());
    }

}
