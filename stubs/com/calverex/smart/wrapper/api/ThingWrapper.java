// Stand-in for the cloud SDK's business-bundle wrapper (not served): it registers services in the
// service registry, the panel service and the value-added service among them, and hands route
// failures to the app's listener.
package com.calverex.smart.wrapper.api;

import android.app.Application;
import android.content.Context;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;

public class ThingWrapper {
    private static RouteEventListener routeEventListener;

    public static void init(Application application) {
        MicroServiceManager services = MicroServiceManager.getInstance();
        if (services.findServiceByInterface(AbsPanelCallerService.class.getName()) == null) {
            services.registerService(AbsPanelCallerService.class.getName(), new AbsPanelCallerService());
        }
        if (services.findServiceByInterface(ValuesAddService.class.getName()) == null) {
            services.registerService(ValuesAddService.class.getName(), new ValuesAddService());
        }
    }

    public static void init(Application application, RouteEventListener listener) {
        init(application);
        routeEventListener = listener;
    }

    public static <T> void registerService(Class<T> type, T service) {
        MicroServiceManager.getInstance().registerService(type.getName(), service);
    }

    /** The bundles keep no session of their own here: the cloud stand-in holds the user. */
    public static void onLogin() {
    }

    public static void onLogout(Context context) {
    }

    /** A route that found no target: the app's route listener hears of it. */
    public static void routeFailed(int errCode, UrlBuilder builder) {
        if (routeEventListener != null) {
            routeEventListener.onFaild(errCode, builder);
        }
    }
}
