/*
 * Contract BaseActivity fulfills by returning itself as activity, context and lifecycle provider,
 * and by choosing whether to subscribe to EventBus events.
 */
package com.bellatra.asc.aiot.base;

import android.app.Activity;

import com.trello.rxlifecycle4.LifecycleProvider;

/**
 * View接口，申明统一功能，所有Activity均实现此接口
 */
public interface IView {

    Activity getActivity();


    Object getContextObject();

    LifecycleProvider getLifecycleProvider();

    boolean registerEventBus();

    void onEventReceive(Object event);


}
