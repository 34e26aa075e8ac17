/*
 * Declares the smart scene operations of the SDK: saving, running, editing, deleting, sorting and
 * enabling scenes and automations, and looking up the devices, data points, conditions and
 * locations they can use. Every operation is asynchronous and reports through an IDataCallback,
 * either as onSuccess or as onError with a code and a message. Scene changes that come from
 * elsewhere reach a registered ISceneChangeCallback.
 */
package org.telvofen.tpvaiotsdk.sdk.api.smartscene;

import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;

public interface IAIoTSmartSceneManager {

    /**
     * Takes a single listener, and the matching unregister call has no parameter, so it cannot
     * single out one listener among several.
     */
    void registerDeviceMqttListener(ISceneChangeCallback listener);


    void unRegisterDeviceMqttListener();


    /**
     * The callback parameters in these methods are raw IDataCallback, so the signatures do not fix
     * the result type T and callers get no compile-time check on what onSuccess receives.
     */
    void saveScene(long homeId, NormalScene normalScene, IDataCallback iDataCallback);


    void executeScene(NormalScene normalScene, IDataCallback iDataCallback);

    void modifyScene(String id, NormalScene normalScene, IDataCallback iDataCallback);


    void deleteSceneWithHomeId(long homeId, String id, IDataCallback iResult);

    void getSimpleSceneAll(long homeId, IDataCallback iDataCallback);

    void getActionDeviceIdAll(long homeId, IDataCallback iDataCallback);


    void getConditionAll(long homeId, boolean isSupportGroupDevice, String id, IDataCallback iDataCallback);

    void getLocalCityAll(String countryCode, IDataCallback iDataCallback);

    void getLocalByCityId(long cityId, IDataCallback iDataCallback);


    void getSceneDetail(long bindSpaceId, String id, IDataCallback iDataCallback);

    void getConditionDeviceIdAll(long homeId, IDataCallback iDataCallback);

    void getConditionDeviceAll(long homeId, IDataCallback iDataCallback);

    void getActionDeviceAll(long homeId, IDataCallback iDataCallback);

    void getActionDeviceDpAll(String devId, IDataCallback iDataCallback);

    void getConditionDeviceDpAll(String devId, IDataCallback iDataCallback);


    void getActionGroupDeviceDpAll(String devId, IDataCallback iDataCallback);

    void getLocalByCoordinate(String lat, String lon, IDataCallback iDataCallback);

    void disableAutomation(String automationId, IDataCallback iDataCallback);


    void enableAutomation(String automationId, IDataCallback iDataCallback);


    void enableAutomationWithTime(String automationId, int mirror, IDataCallback iDataCallback);


    void sortSceneList(long bindSpaceId, List<String> sceneIds, IDataCallback iDataCallback);


    /**
     * Each event carries only the scene id, so a listener that needs the scene contents has to
     * request them, for example with getSceneDetail.
     */
    interface ISceneChangeCallback {

        void onDeleteScene(String id);


        void onUpdateScene(String id);


        void onAddScene(String id);


        void onDisableScene(String id);


        void onEnableScene(String id);
    }

    interface IDataCallback<T> {

        void onSuccess(T result);


        void onError(String code, String error);

    }


    interface IResult {

        void onError(String code, String error);


        void onSuccess();
    }
}
