/*
 * Holds one scene action as a serializable set of fields, plus three helpers that treat the sid,
 * gid and gwId entries of extraProperty as one standard scene record. getStandardSceneInfo reads
 * them, setStandardSceneInfo writes them and containStandardSceneInfo reports whether all three
 * keys exist, all through the single extraProperty map. buildFrom copies each field from the scene
 * library's action model through the setters, so the maps it receives are held by reference.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializing an action also serializes both Object-valued maps and the map of lists, so every
 * value put in them must be serializable.
 */
public class SceneAction implements Serializable {
    private Map<String, List<String>> actionDisplayNew;
    private Map<String, Object> extraProperty;
    private String actionExecutor;
    private String entityId;
    private boolean devDelMark;
    private String entityName;
    private Map<String, Object> executorProperty;
    private String id;
    private String devIcon;
    private boolean isDevOnline;
    private String uiid;
    private String productId;
    private String productPic;
    private String deleteDevIcon;
    private String defaultIconUrl;

    public SceneAction() {
    }

    public SceneAction(Map<String, List<String>> actionDisplayNew, Map<String, Object> extraProperty, String actionExecutor, String entityId, boolean devDelMark, String entityName, Map<String, Object> executorProperty, String id, String devIcon, boolean isDevOnline, String uiid, String productId, String productPic, String deleteDevIcon, String defaultIconUrl) {
        this.actionDisplayNew = actionDisplayNew;
        this.extraProperty = extraProperty;
        this.actionExecutor = actionExecutor;
        this.entityId = entityId;
        this.devDelMark = devDelMark;
        this.entityName = entityName;
        this.executorProperty = executorProperty;
        this.id = id;
        this.devIcon = devIcon;
        this.isDevOnline = isDevOnline;
        this.uiid = uiid;
        this.productId = productId;
        this.productPic = productPic;
        this.deleteDevIcon = deleteDevIcon;
        this.defaultIconUrl = defaultIconUrl;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public boolean isDevOnline() {
        return isDevOnline;
    }

    public void setDevOnline(boolean devOnline) {
        isDevOnline = devOnline;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String[] getStandardSceneInfo() {
        // No map means no record, signalled by null rather than by an array.
        if (extraProperty == null)
            return null;
        // Otherwise the array always has three slots in the order sid, gid, gwId, and a missing
        // key leaves its slot null. With only sid present the result is {sid, null, null}, even
        // though containStandardSceneInfo would return false. Each value is cast to String, so a
        // non-String value under one of these keys throws ClassCastException.
        String sid = (String) extraProperty.get("sid");
        String gid = (String) extraProperty.get("gid");
        String gwId = (String) extraProperty.get("gwId");
        return new String[]{sid, gid, gwId};
    }

    /**
     * Takes the array in the getter's order {sid, gid, gwId}. sceneInfo must have at least three
     * elements. The map is created on first use; otherwise values go into whatever map is already
     * held.
     */
    public void setStandardSceneInfo(String[] sceneInfo) {
        if (extraProperty == null) {
            extraProperty = new HashMap<>();
        }
        // Each put replaces any earlier value for that key and leaves the map's other entries
        // untouched. With a map that accepts nulls, such as the HashMap made above, a null element
        // is stored and still counts as present for containStandardSceneInfo.
        extraProperty.put("sid", sceneInfo[0]);
        extraProperty.put("gid", sceneInfo[1]);
        extraProperty.put("gwId", sceneInfo[2]);
    }

    public boolean containStandardSceneInfo() {
        // Checks key presence only, not values: a key mapped to null still counts, all three keys
        // must exist for true, and a null map gives false.
        return extraProperty != null && extraProperty.containsKey("gid") && extraProperty.containsKey("sid") && extraProperty.containsKey("gwId");
    }

    /**
     * The source must be non-null, because its getters are called without a check. Every field is
     * overwritten, even with nulls from the source. Maps are stored as the source returns them, so
     * a later setStandardSceneInfo writes into that same map object.
     */
    public void buildFrom(com.calverex.smart.scene.model.action.SceneAction from){
        setActionDisplayNew(from.getActionDisplayNew());
        setExtraProperty(from.getExtraProperty());
        setActionExecutor(from.getActionExecutor());
        setEntityId(from.getEntityId());
        setDevDelMark(from.isDevDelMark());
        setEntityName(from.getEntityName());
        setExecutorProperty(from.getExecutorProperty());
        setId(from.getId());
        setDevIcon(from.getDevIcon());
        setDevOnline(from.isDevOnline());
        setUiid(from.getUiid());
        setProductId(from.getProductId());
        setProductPic(from.getProductPic());
        setDeleteDevIcon(from.getDeleteDevIcon());
        setDefaultIconUrl(from.getDefaultIconUrl());
    }

}
