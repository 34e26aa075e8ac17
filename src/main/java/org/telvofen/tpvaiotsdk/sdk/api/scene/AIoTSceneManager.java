/*
 * Adapts the vendor home SDK's scene manager to this SDK's own scene API. The interface methods
 * forward to ThingHomeSdk.getSceneManagerInstance(), or to a per-scene object from
 * ThingHomeSdk.newSceneInstance(instanceId), and convert beans between the vendor package and this
 * package. Asynchronous methods wrap the caller's IDataCallback or IResult in an anonymous vendor
 * callback, which converts any returned vendor beans with the matching buildFrom and passes error
 * codes and messages through unchanged. Task factories return synchronously, and scene creation
 * and modification first convert their inputs through SceneUtils. The only mutable state is the
 * lazily created singleton and a map that pairs each caller listener with the vendor listener
 * registered for it.
 */
package org.telvofen.tpvaiotsdk.sdk.api.scene;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISmartUpdateListener;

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

/**
 * Holds no per-call state apart from the listener map, so one shared instance can serve all
 * callers; results arrive later through the callbacks the vendor SDK invokes.
 */
public class AIoTSceneManager implements IAIoTSceneManager {
    /**
     * Private so that instances only come from getInstance.
     */
    private AIoTSceneManager() {
    }

    /**
     * Typed as the interface, so callers depend only on IAIoTSceneManager; stays null until the
     * first getInstance call.
     */
    private static IAIoTSceneManager mInstance;


    /**
     * Creates the manager on the first call and returns that same object on every later call, so
     * the listener map is shared by everyone who uses the manager.
     */
    public static IAIoTSceneManager getInstance() {
        if (mInstance == null) {
            mInstance = new AIoTSceneManager();
        }
        return mInstance;
    }

    @Override
    public void getSceneList(long homeId, final IDataCallback<List<SceneBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getSceneList(homeId, new IThingResultCallback<List<com.calverex.smart.home.sdk.bean.scene.SceneBean>>(){

            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.SceneBean> sceneBeans) {
                // A null callback does not stop the request; the vendor call still runs and its
                // result is dropped here.
                if (callback != null) {
                    List<SceneBean> beans = new ArrayList<>();
                    // Converts one vendor scene at a time into a new list, so the caller never
                    // holds vendor objects; three vendor scenes give three SceneBean entries in
                    // the same order.
                    for (com.calverex.smart.home.sdk.bean.scene.SceneBean bean : sceneBeans) {
                        beans.add(SceneBean.buildFrom(bean));
                    }
                    callback.onSuccess(beans);
                }
            }

            // Errors are not translated: the vendor's code and message reach the caller unchanged.
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * Fetches one scene of a home by its id and hands the caller a single bean converted with
     * SceneBean.buildFrom.
     */
    @Override
    public void getSceneDetail(long homeId, String sceneId, final IDataCallback<SceneBean> callback) {
        ThingHomeSdk.getSceneManagerInstance().getSceneDetail(homeId, sceneId, new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.SceneBean>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.scene.SceneBean bean) {
                if (callback != null) {
                    callback.onSuccess(SceneBean.buildFrom(bean));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Uses the vendor's getConditionListAll with the home id; the overload at the end of the class
     * takes no home id and calls getConditionList instead.
     */
    @Override
    public void getConditionList(long homeId, boolean isLocal, final IDataCallback<List<ConditionListBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getConditionListAll(homeId, isLocal, new IThingResultCallback<List<com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean> conditionListBeans) {
                if (callback != null) {
                    List<ConditionListBean> beans = new ArrayList<>();
                    // Unlike most list methods here, this one checks for a null vendor list before
                    // iterating.
                    if (conditionListBeans != null) {
                        for (com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean bean : conditionListBeans) {
                            beans.add(ConditionListBean.buildFrom(bean));
                        }
                        callback.onSuccess(beans);
                    } else {
                        // A null vendor list reaches the caller as null, not as an empty list, so
                        // callers must handle both an empty list and null.
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Lists the home's devices that the vendor offers for scene conditions, converting each with
     * DeviceBean.buildFrom.
     */
    @Override
    public void getConditionDevList(long homeId, final IDataCallback<List<DeviceBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getConditionDevList(homeId, new IThingResultCallback<List<com.calverex.smart.sdk.bean.DeviceBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.sdk.bean.DeviceBean> deviceBeans) {
                if (callback != null) {
                    List<DeviceBean> beans = new ArrayList<>();
                    for (com.calverex.smart.sdk.bean.DeviceBean deviceBean : deviceBeans) {
                        beans.add(DeviceBean.buildFrom(deviceBean));
                    }
                    callback.onSuccess(beans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Calls the same vendor method, getConditionDevList, as getConditionDevList above and converts
     * in the same way, so both methods deliver the same result for the same home id.
     */
    @Override
    public void getDeviceListForConditions(long homeId, final IDataCallback<List<DeviceBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getConditionDevList(homeId, new IThingResultCallback<List<com.calverex.smart.sdk.bean.DeviceBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.sdk.bean.DeviceBean> deviceBeans) {
                if (callback != null) {
                    List<DeviceBean> beans = new ArrayList<>();
                    for (com.calverex.smart.sdk.bean.DeviceBean deviceBean : deviceBeans) {
                        beans.add(DeviceBean.buildFrom(deviceBean));
                    }
                    callback.onSuccess(beans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Calls the vendor's getDeviceConditionOperationList, the same call
     * getDeviceConditionOperationList below makes, so both give the same list for the same
     * instanceId.
     */
    @Override
    public void getTaskListPerDevice(String instanceId, final IDataCallback<List<TaskListBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(instanceId, new IThingResultCallback<List<com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean> taskListBeans) {
                if (callback != null) {
                    List<TaskListBean> beans = new ArrayList<>();
                    for (com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean taskListBean : taskListBeans) {
                        beans.add(TaskListBean.buildFrom(taskListBean));
                    }
                    callback.onSuccess(beans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Converts each vendor TaskListBean with TaskListBean.buildFrom, keeping the vendor's order.
     */
    @Override
    public void getDeviceConditionOperationList(String instanceId, final IDataCallback<List<TaskListBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(instanceId, new IThingResultCallback<List<com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean> taskListBeans) {
                if (callback != null) {
                    List<TaskListBean> beans = new ArrayList<>();
                    for (com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean bean : taskListBeans) {
                        beans.add(TaskListBean.buildFrom(bean));
                    }
                    callback.onSuccess(beans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * Converts every vendor place returned for the country code into a PlaceFacadeBean, in the
     * order the vendor returns them.
     */
    @Override
    public void getCityListByCountryCode(String countryCode, final IDataCallback<List<PlaceFacadeBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getCityListByCountryCode(countryCode, new IThingResultCallback<List<com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean> placeFacadeBeans) {
                if (callback != null) {
                    List<PlaceFacadeBean> beans = new ArrayList<>();
                    for (com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean bean : placeFacadeBeans) {
                        beans.add(PlaceFacadeBean.buildFrom(bean));
                    }
                    callback.onSuccess(beans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Latitude and longitude are passed on as strings, unchanged; the single place found is
     * converted before delivery.
     */
    @Override
    public void getCityByLatLng(String lat, String lng, final IDataCallback<PlaceFacadeBean> callback) {
        ThingHomeSdk.getSceneManagerInstance().getCityByLatLng(lat, lng, new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean placeFacadeBean) {
                if (callback != null) {
                    callback.onSuccess(PlaceFacadeBean.buildFrom(placeFacadeBean));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Looks up one place by its city index and delivers it converted with
     * PlaceFacadeBean.buildFrom.
     */
    @Override
    public void getCityByCityIndex(long cityIndex, final IDataCallback<PlaceFacadeBean> callback) {
        ThingHomeSdk.getSceneManagerInstance().getCityByCityIndex(cityIndex, new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean placeFacadeBean) {
                if (callback != null) {
                    callback.onSuccess(PlaceFacadeBean.buildFrom(placeFacadeBean));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Builds the task synchronously from the vendor SDK and wraps it in this SDK's SceneTask; the
     * dps map is passed to the vendor as given.
     */
    @Override
    public SceneTask createDpTask(String instanceId, HashMap<String, Object> dps) {
        com.calverex.smart.home.sdk.bean.scene.SceneTask task = ThingHomeSdk.getSceneManagerInstance().createDpTask(instanceId, dps);
        return new SceneTask(task);
    }

    /**
     * Lists the home's devices that the vendor offers as task targets, converting each with
     * DeviceBean.buildFrom.
     */
    @Override
    public void getTaskDevList(long homeId, final IDataCallback<List<DeviceBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getTaskDevList(homeId, new IThingResultCallback<List<com.calverex.smart.sdk.bean.DeviceBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.sdk.bean.DeviceBean> deviceBeans) {
                if (callback != null) {
                    List<DeviceBean> beans = new ArrayList<>();
                    for (com.calverex.smart.sdk.bean.DeviceBean bean : deviceBeans) {
                        beans.add(DeviceBean.buildFrom(bean));
                    }
                    callback.onSuccess(beans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Converts each vendor TaskListBean returned for the instanceId, keeping the vendor's order.
     */
    @Override
    public void getDeviceTaskOperationList(String instanceId, final IDataCallback<List<TaskListBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(instanceId, new IThingResultCallback<List<com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean> taskListBeans) {
                if (callback != null) {
                    List<TaskListBean> beans = new ArrayList<>();
                    for (com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean bean : taskListBeans) {
                        beans.add(TaskListBean.buildFrom(bean));
                    }
                    callback.onSuccess(beans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Same pattern as createDpTask, but the vendor call takes a home id rather than an instance
     * id.
     */
    @Override
    public SceneTask createDpGroupTask(long homeId, HashMap<String, Object> dps) {
        com.calverex.smart.home.sdk.bean.scene.SceneTask task = ThingHomeSdk.getSceneManagerInstance().createDpGroupTask(homeId, dps);
        return new SceneTask(task);
    }

    /**
     * The vendor returns one combined SceneTaskGroupDevice object, not a list, and it is converted
     * as a whole with SceneTaskGroupDevice.buildFrom.
     */
    @Override
    public void getTaskDevAndGoupList(long homeId, final IDataCallback<SceneTaskGroupDevice> callback) {
        ThingHomeSdk.getSceneManagerInstance().getTaskDevAndGoupList(homeId, new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.SceneTaskGroupDevice>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.scene.SceneTaskGroupDevice task) {
                if (callback != null) {
                    callback.onSuccess(SceneTaskGroupDevice.buildFrom(task));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Same conversion as the other TaskListBean methods, but the vendor call is
     * getDeviceTaskOperationListByGroup.
     */
    @Override
    public void getDeviceTaskOperationListByGroup(String instanceId, final IDataCallback<List<TaskListBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getDeviceTaskOperationListByGroup(instanceId, new IThingResultCallback<List<com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean> taskListBeans) {
                if (callback != null) {
                    List<TaskListBean> beans = new ArrayList<>();
                    for (com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean bean : taskListBeans) {
                        beans.add(TaskListBean.buildFrom(bean));
                    }
                    callback.onSuccess(beans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Converts this SDK's SceneBean to the vendor bean with SceneUtils before asking the vendor
     * for the task, then wraps the returned vendor task.
     */
    @Override
    public SceneTask createSceneTask(SceneBean scene) {
        return new SceneTask(ThingHomeSdk.getSceneManagerInstance().createSceneTask(SceneUtils.ConvertSceneDataToBean(scene)));
    }

    /**
     * m and s go to the vendor's createDelayTask unchanged; this method checks neither.
     */
    @Override
    public SceneTask createDelayTask(int m, int s) {
        return new SceneTask(ThingHomeSdk.getSceneManagerInstance().createDelayTask(m, s));
    }

    /**
     * Takes no arguments and wraps the vendor's push message task.
     */
    @Override
    public SceneTask createPushMessage() {
        return new SceneTask(ThingHomeSdk.getSceneManagerInstance().createPushMessage());
    }

    /**
     * The sceneIds list goes to the vendor as given, so its order is the order requested; success
     * carries no data, so only IResult is used.
     */
    @Override
    public void sortSceneList(long homeId, List<String> sceneIds, final IResult callback) {
        ThingHomeSdk.getSceneManagerInstance().sortSceneList(homeId, sceneIds, new IResultCallback() {
            @Override
            public void onSuccess() {
                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * The background list is delivered as the vendor's own ArrayList of strings, with no
     * conversion step.
     */
    @Override
    public void getSceneBgs(final IDataCallback<ArrayList<String>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getSceneBgs(new IThingResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> list) {
                if(callback != null){
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode,errorMessage);
                }
            }
        });
    }


    /**
     * Conditions and tasks are converted with SceneUtils before the vendor call, so both lists
     * must be in the form those converters accept; the created scene comes back converted with
     * SceneBean.buildFrom.
     */
    @Override
    public void createScene(long homeId, String name, String background, List<SceneCondition> conditions, List<SceneTask> tasks, int dispatchType, final IDataCallback<SceneBean> callback) {
        ThingHomeSdk.getSceneManagerInstance().createScene(homeId, name, background, SceneUtils.ConvertConditionList(conditions), SceneUtils.ConvertTaskList(tasks), dispatchType,
                new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.SceneBean>() {
                    @Override
                    public void onSuccess(com.calverex.smart.home.sdk.bean.scene.SceneBean bean) {
                        if(callback != null){
                            callback.onSuccess(SceneBean.buildFrom(bean));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if(callback != null){
                            callback.onError(errorCode,errorMessage);
                        }
                    }
                });
    }

    /**
     * Same flow as the overload above, plus the randomDelay flag passed straight through to the
     * vendor.
     */
    @Override
    public void createScene(long homeId, String name, boolean randomDelay, String background, List<SceneCondition> conditions, List<SceneTask> tasks, int dispatchType, final IDataCallback<SceneBean> callback) {
        ThingHomeSdk.getSceneManagerInstance().createScene(homeId, name, randomDelay, background, SceneUtils.ConvertConditionList(conditions), SceneUtils.ConvertTaskList(tasks), dispatchType,new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.SceneBean>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.scene.SceneBean bean) {
                if(callback != null){
                    callback.onSuccess(SceneBean.buildFrom(bean));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode,errorMessage);
                }
            }
        });
    }

    /**
     * Adds a precondition list, converted with SceneUtils.ConvertPreConditionList, to the
     * randomDelay overload's arguments.
     */
    @Override
    public void createScene(long homeId, String name, boolean randomDelay, String background, List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> precondition, int dispatchType, final IDataCallback<SceneBean> callback) {
        ThingHomeSdk.getSceneManagerInstance().createScene(homeId, name, randomDelay, background, SceneUtils.ConvertConditionList(conditions), SceneUtils.ConvertTaskList(tasks),
                SceneUtils.ConvertPreConditionList(precondition),dispatchType, new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.SceneBean>() {
                    @Override
                    public void onSuccess(com.calverex.smart.home.sdk.bean.scene.SceneBean bean) {
                        if(callback != null){
                            callback.onSuccess(SceneBean.buildFrom(bean));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if(callback != null){
                            callback.onError(errorCode,errorMessage);
                        }
                    }
                });
    }

    /**
     * The fullest overload: it also passes enableSoundAlert and disableSoundAlert strings through
     * unchanged, next to the converted conditions, tasks and preconditions.
     */
    @Override
    public void createScene(long homeId, String name, boolean randomDelay, String background, String enableSoundAlert, String disableSoundAlert, List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> precondition, int dispatchType, final IDataCallback<SceneBean> callback) {
        ThingHomeSdk.getSceneManagerInstance().createScene(homeId, name, randomDelay, background, enableSoundAlert, disableSoundAlert, SceneUtils.ConvertConditionList(conditions), SceneUtils.ConvertTaskList(tasks),
                SceneUtils.ConvertPreConditionList(precondition),dispatchType, new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.SceneBean>() {
                    @Override
                    public void onSuccess(com.calverex.smart.home.sdk.bean.scene.SceneBean bean) {
                        if(callback != null){
                            callback.onSuccess(SceneBean.buildFrom(bean));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if(callback != null){
                            callback.onError(errorCode,errorMessage);
                        }
                    }
                });
    }

    /**
     * Works through a per-scene object for instanceId rather than the shared scene manager; the
     * updated scene the vendor returns is converted back before delivery.
     */
    @Override
    public void modifyScene(String instanceId, SceneBean sceneBean, final IDataCallback<SceneBean> callback) {
        // The caller's SceneBean is converted to a vendor bean with SceneUtils before the vendor
        // sees it.
        ThingHomeSdk.newSceneInstance(instanceId).modifyScene(SceneUtils.ConvertSceneDataToBean(sceneBean), new IThingResultCallback<com.calverex.smart.home.sdk.bean.scene.SceneBean>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.scene.SceneBean bean) {
                if(callback != null){
                    callback.onSuccess(SceneBean.buildFrom(bean));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }
        });

    }


    /**
     * Each call makes a fresh per-scene object for instanceId and asks it to delete the scene;
     * success carries no data.
     */
    @Override
    public void deleteScene(String instanceId, final IResult callback) {
        ThingHomeSdk.newSceneInstance(instanceId).deleteScene(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Runs the scene through a fresh per-scene object for instanceId.
     */
    @Override
    public void executeScene(String instanceId,final IResult callback) {
        ThingHomeSdk.newSceneInstance(instanceId).executeScene(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * instanceId is used twice: once to create the per-scene object and once as the argument to
     * its enableScene.
     */
    @Override
    public void enableScene(String instanceId,final IResult callback) {
        ThingHomeSdk.newSceneInstance(instanceId).enableScene(instanceId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Mirrors enableScene, passing instanceId both to newSceneInstance and to disableScene.
     */
    @Override
    public void disableScene(String instanceId,final IResult callback) {
        ThingHomeSdk.newSceneInstance(instanceId).disableScene(instanceId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Calls onDestroy on a per-scene object that newSceneInstance returns for instanceId, not on
     * the shared scene manager.
     */
    @Override
    public void onDestroy(String instanceId) {
        ThingHomeSdk.newSceneInstance(instanceId).onDestroy();
    }

    /**
     * Releases the shared vendor scene manager; the listener map here is not cleared.
     */
    @Override
    public void onDestroy() {
        ThingHomeSdk.getSceneManagerInstance().onDestroy();
    }



    /**
     * Maps each caller listener to the vendor wrapper made for it, so unregister can find the
     * exact vendor object that was registered; keys use the listener's own equals and hashCode.
     */
    private HashMap<ISceneUpdateListener, ISmartUpdateListener> listeners = new HashMap<>();

    /**
     * Wraps the caller's listener in a vendor ISmartUpdateListener, records the pair, then
     * registers the wrapper with the vendor scene manager.
     */
    @Override
    public void registerSceneUpdateListener(final ISceneUpdateListener listener) {

        // The wrapper forwards both vendor events unchanged to the caller's listener.
        ISmartUpdateListener callback = new ISmartUpdateListener() {
            @Override
            public void onSmartUpdateListener() {
                // A null listener can still be registered; its wrapper then ignores every event.
                if(listener != null){
                    listener.onSmartUpdateListener();
                }
            }

            @Override
            public void onCollectionsUpdateListener() {
                if(listener != null){
                    listener.onCollectionsUpdateListener();
                }
            }
        };
        // The pair is stored before the vendor registration, so the map already holds the wrapper
        // when the vendor starts delivering events.
        listeners.put(listener, callback);
        ThingHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(callback);
    }

    /**
     * Looks up the wrapper that registerSceneUpdateListener stored for this listener and
     * unregisters that wrapper, not the caller's object.
     */
    @Override
    public void unRegisterSceneUpdateListener(ISceneUpdateListener listener) {
        ISmartUpdateListener smartUpdateListener = listeners.get(listener);
        // A listener that was never registered, or was already removed, has no entry, so the call
        // does nothing.
        if(smartUpdateListener != null){
            ThingHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(smartUpdateListener);
            // Removing the entry after vendor unregistration lets a second unregister call for the
            // same listener fall into the no-entry case above.
            listeners.remove(listener);
        }
    }

    /**
     * Same conversion and null handling as the home-scoped getConditionList, but calls the
     * vendor's getConditionList without a home id.
     */
    @Override
    public void getConditionList(boolean isLocal, final IDataCallback<List<ConditionListBean>> callback) {
        ThingHomeSdk.getSceneManagerInstance().getConditionList(isLocal, new IThingResultCallback<List<com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean> conditionListBeans) {
                if (callback != null) {
                    List<ConditionListBean> beans = new ArrayList<>();
                    // As in the home-scoped overload, a null vendor list is forwarded to the
                    // caller as null rather than as an empty list.
                    if (conditionListBeans != null) {
                        for (com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean bean : conditionListBeans) {
                            beans.add(ConditionListBean.buildFrom(bean));
                        }
                        callback.onSuccess(beans);
                    } else {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }




}
