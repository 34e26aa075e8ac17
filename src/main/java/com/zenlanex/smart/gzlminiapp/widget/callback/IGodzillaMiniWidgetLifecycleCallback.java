package com.zenlanex.smart.gzlminiapp.widget.callback;

/**
 * Told of a mini-app widget's lifecycle; set through WidgetDeployCreatorBuilder.setLifecycleCB.
 */
public interface IGodzillaMiniWidgetLifecycleCallback {
}
