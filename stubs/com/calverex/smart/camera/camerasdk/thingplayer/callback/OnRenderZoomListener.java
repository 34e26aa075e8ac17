// Stand-in for the cloud SDK's camera render zoom listener (not served).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OnRenderZoomListener {
    void onZoomFree(float scale, float factor);
}
