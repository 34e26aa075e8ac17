package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a tuya home bean. Scalar properties read and write the wrapped bean directly. The seven
 * lists are converted once in buildFrom and kept here separately.
 */
public class HomeBean {

    /**
     * Always the bean given to buildFrom, which is the only place instances are created.
     */
    private com.calverex.smart.home.sdk.bean.HomeBean mBean;

    /**
     * Every list starts empty, so the list getters never return null, even when the source list
     * was null.
     */
    private List<DeviceBean> mDeviceList = new ArrayList<>();

    private List<RoomBean> mRoomList = new ArrayList<>();

    private List<GroupBean> mGroupList = new ArrayList<>();

    private List<BlueMeshBean> mBluMeshBeanList = new ArrayList<>();

    private List<SigMeshBean> mSigMeshBeanList = new ArrayList<>();

    private List<DeviceBean> mSharedDeviceList = new ArrayList<>();

    private List<GroupBean> mSharedGroupList = new ArrayList<>();


    /**
     * Private: instances come only from buildFrom.
     */
    private HomeBean(){}


    /* To access internal object provided by tuya for internal usage by tuya-api*/
    public com.calverex.smart.home.sdk.bean.HomeBean getTuyaBean() {
        return mBean;
    }

    /**
     * Get the ID of the home
     *
     * @return The ID of the home
     */
    public long getHomeId()
    {
        return mBean.getHomeId();
    }

    /**
     * Get The name of the home
     *
     * @return The name of the home
     */
    public String getName()
    {
        return mBean.getName();
    }

    /**
     * Set the name of the home
     *
     * @param name The name of the home
     */
    public void setName(String name)
    {
        // Writes through to the wrapped bean, so getTuyaBean() shows the new name.
        mBean.setName(name);
    }

    /**
     * Get the list of devices[DeviceBean] in home
     *
     * @return The list of devices[DeviceBean] in home
     */
    public List<DeviceBean> getDeviceList()
    {
        // Returns the internal list itself, so callers' additions or removals change what later
        // calls see. Later changes to the tuya bean's device list are not followed.
        return mDeviceList;
    }

    /**
     * Get the room list in home
     *
     * @return The room list in home
     */
    public List<RoomBean> getRooms()
    {
        return mRoomList;
    }

    /**
     * Get the longitude coordinate of home
     *
     * @return The longitude coordinate of home
     */
    public double getLon()
    {
        return mBean.getLon();
    }

    /**
     * Set the longitude coordinate of home
     *
     * @param lon longitude coordinate of home
     */
    public void setLon(double lon)
    {
        mBean.setLon(lon);
    }

    /**
     * Get this home owner role
     *
     * @return This home owner role
     */
    public int getRole()
    {
        return mBean.getRole();
    }

    /**
     * Get home status
     *
     * @return home status
     */
    public int getHomeStatus()
    {
        return mBean.getHomeStatus();
    }

    /**
     * Set role
     *
     * @param role role of related user
     */
    public void setRole(int role)
    {
        mBean.setRole(role);
    }

    /**
     * Get the latitude coordinate of home
     *
     * @return The latitude coordinate of home
     */
    public double getLat()
    {
        return mBean.getLat();
    }

    /**
     * Set the latitude coordinate of home
     *
     * @param lat The latitude coordinate of home
     */
    public void setLat(double lat)
    {
        mBean.setLat(lat);
    }

    /**
     * Get the location of home
     *
     * @return The location of home
     */
    public String getGeoName()
    {
        return mBean.getGeoName();
    }

    /**
     * Set the location of home
     *
     * @param geoName The location of home
     */
    public void setGeoName(String geoName)
    {
        mBean.setGeoName(geoName);
    }


    /**
     * Get the list of groups
     *
     * @return The list of groups[GroupBean]
     */
    public List<GroupBean> getGroupList()
    {
        return mGroupList;
    }


    /**
     * Get the list of blu mesh groups[BlueMeshBean] in home
     *
     * @return The list of blu mesh groups[BlueMeshBeans] in home
     */
    public List<BlueMeshBean> getMeshList()
    {
        return mBluMeshBeanList;
    }

    /**
     * Get the list of sig mesh groups[SigMeshBean] in home
     *
     * @return The list of sig mesh groups[SigMeshBeans] in home
     */
    public List<SigMeshBean> getSigMeshList()
    {
        return mSigMeshBeanList;
    }

    /**
     * Get the list of shared devices[DeviceBean] in home
     *
     * @return The list of shared devices[DeviceBean] in home
     */
    public List<DeviceBean> getSharedDeviceList()
    {
        return mSharedDeviceList;
    }

    /**
     * Get the shared groups[GroupBean] in home
     *
     * @return The shared groups[GroupBean] in home
     */
    public List<GroupBean> getSharedGroupList()
    {
        return mSharedGroupList;
    }


    /**
     * bean must be non-null, because its lists are read straight away.
     */
    public static HomeBean buildFrom(com.calverex.smart.home.sdk.bean.HomeBean bean) {

        HomeBean retObj = new HomeBean();

        retObj.mBean = bean;

        /* Process lists ... */

        if(bean.getDeviceList() != null) {
            // A null source list is skipped and the empty list is kept. Element order follows the
            // source list.
            for(com.calverex.smart.sdk.bean.DeviceBean deviceBean : bean.getDeviceList())
                retObj.mDeviceList.add(DeviceBean.buildFrom(deviceBean));
        }

        if(bean.getRooms() != null) {
            for(com.calverex.smart.home.sdk.bean.RoomBean roomBean : bean.getRooms())
                retObj.mRoomList.add(RoomBean.buildFrom(roomBean));
        }

        if(bean.getGroupList() != null) {
            for(com.calverex.smart.sdk.bean.GroupBean groupBean : bean.getGroupList())
                retObj.mGroupList.add(GroupBean.buildFrom(groupBean));
        }

        if(bean.getMeshList() != null) {
            for(com.calverex.smart.sdk.bean.BlueMeshBean meshBean : bean.getMeshList())
                retObj.mBluMeshBeanList.add(BlueMeshBean.buildFrom(meshBean));
        }

        if(bean.getSigMeshList() != null) {
            for(com.calverex.smart.sdk.bean.SigMeshBean sigMeshBean : bean.getSigMeshList())
                retObj.mSigMeshBeanList.add(SigMeshBean.buildFrom(sigMeshBean));
        }

        if(bean.getSharedDeviceList() != null) {
            // Shared devices are wrapped the same way as owned ones but kept in their own list,
            // separate from getDeviceList().
            for(com.calverex.smart.sdk.bean.DeviceBean deviceBean : bean.getSharedDeviceList())
                retObj.mSharedDeviceList.add(DeviceBean.buildFrom(deviceBean));
        }

        if(bean.getSharedGroupList() != null) {
            for(com.calverex.smart.sdk.bean.GroupBean groupBean : bean.getSharedGroupList())
                retObj.mSharedGroupList.add(GroupBean.buildFrom(groupBean));
        }

        return retObj;
    }

}
