package org.telvofen.tpvaiotsdk.sdk.api.homemanagement;

import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceAndGroupInHomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceAndGroupInRoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;

/**
 * 家庭管理接口
 */
public interface IAIoTHomeManager {

    /**
     * 创建家庭
     *
     * @param homeName  家庭名称
     * @param lon       经度
     * @param lat       纬度
     * @param geoName   地址信息
     * @param rooms     房间名称列表
     * @param callback  创建家庭结果回调
     */
    void createHome(String homeName,
                    double lon,
                    double lat,
                    String geoName,
                    List<String> rooms,
                    IHomeResult callback);

    /**
     * 更新家庭信息
     *
     * @param homeId    家庭ID
     * @param homeName  家庭名称
     * @param lon       经度
     * @param lat       纬度
     * @param geoName   地址信息
     * @param callback  更新结果回调
     */
    void updateHome(long homeId,
                    String homeName,
                    double lon,
                    double lat,
                    String geoName,
                    IResult callback);

    /**
     * 更新家庭信息（增强版）
     *
     * @param homeId    家庭ID
     * @param homeName  家庭名称
     * @param lon       经度
     * @param lat       纬度
     * @param geoName   地址信息
     * @param rooms     房间名列表
     * @param isHemal   Hemal相关标记
     * @param callback  更新结果回调
     */
    void updateHome(long homeId,
                    String homeName,
                    double lon,
                    double lat,
                    String geoName,
                    List<String> rooms,
                    boolean isHemal,
                    IResult callback);

    /**
     * 解散家庭
     *
     * @param homeId    家庭ID
     * @param callback  结果回调
     */
    void dismissHome(long homeId, IResult callback);

    /**
     * 查询家庭列表
     *
     * @param callback  家庭列表回调
     */
    void queryHomeList(IHomeListCallback callback);

    /**
     * 查询家庭详情
     *
     * @param homeId    家庭ID
     * @param callback  家庭详情回调
     */
    void getHomeDetail(long homeId, IHomeResult callback);

    /**
     * 获取家庭本地缓存信息
     *
     * @param homeId    家庭ID
     * @param callback  获取结果回调
     */
    void getHomeLocalCache(long homeId, IHomeResult callback);

    /**
     * 家庭内设备排序
     *
     * @param homeId    家庭ID
     * @param type      排序类型
     * @param list      设备分组列表
     * @param callback  回调
     */
    void sortDevInHome(long homeId,
                       String type,
                       List<DeviceAndGroupInHomeBean> list,
                       IAIoTMember.IResult callback);

    /**
     * 创建房间
     *
     * @param homeId    家庭ID
     * @param roomName  房间名称
     * @param callback  创建结果
     */
    void addRoom(long homeId, String roomName, IRoomResult callback);

    /**
     * 移除房间
     *
     * @param homeId    家庭ID
     * @param roomId    房间ID
     * @param callback  回调
     */
    void removeRoom(long homeId, long roomId, IResult callback);

    /**
     * 更新房间信息
     *
     * @param roomId    房间ID
     * @param roomName  房间名称
     * @param callback  结果回调
     */
    void updateRoom(long roomId, String roomName, IResult callback);

    /**
     * 房间排序
     *
     * @param homeId    家庭ID
     * @param roomIds   房间ID列表
     * @param callback  回调
     */
    void sortRoom(long homeId, List<Long> roomIds, IResult callback);

    /**
     * 查询房间列表
     *
     * @param homeId    家庭ID
     * @param callback  房间列表回调
     */
    void queryRoomList(long homeId, IGetRoomListCallback callback);

    /**
     * 房间内设备排序
     *
     * @param roomId    房间ID
     * @param list      设备分组列表
     * @param callback  回调
     */
    void sortDevInRoom(long roomId, List<DeviceAndGroupInRoomBean> list, IResult callback);

    /**
     * 设备加入房间
     *
     * @param homeId    家庭ID
     * @param beans     设备分组列表
     * @param callback  回调
     */
    void moveDevGroupListFromRoom(long homeId,
                                  List<DeviceAndGroupInRoomBean> beans,
                                  IResult callback);

    /**
     * 设备添加至家庭
     *
     * @param homeId    家庭ID
     * @param devId     设备ID
     * @param callback  回调
     */
    void addDevice(long homeId, String devId, IResult callback);

    /**
     * 设备移除
     *
     * @param homeId    家庭ID
     * @param devId     设备ID
     * @param callback  回调
     */
    void removeDevice(long homeId, String devId, IResult callback);

    /**
     * 创建组
     *
     * @param homeId    家庭ID
     * @param meshId    mesh ID
     * @param callback  回调
     */
    void addGroup(long homeId, long meshId, IResult callback);

    /**
     * 移除组
     *
     * @param homeId    家庭ID
     * @param groupId   组ID
     * @param callback  回调
     */
    void removeGroup(long homeId, Long groupId, IResult callback);

    /**
     * 注册家庭状态变化监听器
     *
     * @param listener 监听器
     */
    void registerHomeChangeListener(IHomeChangeListener listener);

    /**
     * 注册指定家庭的状态监听器
     *
     * @param homeId    家庭ID
     * @param listener  监听器
     */
    void registerHomeStatusListener(long homeId, IHomeStatusListener listener);

    /**
     * 注销指定家庭的状态监听器
     *
     * @param homeId    家庭ID
     * @param listener  监听器
     */
    void unRegisterHomeStatusListener(long homeId, IHomeStatusListener listener);

    /**
     * 注销家庭状态监听器
     *
     * @param listener  监听器
     */
    void unRegisterHomeChangeListener(IHomeChangeListener listener);

    /**
     * 销毁指定家庭的资源
     *
     * @param homeId 家庭ID
     */
    void onDestroy(long homeId);

    /**
     * This is for operations that complete with no payload. sortDevInHome takes
     * IAIoTMember.IResult instead, which has the same shape but is a separate type, so an
     * implementation of this one can't be passed there.
     */
    interface IResult {
        void onSuccess();

        void onError(String errorCode, String errorMessage);
    }

    /**
     * Used by createHome, getHomeDetail and getHomeLocalCache. The cached variant reports through
     * the same callback type as the server query.
     */
    interface IHomeResult {
        void onSuccess(HomeBean homeBean);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * Used by queryHomeList to deliver every home in a single call.
     */
    interface IHomeListCallback {
        void onSuccess(List<HomeBean> homeBeans);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * Used by addRoom, which returns the room it created, including the room's ID for later
     * updateRoom, removeRoom or sortRoom calls.
     */
    interface IRoomResult {
        void onSuccess(RoomBean roomBean);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * Used by queryRoomList for one home.
     */
    interface IGetRoomListCallback {
        void onSuccess(List<RoomBean> beans);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * This listener is registered per home with registerHomeStatusListener and removed with
     * unRegisterHomeStatusListener using the same homeId. Devices are identified by String IDs and
     * groups by long IDs. The mesh ID arrives here as a String, while addGroup takes a long.
     */
    interface IHomeStatusListener {
        void onDeviceAdded(String devId);

        void onDeviceRemoved(String devId);

        void onGroupAdded(long groupId);

        void onGroupRemoved(long groupId);

        void onMeshAdded(String meshId);
    }

    /**
     * This listener covers all homes and is not tied to one homeId. Register and unregister the
     * same instance, and home IDs arrive only as arguments to its callbacks.
     */
    interface IHomeChangeListener {
        /**
         * 家庭信息变化通知
         *
         * @param homeId 家庭id
         */
        void onHomeInfoChanged(long homeId);

        /**
         * 家庭被移除时通知
         *
         * @param homeId 家庭id
         */
        void onHomeRemoved(long homeId);

        /**
         * 新增家庭通知
         *
         * @param homeId 家庭id
         */
        void onHomeAdded(long homeId);

        /**
         * 服务器长连接链接成功
         */
        void onServerConnectSuccess();

        /**
         * 共享设备列表变化通知
         *
         * @param devBeans 共享设备列表
         */
        void onSharedDeviceList(List<DeviceBean> devBeans);

        /**
         * 共享组列表变化通知
         *
         * @param groupBeans 共享组列表
         */
        void onSharedGroupList(List<GroupBean> groupBeans);

        /**
         * 邀请信息
         *
         * @param homeId      家庭ID
         * @param messageData 消息参数
         */
        void onHomeInvite(long homeId, String messageData);
    }

}
