// Stand-in for the cloud SDK (not served): the signed-in user's messages on the in-memory cloud,
// newest first. The cloud writes them for home invitations and for device alarms to the home's members.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.List;

public class ThingMessageService {
    private final Cloud cloud = Cloud.get();

    private boolean signedIn(IThingDataCallback<?> callback) {
        if (cloud.current == null) {
            callback.onError(ThingUserService.ERR_NOT_LOGIN, "not signed in");
            return false;
        }
        return true;
    }

    private MessageListBean page(List<MessageBean> all, int pageNo, int pageSize) {
        MessageListBean bean = new MessageListBean();
        int from = Math.max(0, pageNo) * Math.max(0, pageSize);
        int to = Math.min(all.size(), from + Math.max(0, pageSize));
        bean.setDatas(from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<>());
        bean.setTotalCount(all.size());
        return bean;
    }

    private List<MessageBean> select(MessageType type, String srcId, long start, long end) {
        List<MessageBean> list = new ArrayList<>();
        for (MessageBean m : cloud.messages()) {
            if ((type == null || m.getMsgType() == type.ordinal())
                    && (srcId == null || srcId.equals(m.getMsgSrcId()))
                    && m.getTime() >= start && m.getTime() <= end) {
                list.add(m);
            }
        }
        return list;
    }

    public void getMessageList(IThingDataCallback<List<MessageBean>> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(new ArrayList<>(cloud.messages()));
        }
    }

    public void getMessageList(int pageNo, int pageSize, IThingDataCallback<MessageListBean> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(page(cloud.messages(), pageNo, pageSize));
        }
    }

    public void getMessageList(int pageNo, int pageSize, long startTime, long endTime,
                               IThingDataCallback<MessageListBean> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(page(select(null, null, startTime, endTime), pageNo, pageSize));
        }
    }

    public void getMessageListByMsgType(int pageNo, int pageSize, MessageType type,
                                        IThingDataCallback<MessageListBean> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(page(select(type, null, 0, Long.MAX_VALUE), pageNo, pageSize));
        }
    }

    public void getMessageListByMsgSrcId(int pageNo, int pageSize, MessageType type, String srcId,
                                         IThingDataCallback<MessageListBean> callback) {
        getMessageListByMsgSrcId(pageNo, pageSize, type, srcId, false, callback);
    }

    /** With markRead, the messages listed are marked as read. */
    public void getMessageListByMsgSrcId(int pageNo, int pageSize, MessageType type, String srcId, boolean markRead,
                                         IThingDataCallback<MessageListBean> callback) {
        if (signedIn(callback)) {
            MessageListBean page = page(select(type, srcId, 0, Long.MAX_VALUE), pageNo, pageSize);
            if (markRead) {
                for (MessageBean m : page.getDatas()) {
                    m.setHasNotRead(false);
                }
            }
            callback.onSuccess(page);
        }
    }

    public void deleteMessages(List<String> ids, IBooleanCallback callback) {
        if (cloud.current == null) {
            callback.onError(ThingUserService.ERR_NOT_LOGIN, "not signed in");
            return;
        }
        cloud.messages().removeIf(m -> ids.contains(m.getId()));
        callback.onSuccess();
    }

    public void getMessageMaxTime(IThingDataCallback<Integer> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(cloud.messages().isEmpty() ? 0 : (int) cloud.messages().get(0).getTime());
        }
    }

    public void cancelAll() {
    }
}
