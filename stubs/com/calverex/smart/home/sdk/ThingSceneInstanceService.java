// Stand-in for the cloud SDK (not served): one legacy scene on the in-memory cloud.
package com.calverex.smart.home.sdk;

import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public class ThingSceneInstanceService {
    private final Cloud cloud = Cloud.get();
    private final String sceneId;

    ThingSceneInstanceService(String sceneId) {
        this.sceneId = sceneId;
    }

    private SceneBean scene(IResultCallback callback) {
        SceneBean scene = ThingHomeSdk.getSceneManagerInstance().find(sceneId);
        if (scene == null) {
            callback.onError("SCENE_NOT_EXIST", "no such scene");
        }
        return scene;
    }

    public void executeScene(IResultCallback callback) {
        SceneBean scene = scene(callback);
        if (scene != null) {
            if (ThingHomeSdk.getSceneManagerInstance().run(scene)) {
                callback.onSuccess();
            } else {
                callback.onError("SCENE_EXECUTE_FAILED", "a device of the scene did not answer");
            }
        }
    }

    public void deleteScene(IResultCallback callback) {
        SceneBean scene = scene(callback);
        if (scene != null) {
            for (List<SceneBean> list : cloud.scenes.values()) {
                list.remove(scene);
            }
            ThingHomeSdk.getSceneManagerInstance().updated();
            callback.onSuccess();
        }
    }

    private void enable(boolean enabled, IResultCallback callback) {
        SceneBean scene = scene(callback);
        if (scene != null) {
            scene.setEnabled(enabled);
            ThingHomeSdk.getSceneManagerInstance().updated();
            callback.onSuccess();
        }
    }

    /**
     * The id argument is ignored in this stub; the scene this instance was made for is the one
     * enabled or disabled.
     */
    public void enableScene(String id, IResultCallback callback) {
        enable(true, callback);
    }

    public void disableScene(String id, IResultCallback callback) {
        enable(false, callback);
    }

    public void modifyScene(SceneBean bean, IThingResultCallback<SceneBean> callback) {
        SceneBean scene = ThingHomeSdk.getSceneManagerInstance().find(sceneId);
        if (scene == null) {
            callback.onError("SCENE_NOT_EXIST", "no such scene");
            return;
        }
        for (List<SceneBean> list : cloud.scenes.values()) {
            int i = list.indexOf(scene);
            if (i >= 0) {
                bean.setId(sceneId);
                list.set(i, bean);
            }
        }
        ThingHomeSdk.getSceneManagerInstance().updated();
        callback.onSuccess(bean);
    }

    /**
     * The stub has nothing to release, so onDestroy does nothing.
     */
    public void onDestroy() {
    }
}
