// Stand-in for the cloud SDK's SceneType (not served).
package com.calverex.smart.scene.model.constant;

public enum SceneType {
    SCENE_TYPE_MANUAL, SCENE_TYPE_AUTOMATION
}
