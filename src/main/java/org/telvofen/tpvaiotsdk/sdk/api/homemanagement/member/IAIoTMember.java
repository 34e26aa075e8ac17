package org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.MemberBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MemberWrapperBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomAuthBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.SceneAuthBean;

/**
 * 家人模块管理接口
 */
public interface IAIoTMember {

    /**
     * 添加家庭成员
     *
     * @param wrapperBean 成员信息
     * @param callback    添加结果
     */
    void addMember(MemberWrapperBean wrapperBean, IDataCallback<MemberBean> callback);

    /**
     * 删除家庭成员
     *
     * @param memberId 成员ID
     * @param callback 删除结果
     */
    void removeMember(long memberId, IResult callback);

    /**
     * 查询家庭成员列表
     *
     * @param homeId   家庭ID
     * @param callback 结果回调
     */
    void queryMemberList(long homeId, IGetMemberListCallback callback);

    /**
     * 修改家庭成员信息
     *
     * @param wrapperBean 成员信息
     * @param callback    更新结果
     */
    void updateMember(MemberWrapperBean wrapperBean, IResult callback);

    /**
     * 处理邀请（接受 / 拒绝）
     *
     * @param memberId 成员ID
     * @param isAccept true 接受邀请，false 拒绝邀请
     * @param callback 结果回调
     */
    void processInvitation(long memberId, boolean isAccept, IResult callback);

    /**
     * 设置成员昵称/备注名称与管理员权限
     *
     * @param memberId 成员ID
     * @param name     昵称
     * @param isAdmin  是否为管理员
     * @param callback 更新结果
     */
    void updateMember(long memberId, String name, boolean isAdmin, IResult callback);

    /**
     * 设置成员权限
     *
     * @param memberId 成员ID
     * @param isAdmin  true 设置为管理员，false 取消管理员权限
     * @param callback 结果回调
     */
    void updateMemberRole(long memberId, boolean isAdmin, IResult callback);

    /**
     * 添加家庭成员
     *
     * @param homeId     家庭ID
     * @param name       成员昵称/备注
     * @param countryCode 国家代码
     * @param mobile     手机号码
     * @param isAdmin    是否管理员
     * @param callback   添加结果
     */
    void addMember(long homeId,
                   String name,
                   String countryCode,
                   String mobile,
                   boolean isAdmin,
                   IGetMemberResultCallback callback);

    /**
     * 获取家人可操作的设备列表
     *
     * @param memberId 成员ID
     * @param callback 列表返回回调
     */
    void getMemberDeviceList(long memberId, IDataCallback<Map<String, Object>> callback);

    /**
     * 家人房间权限查询
     *
     * @param memberId 成员ID
     * @param homeId   家庭ID
     * @param callback 结果回调
     */
    void getAuthRoomList(long memberId,
                         long homeId,
                         IDataCallback<List<RoomAuthBean>> callback);

    /**
     * 保存家人房间权限
     *
     * @param memberId 成员ID
     * @param homeId   家庭ID
     * @param roomIds  房间ID列表
     * @param callback 结果回调
     */
    void saveAuthRoomList(long memberId, long homeId, List<Long> roomIds, IResult callback);

    /**
     * 家人场景权限查询
     *
     * @param memberId 成员ID
     * @param homeId   家庭ID
     * @param callback 结果回调
     */
    void getAuthSceneList(long memberId,
                          long homeId,
                          IDataCallback<List<SceneAuthBean>> callback);

    /**
     * 保存家人场景权限
     *
     * @param memberId 成员ID
     * @param homeId   家庭ID
     * @param sceneIds 场景ID列表
     * @param callback 结果回调
     */
    void saveAuthSceneList(long memberId, long homeId, List<String> sceneIds, IResult callback);

    /**
     * 添加其他用户账号为家庭成员
     *
     * @param homeId      家庭ID
     * @param countryCode 国家代码
     * @param mobile      手机号码
     * @param isAdmin     是否设为管理员
     * @param callback    添加结果回调
     */
    void addMemberAccount(long homeId,
                          String countryCode,
                          String mobile,
                          boolean isAdmin,
                          IResult callback);

    /**
     * 添加其他用户账号为家庭成员
     *
     * @param homeId      家庭ID
     * @param countryCode 国家代码
     * @param mobile      手机号码
     * @param roleType    用户角色
     * @param callback    添加结果回调
     */
    void addMemberAccount(long homeId,
                          String countryCode,
                          String mobile,
                          int roleType,
                          IResult callback);

    /**
     * 上传家庭成员头像
     *
     * @param thirdMemberId 第三方成员ID
     * @param file          图片文件
     * @param callback      上传结果
     */
    void uploadMemberAvatar(String thirdMemberId, File file, IResult callback);

    /**
     * 获取邀请信息
     *
     * @param memberId 邀请码ID
     * @param callback 结果回调
     */
    void getInvitationMessage(long memberId, IDataCallback callback);

    /**
     * 获取邀请家庭信息
     *
     * @param invitationCode 邀请码
     * @param callback       结果回调
     */
    void getInvitationFamilyInfo(String invitationCode, IDataCallback callback);

    /**
     * 重新发送邀请至家人
     *
     * @param memberId 邀请ID
     * @param callback 结果回调
     */
    void reInviteMember(long memberId, IDataCallback callback);

    /**
     * 取消邀请配对码
     *
     * @param inviteId 邀请ID
     * @param callback 结果回调
     */
    void cancelMemberInvitationCode(long inviteId, IResult callback);

    /**
     * 查询家庭邀请列表
     *
     * @param homeId   家庭ID
     * @param callback 列表回调
     */
    void getInvitationList(long homeId, IDataCallback callback);

    /**
     * This is the no-payload result for member calls. It is a separate type from
     * IAIoTHomeManager.IResult, even though both have the same methods.
     */
    interface IResult {
        void onSuccess();

        void onError(String errorCode, String errorMessage);
    }

    /**
     * AIoTMember always delivers a non-null list here, which is empty when the SDK returns none.
     */
    interface IGetMemberListCallback {
        void onSuccess(List<MemberBean> list);

        void onError(String errorCode, String errorMsg);
    }

    /**
     * getInvitationMessage, getInvitationFamilyInfo, reInviteMember and getInvitationList use this
     * raw. Their data is then an untyped Object passed through from the SDK, so callers have to
     * check its type.
     */
    interface IDataCallback<T> {
        void onSuccess(T data);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * Used by the phone-number addMember overload. It delivers the same converted MemberBean that
     * the wrapper overload sends through IDataCallback.
     */
    interface IGetMemberResultCallback {
        void onSuccess(MemberBean memberBean);

        void onError(String errorCode, String errorMessage);
    }
}
