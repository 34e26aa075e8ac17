/*
 * Wraps the underlying wrapper's startup and session hooks. The three-argument init starts Fresco
 * image loading, the home SDK with the app key and secret, and then the wrapper. The listener
 * overload initialises the wrapper with a route-failure listener that wraps each failing builder
 * in this package's UrlBuilder type before passing it on. onLogin and onLogout pass session
 * changes straight through.
 */
package org.telvofen.tpvaiotpanel.sdk;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.wrapper.api.ThingWrapper;

public class TpvWrapper {

    /**
     * Callback for routes that cannot be opened; errCode is meant to be one of the three constants
     * below.
     */
    public interface ITpvRouteEventListener {
        /**
         * invalid params
         */
        int ERR_INVALID_PARAM = 1;
        /**
         * no specify function browser
         */
        int ERR_NO_BROWSER_FOUND = 2;
        /**
         * no target bean found
         */
        int ERR_NO_TARGET_FOUND = 3;

        /**
         * faild
         *
         * @param errCode int
         * @param builder UrlBuilder
         */
        void onFaild(int errCode, org.telvofen.tpvaiotpanel.sdk.utils.UrlBuilder builder);
    }

    public static void init(Application application, String appKey, String appSecret) {
        Fresco.initialize(application);
        ThingHomeSdk.init(application, appKey, appSecret);
        ThingWrapper.init(application);
    }

    /**
     * This overload only calls the listener form of the wrapper's init; it does not initialise
     * Fresco or the home SDK.
     */
    public static void init(Application application, final ITpvRouteEventListener routeEventListener) {
        ThingWrapper.init(application, new RouteEventListener() {
            @Override
            public void onFaild(int errCode, UrlBuilder builder) {
                // With a null listener, route failures are dropped and no UrlBuilder copy is made.
                if (null != routeEventListener) {
                    routeEventListener.onFaild(errCode, new org.telvofen.tpvaiotpanel.sdk.utils.UrlBuilder(builder));
                }
            }
        });
    }

    public static void onLogin() {
        ThingWrapper.onLogin();
    }

    public static void onLogout(Context context) {
        ThingWrapper.onLogout(context);
    }


}
