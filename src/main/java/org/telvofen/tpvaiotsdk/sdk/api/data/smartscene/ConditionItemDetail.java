/*
 * Serializable description of one scene condition: the entity it watches (type, id, sub id, name),
 * its operator and display range, an icon, a save id, and three nested parts. The nested parts are
 * the extra info, the outer property, and a list of time plan groups. buildFrom fills it from the
 * scene model's condition of the same simple name by copying the flat fields and converting each
 * nested part through that part's own buildFrom. ConditionItemList drives this conversion for each
 * device and environment condition.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConditionItemDetail implements Serializable {
    /**
     * entity type
     */
    private int entityType;
    /**
     * entity id
     */
    private String entityId;
    /**
     * entity name
     */
    private String entityName;
    /**
     * Operator
     */
    private String operators;
    /**
     * dp name
     */
    private String name;
    /**
     * entity sub id
     */
    private String entitySubId;
    /**
     * the jsonlist that displays the scope
     */
    private List<List<Object>> valueRangeJson;
    /**
     * ICON
     */
    private String newIcon;
    /**
     * Range display copywriting
     */
    private String valueRangeDisplay;
    /**
     * Save ID
     */
    private long id;
    /**
     * Condition extension
     */
    private ConditionExtraInfo condCalExtraInfo;
    /**
     * <p>
     * Property object
     * Condition property
     * </p>
     */
    private ConditionOuterProperty property;

    /**
     * Multiple time plans
     */
    private List<NewMCGroup> mcGroups;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public List<List<Object>> getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(List<List<Object>> valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public List<NewMCGroup> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<NewMCGroup> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public ConditionOuterProperty getProperty() {
        return property;
    }

    public void setProperty(ConditionOuterProperty property) {
        this.property = property;
    }

    public ConditionExtraInfo getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(ConditionExtraInfo condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }

    /**
     * A null obj leaves the instance untouched. Otherwise every field is replaced, and the three
     * nested parts become new objects rather than the source's own.
     */
    public void buildFrom(com.calverex.smart.scene.model.condition.ConditionItemDetail obj){
        if (obj != null){
            setEntitySubId(obj.getEntitySubId());
            setOperators(obj.getOperators());
            setId(obj.getId());
            setValueRangeDisplay(obj.getValueRangeDisplay());
            setEntityId(obj.getEntityId());
            setEntityType(obj.getEntityType());
            setEntityName(obj.getEntityName());
            // The nested value range list is stored as the source getter returns it, without
            // conversion.
            setValueRangeJson(obj.getValueRangeJson());
            setNewIcon(obj.getNewIcon());
            setName(obj.getName());
            // The extra info is created even when the source has none, because
            // ConditionExtraInfo.buildFrom ignores null, so getCondCalExtraInfo returns a non-null
            // object after this call.
            ConditionExtraInfo conditionExtraInfo = new ConditionExtraInfo();
            conditionExtraInfo.buildFrom(obj.getCondCalExtraInfo());
            setCondCalExtraInfo(conditionExtraInfo);
            // Unlike the extra info, the source property must be present, because
            // ConditionOuterProperty.buildFrom reads from its argument without a null check.
            ConditionOuterProperty conditionOuterProperty = new ConditionOuterProperty();
            conditionOuterProperty.buildFrom(obj.getProperty());
            setProperty(conditionOuterProperty);
            // The group list is always new and never null. A source with no groups gives an empty
            // list, and one with two groups gives two NewMCGroup objects in the same order.
            List<NewMCGroup> newMCGroupList = new ArrayList<>();
            if (obj.getMcGroups() != null){
                // Index loop over the source groups, in which NewMCGroup.buildFrom converts each
                // one into a fresh object.
                for (int i = 0; i < obj.getMcGroups().size(); i++) {
                    NewMCGroup newMCGroup = new NewMCGroup();
                    newMCGroup.buildFrom(obj.getMcGroups().get(i));
                    newMCGroupList.add(newMCGroup);
                }
            }
            setMcGroups(newMCGroupList);
        }

    }

}
