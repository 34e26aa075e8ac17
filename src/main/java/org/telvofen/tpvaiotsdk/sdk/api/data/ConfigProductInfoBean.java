/*
 * Wraps the SDK's product-info bean and delegates name and icon to it. The field is final, so the
 * wrapper always refers to the bean given at construction, and setters write through to that bean.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class ConfigProductInfoBean {
    private final com.calverex.smart.home.sdk.bean.ConfigProductInfoBean mBean;

    /**
     * Not null-checked: a null bean makes every accessor throw NullPointerException.
     */
    public ConfigProductInfoBean(com.calverex.smart.home.sdk.bean.ConfigProductInfoBean  bean){
        mBean=bean;
    }

    public String getName() {
        return mBean.getName();
    }

    public void setName(String name) {
        mBean.setName(name);
    }

    public String getIcon() {
        return mBean.getIcon();
    }

    public void setIcon(String icon) {
        mBean.setIcon(icon);
    }
}
