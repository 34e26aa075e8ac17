/*
 * Widget contract: exposes its View and inherits activity lifecycle event callbacks.
 */
package com.zenlanex.smart.gzlminiapp.widget.api;

import android.view.View;

public interface IGZLMiniWidget extends IWidgetActivityEventLifeCycle {
    /**
     * 返回小程序Widget对应的view
     */
    View getWidgetView();

}
