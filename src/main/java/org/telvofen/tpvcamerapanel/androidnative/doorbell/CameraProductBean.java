/*
 * Wraps an SDK ProductBean and forwards each getter and setter straight to it, so changes made
 * here land in the SDK object. Instances come only from buildFrom, and every accessor dereferences
 * the wrapped bean without a null check.
 */
package org.telvofen.tpvcamerapanel.androidnative.doorbell;

import com.calverex.smart.sdk.bean.ProductBean;

public class CameraProductBean  {

    private ProductBean mBean;

    /**
     * Private, so buildFrom is the only way in and it always sets mBean.
     */
    private CameraProductBean() {

    }

    ProductBean getTuyaBean() {
        return mBean;
    }

    /**
     * category code for a product
     */
    public String getCategoryCode(){
        return mBean.getCategoryCode();
    }

    /**
     * Writes through to the shared SDK ProductBean, so the DeviceBean it came from sees the new
     * value.
     */
    public void setCategoryCode(String categoryCode){
        mBean.setCategoryCode(categoryCode);
    }

    public String getId(){
        return mBean.getId();
    }

    public void setId(String id){
        mBean.setId(id);
    }

    public String getCategory(){
        return mBean.getCategory();
    }

    public void setCategory(String category){
        mBean.setCategory(category);
    }

    /**
     * Returns the wrapped object itself, not a copy.
     */
    ProductBean buildBean() {
        return getTuyaBean();
    }

    /*package*/ static CameraProductBean buildFrom(ProductBean bean) {
        CameraProductBean cameraBean = new CameraProductBean();
        cameraBean.mBean = bean;
        return cameraBean;
    }


}
