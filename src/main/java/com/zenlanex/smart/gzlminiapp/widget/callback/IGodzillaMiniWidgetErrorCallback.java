package com.zenlanex.smart.gzlminiapp.widget.callback;

/**
 * Told when a mini-app widget fails to deploy; set through WidgetDeployCreatorBuilder.setErrorCB.
 */
public interface IGodzillaMiniWidgetErrorCallback {
}
