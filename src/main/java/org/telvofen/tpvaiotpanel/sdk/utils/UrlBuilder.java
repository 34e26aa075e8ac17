/*
 * Re-exposes the router library's UrlBuilder under this package. Each of the four constructors
 * passes its arguments unchanged to the matching superclass constructor and adds no fields or
 * behaviour.
 */
package org.telvofen.tpvaiotpanel.sdk.utils;

import android.content.Context;
import android.os.Bundle;

public class UrlBuilder extends com.calverex.smart.api.router.UrlBuilder {
    public UrlBuilder(Context context, String path) {
        super(context, path);
    }

    public UrlBuilder(Context context, String path, String actionString) {
        super(context, path, actionString);
    }

    public UrlBuilder(Context context, String path, String actionString, int requestCode, Bundle options) {
        super(context, path, actionString, requestCode, options);
    }

    public UrlBuilder(com.calverex.smart.api.router.UrlBuilder urlBuilder) {
        super(urlBuilder);
    }

}
