/*
 * Declares the asynchronous message center operations. Results arrive through IDataCallback, whose
 * error code and message are strings. Deletion reports through IBooleanCallback, which carries no
 * value on success. The getMessageList overloads add paging and then a time window, and the
 * msgType and msgSrcId variants filter further.
 */
package org.telvofen.tpvaiotsdk.sdk.api.message;

import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.MessageBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MessageListBean;
import org.telvofen.tpvaiotsdk.sdk.api.enums.MessageType;

/**
 * The message center: lists of the user's messages, deleting them and the newest message time.
 */
public interface IAIoTMessage {

    interface IDataCallback<T> {
        void onSuccess(T result);

        void onError(String errorCode, String errorMessage);
    }

    interface IBooleanCallback {
        void onSuccess();

        void onError(String errorCode, String error);
    }

    void getMessageList(IDataCallback<List<MessageBean>> callback);

    void getMessageList(int pageNo, int pageSize, IDataCallback<MessageListBean> callback);

    void getMessageList(int pageNo, int pageSize, long startTime, long endTime, IDataCallback<MessageListBean> callback);

    /**
     * MessageType is mapped onto the cloud SDK's enum by ordinal, so reordering its constants
     * would request a different kind of message.
     */
    void getMessageListByMsgType(int pageNo, int pageSize, MessageType messageType, IDataCallback<MessageListBean> callback);

    void getMessageListByMsgSrcId(int pageNo, int pageSize, MessageType messageType, String msgSrcId, IDataCallback<MessageListBean> callback);

    void getMessageListByMsgSrcId(int pageNo, int pageSize, MessageType messageType, String msgSrcId, boolean isAllRead, IDataCallback<MessageListBean> callback);

    void deleteMessages(List<String> messageIds, IBooleanCallback callback);

    /**
     * Delivers the newest message time as an Integer.
     */
    void getMessageMaxTime(IDataCallback<Integer> callback);

    void cancelAll();
}
