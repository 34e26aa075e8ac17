// Stand-in for the cloud SDK's SceneChangeCallback (not served).
package com.calverex.smart.scene.api.service;

public interface SceneChangeCallback {
    void onAddScene(String sceneId);
    void onUpdateScene(String sceneId);
    void onDeleteScene(String sceneId);
    void onEnableScene(String sceneId);
    void onDisableScene(String sceneId);
}
