/*
 * Fluent holder for a widget deploy URL and optional error and lifecycle callbacks. The
 * constructor is private, so instances come only from newInstance. Each setter and build return
 * this same object, so calls can be chained in any order and the values read back through the
 * getters. Any field that is never set stays null.
 */
package com.zenlanex.smart.gzlminiapp.widget.open;

import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetErrorCallback;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;

public class WidgetDeployCreatorBuilder {

    private String url;
    private IGodzillaMiniWidgetErrorCallback mIGodzillaMiniWidgetErrorCallback;
    private IGodzillaMiniWidgetLifecycleCallback mIGodzillaMiniWidgetLifecycleCallback;

    public static WidgetDeployCreatorBuilder newInstance() {
        return new WidgetDeployCreatorBuilder();
    }

    private WidgetDeployCreatorBuilder() {
    }

    public String getUrl() {
        return url;
    }

    public IGodzillaMiniWidgetErrorCallback getErrorCB() {
        return mIGodzillaMiniWidgetErrorCallback;
    }

    public WidgetDeployCreatorBuilder setErrorCB(IGodzillaMiniWidgetErrorCallback cb) {
        this.mIGodzillaMiniWidgetErrorCallback = cb;
        return this;
    }

    public IGodzillaMiniWidgetLifecycleCallback getLifecycleCB() {
        return mIGodzillaMiniWidgetLifecycleCallback;
    }

    public WidgetDeployCreatorBuilder setLifecycleCB(IGodzillaMiniWidgetLifecycleCallback cb) {
        mIGodzillaMiniWidgetLifecycleCallback = cb;
        return this;
    }

    /**
     * Stores the URL and returns the same builder rather than a new object. Calling it again
     * overwrites the URL, and getUrl returns null until it has been called.
     */
    public WidgetDeployCreatorBuilder build(String url) {
        this.url = url;
        return this;
    }
}
