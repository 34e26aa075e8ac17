/*
 * Declares the scene API for a home: listing, creating, editing, running, enabling and reordering
 * scenes, plus lookups of the devices, conditions, task operations and cities used to build them.
 * Every query and change returns void and reports its outcome through a callback. IDataCallback<T>
 * is used where a call yields data, and IResult where a call only succeeds or fails. SceneTask
 * values come from the create*Task factory methods and are then passed in lists to createScene.
 * Registering an ISceneUpdateListener is paired with unRegisterSceneUpdateListener for the same
 * listener.
 */
package org.telvofen.tpvaiotsdk.sdk.api.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.ConditionListBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.PlaceFacadeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.SceneBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.data.TaskListBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.scene.PreCondition;
import org.telvofen.tpvaiotsdk.sdk.api.data.task.SceneTaskGroupDevice;

public interface IAIoTSceneManager {

    void onDestroy();

    void onDestroy(String scene);

    /**
     * Change notification for scenes. Both methods take no arguments, so a listener learns only
     * that smart scenes or collections changed. It gets no data and must query again, for example
     * through getSceneList.
     */
    interface ISceneUpdateListener {
        void onSmartUpdateListener();

        void onCollectionsUpdateListener();
    }

    void registerSceneUpdateListener(ISceneUpdateListener sceneUpdateListener);

    void unRegisterSceneUpdateListener(ISceneUpdateListener sceneUpdateListener);

    /**
     * Typed result callback. onSuccess receives the payload, and onError receives the error code
     * and message as two strings, so callers branch on the code text rather than catching an
     * exception.
     */
    interface IDataCallback<T> {
        void onSuccess(T t);

        void onError(String errorCode, String errorMsg);
    }

    /**
     * Same shape as IDataCallback but with no payload, for operations such as executing, deleting,
     * enabling, disabling or reordering a scene.
     */
    interface IResult {
        void onSuccess();

        void onError(String errorCode, String errorMessage);
    }

    void getSceneList(long homeId, IDataCallback<List<SceneBean>> callback);

    void getSceneBgs(IDataCallback<ArrayList<String>> callback);

    /**
     * Older form without a home id; the overload below takes homeId for the same condition list.
     */
    @Deprecated
    void getConditionList(boolean isLan, IDataCallback<List<ConditionListBean>> callback);

    void getConditionList(long homeId, boolean isLan, IDataCallback<List<ConditionListBean>> callback);

    void getConditionDevList(long homeId, IDataCallback<List<DeviceBean>> callback);

    void getDeviceConditionOperationList(String condId, IDataCallback<List<TaskListBean>> callback);

    void getCityListByCountryCode(String lang, IDataCallback<List<PlaceFacadeBean>> callback);

    void getCityByLatLng(String lat, String lng, IDataCallback<PlaceFacadeBean> callback);

    void getCityByCityIndex(long cid, IDataCallback<PlaceFacadeBean> callback);

    void getTaskDevList(long homeId, IDataCallback<List<DeviceBean>> callback);

    void getTaskDevAndGoupList(long homeId, IDataCallback<SceneTaskGroupDevice> callback);

    void getTaskListPerDevice(String groupId, IDataCallback<List<TaskListBean>> callback);

    void getDeviceTaskOperationList(String devId, IDataCallback<List<TaskListBean>> callback);

    void getDeviceTaskOperationListByGroup(String groupId, IDataCallback<List<TaskListBean>> callback);

    void executeScene(String sceneId, IResult callback);

    void deleteScene(String sceneId, IResult callback);

    void getSceneDetail(long homeId, String sceneId, IDataCallback<SceneBean> callback);

    void enableScene(String sceneId, IResult callback);

    void disableScene(String sceneId, IResult callback);

    /**
     * The scene ids are passed in their new order for the given home, so the order of the list is
     * what the call conveys.
     */
    void sortSceneList(long homeId, List<String> sceneId, IResult callback);

    void modifyScene(String sceneId, SceneBean sceneBean, IDataCallback<SceneBean> callback);

    void getDeviceListForConditions(long homeId, IDataCallback<List<DeviceBean>> callback);

    /**
     * These factories return the SceneTask wrapper, and SceneUtils.ConvertTask later unwraps it to
     * the SDK task it holds. The tasks list given to createScene holds wrappers of this kind.
     */
    SceneTask createPushMessage();

    /**
     * dpMap is a HashMap keyed by strings, applied to the device chosen by devId.
     * createDpGroupTask takes the same map shape but targets a numeric group id.
     */
    SceneTask createDpTask(String devId, HashMap<String, Object> dpMap);

    SceneTask createDpGroupTask(long groupId, HashMap<String, Object> dpMap);

    SceneTask createDelayTask(int day, int time);

    SceneTask createSceneTask(SceneBean sceneBean);

    /**
     * Four createScene overloads follow. This one takes preconditions but no tag or cover icon,
     * and the next adds sceneTag and coverIcon. The last two drop preConds: one keeps needLocation
     * and background, the other replaces them with sceneTag. In every overload the created scene
     * comes back through dataCallback.
     */
    void createScene(long homeId,
                     String sceneId,
                     boolean needLocation,
                     String background,
                     List<SceneCondition> conds,
                     List<SceneTask> tasks,
                     List<PreCondition> preConds,
                     int matchType,
                     IDataCallback<SceneBean> dataCallback);

    void createScene(long homeId,
                     String sceneId,
                     boolean needLocation,
                     String background,
                     String sceneTag,
                     String coverIcon,
                     List<SceneCondition> conds,
                     List<SceneTask> tasks,
                     List<PreCondition> preConds,
                     int matchType,
                     IDataCallback<SceneBean> dataCallback);

    void createScene(long homeId,
                     String sceneId,
                     String sceneTag,
                     List<SceneCondition> conds,
                     List<SceneTask> tasks,
                     int matchType,
                     IDataCallback<SceneBean> dataCallback);

    void createScene(long homeId,
                     String sceneId,
                     boolean needLocation,
                     String background,
                     List<SceneCondition> conds,
                     List<SceneTask> tasks,
                     int matchType,
                     IDataCallback<SceneBean> dataCallback);
}
