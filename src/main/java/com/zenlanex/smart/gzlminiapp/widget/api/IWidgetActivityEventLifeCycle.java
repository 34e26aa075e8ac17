package com.zenlanex.smart.gzlminiapp.widget.api;

/**
 * Activity lifecycle events that a mini-app widget receives from its host.
 */
public interface IWidgetActivityEventLifeCycle {
}
