/*
 * Holds the actions, conditions and name of the current scene as shared state, reached through one
 * lazily created instance whose getInstance is synchronized.
 */
package com.bellatra.asc.aiot.modle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;

public class CurrentSceneCache {
    private static CurrentSceneCache mCurrentSceneCache;
    /**
     * Static, so the lists are shared whatever instance is used; the getters hand out these list
     * objects themselves, not copies.
     */
    private static List<SceneAction> sceneActionList = new ArrayList<>();
    private static List<SceneCondition> sceneConditionList = new ArrayList<>();
    private String name = "";

    public synchronized static CurrentSceneCache getInstance() {
        if (mCurrentSceneCache == null) {
            mCurrentSceneCache = new CurrentSceneCache();
        }
        return mCurrentSceneCache;
    }

    public List<SceneAction> getSceneTaskList() {
        return sceneActionList;
    }

    /**
     * Stores the caller's list by reference in place of the current one. Passing null leaves the
     * field null until an add call allocates a new list.
     */
    public void setSceneTaskList(List<SceneAction> list) {
        if (sceneActionList == null) {
            sceneActionList = new ArrayList<>();
        }
        sceneActionList = list;
    }

    /**
     * Appends in place, first allocating a list if the field is null; a null argument makes addAll
     * throw.
     */
    public void addSceneTaskList(List<SceneAction> mSceneTaskList) {
        if (sceneActionList == null) {
            sceneActionList = new ArrayList<>();
        }
        sceneActionList.addAll(mSceneTaskList);
    }

    public List<SceneCondition> getSceneConditionList() {
        return sceneConditionList;
    }

    public void setSceneConditionList(List<SceneCondition> list) {
        if (sceneConditionList == null) {
            sceneConditionList = new ArrayList<>();
        }
        sceneConditionList = list;
    }

    public void addSceneConditionList(List<SceneCondition> sceneConditionBeanList) {
        if (sceneConditionList == null) {
            sceneConditionList = new ArrayList<>();
        }
        sceneConditionList.addAll(sceneConditionBeanList);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clears the lists in place, so a list that was passed to a setter or returned by a getter is
     * emptied too. A null name stays null, because TextUtils.isEmpty treats null as empty.
     */
    public void clearData() {
        if (sceneActionList != null) {
            sceneActionList.clear();
        }
        if (sceneConditionList != null) {
            sceneConditionList.clear();
        }
        if (!TextUtils.isEmpty(name)) {
            name = "";
        }
    }
}
