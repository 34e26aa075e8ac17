/*
 * Wraps an SDK product bean, with each accessor reading or writing the wrapped bean directly.
 * Instances come only from buildFrom.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class ProductBean {
    private com.calverex.smart.sdk.bean.ProductBean mBean;

    /**
     * Private so that mBean is always set through buildFrom before any accessor runs.
     */
    private ProductBean() {
    }

    public com.calverex.smart.sdk.bean.ProductBean getTuyaBean() {
        return mBean;
    }

    public String getCategoryCode() {
        return mBean.getCategoryCode();
    }

    public void setCategoryCode(String categoryCode) {
        mBean.setCategoryCode(categoryCode);
    }

    public String getId() {
        return mBean.getId();
    }

    public void setId(String id) {
        mBean.setId(id);
    }

    public String getCategory() {
        return mBean.getCategory();
    }

    public void setCategory(String category) {
        mBean.setCategory(category);
    }

    /**
     * Keeps the given bean by reference with no copy, so changes made through either object show
     * in both. A null argument makes every accessor throw.
     */
    public static ProductBean buildFrom(com.calverex.smart.sdk.bean.ProductBean productBean) {
        ProductBean result = new ProductBean();
        result.mBean = productBean;
        return result;
    }

}
