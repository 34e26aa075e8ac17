/*
 * Describes one scene action as pairs of getters and setters for its executor, target entity,
 * device icon and online state, product data, extra properties and scene id. Callers can read or
 * edit a task through this interface without depending on the SDK task class.
 */
package org.telvofen.tpvaiotsdk.sdk.api.scene;

import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.task.SceneIdBean;

public interface ISceneTask {

    String getActionExecutor();

    void setActionExecutor(String actionExecutor);

    String getEntityId();

    void setEntityId(String entityId);

    String getId();

    void setId(String id);

    boolean isDevDelMark();

    void setDevDelMark(boolean devDelMark);

    String getEntityName();

    void setEntityName(String entityName);

    Map<String, List<String>> getActionDisplayNew();

    void setActionDisplayNew(Map<String, List<String>> actionDisplay);


    Map<String, Object> getExecutorProperty();

    void setExecutorProperty(Map<String, Object> executorProperty);

    void setDevIcon(String devIcon);

    String getDevIcon();

    void setDevOnline(boolean devOnline);

    boolean isDevOnline();

    Map<String, Object> getExtraProperty();

    void setExtraProperty(Map<String, Object> map);

    String getProductId();

    void setProductId(String productId);

    String getProductPic();

    void setProductPic(String productPic);

    /**
     * The getter and setter are named differently, getSceneIdBean and setSceneId, but exchange the
     * same SceneIdBean type.
     */
    SceneIdBean getSceneIdBean();

    void setSceneId(SceneIdBean bean);

    String getUiid();

    void setUiid(String uiid);
}
