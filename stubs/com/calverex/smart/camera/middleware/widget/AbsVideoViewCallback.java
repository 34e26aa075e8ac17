// Stand-in for the cloud SDK's camera view callback (not served): the render view reports its creation here.
package com.calverex.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object view) {
    }
}
