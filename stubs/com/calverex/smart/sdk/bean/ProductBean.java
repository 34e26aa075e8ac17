// Stand-in for the cloud SDK's ProductBean (not served): a plain bean.
package com.calverex.smart.sdk.bean;

import java.util.*;

/**
 * Product bean whose schema info is created when the bean is and has no setter, so nothing here
 * replaces it and its map starts empty.
 */
public class ProductBean implements java.io.Serializable {
    private String category;
    private String categoryCode;
    private String id;
    private SchemaInfo schemaInfo = new SchemaInfo();

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public static class SchemaInfo implements java.io.Serializable {
        private Map<String, com.calverex.smart.android.device.bean.SchemaBean> schemaMap = new LinkedHashMap<>();

        public Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(Map<String, com.calverex.smart.android.device.bean.SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }
}
