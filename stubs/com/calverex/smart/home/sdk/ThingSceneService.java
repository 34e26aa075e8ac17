// Stand-in for the cloud SDK (not served): smart scenes of each home on the in-memory cloud (base,
// condition, device and execute services). Device actions and conditions follow from the data points
// of the home's devices; running a scene sends its dp actions to their devices.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.calverex.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.api.service.SceneChangeCallback;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.ConditionInnerProperty;
import com.calverex.smart.scene.model.condition.ConditionItemDetail;
import com.calverex.smart.scene.model.condition.ConditionItemList;
import com.calverex.smart.scene.model.condition.ConditionOuterProperty;
import com.calverex.smart.scene.model.condition.LocationCity;
import com.calverex.smart.scene.model.device.ActionDeviceDataPointDetail;
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList;
import com.calverex.smart.scene.model.device.ActionDeviceGroup;
import com.calverex.smart.scene.model.device.ActionDeviceGroupId;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ThingSceneService {
    static final String ERR_NO_SCENE = "SCENE_NOT_EXIST";
    private final Cloud cloud = Cloud.get();
    private final BaseService base = new BaseService();
    private final ConditionService condition = new ConditionService();
    private final DeviceService device = new DeviceService();
    private final ExecuteService execute = new ExecuteService();

    public BaseService baseService() {
        return base;
    }

    public ConditionService conditionService() {
        return condition;
    }

    public DeviceService deviceService() {
        return device;
    }

    public ExecuteService executeService() {
        return execute;
    }

    List<NormalScene> scenes(long homeId) {
        return cloud.smartScenes.computeIfAbsent(homeId, k -> new ArrayList<>());
    }

    NormalScene find(String sceneId) {
        for (List<NormalScene> list : cloud.smartScenes.values()) {
            for (NormalScene s : list) {
                if (s.getId().equals(sceneId)) {
                    return s;
                }
            }
        }
        return null;
    }

    private List<DeviceBean> devices(long homeId) {
        HomeBean home = cloud.homes.get(homeId);
        return home == null ? new ArrayList<>() : new ArrayList<>(home.getDeviceList());
    }

    public class BaseService {
        public void getSimpleSceneAll(long homeId, IResultCallback<List<NormalScene>> callback) {
            if (!cloud.homes.containsKey(homeId)) {
                callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
            } else {
                callback.onSuccess(new ArrayList<>(scenes(homeId)));
            }
        }

        public void getSceneDetail(long homeId, String sceneId, IResultCallback<NormalScene> callback) {
            for (NormalScene s : scenes(homeId)) {
                if (s.getId().equals(sceneId)) {
                    callback.onSuccess(s);
                    return;
                }
            }
            callback.onError(ERR_NO_SCENE, "no such scene");
        }

        public void saveScene(long homeId, NormalScene scene, IResultCallback<NormalScene> callback) {
            if (!cloud.homes.containsKey(homeId)) {
                callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
                return;
            }
            scene.setId(String.valueOf(cloud.newId()));
            // a new scene starts enabled, as one made by createScene does
            scene.setEnabled(true);
            scenes(homeId).add(scene);
            cloud.sceneChanged("add", scene.getId());
            callback.onSuccess(scene);
        }

        public void modifyScene(String sceneId, NormalScene scene, IResultCallback<NormalScene> callback) {
            NormalScene old = find(sceneId);
            if (old == null) {
                callback.onError(ERR_NO_SCENE, "no such scene");
                return;
            }
            scene.setId(sceneId);
            for (List<NormalScene> list : cloud.smartScenes.values()) {
                int i = list.indexOf(old);
                if (i >= 0) {
                    list.set(i, scene);
                }
            }
            cloud.sceneChanged("update", sceneId);
            callback.onSuccess(scene);
        }

        public void deleteSceneWithHomeId(long homeId, String sceneId, IResultCallback<Boolean> callback) {
            if (scenes(homeId).removeIf(s -> s.getId().equals(sceneId))) {
                cloud.sceneChanged("delete", sceneId);
                callback.onSuccess(true);
            } else {
                callback.onError(ERR_NO_SCENE, "no such scene");
            }
        }

        private void enable(String sceneId, boolean enabled, IResultCallback<Boolean> callback) {
            NormalScene scene = find(sceneId);
            if (scene == null) {
                callback.onError(ERR_NO_SCENE, "no such scene");
                return;
            }
            scene.setEnabled(enabled);
            cloud.sceneChanged(enabled ? "enable" : "disable", sceneId);
            callback.onSuccess(true);
        }

        public void enableAutomation(String sceneId, IResultCallback<Boolean> callback) {
            enable(sceneId, true, callback);
        }

        public void disableAutomation(String sceneId, IResultCallback<Boolean> callback) {
            enable(sceneId, false, callback);
        }

        /**
         * The time argument is ignored in this stub; the automation is enabled as by
         * enableAutomation.
         */
        public void enableAutomationWithTime(String sceneId, int time, IResultCallback<Boolean> callback) {
            enable(sceneId, true, callback);
        }

        public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback<Boolean> callback) {
            scenes(homeId).sort((a, b) -> Integer.compare(ThingSceneManagerService.index(sceneIds, a.getId()),
                    ThingSceneManagerService.index(sceneIds, b.getId())));
            callback.onSuccess(true);
        }
    }

    public class ConditionService {
        private LocationCity city(Object[] c) {
            PlaceFacadeBean place = Catalog.place(c);
            if (place == null) {
                return null;
            }
            LocationCity city = new LocationCity();
            city.setCityId(place.getCityId());
            city.setCity(place.getCity());
            city.setProvince(place.getProvince());
            city.setLat(place.getLat());
            city.setLon(place.getLon());
            return city;
        }

        /**
         * The showFahrenheit flag and windSpeedUnit are ignored in this stub.
         */
        public void getConditionAll(long homeId, boolean showFahrenheit, String windSpeedUnit,
                                    IResultCallback<ConditionItemList> callback) {
            ConditionItemList list = new ConditionItemList();
            for (ConditionListBean c : Catalog.weatherConditions()) {
                ConditionItemDetail item = new ConditionItemDetail();
                item.setId(c.getId());
                item.setName(c.getName());
                item.setEntityName(c.getEntityName());
                item.setEntitySubId(c.getType());
                item.setEntityType(c.getEntityType());
                item.setOperators(String.join(",", c.getOperators()));
                boolean isEnum = c.getProperty() instanceof EnumProperty;
                item.setProperty(property(c.getType(), c.getName(), isEnum ? "enum" : "value"));
                if (isEnum) {
                    for (java.util.Map.Entry<Object, String> e : ((EnumProperty) c.getProperty()).enums.entrySet()) {
                        item.getValueRangeJson().add(java.util.Arrays.asList(e.getKey(), e.getValue()));
                    }
                }
                list.getEnvConds().add(item);
            }
            for (DeviceBean d : devices(homeId)) {
                list.getDevConds().addAll(deviceConditions(d));
            }
            // the list arrives as a network answer does, after the caller has returned
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onSuccess(list));
        }

        public void getLocalCityAll(String countryCode, IResultCallback<List<LocationCity>> callback) {
            List<LocationCity> list = new ArrayList<>();
            for (Object[] c : Catalog.cities(countryCode)) {
                list.add(city(c));
            }
            callback.onSuccess(list);
        }

        public void getLocalByCoordinate(String lat, String lon, IResultCallback<LocationCity> callback) {
            try {
                callback.onSuccess(city(Catalog.nearestCity(Double.parseDouble(lat), Double.parseDouble(lon))));
            } catch (NumberFormatException | NullPointerException e) {
                callback.onError("CITY_NOT_EXIST", "no position");
            }
        }

        public void getLocalByCityId(long cityId, IResultCallback<LocationCity> callback) {
            LocationCity city = city(Catalog.cityById(cityId));
            if (city == null) {
                callback.onError("CITY_NOT_EXIST", "no such city");
            } else {
                callback.onSuccess(city);
            }
        }
    }

    /** A condition's property: its id and name, and the type of its values. */
    static ConditionOuterProperty property(String id, String name, String type) {
        ConditionOuterProperty property = new ConditionOuterProperty();
        property.setId(id);
        property.setName(name);
        property.setType("obj");
        property.setSchemaType(type);
        ConditionInnerProperty inner = new ConditionInnerProperty();
        inner.setType(type);
        property.setProperty(inner);
        return property;
    }

    /** The conditions that a device's data points offer. */
    List<ConditionItemDetail> deviceConditions(DeviceBean d) {
        List<ConditionItemDetail> list = new ArrayList<>();
        for (SchemaBean s : d.getProductBean().getSchemaInfo().getSchemaMap().values()) {
            ConditionItemDetail item = new ConditionItemDetail();
            item.setId(Long.parseLong(s.getId()));
            item.setName(s.getName());
            item.setEntityId(d.getDevId());
            item.setEntityName(d.getName());
            item.setEntitySubId(s.getId());
            item.setEntityType(1);
            item.setOperators("==");
            ConditionOuterProperty property = property(s.getId(), s.getName(), s.getSchemaType());
            property.setCode(s.getCode());
            property.setMode(s.getMode());
            item.setProperty(property);
            if ("bool".equals(s.getSchemaType())) {
                item.getValueRangeJson().add(java.util.Arrays.asList(true, "on"));
                item.getValueRangeJson().add(java.util.Arrays.asList(false, "off"));
            }
            item.setValueRangeDisplay(valueRange(s, item));
            list.add(item);
        }
        return list;
    }

    /**
     * The values a condition on the data point takes, from its schema: a bool's two states, a value's range
     * (its property's min and max, as the action side reads them), an enum's values.
     */
    private static String valueRange(SchemaBean s, ConditionItemDetail item) {
        JSONObject schema;
        try {
            schema = new JSONObject(s.getProperty());
        } catch (JSONException e) {
            schema = new JSONObject();
        }
        if ("value".equals(s.getSchemaType())) {
            ConditionInnerProperty inner = item.getProperty().getProperty();
            inner.setMin(schema.optInt("min", 0));
            inner.setMax(schema.optInt("max", 255));
            return inner.getMin() + "-" + inner.getMax();
        }
        JSONArray range = schema.optJSONArray("range");
        for (int i = 0; range != null && i < range.length(); i++) {
            item.getValueRangeJson().add(java.util.Arrays.asList(range.opt(i), range.optString(i)));
        }
        List<String> names = new ArrayList<>();
        for (List<Object> value : item.getValueRangeJson()) {
            names.add(String.valueOf(value.get(1)));
        }
        return String.join(",", names);
    }

    public class DeviceService {
        public void getActionDeviceAll(long homeId, IResultCallback<ActionDeviceGroup> callback) {
            ActionDeviceGroup group = new ActionDeviceGroup();
            group.getDevices().addAll(devices(homeId));
            callback.onSuccess(group);
        }

        public void getActionDeviceIdAll(long homeId, IResultCallback<ActionDeviceGroupId> callback) {
            ActionDeviceGroupId ids = new ActionDeviceGroupId();
            for (DeviceBean d : devices(homeId)) {
                ids.getDeviceIds().add(d.getDevId());
            }
            callback.onSuccess(ids);
        }

        public void getActionDeviceDpAll(String devId, IResultCallback<List<ActionDeviceDataPointList>> callback) {
            DeviceBean d = cloud.devices.get(devId);
            if (d == null) {
                callback.onError(ThingDeviceService.ERR_NO_DEVICE, "no such device");
                return;
            }
            List<ActionDeviceDataPointList> list = new ArrayList<>();
            for (SchemaBean s : d.getProductBean().getSchemaInfo().getSchemaMap().values()) {
                ActionDeviceDataPointList point = new ActionDeviceDataPointList();
                ActionDeviceDataPointDetail detail = new ActionDeviceDataPointDetail();
                detail.setId(Long.parseLong(s.getId()));
                detail.setDpId(Integer.parseInt(s.getId()));
                detail.setDpCode(s.getCode());
                detail.setDpName(s.getName());
                detail.setMode(s.getMode());
                detail.setValueType(s.getSchemaType());
                detail.setDefaultValue(d.getDps().get(s.getId()));
                detail.setEditable(true);
                detail.setDpProperty(s.getProperty());
                if ("bool".equals(s.getSchemaType())) {
                    detail.getTasks().put("true", "on");
                    detail.getTasks().put("false", "off");
                    detail.setValueRangeJson("[[true,\"on\"],[false,\"off\"]]");
                }
                point.setEntityId(devId);
                point.setEntityName(d.getName());
                point.getDataPoints().add(detail);
                list.add(point);
            }
            callback.onSuccess(list);
        }

        /**
         * In this stub every group id is answered with GROUP_NOT_EXIST.
         */
        public void getActionGroupDeviceDpAll(String groupId, IResultCallback<List<ActionDeviceDataPointList>> callback) {
            callback.onError("GROUP_NOT_EXIST", "no such group");
        }

        public void getConditionDeviceAll(long homeId, IResultCallback<List<DeviceBean>> callback) {
            callback.onSuccess(devices(homeId));
        }

        public void getConditionDeviceIdAll(long homeId, IResultCallback<List<String>> callback) {
            List<String> ids = new ArrayList<>();
            for (DeviceBean d : devices(homeId)) {
                ids.add(d.getDevId());
            }
            callback.onSuccess(ids);
        }

        public void getConditionDeviceDpAll(String devId, IResultCallback<List<ConditionItemDetail>> callback) {
            DeviceBean d = cloud.devices.get(devId);
            if (d == null) {
                callback.onError(ThingDeviceService.ERR_NO_DEVICE, "no such device");
            } else {
                callback.onSuccess(deviceConditions(d));
            }
        }
    }

    public class ExecuteService {
        /** Runs a scene's actions: dps go to their devices, other scenes are run or switched on/off. */
        boolean run(NormalScene scene) {
            boolean ok = true;
            for (SceneAction action : scene.getActions()) {
                String executor = action.getActionExecutor();
                NormalScene other = find(action.getEntityId());
                if (ThingSceneManagerService.ACTION_DP.equals(executor)) {
                    ok &= cloud.publish(action.getEntityId(),
                            new org.json.JSONObject(action.getExecutorProperty()).toString());
                } else if (ThingSceneManagerService.ACTION_RUN_SCENE.equals(executor)) {
                    ok &= other != null && other != scene && run(other);
                } else if (other != null && executor != null && executor.startsWith("rule")) {
                    other.setEnabled(ThingSceneManagerService.ACTION_ENABLE.equals(executor));
                }
            }
            return ok;
        }

        public void executeScene(NormalScene scene, com.calverex.smart.sdk.api.IResultCallback callback) {
            if (run(scene)) {
                callback.onSuccess();
            } else {
                callback.onError("SCENE_EXECUTE_FAILED", "a device of the scene did not answer");
            }
        }

        public void registerDeviceMqttListener(SceneChangeCallback callback) {
            cloud.sceneChangeCallbacks.add(callback);
        }

        /**
         * In this stub every registered scene-change callback is removed at once, not only the one
         * from this service.
         */
        public void unRegisterDeviceMqttListener() {
            cloud.sceneChangeCallbacks.clear();
        }
    }
}
