// Stand-in for the cloud SDK's whole category tree (not served): a plain bean.
package com.calverex.smart.activator.core.kit.bean;

import java.util.List;
import java.util.Map;

public class CategoryResultBean {
    private List<CategoryLevelOneBean> levelOne;
    private Map<String, List<CategoryLevelTwoBean>> levelTwo;

    public List<CategoryLevelOneBean> getLevelOne() {
        return levelOne;
    }

    public void setLevelOne(List<CategoryLevelOneBean> levelOne) {
        this.levelOne = levelOne;
    }

    public Map<String, List<CategoryLevelTwoBean>> getLevelTwo() {
        return levelTwo;
    }

    public void setLevelTwo(Map<String, List<CategoryLevelTwoBean>> levelTwo) {
        this.levelTwo = levelTwo;
    }
}
