/*
 * Adapts the scene service of ThingHomeSdk to this package's IAIoTSmartSceneManager interface, so
 * callers work only with the package's own data classes. Each public method makes a single call on
 * one sub-service (deviceService, baseService, executeService or conditionService) and hands it an
 * anonymous callback that forwards error code and message unchanged to the caller's IDataCallback.
 * On success, SDK results are converted, mostly by calling buildFrom on a fresh package object or
 * through a static buildFrom factory. saveScene, modifyScene and executeScene first rebuild an SDK
 * scene field by field from the caller's scene. The only state is the lazily created singleton,
 * and results reach callers only through callbacks because every method returns void.
 */
package org.telvofen.tpvaiotsdk.sdk.api.smartscene;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.api.service.SceneChangeCallback;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.condition.ConditionExtraInfo;
import com.calverex.smart.scene.model.condition.ConditionItemDetail;
import com.calverex.smart.scene.model.condition.ConditionItemList;
import com.calverex.smart.scene.model.condition.LocationCity;
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList;
import com.calverex.smart.scene.model.device.ActionDeviceGroup;
import com.calverex.smart.scene.model.device.ActionDeviceGroupId;
import com.calverex.smart.scene.model.edit.PreConditionExpr;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.PreCondition;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;

/**
 * Holds no per-call state, so one instance can serve every caller. Each method's work is finished
 * inside the SDK callback it creates, not in the method body.
 */
public class AIoTSmartSceneManager implements IAIoTSmartSceneManager {
    /**
     * The single shared instance, created by the first getInstance call and never cleared
     * afterwards. It is typed as the interface, so callers depend only on IAIoTSmartSceneManager.
     */
    private static IAIoTSmartSceneManager mInstance;

    /**
     * Private so that the only way to get an instance is getInstance. There are no fields to
     * initialise, so the body is empty.
     */
    private AIoTSmartSceneManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call,
     * because mInstance is set once and never reset.
     */
    public static IAIoTSmartSceneManager getInstance() {
        if (mInstance == null) {
            mInstance = new AIoTSmartSceneManager();
        }

        return mInstance;
    }

    /**
     * Fetches the data points of device devId that can serve as scene conditions, and delivers
     * them as this package's ConditionItemDetail objects in the same order the SDK returned them.
     */
    @Override
    public void getConditionDeviceDpAll(String devId, IDataCallback callback) {
        // The SDK delivers a List of its own ConditionItemDetail type. The package type of the
        // same simple name is written fully qualified below so that the two don't clash.
        ThingHomeSdk.getSceneServiceInstance().deviceService().getConditionDeviceDpAll(devId, new IResultCallback<List<ConditionItemDetail>>() {
            @Override
            public void onError(String error, String message) {
                // The error strings pass through untouched, so callers see exactly the SDK's code
                // and message and can match on them.
                callback.onError(error, message);
            }

            @Override
            public void onSuccess(List<ConditionItemDetail> conditionItemDetails) {
                List<org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail> list = new ArrayList<>();
                // A null list from the SDK becomes an empty list, so a successful call always
                // hands the caller a non-null list. For example, null gives [] and a three-item
                // result gives three converted items.
                if (conditionItemDetails != null) {
                    for (int i = 0; i < conditionItemDetails.size(); i++) {
                        ConditionItemDetail conditionItemDetail = conditionItemDetails.get(i);
                        // A new package object is made for each item and filled by buildFrom from
                        // the SDK item. No item is skipped, so the output size equals the input
                        // size.
                        org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail detail = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail();
                        detail.buildFrom(conditionItemDetail);
                        list.add(detail);
                    }
                }
                // The converted list is passed as Object through IDataCallback, so the caller must
                // cast it to a List of the package ConditionItemDetail.
                callback.onSuccess(list);
            }
        });
    }

    @Override
    public void getConditionDeviceAll(long homeId, IDataCallback callback) {
        // Unlike the condition data-point call above, the conversion here uses the static
        // DeviceBean.buildFrom factory, which returns the new object instead of filling one made
        // beforehand.
        ThingHomeSdk.getSceneServiceInstance().deviceService().getConditionDeviceAll(homeId, new IResultCallback<List<DeviceBean>>() {
            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }

            @Override
            public void onSuccess(List<DeviceBean> deviceBeans) {
                List<org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean> list = new ArrayList<>();
                // A null device list turns into an empty list, so the caller never receives null
                // on success. An empty SDK list also gives an empty result.
                if (deviceBeans != null) {
                    for (DeviceBean deviceBean : deviceBeans) {
                        // The imported DeviceBean is the SDK type, so the package type is named in
                        // full. Mixing the two up would still compile where Object is accepted,
                        // but would hand the caller the wrong class.
                        list.add(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    @Override
    public void getConditionDeviceIdAll(long homeId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().deviceService().getConditionDeviceIdAll(homeId, new IResultCallback<List<String>>() {
            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }

            @Override
            public void onSuccess(List<String> result) {
                // The SDK's List of String is forwarded as received, with no copy and no null
                // replacement. A null from the SDK therefore reaches the caller as null, unlike
                // the device-list methods above.
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Fetches the data points of a single device that can be set by a scene action, converted to
     * the package ActionDeviceDataPointList.
     */
    @Override
    public void getActionDeviceDpAll(String devId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().deviceService().getActionDeviceDpAll(devId, new IResultCallback<List<ActionDeviceDataPointList>>() {
            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }

            @Override
            public void onSuccess(List<ActionDeviceDataPointList> actionDeviceDataPointLists) {
                // The conversion matches getActionGroupDeviceDpAll exactly. A change to how action
                // data points are converted has to be made in both places.
                List<org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList> list = new ArrayList<>();
                // Null input gives an empty list. Otherwise each SDK entry gets its own package
                // object, in index order.
                if (actionDeviceDataPointLists != null) {
                    for (int i = 0; i < actionDeviceDataPointLists.size(); i ++) {
                        ActionDeviceDataPointList peek = actionDeviceDataPointLists.get(i);
                        org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList detail = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList();
                        detail.buildFrom(peek);
                        list.add(detail);
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Same as getActionDeviceDpAll, but for the members of a device group identified by groupId.
     * Only the id argument and the SDK method differ.
     */
    @Override
    public void getActionGroupDeviceDpAll(String groupId, IDataCallback callback) {
        // The SDK answers with the same ActionDeviceDataPointList element type as the
        // single-device call, so the same package class holds the converted data.
        ThingHomeSdk.getSceneServiceInstance().deviceService().getActionGroupDeviceDpAll(groupId, new IResultCallback<List<ActionDeviceDataPointList>>() {
            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }

            @Override
            public void onSuccess(List<ActionDeviceDataPointList> actionDeviceDataPointLists) {
                List<org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList> list = new ArrayList<>();
                // A null list gives an empty result, so callers can iterate without a null check.
                if (actionDeviceDataPointLists != null) {
                    for (int i = 0; i < actionDeviceDataPointLists.size(); i ++) {
                        ActionDeviceDataPointList peek = actionDeviceDataPointLists.get(i);
                        org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList detail = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList();
                        detail.buildFrom(peek);
                        list.add(detail);
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    @Override
    public void getActionDeviceAll(long homeId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().deviceService().getActionDeviceAll(homeId, new IResultCallback<ActionDeviceGroup>() {
            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }

            @Override
            public void onSuccess(ActionDeviceGroup actionDeviceGroup) {
                // Named productBeans, but it holds package DeviceBean objects built from
                // actionDeviceGroup.getDevices().
                List<org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean> productBeans = new ArrayList<>();

                // The devices and groups are null-checked separately, so a result with devices but
                // a null group list still yields its devices and an empty group list.
                if (actionDeviceGroup != null && actionDeviceGroup.getDevices() != null) {
                    for (DeviceBean deviceBean : actionDeviceGroup.getDevices()) {
                        productBeans.add(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
                    }
                }

                // The unqualified GroupBean here is the package's own imported class. The SDK
                // GroupBean in the loop below therefore has to be written fully qualified.
                List<GroupBean> groupBeans = new ArrayList<>();
                if (actionDeviceGroup != null && actionDeviceGroup.getGroups() != null) {
                    for (com.calverex.smart.sdk.bean.GroupBean groupBean : actionDeviceGroup.getGroups()) {
                        // Each SDK group goes through the static GroupBean.buildFrom factory, and
                        // the list order matches the SDK's order.
                        groupBeans.add(GroupBean.buildFrom(groupBean));
                    }
                }

                // When the SDK result itself is null, the caller still gets an ActionDeviceGroup,
                // holding two empty lists and null for exts. With two devices and no groups, it
                // gets a two-element device list, an empty group list, and whatever getExts
                // returned.
                org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceGroup deviceGroup = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceGroup(productBeans, groupBeans,
                        actionDeviceGroup != null ? actionDeviceGroup.getExts() : null);
                callback.onSuccess(deviceGroup);
            }
        });
    }

    @Override
    public void getActionDeviceIdAll(long homeId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().deviceService().getActionDeviceIdAll(homeId, new IResultCallback<ActionDeviceGroupId>() {
            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }

            @Override
            public void onSuccess(ActionDeviceGroupId actionDeviceGroupId) {
                // The SDK object is passed to buildFrom exactly as received, so any handling of a
                // null SDK result is left to buildFrom.
                org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceGroupId groupId = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceGroupId();
                groupId.buildFrom(actionDeviceGroupId);
                callback.onSuccess(groupId);
            }
        });
    }

    @Override
    public void deleteSceneWithHomeId(long homeId, String sceneId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().baseService().deleteSceneWithHomeId(homeId, sceneId, new IResultCallback<Boolean>() {
            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }

            @Override
            public void onSuccess(Boolean result) {
                // The Boolean is boxed, so the caller receives it as Object and must cast it. A
                // null Boolean from the SDK would be forwarded as null.
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void getSimpleSceneAll(long homeId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().baseService().getSimpleSceneAll(homeId, new IResultCallback<List<NormalScene>>() {
            @Override
            public void onError(String code, String error) {
                // The parameters here are named code and error, but they keep the same positions
                // as in the other callbacks: the first string is the error code and the second is
                // the message.
                callback.onError(code, error);
            }

            @Override
            public void onSuccess(List<NormalScene> normalScenes) {
                List<org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene> scenes = new ArrayList<>();
                if (normalScenes != null) {
                    for (NormalScene scene : normalScenes) {
                        // Each scene gets three freshly built lists. A scene whose conditions,
                        // actions or pre-conditions are null still gets an empty list for that
                        // part.
                        List<SceneCondition> conditions = new ArrayList<>();
                        if (scene != null && scene.getConditions() != null) {
                            // The SDK SceneCondition is written fully qualified because the
                            // imported SceneCondition is the package class being built.
                            for (com.calverex.smart.scene.model.condition.SceneCondition condition : scene.getConditions()) {
                                SceneCondition sceneCondition = new SceneCondition();
                                sceneCondition.buildFrom(condition);
                                conditions.add(sceneCondition);
                            }
                        }

                        List<SceneAction> actions = new ArrayList<>();
                        if (scene != null && scene.getActions() != null) {
                            // Actions are converted one at a time in list order. Order matters to
                            // callers that show or edit the steps in sequence.
                            for (com.calverex.smart.scene.model.action.SceneAction action : scene.getActions()) {
                                SceneAction sceneAction = new SceneAction();
                                sceneAction.buildFrom(action);
                                actions.add(sceneAction);
                            }
                        }

                        List<PreCondition> preConditions = new ArrayList<>();
                        if (scene != null && scene.getPreConditions() != null) {
                            // Inside this loop the package object is named condition, while
                            // preCondition is the SDK item. This is the reverse of how the names
                            // are used in the conditions loop above.
                            for (com.calverex.smart.scene.model.edit.PreCondition preCondition : scene.getPreConditions()) {
                                PreCondition condition = new PreCondition();
                                condition.buildFrom(preCondition);
                                preConditions.add(condition);
                            }
                        }

                        // Calls the 20-argument constructor in the same order as the SDK
                        // NormalScene, swapping in the converted lists for conditions, actions and
                        // preConditions. Six boolean arguments sit next to each other, from
                        // isEnabled to isLocalLinkage, so swapping two would still compile while
                        // silently exchanging flags. Keep this order in step with the other four
                        // places that build a NormalScene.
                        org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene normalScene = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene(scene.getMatchType(), scene.getOwnerId(),
                                scene.getId(), scene.getCoverIcon(), scene.getName(),
                                conditions, scene.getDisplayColor(), actions,
                                scene.isEnabled(), scene.isBoundForPanel(), scene.isStickyOnTop(),
                                scene.isBoundForWiFiPanel(), scene.isNewLocalScene(), scene.isLocalLinkage(),
                                scene.getArrowIconUrl(), preConditions, scene.getPanelType(),
                                scene.getDisableTime(), scene.isFullData(), scene.getOutOfWork());
                        scenes.add(normalScene);
                    }
                }

                // Scenes are delivered in the order the SDK listed them, which is the order that
                // sortSceneList changes.
                callback.onSuccess(scenes);
            }
        });
    }

    @Override
    public void getSceneDetail(long homeId, String sceneId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().baseService().getSceneDetail(homeId, sceneId, new IResultCallback<NormalScene>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(NormalScene result) {
                List<SceneCondition> conditions = new ArrayList<>();
                // Checking size() > 0 only skips the loop. Both a null list and an empty list lead
                // to the same new empty list.
                if (result.getConditions() != null && result.getConditions().size() > 0) {
                    for (com.calverex.smart.scene.model.condition.SceneCondition condition : result.getConditions()) {
                        SceneCondition detail = new SceneCondition();
                        detail.buildFrom(condition);
                        conditions.add(detail);
                    }
                }

                List<SceneAction> actions = new ArrayList<>();
                if (result.getActions() != null && result.getActions().size() > 0) {
                    for (com.calverex.smart.scene.model.action.SceneAction action : result.getActions()) {
                        SceneAction detail = new SceneAction();
                        detail.buildFrom(action);
                        actions.add(detail);
                    }
                }

                // Pre-conditions are converted last, but they go into the constructor after
                // arrowIconUrl, not after actions. Only the argument position matters.
                List<PreCondition> preConditions = new ArrayList<>();
                if (result.getPreConditions() != null && result.getPreConditions().size() > 0) {
                    for (com.calverex.smart.scene.model.edit.PreCondition preCondition : result.getPreConditions()) {
                        PreCondition detail = new PreCondition();
                        detail.buildFrom(preCondition);
                        preConditions.add(detail);
                    }
                }

                // The same 20-argument order as every other NormalScene built here. The three
                // converted lists go in the sixth, eighth and sixteenth positions.
                org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene scene = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene(result.getMatchType(), result.getOwnerId(),
                        result.getId(), result.getCoverIcon(), result.getName(),
                        conditions, result.getDisplayColor(), actions,
                        result.isEnabled(), result.isBoundForPanel(), result.isStickyOnTop(),
                        result.isBoundForWiFiPanel(), result.isNewLocalScene(), result.isLocalLinkage(),
                        result.getArrowIconUrl(), preConditions, result.getPanelType(),
                        result.getDisableTime(), result.isFullData(), result.getOutOfWork());

                callback.onSuccess(scene);
            }
        });
    }

    @Override
    public void saveScene(long homeId, org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene normalScene, IDataCallback callback) {
        List<com.calverex.smart.scene.model.condition.SceneCondition> conditions = new ArrayList<>();
        // The conditions block is repeated field for field in modifyScene and executeScene. A
        // field added to SceneCondition must be copied in all three places, or it will be dropped
        // on the way to the SDK.
        if (normalScene.getConditions() != null && normalScene.getConditions().size() > 0) {
            for (SceneCondition condition : normalScene.getConditions()) {
                com.calverex.smart.scene.model.condition.SceneCondition sdkCondition = new com.calverex.smart.scene.model.condition.SceneCondition();
                // Fields are copied one setter at a time, so any SDK SceneCondition field not
                // listed here keeps the default value of a freshly constructed object.
                sdkCondition.setDefaultIconUrl(condition.getDefaultIconUrl());
                sdkCondition.setId(condition.getId());
                sdkCondition.setEntitySubIds(condition.getEntitySubIds());
                sdkCondition.setEntityType(condition.getEntityType());
                sdkCondition.setEntityId(condition.getEntityId());
                // getExpr is handed over as the same reference, not converted, so the package
                // condition and the SDK condition share the expression object.
                sdkCondition.setExpr(condition.getExpr());
                sdkCondition.setIconUrl(condition.getIconUrl());
                sdkCondition.setEntityName(condition.getEntityName());
                sdkCondition.setCondType(condition.getCondType());
                sdkCondition.setExprDisplay(condition.getExprDisplay());
                sdkCondition.setProductId(condition.getProductId());
                sdkCondition.setProductPic(condition.getProductPic());
                sdkCondition.setDevDelMark(condition.isDevDelMark());
                sdkCondition.setDeleteDevIcon(condition.getDeleteDevIcon());
                // A ConditionExtraInfo is created only when the caller supplied one. Otherwise
                // setExtraInfo is never called and the SDK condition keeps its default extra info.
                if (condition.getExtraInfo() != null) {
                    // All fifteen extra-info values are copied across, from temperature unit to
                    // dpScale. A value missing from this list would not reach the SDK.
                    ConditionExtraInfo info = new ConditionExtraInfo();
                    info.setTempUnit(condition.getExtraInfo().getTempUnit());
                    info.setCityName(condition.getExtraInfo().getCityName());
                    info.setDelayTime(condition.getExtraInfo().getDelayTime());
                    info.setPercent(condition.getExtraInfo().getPercent());
                    info.setPercent1(condition.getExtraInfo().getPercent1());
                    info.setMembers(condition.getExtraInfo().getMembers());
                    info.setTimeWindow(condition.getExtraInfo().getTimeWindow());
                    info.setCalType(condition.getExtraInfo().getCalType());
                    info.setMaxSeconds(condition.getExtraInfo().getMaxSeconds());
                    info.setCenter(condition.getExtraInfo().getCenter());
                    info.setRadius(condition.getExtraInfo().getRadius());
                    info.setGeotitle(condition.getExtraInfo().getGeotitle());
                    info.setWindSpeedUnit(condition.getExtraInfo().getWindSpeedUnit());
                    info.setOriginTempUnit(condition.getExtraInfo().getOriginTempUnit());
                    info.setDpScale(condition.getExtraInfo().getDpScale());
                    sdkCondition.setExtraInfo(info);
                }
                conditions.add(sdkCondition);
            }
        }

        // Every action field is copied through its setter, including the flag values read with
        // isDevDelMark and isDevOnline, so the SDK action mirrors the caller's action as far as
        // these fields go.
        List<com.calverex.smart.scene.model.action.SceneAction> actions = new ArrayList<>();
        if (normalScene.getActions() != null && normalScene.getActions().size() > 0) {
            for (SceneAction action : normalScene.getActions()) {
                com.calverex.smart.scene.model.action.SceneAction detail = new com.calverex.smart.scene.model.action.SceneAction();
                detail.setActionDisplayNew(action.getActionDisplayNew());
                detail.setExtraProperty(action.getExtraProperty());
                detail.setActionExecutor(action.getActionExecutor());
                detail.setEntityId(action.getEntityId());
                detail.setDevDelMark(action.isDevDelMark());
                detail.setEntityName(action.getEntityName());
                detail.setExecutorProperty(action.getExecutorProperty());
                detail.setId(action.getId());
                detail.setDevIcon(action.getDevIcon());
                detail.setDevOnline(action.isDevOnline());
                detail.setUiid(action.getUiid());
                detail.setProductId(action.getProductId());
                detail.setProductPic(action.getProductPic());
                detail.setDeleteDevIcon(action.getDeleteDevIcon());
                detail.setDefaultIconUrl(action.getDefaultIconUrl());
                actions.add(detail);
            }
        }

        // Pre-conditions are rebuilt with a new PreConditionExpr for each entry, not by passing
        // the caller's expression object through as the conditions do.
        List<com.calverex.smart.scene.model.edit.PreCondition> preConditions = new ArrayList<>();
        if (normalScene.getPreConditions() != null && normalScene.getPreConditions().size() > 0) {
            for (PreCondition preCondition : normalScene.getPreConditions()) {
                com.calverex.smart.scene.model.edit.PreCondition condition = new com.calverex.smart.scene.model.edit.PreCondition();
                condition.setId(preCondition.getId());
                condition.setCondType(preCondition.getCondType());
                // getExpr() is called on each pre-condition without a check, so every
                // pre-condition passed in must carry a non-null expression.
                PreConditionExpr expr = new PreConditionExpr();
                // Copies the seven expression values: loops, start, end, timeInterval, cityId,
                // timeZoneId and cityName. A new expression field has to be added here and in the
                // two matching blocks.
                expr.setLoops(preCondition.getExpr().getLoops());
                expr.setStart(preCondition.getExpr().getStart());
                expr.setEnd(preCondition.getExpr().getEnd());
                expr.setTimeInterval(preCondition.getExpr().getTimeInterval());
                expr.setCityId(preCondition.getExpr().getCityId());
                expr.setTimeZoneId(preCondition.getExpr().getTimeZoneId());
                expr.setCityName(preCondition.getExpr().getCityName());
                condition.setExpr(expr);

                preConditions.add(condition);
            }
        }

        // Builds the SDK scene from the caller's scalar fields and the three converted lists, in
        // the constructor's 20-argument order.
        NormalScene sdkScene = new NormalScene(normalScene.getMatchType(), normalScene.getOwnerId(),
                normalScene.getId(), normalScene.getCoverIcon(), normalScene.getName(),
                conditions, normalScene.getDisplayColor(), actions,
                normalScene.isEnabled(), normalScene.isBoundForPanel(), normalScene.isStickyOnTop(),
                normalScene.isBoundForWiFiPanel(), normalScene.isNewLocalScene(), normalScene.isLocalLinkage(),
                normalScene.getArrowIconUrl(), preConditions, normalScene.getPanelType(),
                normalScene.getDisableTime(), normalScene.isFullData(), normalScene.getOutOfWork());

        // The callback gets the scene the SDK returns, converted back, not the caller's input
        // object. Any values the SDK sets on the saved scene therefore reach the caller only
        // through this result.
        ThingHomeSdk.getSceneServiceInstance().baseService().saveScene(homeId, sdkScene, new IResultCallback<NormalScene>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(NormalScene result) {

                List<SceneCondition> conditions = new ArrayList<>();
                // Conversion back to package types follows the same pattern as getSceneDetail:
                // null or empty lists become empty lists.
                if (result.getConditions() != null && result.getConditions().size() > 0) {
                    for (com.calverex.smart.scene.model.condition.SceneCondition condition : result.getConditions()) {
                        SceneCondition detail = new SceneCondition();
                        detail.buildFrom(condition);
                        conditions.add(detail);
                    }
                }

                List<SceneAction> actions = new ArrayList<>();
                if (result.getActions() != null && result.getActions().size() > 0) {
                    for (com.calverex.smart.scene.model.action.SceneAction action : result.getActions()) {
                        SceneAction detail = new SceneAction();
                        detail.buildFrom(action);
                        actions.add(detail);
                    }
                }

                List<PreCondition> preConditions = new ArrayList<>();
                if (result.getPreConditions() != null && result.getPreConditions().size() > 0) {
                    for (com.calverex.smart.scene.model.edit.PreCondition preCondition : result.getPreConditions()) {
                        PreCondition detail = new PreCondition();
                        detail.buildFrom(preCondition);
                        preConditions.add(detail);
                    }
                }

                // The package NormalScene is rebuilt from the SDK result, so the caller's original
                // object is left unchanged by the save.
                org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene scene = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene(result.getMatchType(), result.getOwnerId(),
                        result.getId(), result.getCoverIcon(), result.getName(),
                        conditions, result.getDisplayColor(), actions,
                        result.isEnabled(), result.isBoundForPanel(), result.isStickyOnTop(),
                        result.isBoundForWiFiPanel(), result.isNewLocalScene(), result.isLocalLinkage(),
                        result.getArrowIconUrl(), preConditions, result.getPanelType(),
                        result.getDisableTime(), result.isFullData(), result.getOutOfWork());
                callback.onSuccess(scene);
            }
        });
    }

    @Override
    public void modifyScene(String sceneId, org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene scene, IDataCallback callback) {
        List<com.calverex.smart.scene.model.condition.SceneCondition> conditions = new ArrayList<>();
        // The input side repeats saveScene's conversion step for step, including the per-condition
        // extra info and the per-pre-condition expression copy.
        if (scene.getConditions() != null && scene.getConditions().size() > 0) {
            for (SceneCondition condition : scene.getConditions()) {
                com.calverex.smart.scene.model.condition.SceneCondition sdkCondition = new com.calverex.smart.scene.model.condition.SceneCondition();
                sdkCondition.setDefaultIconUrl(condition.getDefaultIconUrl());
                sdkCondition.setId(condition.getId());
                sdkCondition.setEntitySubIds(condition.getEntitySubIds());
                sdkCondition.setEntityType(condition.getEntityType());
                sdkCondition.setEntityId(condition.getEntityId());
                sdkCondition.setExpr(condition.getExpr());
                sdkCondition.setIconUrl(condition.getIconUrl());
                sdkCondition.setEntityName(condition.getEntityName());
                sdkCondition.setCondType(condition.getCondType());
                sdkCondition.setExprDisplay(condition.getExprDisplay());
                sdkCondition.setProductId(condition.getProductId());
                sdkCondition.setProductPic(condition.getProductPic());
                sdkCondition.setDevDelMark(condition.isDevDelMark());
                sdkCondition.setDeleteDevIcon(condition.getDeleteDevIcon());
                if (condition.getExtraInfo() != null) {
                    // Named extraInfo here and info in the two matching blocks, but the same
                    // fifteen values are copied.
                    ConditionExtraInfo extraInfo = new ConditionExtraInfo();
                    extraInfo.setTempUnit(condition.getExtraInfo().getTempUnit());
                    extraInfo.setCityName(condition.getExtraInfo().getCityName());
                    extraInfo.setDelayTime(condition.getExtraInfo().getDelayTime());
                    extraInfo.setPercent(condition.getExtraInfo().getPercent());
                    extraInfo.setPercent1(condition.getExtraInfo().getPercent1());
                    extraInfo.setMembers(condition.getExtraInfo().getMembers());
                    extraInfo.setTimeWindow(condition.getExtraInfo().getTimeWindow());
                    extraInfo.setCalType(condition.getExtraInfo().getCalType());
                    extraInfo.setMaxSeconds(condition.getExtraInfo().getMaxSeconds());
                    extraInfo.setCenter(condition.getExtraInfo().getCenter());
                    extraInfo.setRadius(condition.getExtraInfo().getRadius());
                    extraInfo.setGeotitle(condition.getExtraInfo().getGeotitle());
                    extraInfo.setWindSpeedUnit(condition.getExtraInfo().getWindSpeedUnit());
                    extraInfo.setOriginTempUnit(condition.getExtraInfo().getOriginTempUnit());
                    extraInfo.setDpScale(condition.getExtraInfo().getDpScale());
                    sdkCondition.setExtraInfo(extraInfo);
                }
                conditions.add(sdkCondition);
            }
        }

        List<com.calverex.smart.scene.model.action.SceneAction> actions = new ArrayList<>();
        if (scene.getActions() != null && scene.getActions().size() > 0) {
            for (SceneAction action : scene.getActions()) {
                com.calverex.smart.scene.model.action.SceneAction detail = new com.calverex.smart.scene.model.action.SceneAction();
                detail.setActionDisplayNew(action.getActionDisplayNew());
                detail.setExtraProperty(action.getExtraProperty());
                detail.setActionExecutor(action.getActionExecutor());
                detail.setEntityId(action.getEntityId());
                detail.setDevDelMark(action.isDevDelMark());
                detail.setEntityName(action.getEntityName());
                detail.setExecutorProperty(action.getExecutorProperty());
                detail.setId(action.getId());
                detail.setDevIcon(action.getDevIcon());
                detail.setDevOnline(action.isDevOnline());
                detail.setUiid(action.getUiid());
                detail.setProductId(action.getProductId());
                detail.setProductPic(action.getProductPic());
                detail.setDeleteDevIcon(action.getDeleteDevIcon());
                detail.setDefaultIconUrl(action.getDefaultIconUrl());
                actions.add(detail);
            }
        }

        List<com.calverex.smart.scene.model.edit.PreCondition> preConditions = new ArrayList<>();
        // As in saveScene, each pre-condition must have a non-null expression, because its values
        // are read directly.
        if (scene.getPreConditions() != null && scene.getPreConditions().size() > 0) {
            for (PreCondition preCondition : scene.getPreConditions()) {
                com.calverex.smart.scene.model.edit.PreCondition condition = new com.calverex.smart.scene.model.edit.PreCondition();
                condition.setId(preCondition.getId());
                condition.setCondType(preCondition.getCondType());
                PreConditionExpr expr = new PreConditionExpr();
                expr.setLoops(preCondition.getExpr().getLoops());
                expr.setStart(preCondition.getExpr().getStart());
                expr.setEnd(preCondition.getExpr().getEnd());
                expr.setTimeInterval(preCondition.getExpr().getTimeInterval());
                expr.setCityId(preCondition.getExpr().getCityId());
                expr.setTimeZoneId(preCondition.getExpr().getTimeZoneId());
                expr.setCityName(preCondition.getExpr().getCityName());
                condition.setExpr(expr);

                preConditions.add(condition);
            }
        }

        NormalScene normalScene = new NormalScene(scene.getMatchType(), scene.getOwnerId(),
                scene.getId(), scene.getCoverIcon(), scene.getName(),
                conditions, scene.getDisplayColor(), actions,
                scene.isEnabled(), scene.isBoundForPanel(), scene.isStickyOnTop(),
                scene.isBoundForWiFiPanel(), scene.isNewLocalScene(), scene.isLocalLinkage(),
                scene.getArrowIconUrl(), preConditions, scene.getPanelType(),
                scene.getDisableTime(), scene.isFullData(), scene.getOutOfWork());
        // The modified scene returned by the SDK is what the caller receives.
        ThingHomeSdk.getSceneServiceInstance().baseService().modifyScene(sceneId, normalScene, new IResultCallback<NormalScene>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(NormalScene result) {
                List<SceneCondition> conditions = new ArrayList<>();
                // The result is checked for null here before each list is read, so a missing list
                // gives an empty list.
                if (result != null && result.getConditions() != null) {
                    for (com.calverex.smart.scene.model.condition.SceneCondition condition : result.getConditions()) {
                        SceneCondition detail = new SceneCondition();
                        detail.buildFrom(condition);
                        conditions.add(detail);
                    }
                }

                List<SceneAction> actions = new ArrayList<>();
                if (result != null && result.getActions() != null) {
                    for (com.calverex.smart.scene.model.action.SceneAction action : result.getActions()) {
                        SceneAction detail = new SceneAction();
                        detail.buildFrom(action);
                        actions.add(detail);
                    }
                }

                List<PreCondition> preConditions = new ArrayList<>();
                if (result != null && result.getPreConditions() != null) {
                    for (com.calverex.smart.scene.model.edit.PreCondition preCondition : result.getPreConditions()) {
                        PreCondition detail = new PreCondition();
                        detail.buildFrom(preCondition);
                        preConditions.add(detail);
                    }
                }

                // The local name scene shadows the method parameter scene. From here on, scene
                // refers to the converted result, not the caller's input.
                org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene scene = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene(result.getMatchType(), result.getOwnerId(),
                        result.getId(), result.getCoverIcon(), result.getName(),
                        conditions, result.getDisplayColor(), actions,
                        result.isEnabled(), result.isBoundForPanel(), result.isStickyOnTop(),
                        result.isBoundForWiFiPanel(), result.isNewLocalScene(), result.isLocalLinkage(),
                        result.getArrowIconUrl(), preConditions, result.getPanelType(),
                        result.getDisableTime(), result.isFullData(), result.getOutOfWork());
                callback.onSuccess(scene);
            }
        });
    }

    @Override
    public void sortSceneList(long homeId, List<String> sceneIds, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().baseService().sortSceneList(homeId, sceneIds, new IResultCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void enableAutomation(String sceneId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().baseService().enableAutomation(sceneId, new IResultCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void disableAutomation(String sceneId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().baseService().disableAutomation(sceneId, new IResultCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void enableAutomationWithTime(String sceneId, int time, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().baseService().enableAutomationWithTime(sceneId, time, new IResultCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void executeScene(org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene scene, IDataCallback callback) {
        List<com.calverex.smart.scene.model.condition.SceneCondition> conditions = new ArrayList<>();
        // The null sublist checks here use a plain null test, without the size() > 0 check of
        // saveScene. An empty list simply runs the loop zero times, so the result is the same.
        if (scene != null && scene.getConditions() != null) {
            for (SceneCondition condition : scene.getConditions()) {
                com.calverex.smart.scene.model.condition.SceneCondition sdkCondition = new com.calverex.smart.scene.model.condition.SceneCondition();
                sdkCondition.setDefaultIconUrl(condition.getDefaultIconUrl());
                sdkCondition.setId(condition.getId());
                sdkCondition.setEntitySubIds(condition.getEntitySubIds());
                sdkCondition.setEntityType(condition.getEntityType());
                sdkCondition.setEntityId(condition.getEntityId());
                sdkCondition.setExpr(condition.getExpr());
                sdkCondition.setIconUrl(condition.getIconUrl());
                sdkCondition.setEntityName(condition.getEntityName());
                sdkCondition.setCondType(condition.getCondType());
                sdkCondition.setExprDisplay(condition.getExprDisplay());
                sdkCondition.setProductId(condition.getProductId());
                sdkCondition.setProductPic(condition.getProductPic());
                sdkCondition.setDevDelMark(condition.isDevDelMark());
                sdkCondition.setDeleteDevIcon(condition.getDeleteDevIcon());
                if (condition.getExtraInfo() != null) {
                    ConditionExtraInfo info = new ConditionExtraInfo();
                    info.setTempUnit(condition.getExtraInfo().getTempUnit());
                    info.setCityName(condition.getExtraInfo().getCityName());
                    info.setDelayTime(condition.getExtraInfo().getDelayTime());
                    info.setPercent(condition.getExtraInfo().getPercent());
                    info.setPercent1(condition.getExtraInfo().getPercent1());
                    info.setMembers(condition.getExtraInfo().getMembers());
                    info.setTimeWindow(condition.getExtraInfo().getTimeWindow());
                    info.setCalType(condition.getExtraInfo().getCalType());
                    info.setMaxSeconds(condition.getExtraInfo().getMaxSeconds());
                    info.setCenter(condition.getExtraInfo().getCenter());
                    info.setRadius(condition.getExtraInfo().getRadius());
                    info.setGeotitle(condition.getExtraInfo().getGeotitle());
                    info.setWindSpeedUnit(condition.getExtraInfo().getWindSpeedUnit());
                    info.setOriginTempUnit(condition.getExtraInfo().getOriginTempUnit());
                    info.setDpScale(condition.getExtraInfo().getDpScale());
                    sdkCondition.setExtraInfo(info);
                }
                conditions.add(sdkCondition);
            }
        }

        List<com.calverex.smart.scene.model.action.SceneAction> actions = new ArrayList<>();
        if (scene != null && scene.getActions() != null) {
            for (SceneAction action : scene.getActions()) {
                com.calverex.smart.scene.model.action.SceneAction detail = new com.calverex.smart.scene.model.action.SceneAction();
                detail.setActionDisplayNew(action.getActionDisplayNew());
                detail.setExtraProperty(action.getExtraProperty());
                detail.setActionExecutor(action.getActionExecutor());
                detail.setEntityId(action.getEntityId());
                detail.setDevDelMark(action.isDevDelMark());
                detail.setEntityName(action.getEntityName());
                detail.setExecutorProperty(action.getExecutorProperty());
                detail.setId(action.getId());
                detail.setDevIcon(action.getDevIcon());
                detail.setDevOnline(action.isDevOnline());
                detail.setUiid(action.getUiid());
                detail.setProductId(action.getProductId());
                detail.setProductPic(action.getProductPic());
                detail.setDeleteDevIcon(action.getDeleteDevIcon());
                detail.setDefaultIconUrl(action.getDefaultIconUrl());
                actions.add(detail);
            }
        }

        List<com.calverex.smart.scene.model.edit.PreCondition> preConditions = new ArrayList<>();
        if (scene != null && scene.getPreConditions() != null) {
            for (PreCondition preCondition : scene.getPreConditions()) {
                com.calverex.smart.scene.model.edit.PreCondition condition = new com.calverex.smart.scene.model.edit.PreCondition();
                condition.setId(preCondition.getId());
                condition.setCondType(preCondition.getCondType());
                // Each pre-condition gets its own new expression object, built from values read
                // through preCondition.getExpr(), which must not be null.
                PreConditionExpr expr = new PreConditionExpr();
                expr.setLoops(preCondition.getExpr().getLoops());
                expr.setStart(preCondition.getExpr().getStart());
                expr.setEnd(preCondition.getExpr().getEnd());
                expr.setTimeInterval(preCondition.getExpr().getTimeInterval());
                expr.setCityId(preCondition.getExpr().getCityId());
                expr.setTimeZoneId(preCondition.getExpr().getTimeZoneId());
                expr.setCityName(preCondition.getExpr().getCityName());
                condition.setExpr(expr);

                preConditions.add(condition);
            }
        }

        // The converted lists go into the same constructor positions as in saveScene and
        // modifyScene.
        NormalScene normalScene = new NormalScene(scene.getMatchType(), scene.getOwnerId(),
                scene.getId(), scene.getCoverIcon(), scene.getName(),
                conditions, scene.getDisplayColor(), actions,
                scene.isEnabled(), scene.isBoundForPanel(), scene.isStickyOnTop(),
                scene.isBoundForWiFiPanel(), scene.isNewLocalScene(), scene.isLocalLinkage(),
                scene.getArrowIconUrl(), preConditions, scene.getPanelType(),
                scene.getDisableTime(), scene.isFullData(), scene.getOutOfWork());
        // Uses the non-generic IResultCallback from com.calverex.smart.sdk.api, whose onSuccess
        // takes no argument. It is written fully qualified because the imported IResultCallback is
        // the generic scene-api type.
        ThingHomeSdk.getSceneServiceInstance().executeService().executeScene(normalScene, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                callback.onError(s, s1);
            }

            @Override
            public void onSuccess() {
                // Execution gives no result object, so the caller's onSuccess always receives
                // null. Callers should treat the call itself as the success signal.
                callback.onSuccess(null);
            }
        });
    }

    @Override
    public void getLocalCityAll(String cityName, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().conditionService().getLocalCityAll(cityName, new IResultCallback<List<LocationCity>>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(List<LocationCity> locationCities) {
                List<org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity> cities = new ArrayList<>();
                // Each SDK city is converted in order into a new package LocationCity. The list is
                // iterated as received, with no null replacement.
                for (LocationCity city : locationCities) {
                    org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity locationCity = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity();
                    locationCity.buildFrom(city);
                    cities.add(locationCity);
                }
                callback.onSuccess(cities);
            }
        });
    }

    @Override
    public void getLocalByCoordinate(String latitude, String longitude, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().conditionService().getLocalByCoordinate(latitude, longitude, new IResultCallback<LocationCity>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(LocationCity locationCity) {
                // The SDK city is given to buildFrom as received, the same way getLocalByCityId
                // handles its result.
                org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity city = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity();
                city.buildFrom(locationCity);
                callback.onSuccess(city);
            }
        });
    }

    @Override
    public void getLocalByCityId(long cityId, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().conditionService().getLocalByCityId(cityId, new IResultCallback<LocationCity>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(LocationCity locationCity) {
                org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity city = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity();
                city.buildFrom(locationCity);
                callback.onSuccess(city);
            }
        });
    }

    @Override
    public void getConditionAll(long homeId, boolean isLocalCall, String language, IDataCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().conditionService().getConditionAll(homeId, isLocalCall, language, new IResultCallback<ConditionItemList>() {
            @Override
            public void onError(String errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onSuccess(ConditionItemList conditionItemList) {
                // A single package ConditionItemList is filled from the whole SDK result, not item
                // by item as the list methods above do.
                org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemList list = new org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemList();
                list.buildFrom(conditionItemList);
                callback.onSuccess(list);
            }
        });
    }

    @Override
    public void registerDeviceMqttListener(ISceneChangeCallback callback) {
        ThingHomeSdk.getSceneServiceInstance().executeService().registerDeviceMqttListener(new SceneChangeCallback() {
            @Override
            public void onDisableScene(String s) {
                // Each event method only delegates. The caller's callback must therefore be
                // non-null when the SDK fires an event, because it is used without a check.
                callback.onDisableScene(s);
            }

            @Override
            public void onEnableScene(String s) {
                callback.onEnableScene(s);
            }

            @Override
            public void onDeleteScene(String s) {
                callback.onDeleteScene(s);
            }

            @Override
            public void onAddScene(String s) {
                callback.onAddScene(s);
            }

            @Override
            public void onUpdateScene(String s) {
                callback.onUpdateScene(s);
            }
        });
    }

    @Override
    public void unRegisterDeviceMqttListener() {
        ThingHomeSdk.getSceneServiceInstance().executeService().unRegisterDeviceMqttListener();
    }
}
