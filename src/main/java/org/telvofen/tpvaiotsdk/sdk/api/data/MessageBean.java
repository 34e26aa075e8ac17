/*
 * Wraps one message bean from the SDK so that callers can use a type from this package, and hands
 * every get and set straight to it. buildFrom is the only way to get an instance, because the
 * constructor is private. Nothing is cached or copied, so the wrapper holds no state of its own
 * beyond the reference. getTuyaBean hands back that same reference, which
 * MessageListBean.setDatasEx relies on when it rebuilds the SDK-side list.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import com.calverex.smart.sdk.bean.message.MessageAttach;

import java.util.List;

/**
 * Thin wrapper over the calverex message bean. Every accessor reads or writes the wrapped bean
 * directly, so changes here are visible through getTuyaBean and the other way round.
 */
public class MessageBean {
    /**
     * Set once by buildFrom and never reassigned. If buildFrom was given null, every accessor
     * below throws NullPointerException.
     */
    private com.calverex.smart.sdk.bean.message.MessageBean mBean;

    public com.calverex.smart.sdk.bean.message.MessageBean getTuyaBean() {
        return mBean;
    }

    /**
     * Private so that every instance comes from buildFrom and has its wrapped bean set before use.
     */
    private MessageBean() {
    }

    /**
     * Stores the argument as is, with no copy and no null check. Two wrappers built from the same
     * bean therefore see each other's changes.
     */
    public static MessageBean buildFrom(com.calverex.smart.sdk.bean.message.MessageBean messageBean) {
        MessageBean result = new MessageBean();
        result.mBean = messageBean;
        return result;
    }

    public String getEncryptKey() {
        return mBean.getEncryptKey();
    }

    public void setEncryptKey(String encryptKey) {
        mBean.setEncryptKey(encryptKey);
    }

    public boolean isHasNotRead() {
        return mBean.isHasNotRead();
    }

    public void setHasNotRead(boolean hasNotRead) {
        mBean.setHasNotRead(hasNotRead);
    }

    public int getAlarmType() {
        return mBean.getAlarmType();
    }

    public void setAlarmType(int alarmType) {
        mBean.setAlarmType(alarmType);
    }

    public String getDateTime() {
        return mBean.getDateTime();
    }

    public void setDateTime(String dateTime) {
        mBean.setDateTime(dateTime);
    }

    public String getIcon() {
        return mBean.getIcon();
    }

    public void setIcon(String icon) {
        mBean.setIcon(icon);
    }

    public String getMsgTypeContent() {
        return mBean.getMsgTypeContent();
    }

    public void setMsgTypeContent(String msgTypeContent) {
        mBean.setMsgTypeContent(msgTypeContent);
    }

    public String getMsgContent() {
        return mBean.getMsgContent();
    }

    public void setMsgContent(String msgContent) {
        mBean.setMsgContent(msgContent);
    }

    public String getAttachPics() {
        return mBean.getAttachPics();
    }

    public void setAttachPics(String attachPics) {
        mBean.setAttachPics(attachPics);
    }

    public String getId() {
        return mBean.getId();
    }

    public void setId(String id) {
        mBean.setId(id);
    }

    public int getMsgType() {
        return mBean.getMsgType();
    }

    public void setMsgType(int msgType) {
        mBean.setMsgType(msgType);
    }

    public String getMsgSrcId() {
        return mBean.getMsgSrcId();
    }

    public void setMsgSrcId(String msgSrcId) {
        mBean.setMsgSrcId(msgSrcId);
    }

    public boolean isChoose() {
        return mBean.isChoose();
    }

    public void setChoose(boolean isChoose) {
        mBean.setChoose(isChoose);
    }

    public String getActionURL() {
        return mBean.getActionURL();
    }

    public void setActionURL(String actionURL) {
        mBean.setActionURL(actionURL);
    }

    public long getTime() {
        return mBean.getTime();
    }

    public void setTime(long time) {
        mBean.setTime(time);
    }

    /**
     * The attachment object is passed through by reference, so changing it after this call changes
     * what the wrapped bean holds.
     */
    public void setMessageAttach(MessageAttach attach) {
        mBean.setMessageAttach(attach);
    }

    public MessageAttach getMessageAttach() {
        return mBean.getMessageAttach();
    }

    /**
     * Returns the list the wrapped bean returns. This class neither copies it nor replaces a null
     * with an empty list.
     */
    public List<String> getAttachVideos() {
        return mBean.getAttachVideos();
    }

    public void setAttachVideos(List<String> videos) {
        mBean.setAttachVideos(videos);
    }

    public List<String> getAttachAudios() {
        return mBean.getAttachAudios();
    }

    public void setAttachAudios(List<String> audios) {
        mBean.setAttachAudios(audios);
    }
}
