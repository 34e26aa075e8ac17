/*
 * Adapts an SDK scene task to ISceneTask by holding it in mTask and forwarding each getter and
 * setter to it, so writes go straight to the held SDK object. Only the scene id accessors
 * translate between the app-level SceneIdBean and the SDK one. When scenes are converted,
 * SceneUtils reads mTask back out and puts that same object into the SDK scene.
 */
package org.telvofen.tpvaiotsdk.sdk.api.scene;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.task.SceneIdBean;

public class SceneTask implements ISceneTask, Serializable {
    private static final long serialVersionUID = -4746674977571942501L;

    /**
     * Left package-private so SceneUtils.ConvertTask in the same package can hand this object to
     * the SDK without a public getter.
     */
    com.calverex.smart.home.sdk.bean.scene.SceneTask mTask;

    /**
     * The argument is not checked for null, so a wrapper built around null throws
     * NullPointerException on its first accessor call.
     */
    public SceneTask(com.calverex.smart.home.sdk.bean.scene.SceneTask task) {
        mTask = task;
    }

    @Override
    public String getActionExecutor() {
        return mTask.getActionExecutor();
    }

    @Override
    public void setActionExecutor(String actionExecutor) {
        mTask.setActionExecutor(actionExecutor);
    }

    @Override
    public String getEntityId() {
        return mTask.getEntityId();
    }

    @Override
    public void setEntityId(String entityId) {
        mTask.setEntityId(entityId);
    }

    @Override
    public String getId() {
        return mTask.getId();
    }

    @Override
    public void setId(String id) {
        mTask.setId(id);
    }

    @Override
    public boolean isDevDelMark() {
        return mTask.isDevDelMark();
    }

    @Override
    public void setDevDelMark(boolean devDelMark) {
        mTask.setDevDelMark(devDelMark);
    }

    @Override
    public String getEntityName() {
        return mTask.getEntityName();
    }

    @Override
    public void setEntityName(String entityName) {
        mTask.setEntityName(entityName);
    }

    @Override
    public Map<String, List<String>> getActionDisplayNew() {
        return mTask.getActionDisplayNew();
    }

    @Override
    public void setActionDisplayNew(Map<String, List<String>> actionDisplay) {
        mTask.setActionDisplayNew(actionDisplay);
    }

    @Override
    public Map<String, Object> getExecutorProperty() {
        return mTask.getExecutorProperty();
    }

    @Override
    public void setExecutorProperty(Map<String, Object> executorProperty) {
        mTask.setExecutorProperty(executorProperty);
    }

    @Override
    public void setDevIcon(String devIcon) {
        mTask.setDevIcon(devIcon);
    }

    @Override
    public String getDevIcon() {
        return mTask.getDevIcon();
    }

    @Override
    public void setDevOnline(boolean devOnline) {
        mTask.setDevOnline(devOnline);
    }

    @Override
    public boolean isDevOnline() {
        return mTask.isDevOnline();
    }

    @Override
    public Map<String, Object> getExtraProperty() {
        return mTask.getExtraProperty();
    }

    @Override
    public void setExtraProperty(Map<String, Object> extraProperty) {
        mTask.setExtraProperty(extraProperty);
    }

    @Override
    public String getProductId() {
        return mTask.getProductId();
    }

    @Override
    public void setProductId(String productId) {
        mTask.setProductId(productId);
    }

    @Override
    public String getProductPic() {
        return mTask.getProductPic();
    }

    @Override
    public void setProductPic(String productPic) {
        mTask.setProductPic(productPic);
    }

    @Override
    public SceneIdBean getSceneIdBean() {
        // Converts the SDK scene id through SceneIdBean.buildFrom on every call instead of keeping
        // an app-level bean in this wrapper.
        return SceneIdBean.buildFrom(mTask.getSceneIdBean());
    }

    @Override
    public void setSceneId(SceneIdBean bean) {
        // Copies only gid, gwId and sid into a new SDK bean, so any other field of the given bean
        // is not carried over. A null bean throws NullPointerException here.
        com.calverex.smart.home.sdk.bean.scene.SceneIdBean sceneIdBean = new com.calverex.smart.home.sdk.bean.scene.SceneIdBean();
        sceneIdBean.setGid(bean.getGid());
        sceneIdBean.setGwId(bean.getGwId());
        sceneIdBean.setSid(bean.getSid());
        mTask.setSceneId(sceneIdBean);
    }

    @Override
    public String getUiid() {
        return mTask.getUiid();
    }

    @Override
    public void setUiid(String uiid) {
        mTask.setUiid(uiid);
    }
}
