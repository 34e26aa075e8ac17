/*
 * Push message categories, each tied to a fixed int code read through getValue: 0, 1, 2, then 4.
 */
package org.telvofen.tpvaiotsdk.sdk.api.enums;

public enum PushType {
    //警报
    PUSH_ALARM(0),
    //家庭动态
    PUSH_FAMILY(1),
    //普通通知
    PUSH_NOTIFY(2),
    //营销活动与客户服务类消息
    PUSH_MARKETING(4);

    PushType(int value){
        this.value = value;
    }
    private int value;

    public int getValue(){
        return value;
    }

}
