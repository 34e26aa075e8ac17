/*
 * Extends the SDK's message list type but keeps its real data in a separate wrapped instance,
 * leaving the inherited state unused by the overridden methods. buildFrom wraps each SDK message
 * in a MessageBean. getDatasEx and setDatasEx then work on those wrappers, while setDatasEx also
 * writes the matching SDK beans back into the wrapped list. The inherited getDatas and setDatas
 * only log an error, so code holding this object as the SDK type gets null. Changes made to the
 * list returned by getDatasEx do not reach the wrapped bean until setDatasEx is called.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean extends com.calverex.smart.sdk.bean.message.MessageListBean {

    private com.calverex.smart.sdk.bean.message.MessageListBean mBean;

    private List<MessageBean> mListMessages = new ArrayList<>();

    public com.calverex.smart.sdk.bean.message.MessageListBean getTuyaBean() {
        return mBean;
    }

    private MessageListBean() {
    }

    /**
     * A null data list leaves getDatasEx empty rather than null. The wrappers keep the source
     * order and share the underlying message beans.
     */
    public static MessageListBean buildFrom(com.calverex.smart.sdk.bean.message.MessageListBean messageListBean) {
        MessageListBean result = new MessageListBean();
        result.mBean = messageListBean;
        if (messageListBean.getDatas() != null) {
            for (com.calverex.smart.sdk.bean.message.MessageBean tuyaBean : messageListBean.getDatas()) {
                result.mListMessages.add(MessageBean.buildFrom(tuyaBean));
            }
        }
        return result;
    }

    /**
     * Returns null even when messages exist.
     */
    @Override
    public List<com.calverex.smart.sdk.bean.message.MessageBean> getDatas() {
        Log.e("MessageListBean", "Invalid method. Use getDatasEx");
        return null;
    }

    public List<MessageBean> getDatasEx() {
        return mListMessages;
    }

    /**
     * Ignores its argument, so neither the wrapped bean nor getDatasEx changes.
     */
    @Override
    public void setDatas(List<com.calverex.smart.sdk.bean.message.MessageBean> list) {
        Log.e("MessageListBean", "Invalid method. Use setDatasEx");
    }

    /**
     * Writes to the wrapped bean and rebuilds the list getDatasEx returns.
     */
    public void setDatasEx(List<MessageBean> newList) {
        // Both lists are filled in one pass, so index i in each refers to the same message.
        List<com.calverex.smart.sdk.bean.message.MessageBean> tuyaList = new ArrayList<>();
        // A new list rather than clear(), so a list returned earlier by getDatasEx keeps its old
        // contents. A null argument gives the wrapped bean an empty list, not null.
        mListMessages = new ArrayList<>();
        if (newList != null) {
            for (MessageBean bean : newList) {
                mListMessages.add(bean);
                tuyaList.add(bean.getTuyaBean());
            }
        }
        mBean.setDatas(tuyaList);
    }

    /**
     * Reads the wrapped bean's count, not the inherited field.
     */
    @Override
    public int getTotalCount() {
        return mBean.getTotalCount();
    }

    @Override
    public void setTotalCount(int totalCount) {
        mBean.setTotalCount(totalCount);
    }

    @Override
    public String toString() {
        return mBean.toString();
    }
}
