/*
 * Adapts the home SDK's member API to this package's IAIoTMember callbacks. Every method calls
 * ThingHomeSdk.getMemberInstance(), forwards its arguments, and wraps the caller's callback in an
 * SDK callback of the matching shape. On success, SDK member, room-auth and scene-auth beans are
 * converted to this package's beans through their buildFrom factories, while maps and untyped
 * results are passed on as received. Every error path forwards the SDK's code and message
 * unchanged. The class has no fields, so calls share no state here and this class imposes no call
 * order; each outcome arrives only through its callback.
 */
package org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingMemberResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.MemberBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MemberWrapperBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomAuthBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.SceneAuthBean;

/**
 * 家庭成员管理接口实现类
 */
public class AIoTMember implements IAIoTMember {

    /**
     * Nothing is set up here because each method looks up the SDK member instance at call time, so
     * any number of these objects behave the same.
     */
    public AIoTMember() {
    }

    @Override
    public void addMember(MemberWrapperBean bean, IDataCallback<MemberBean> callback) {
        // The wrapper is dereferenced before the SDK is reached, so a null bean throws a
        // NullPointerException in the caller instead of arriving through onError.
        ThingHomeSdk.getMemberInstance()
                .addMember(bean.getTuyaBean(),
                        new IThingDataCallback<com.calverex.smart.home.sdk.bean.MemberBean>() {
                            @Override
                            public void onSuccess(com.calverex.smart.home.sdk.bean.MemberBean memberBean) {
                                // A null callback is accepted throughout this class: the SDK call
                                // still runs, its outcome is dropped, and the buildFrom conversion
                                // is skipped because nobody would receive it.
                                if (callback != null) {
                                    callback.onSuccess(MemberBean.buildFrom(memberBean));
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

    @Override
    public void removeMember(long memberId, IResult callback) {
        // The SDK's no-data result callback is mapped one-to-one onto IResult; every method below
        // that reports only success or failure uses this same adapter shape.
        ThingHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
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

    @Override
    public void queryMemberList(long homeId, IGetMemberListCallback callback) {
        ThingHomeSdk.getMemberInstance().queryMemberList(homeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> memberBeanList) {
                // A null list from the SDK becomes an empty list, so onSuccess never receives
                // null; for example, two SDK beans yield a two-element list of converted
                // MemberBean objects in the same order, and null yields size 0.
                List<MemberBean> list = new ArrayList<>();
                if (callback != null) {
                    if (memberBeanList != null) {
                        for (com.calverex.smart.home.sdk.bean.MemberBean memberBean : memberBeanList) {
                            list.add(MemberBean.buildFrom(memberBean));
                        }
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void updateMember(MemberWrapperBean bean, IResult callback) {
        // Like the wrapper form of addMember, this needs a non-null wrapper, and it reports only
        // success or failure, not the updated member.
        ThingHomeSdk.getMemberInstance().updateMember(bean.getTuyaBean(), new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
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

    @Override
    public void processInvitation(long memberId, boolean isAgree, IResult callback) {
        // The flag is forwarded unchanged, so true accepts and false rejects the invitation
        // identified by memberId.
        ThingHomeSdk.getMemberInstance().processInvitation(memberId, isAgree, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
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

    @Override
    public void updateMember(long memberId, String name, boolean isAdmin, IResult callback) {
        // This overload sets the display name and the admin flag in one SDK call, whereas
        // updateMemberRole below changes only the admin flag.
        ThingHomeSdk.getMemberInstance().updateMember(memberId, name, isAdmin,
                new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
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

    @Override
    public void updateMemberRole(long memberId, boolean isAdmin, IResult callback) {
        // Only the role changes here; the member's name is left to the SDK's current value because
        // none is sent.
        ThingHomeSdk.getMemberInstance().updateMemberRole(memberId, isAdmin, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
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
     * 添加成员
     *
     * @param homeId   家庭 ID
     * @param username 用户名
     * @param region   用户所属地区
     * @param account  账号
     * @param isAdmin  是否是管理员
     * @param callback 结果回调
     */
    @Override
    public void addMember(long homeId,
                          String username,
                          String region,
                          String account,
                          boolean isAdmin,
                          IGetMemberResultCallback callback) {
        // username, region and account arrive as the interface's name, countryCode and mobile, and
        // go to the SDK as its name, account and countryCode. Nothing is checked here.
        ThingHomeSdk.getMemberInstance().addMember(homeId,
                username,
                account,
                region,
                isAdmin,
                new IThingMemberResultCallback() {
                    // The SDK's member result callback carries one bean, converted the same way as
                    // in the wrapper form of addMember.
                    @Override
                    public void onSuccess(com.calverex.smart.home.sdk.bean.MemberBean memberBean) {
                        if (callback != null) {
                            callback.onSuccess(MemberBean.buildFrom(memberBean));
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

    @Override
    public void getMemberDeviceList(long memberId,
                                    IDataCallback<Map<String, Object>> callback) {
        // The map is passed through without conversion, so its keys and value types are whatever
        // the SDK supplies, and a null map reaches the caller as null, unlike the list methods
        // that substitute an empty list.
        ThingHomeSdk.getMemberInstance()
                .getMemberDeviceList(memberId, new IThingDataCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        if (callback != null) {
                            callback.onSuccess(map);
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

    @Override
    public void getAuthRoomList(long memberId,
                                long homeId,
                                IDataCallback<List<RoomAuthBean>> callback) {
        // The SDK takes homeId before memberId, the reverse of this method's parameters; both are
        // long, so the compiler cannot catch a swap, and this order must be kept when editing.
        ThingHomeSdk.getMemberInstance()
                .getAuthRoomList(homeId,
                        memberId,
                        new IThingDataCallback<List<com.calverex.smart.home.sdk.bean.RoomAuthBean>>() {
                            @Override
                            public void onSuccess(List<com.calverex.smart.home.sdk.bean.RoomAuthBean> authList) {
                                // Same conversion rule as queryMemberList: a null SDK list is
                                // delivered as an empty list, and each element is converted in
                                // order.
                                List<RoomAuthBean> list = new ArrayList<>();
                                if (callback != null) {
                                    if (authList != null) {
                                        for (com.calverex.smart.home.sdk.bean.RoomAuthBean bean : authList) {
                                            list.add(RoomAuthBean.buildFrom(bean));
                                        }
                                    }
                                    callback.onSuccess(list);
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

    @Override
    public void saveAuthRoomList(long memberId,
                                 long homeId,
                                 List<Long> list,
                                 IResult callback) {
        // Again homeId goes first to the SDK. The room id list is forwarded as received without a
        // null or emptiness check, so its handling is left to the SDK.
        ThingHomeSdk.getMemberInstance()
                .saveAuthRoomList(homeId, memberId, list, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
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

    @Override
    public void getAuthSceneList(long memberId,
                                 long homeId,
                                 IDataCallback<List<SceneAuthBean>> callback) {
        // The id order is swapped here as well: the SDK receives homeId, then memberId.
        ThingHomeSdk.getMemberInstance()
                .getAuthSceneList(homeId,
                        memberId,
                        new IThingDataCallback<List<com.calverex.smart.home.sdk.bean.scene.SceneAuthBean>>() {
                            @Override
                            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.SceneAuthBean> authList) {
                                List<SceneAuthBean> list = new ArrayList<>();
                                if (callback != null) {
                                    if (authList != null) {
                                        for (com.calverex.smart.home.sdk.bean.scene.SceneAuthBean bean : authList) {
                                            // Scene authorisations use the SDK's scene bean type
                                            // and are converted element by element, keeping the
                                            // input order.
                                            list.add(SceneAuthBean.buildFrom(bean));
                                        }
                                    }
                                    callback.onSuccess(list);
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

    @Override
    public void saveAuthSceneList(long memberId,
                                  long homeId,
                                  List<String> list,
                                  IResult callback) {
        // Scene ids are strings, unlike the long room ids in saveAuthRoomList; the list goes to
        // the SDK unchecked, with homeId first.
        ThingHomeSdk.getMemberInstance()
                .saveAuthSceneList(homeId, memberId, list, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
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
     * This overload and the next differ only in the fourth argument, so Java picks by its type:
     * passing true selects this one, passing an int such as 1 selects the role form.
     */
    @Override
    public void addMemberAccount(long homeId,
                                 String account,
                                 String region,
                                 boolean isAdmin,
                                 IResult callback) {
        // Both strings are forwarded in the position they arrive, so the first string parameter
        // here is what the interface documents as the country code.
        ThingHomeSdk.getMemberInstance()
                .addMemberAccount(homeId, account, region, isAdmin, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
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

    @Override
    public void addMemberAccount(long homeId,
                                 String account,
                                 String region,
                                 int role,
                                 IResult callback) {
        // The role number is passed through without any range check, so its accepted values are
        // decided by the SDK.
        ThingHomeSdk.getMemberInstance()
                .addMemberAccount(homeId, account, region, role, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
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

    @Override
    public void uploadMemberAvatar(String thirdMemberId, File file, IResult callback) {
        // The SDK reports this upload through a boolean-style callback with no data, which is
        // adapted to IResult.
        ThingHomeSdk.getMemberInstance().uploadMemberAvatar(thirdMemberId, file, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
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

    @Override
    public void getInvitationMessage(long invitationId, IDataCallback callback) {
        // Raw callback types are used here, so the result is an untyped Object handed on without
        // conversion and callers must cast it themselves.
        ThingHomeSdk.getMemberInstance().getInvitationMessage(invitationId, new IThingDataCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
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

    @Override
    public void getInvitationFamilyInfo(String invitationCode, IDataCallback callback) {
        // The invitation code is forwarded as a string, and the result is passed through untyped
        // like getInvitationMessage.
        ThingHomeSdk.getMemberInstance().getInvitationFamilyInfo(invitationCode, new IThingDataCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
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

    @Override
    public void reInviteMember(long memberId, IDataCallback callback) {
        // Unlike the other member operations, re-inviting returns data, delivered as an untyped
        // Object through the raw callback.
        ThingHomeSdk.getMemberInstance().reInviteMember(memberId, new IThingDataCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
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

    @Override
    public void cancelMemberInvitationCode(long memberId, IResult callback) {
        // Only success or failure is reported; the id is forwarded unchanged.
        ThingHomeSdk.getMemberInstance().cancelMemberInvitationCode(memberId, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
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

    @Override
    public void getInvitationList(long homeId, IDataCallback callback) {
        // The invitation list arrives as an untyped Object rather than a converted list, so no
        // null-to-empty substitution happens here.
        ThingHomeSdk.getMemberInstance().getInvitationList(homeId, new IThingDataCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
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
