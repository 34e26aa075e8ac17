/*
 * Wraps an SDK scene permission bean. Each getter and setter reads or writes the wrapped bean
 * directly, so no state lives here. The only way to set the bean is buildFrom, which keeps the
 * argument by reference without a copy. An instance made with the implicit public constructor has
 * a null bean, and any accessor on it throws.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class SceneAuthBean {
    /**
     * Shared with the caller of buildFrom, so edits through either side are visible to both.
     */
    private com.calverex.smart.home.sdk.bean.scene.SceneAuthBean mBean;

    public com.calverex.smart.home.sdk.bean.scene.SceneAuthBean getTuyaBean() {
        return mBean;
    }

    /**
     * There is no null check, so a null argument surfaces later, at the first accessor call.
     */
    public static SceneAuthBean buildFrom(com.calverex.smart.home.sdk.bean.scene.SceneAuthBean sceneAuthBean) {
        SceneAuthBean result = new SceneAuthBean();
        result.mBean = sceneAuthBean;
        return result;
    }

    public boolean isAuth() {
        return mBean.isAuth();
    }

    public void setAuth(boolean auth) {
        mBean.setAuth(auth);
    }

    public String getName() {
        return mBean.getName();
    }

    public void setName(String name) {
        mBean.setName(name);
    }

    /**
     * Passes the int through unchanged. This class gives its values no meaning.
     */
    public int getRuleGenre() {
        return mBean.getRuleGenre();
    }

    public void setRuleGenre(int ruleGenre) {
        mBean.setRuleGenre(ruleGenre);
    }

    public String getRuleId() {
        return mBean.getRuleId();
    }

    public void setRuleId(String ruleId) {
        mBean.setRuleId(ruleId);
    }

    public String getDisplayColor() {
        return mBean.getDisplayColor();
    }

    public void setDisplayColor(String displayColor) {
        mBean.setDisplayColor(displayColor);
    }

    public String getBackground() {
        return mBean.getBackground();
    }

    public void setBackground(String background) {
        mBean.setBackground(background);
    }

    /**
     * Delegates, so the text matches the wrapped bean's own toString.
     */
    @Override
    public String toString() {
        return mBean.toString();
    }
}
