// Stand-in for the cloud SDK's lock manager (not served). A Wi-Fi lock's users and temporary
// passwords are kept by the cloud, here in memory per lock, for locks the cloud stand-in knows. The
// lock itself is a device out of reach: it reports no unlock records, and its dynamic password,
// which the lock's own key yields, cannot be had.
package com.calverex.smart.optimus.lock.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.bean.TempPassword;
import com.calverex.smart.optimus.lock.api.bean.UnlockRelation;
import com.calverex.smart.optimus.lock.api.bean.WifiLockUser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingLockManager implements IThingLockManager {
    private final Map<String, WifiLock> locks = new HashMap<>();

    @Override
    public synchronized IThingWifiLock getWifiLock(String devId) {
        WifiLock lock = locks.get(devId);
        if (lock == null) {
            lock = new WifiLock(devId);
            locks.put(devId, lock);
        }
        return lock;
    }

    private static class WifiLock implements IThingWifiLock {
        private final String devId;
        private final List<WifiLockUser> users = new ArrayList<>();
        private final List<TempPassword> tempPasswords = new ArrayList<>();
        private int nextId = 1;

        WifiLock(String devId) {
            this.devId = devId;
        }

        private boolean known(IThingResultCallback<?> callback) {
            if (ThingHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
                callback.onError("DEVICE_NOT_FOUND", "no such lock: " + devId);
                return false;
            }
            return true;
        }

        private WifiLockUser user(String userId) {
            for (WifiLockUser user : users) {
                if (user.userId.equals(userId)) {
                    return user;
                }
            }
            return null;
        }

        @Override
        public void getLockUsers(IThingResultCallback<List<WifiLockUser>> callback) {
            if (known(callback)) {
                callback.onSuccess(new ArrayList<>(users));
            }
        }

        @Override
        public void addLockUser(String userName, File avatar, List<UnlockRelation> unlockRelations,
                                IThingResultCallback<String> callback) {
            if (known(callback)) {
                WifiLockUser user = new WifiLockUser();
                user.userId = String.valueOf(nextId++);
                user.userName = userName;
                user.avatarUrl = avatar == null ? null : avatar.toURI().toString();
                user.unlockRelations = new ArrayList<>(unlockRelations);
                users.add(user);
                callback.onSuccess(user.userId);
            }
        }

        @Override
        public void updateLockUser(String userId, String userName, File avatar, List<UnlockRelation> unlockRelations,
                                   IThingResultCallback<Boolean> callback) {
            if (known(callback)) {
                WifiLockUser user = user(userId);
                if (user == null) {
                    callback.onError("USER_NOT_FOUND", "no such lock user: " + userId);
                    return;
                }
                user.userName = userName;
                if (avatar != null) {
                    user.avatarUrl = avatar.toURI().toString();
                }
                user.unlockRelations = new ArrayList<>(unlockRelations);
                callback.onSuccess(true);
            }
        }

        @Override
        public void deleteLockUser(String userId, IThingResultCallback<Boolean> callback) {
            if (known(callback)) {
                callback.onSuccess(users.remove(user(userId)));
            }
        }

        @Override
        public void createTempPassword(TempPasswordBuilder builder, IThingResultCallback<Boolean> callback) {
            if (known(callback)) {
                TempPassword password = new TempPassword();
                password.id = nextId++;
                password.name = builder.name;
                password.effectiveTime = builder.effectiveTime;
                password.invalidTime = builder.invalidTime;
                password.status = 1;
                tempPasswords.add(password);
                callback.onSuccess(true);
            }
        }

        @Override
        public void deleteTempPassword(int passwordId, IThingResultCallback<Boolean> callback) {
            if (known(callback)) {
                callback.onSuccess(tempPasswords.removeIf(p -> p.id == passwordId));
            }
        }

        @Override
        public void getTempPasswords(IThingResultCallback<List<TempPassword>> callback) {
            if (known(callback)) {
                callback.onSuccess(new ArrayList<>(tempPasswords));
            }
        }

        @Override
        public void getRecords(List<String> dpCodes, int offset, int limit, IThingResultCallback<Record> callback) {
            if (known(callback)) {
                Record record = new Record();
                record.datas = new ArrayList<>();
                callback.onSuccess(record);
            }
        }

        @Override
        public void getDynamicPassword(IThingResultCallback<String> callback) {
            callback.onError("DEVICE_OFFLINE", "the lock is out of reach");
        }
    }
}
