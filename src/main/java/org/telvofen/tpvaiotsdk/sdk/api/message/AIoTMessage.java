/*
 * Adapts the home SDK's message service to this SDK's own message interface. Each method fetches
 * the SDK's message object through ThingHomeSdk.getMessageInstance() and passes it the arguments
 * along with an anonymous callback. That callback converts the SDK's beans into this package's
 * MessageBean or MessageListBean through their buildFrom factories before handing them on. Errors
 * pass through with their code and text unchanged. No state is kept here, so calls may come in any
 * order, and results arrive only through the callbacks.
 */
package org.telvofen.tpvaiotsdk.sdk.api.message;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.MessageBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MessageListBean;
import org.telvofen.tpvaiotsdk.sdk.api.enums.MessageType;

/**
 * Holds no fields, and every call asks ThingHomeSdk for the message object again rather than
 * keeping a reference to it.
 */
public class AIoTMessage implements IAIoTMessage {
    @Override
    public void getMessageList(IDataCallback<List<MessageBean>> callback) {
        // This unpaged fetch is the only method here that converts results one element at a time
        // rather than through MessageListBean.buildFrom.
        ThingHomeSdk.getMessageInstance().getMessageList(new IThingDataCallback<List<com.calverex.smart.sdk.bean.message.MessageBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.sdk.bean.message.MessageBean> messageBeans) {
                // With a null caller callback the request still runs but its result is dropped;
                // every handler in this class guards the same way.
                if (callback != null) {
                    List<MessageBean> list = new ArrayList<>();
                    // A null list from the SDK is delivered as an empty list, so this method never
                    // hands the caller null; three SDK beans yield a three-element list in the
                    // same order.
                    if (messageBeans != null) {
                        for (com.calverex.smart.sdk.bean.message.MessageBean messageBean : messageBeans) {
                            list.add(MessageBean.buildFrom(messageBean));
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
    public void getMessageList(int pageNo, int pageSize, IDataCallback<MessageListBean> callback) {
        // pageNo and pageSize go to the SDK unchecked, so any range rules on them are the SDK's.
        ThingHomeSdk.getMessageInstance().getMessageList(pageNo, pageSize, new IThingDataCallback<com.calverex.smart.sdk.bean.message.MessageListBean>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.message.MessageListBean result) {
                if (callback != null) {
                    callback.onSuccess(MessageListBean.buildFrom(result));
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
    public void getMessageList(int pageNo, int pageSize, long startTime, long endTime, IDataCallback<MessageListBean> callback) {
        // startTime and endTime are forwarded exactly as given; their units and bounds follow the
        // SDK call.
        ThingHomeSdk.getMessageInstance().getMessageList(pageNo, pageSize, startTime, endTime, new IThingDataCallback<com.calverex.smart.sdk.bean.message.MessageListBean>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.message.MessageListBean result) {
                if (callback != null) {
                    callback.onSuccess(MessageListBean.buildFrom(result));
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
    public void getMessageListByMsgType(int pageNo, int pageSize, MessageType messageType, final IDataCallback<MessageListBean> callback) {
        // The enum is translated by position: constant n of this package's MessageType becomes
        // constant n of the SDK's MessageType, so both enums must list matching constants in the
        // same order. A null messageType throws NullPointerException before any request is made,
        // and an ordinal past the end of the SDK enum throws ArrayIndexOutOfBoundsException.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgType(pageNo, pageSize, com.calverex.smart.sdk.bean.message.MessageType.values()[messageType.ordinal()], new IThingDataCallback<com.calverex.smart.sdk.bean.message.MessageListBean>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.message.MessageListBean result) {
                if (callback != null) {
                    callback.onSuccess(MessageListBean.buildFrom(result));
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
    public void getMessageListByMsgSrcId(int pageNo, int pageSize, MessageType messageType, String msgSrcId, final IDataCallback<MessageListBean> callback) {
        // Uses the same positional enum mapping as getMessageListByMsgType, with the same
        // exceptions; msgSrcId is forwarded as is.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(pageNo, pageSize, com.calverex.smart.sdk.bean.message.MessageType.values()[messageType.ordinal()], msgSrcId, new IThingDataCallback<com.calverex.smart.sdk.bean.message.MessageListBean>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.message.MessageListBean result) {
                if (callback != null) {
                    callback.onSuccess(MessageListBean.buildFrom(result));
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
    public void getMessageListByMsgSrcId(int pageNo, int pageSize, MessageType messageType, String msgSrcId, boolean isAllRead, final IDataCallback<MessageListBean> callback) {
        // Adds isAllRead to the SDK call; otherwise it matches the five-argument overload,
        // positional enum mapping included.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(pageNo, pageSize, com.calverex.smart.sdk.bean.message.MessageType.values()[messageType.ordinal()], msgSrcId, isAllRead, new IThingDataCallback<com.calverex.smart.sdk.bean.message.MessageListBean>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.message.MessageListBean result) {
                if (callback != null) {
                    callback.onSuccess(MessageListBean.buildFrom(result));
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
    public void deleteMessages(List<String> messageIds, final IBooleanCallback callback) {
        // Bridges the SDK's own IBooleanCallback, which carries no value, to this package's
        // IBooleanCallback of the same shape; the id list reaches the SDK unchanged, whether empty
        // or null.
        ThingHomeSdk.getMessageInstance().deleteMessages(messageIds, new com.calverex.smart.android.user.api.IBooleanCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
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
    public void getMessageMaxTime(IDataCallback<Integer> callback) {
        // The Integer result is passed through without conversion, unlike the bean-based methods
        // above.
        ThingHomeSdk.getMessageInstance().getMessageMaxTime(new IThingDataCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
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
    public void cancelAll() {
        // Forwards straight to the SDK with no callback, and nothing in this class tracks which
        // requests are outstanding.
        ThingHomeSdk.getMessageInstance().cancelAll();
    }
}
