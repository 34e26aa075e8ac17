package com.calverex.smart.panel.base.presenter;

import android.os.Bundle;

/**
 * A React Native panel's presenter: the options that the panel is launched with.
 */
public abstract class ThingRCTPanelPresenter {
    public abstract Bundle getLaunchOptions();
}
