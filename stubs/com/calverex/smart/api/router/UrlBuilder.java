// Stand-in for the cloud SDK's router target (not served): where a route goes and with what.
package com.calverex.smart.api.router;

import android.content.Context;
import android.os.Bundle;

public class UrlBuilder {
    public final Context context;
    public final String target;
    public final String action;
    public final int requestCode;
    public final Bundle options;

    public UrlBuilder(Context context, String target) {
        this(context, target, null, -1, null);
    }

    public UrlBuilder(Context context, String target, String action) {
        this(context, target, action, -1, null);
    }

    public UrlBuilder(Context context, String target, String action, int requestCode, Bundle options) {
        this.context = context;
        this.target = target;
        this.action = action;
        this.requestCode = requestCode;
        this.options = options;
    }

    public UrlBuilder(UrlBuilder builder) {
        this(builder.context, builder.target, builder.action, builder.requestCode, builder.options);
    }
}
