// Stand-in for the cloud SDK's Wi-Fi lock (not served).
package com.calverex.smart.optimus.lock.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.bean.TempPassword;
import com.calverex.smart.optimus.lock.api.bean.UnlockRelation;
import com.calverex.smart.optimus.lock.api.bean.WifiLockUser;

import java.io.File;
import java.util.List;

public interface IThingWifiLock {
    void getLockUsers(IThingResultCallback<List<WifiLockUser>> callback);

    void addLockUser(String userName, File avatar, List<UnlockRelation> unlockRelations, IThingResultCallback<String> callback);

    void updateLockUser(String userId, String userName, File avatar, List<UnlockRelation> unlockRelations,
                        IThingResultCallback<Boolean> callback);

    void deleteLockUser(String userId, IThingResultCallback<Boolean> callback);

    void createTempPassword(TempPasswordBuilder builder, IThingResultCallback<Boolean> callback);

    void deleteTempPassword(int passwordId, IThingResultCallback<Boolean> callback);

    void getTempPasswords(IThingResultCallback<List<TempPassword>> callback);

    void getRecords(List<String> dpCodes, int offset, int limit, IThingResultCallback<Record> callback);

    void getDynamicPassword(IThingResultCallback<String> callback);
}
