// Stand-in for the cloud SDK (not served): legacy scenes of each home on the in-memory cloud, their
// tasks and conditions. Device conditions and tasks come from the data points of the home's devices.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.calverex.smart.home.sdk.bean.scene.PreCondition;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.home.sdk.bean.scene.SceneCondition;
import com.calverex.smart.home.sdk.bean.scene.SceneTask;
import com.calverex.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISmartUpdateListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThingSceneManagerService {
    static final String ACTION_DP = "dpIssue";
    static final String ACTION_DELAY = "delay";
    static final String ACTION_PUSH = "appPushTrigger";
    static final String ACTION_RUN_SCENE = "ruleTrigger";
    static final String ACTION_ENABLE = "ruleEnable";
    private final Cloud cloud = Cloud.get();
    private final List<ISmartUpdateListener> updateListeners = new ArrayList<>();

    List<SceneBean> scenes(long homeId) {
        return cloud.scenes.computeIfAbsent(homeId, k -> new ArrayList<>());
    }

    SceneBean find(String sceneId) {
        for (List<SceneBean> list : cloud.scenes.values()) {
            for (SceneBean s : list) {
                if (s.getId().equals(sceneId)) {
                    return s;
                }
            }
        }
        return null;
    }

    void updated() {
        for (ISmartUpdateListener l : new ArrayList<>(updateListeners)) {
            l.onSmartUpdateListener();
        }
    }

    private void create(long homeId, String name, String background, List<SceneCondition> conditions,
                        List<SceneTask> tasks, List<PreCondition> preConditions, int matchType,
                        IThingResultCallback<SceneBean> callback) {
        if (!cloud.homes.containsKey(homeId)) {
            callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
            return;
        }
        SceneBean scene = new SceneBean();
        scene.setId(String.valueOf(cloud.newId()));
        scene.setName(name);
        scene.setBackground(background);
        scene.setConditions(conditions == null ? new ArrayList<>() : conditions);
        scene.setActions(tasks == null ? new ArrayList<>() : tasks);
        if (preConditions != null) {
            scene.setPreConditions(preConditions);
        }
        scene.setMatchType(matchType);
        scene.setEnabled(true);
        scenes(homeId).add(scene);
        updated();
        callback.onSuccess(scene);
    }

    public void createScene(long homeId, String name, String background, List<SceneCondition> conditions,
                            List<SceneTask> tasks, int matchType, IThingResultCallback<SceneBean> callback) {
        create(homeId, name, background, conditions, tasks, null, matchType, callback);
    }

    /**
     * The stickyOnTop argument is ignored in this stub; the scene is made as by the shorter
     * overload.
     */
    public void createScene(long homeId, String name, boolean stickyOnTop, String background,
                            List<SceneCondition> conditions, List<SceneTask> tasks, int matchType,
                            IThingResultCallback<SceneBean> callback) {
        create(homeId, name, background, conditions, tasks, null, matchType, callback);
    }

    public void createScene(long homeId, String name, boolean stickyOnTop, String background,
                            List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> preConditions,
                            int matchType, IThingResultCallback<SceneBean> callback) {
        create(homeId, name, background, conditions, tasks, preConditions, matchType, callback);
    }

    /**
     * The stickyOnTop flag and both sound-alert strings are ignored in this stub; only the fields
     * that create sets are kept.
     */
    public void createScene(long homeId, String name, boolean stickyOnTop, String background, String enableSoundAlert,
                            String disableSoundAlert, List<SceneCondition> conditions, List<SceneTask> tasks,
                            List<PreCondition> preConditions, int matchType, IThingResultCallback<SceneBean> callback) {
        create(homeId, name, background, conditions, tasks, preConditions, matchType, callback);
    }

    private SceneTask task(String executor, String entityId, Map<String, Object> property) {
        SceneTask task = new SceneTask();
        task.setId(String.valueOf(cloud.newId()));
        task.setActionExecutor(executor);
        task.setEntityId(entityId);
        task.setExecutorProperty(property);
        return task;
    }

    public SceneTask createDpTask(String devId, HashMap<String, Object> dps) {
        SceneTask task = task(ACTION_DP, devId, new LinkedHashMap<>(dps));
        DeviceBean device = cloud.devices.get(devId);
        if (device != null) {
            task.setEntityName(device.getName());
            task.setDevOnline(Boolean.TRUE.equals(device.getIsOnline()));
        }
        return task;
    }

    public SceneTask createDpGroupTask(long groupId, HashMap<String, Object> dps) {
        return task(ACTION_DP, String.valueOf(groupId), new LinkedHashMap<>(dps));
    }

    public SceneTask createDelayTask(int minutes, int seconds) {
        Map<String, Object> property = new LinkedHashMap<>();
        property.put("minutes", String.valueOf(minutes));
        property.put("seconds", String.valueOf(seconds));
        return task(ACTION_DELAY, "delay", property);
    }

    public SceneTask createPushMessage() {
        return task(ACTION_PUSH, "appPushTrigger", new LinkedHashMap<>());
    }

    /** A task that runs a manual scene, or enables an automation. */
    public SceneTask createSceneTask(SceneBean scene) {
        boolean manual = scene.getConditions() == null || scene.getConditions().isEmpty();
        SceneTask task = task(manual ? ACTION_RUN_SCENE : ACTION_ENABLE, scene.getId(), new LinkedHashMap<>());
        task.setEntityName(scene.getName());
        return task;
    }

    /** Runs a scene's tasks: dps go to their devices, scenes are run or enabled in turn. */
    boolean run(SceneBean scene) {
        boolean ok = true;
        for (SceneTask task : scene.getActions()) {
            if (ACTION_DP.equals(task.getActionExecutor())) {
                ok &= cloud.publish(task.getEntityId(), new org.json.JSONObject(task.getExecutorProperty()).toString());
            } else if (ACTION_RUN_SCENE.equals(task.getActionExecutor())) {
                SceneBean other = find(task.getEntityId());
                ok &= other != null && other != scene && run(other);
            } else if (ACTION_ENABLE.equals(task.getActionExecutor())) {
                SceneBean other = find(task.getEntityId());
                if (other != null) {
                    other.setEnabled(true);
                }
            }
        }
        return ok;
    }

    public void getSceneList(long homeId, IThingResultCallback<List<SceneBean>> callback) {
        if (!cloud.homes.containsKey(homeId)) {
            callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
        } else {
            callback.onSuccess(new ArrayList<>(scenes(homeId)));
        }
    }

    public void getSceneDetail(long homeId, String sceneId, IThingResultCallback<SceneBean> callback) {
        for (SceneBean s : scenes(homeId)) {
            if (s.getId().equals(sceneId)) {
                callback.onSuccess(s);
                return;
            }
        }
        callback.onError("SCENE_NOT_EXIST", "no such scene");
    }

    /** Backgrounds are the ones that the home's scenes use. */
    public void getSceneBgs(IThingResultCallback<ArrayList<String>> callback) {
        ArrayList<String> list = new ArrayList<>();
        for (List<SceneBean> scenes : cloud.scenes.values()) {
            for (SceneBean s : scenes) {
                if (s.getBackground() != null && !list.contains(s.getBackground())) {
                    list.add(s.getBackground());
                }
            }
        }
        callback.onSuccess(list);
    }

    private List<DeviceBean> homeDevices(long homeId) {
        HomeBean home = cloud.homes.get(homeId);
        return home == null ? new ArrayList<>() : new ArrayList<>(home.getDeviceList());
    }

    public void getConditionDevList(long homeId, IThingResultCallback<List<DeviceBean>> callback) {
        callback.onSuccess(homeDevices(homeId));
    }

    public void getTaskDevList(long homeId, IThingResultCallback<List<DeviceBean>> callback) {
        callback.onSuccess(homeDevices(homeId));
    }

    public void getTaskDevAndGoupList(long homeId, IThingResultCallback<SceneTaskGroupDevice> callback) {
        SceneTaskGroupDevice bean = new SceneTaskGroupDevice();
        bean.getDevices().addAll(homeDevices(homeId));
        callback.onSuccess(bean);
    }

    /**
     * The showFahrenheit flag is ignored in this stub, so the same weather list comes back either
     * way.
     */
    public void getConditionList(boolean showFahrenheit, IThingResultCallback<List<ConditionListBean>> callback) {
        callback.onSuccess(Catalog.weatherConditions());
    }

    /**
     * The home id and showFahrenheit are ignored in this stub; the list holds only the weather
     * conditions, with no device conditions.
     */
    public void getConditionListAll(long homeId, boolean showFahrenheit,
                                    IThingResultCallback<List<ConditionListBean>> callback) {
        callback.onSuccess(Catalog.weatherConditions());
    }

    private void operations(String devId, IThingResultCallback<List<TaskListBean>> callback) {
        DeviceBean device = cloud.devices.get(devId);
        if (device == null) {
            callback.onError(ThingDeviceService.ERR_NO_DEVICE, "no such device");
            return;
        }
        List<TaskListBean> list = new ArrayList<>();
        for (SchemaBean s : device.getProductBean().getSchemaInfo().getSchemaMap().values()) {
            list.add(Catalog.task(s));
        }
        callback.onSuccess(list);
    }

    public void getDeviceConditionOperationList(String devId, IThingResultCallback<List<TaskListBean>> callback) {
        operations(devId, callback);
    }

    public void getDeviceTaskOperationList(String devId, IThingResultCallback<List<TaskListBean>> callback) {
        operations(devId, callback);
    }

    /**
     * In this stub every group id is answered with GROUP_NOT_EXIST.
     */
    public void getDeviceTaskOperationListByGroup(String groupId, IThingResultCallback<List<TaskListBean>> callback) {
        callback.onError("GROUP_NOT_EXIST", "no such group");
    }

    public void getCityByCityIndex(long cityId, IThingResultCallback<PlaceFacadeBean> callback) {
        PlaceFacadeBean city = Catalog.place(Catalog.cityById(cityId));
        if (city == null) {
            callback.onError("CITY_NOT_EXIST", "no such city");
        } else {
            callback.onSuccess(city);
        }
    }

    public void getCityByLatLng(String lat, String lng, IThingResultCallback<PlaceFacadeBean> callback) {
        try {
            callback.onSuccess(Catalog.place(Catalog.nearestCity(Double.parseDouble(lat), Double.parseDouble(lng))));
        } catch (NumberFormatException e) {
            callback.onError("CITY_NOT_EXIST", "no position");
        }
    }

    public void getCityListByCountryCode(String countryCode, IThingResultCallback<List<PlaceFacadeBean>> callback) {
        List<PlaceFacadeBean> list = new ArrayList<>();
        for (Object[] city : Catalog.cities(countryCode)) {
            list.add(Catalog.place(city));
        }
        callback.onSuccess(list);
    }

    public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
        List<SceneBean> list = scenes(homeId);
        list.sort((a, b) -> Integer.compare(index(sceneIds, a.getId()), index(sceneIds, b.getId())));
        callback.onSuccess();
    }

    static int index(List<String> ids, String id) {
        int i = ids.indexOf(id);
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    public void registerSmartUpdateListener(ISmartUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        updateListeners.remove(listener);
    }

    /**
     * The stub has nothing to release, so onDestroy does nothing and registered listeners stay.
     */
    public void onDestroy() {
    }
}
