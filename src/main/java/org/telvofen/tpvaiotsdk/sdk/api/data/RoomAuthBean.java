/*
 * Wraps an SDK room permission bean, delegating each field and toString to it. The implicit public
 * constructor leaves mBean null, so new RoomAuthBean() throws on any accessor. Only buildFrom
 * gives a usable instance.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class RoomAuthBean {
    private com.calverex.smart.home.sdk.bean.RoomAuthBean mBean;

    public com.calverex.smart.home.sdk.bean.RoomAuthBean getTuyaBean() {
        return mBean;
    }

    /**
     * Keeps the given bean by reference, so changes made through either object are shared.
     */
    public static RoomAuthBean buildFrom(com.calverex.smart.home.sdk.bean.RoomAuthBean roomAuthBean) {
        RoomAuthBean result = new RoomAuthBean();
        result.mBean = roomAuthBean;
        return result;
    }

    public String getName() {
        return mBean.getName();
    }

    public void setName(String name) {
        mBean.setName(name);
    }

    public long getRoomId() {
        return mBean.getRoomId();
    }

    public void setRoomId(long roomId) {
        mBean.setRoomId(roomId);
    }

    public int getType() {
        return mBean.getType();
    }

    public void setType(int type) {
        mBean.setType(type);
    }

    public boolean isAuth() {
        return mBean.isAuth();
    }

    public void setAuth(boolean auth) {
        mBean.setAuth(auth);
    }

    /**
     * Delegates to the wrapped bean and throws NullPointerException if it is null.
     */
    @Override
    public String toString() {
        return mBean.toString();
    }
}
