// Stand-in for the cloud SDK's MessageBean (not served): a plain bean.
package com.calverex.smart.sdk.bean.message;

import java.util.*;

/**
 * Message bean of plain fields: the audio and video lists start empty, attachPics is a single
 * string rather than a list, and messageAttach starts null.
 */
public class MessageBean implements java.io.Serializable {
    private String actionURL;
    private int alarmType;
    private List<String> attachAudios = new ArrayList<>();
    private String attachPics;
    private List<String> attachVideos = new ArrayList<>();
    private boolean choose;
    private String dateTime;
    private String encryptKey;
    private boolean hasNotRead;
    private String icon;
    private String id;
    private MessageAttach messageAttach;
    private String msgContent;
    private String msgSrcId;
    private int msgType;
    private String msgTypeContent;
    private long time;

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public List<String> getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(List<String> attachAudios) {
        this.attachAudios = attachAudios;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public List<String> getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(List<String> attachVideos) {
        this.attachVideos = attachVideos;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public boolean isHasNotRead() {
        return hasNotRead;
    }

    public void setHasNotRead(boolean hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MessageAttach getMessageAttach() {
        return messageAttach;
    }

    public void setMessageAttach(MessageAttach messageAttach) {
        this.messageAttach = messageAttach;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
