/*
 * Rewrites brightness values inside smart-scene actions and conditions, and the value range of
 * data-point schemas, by passing scene values through SmartHomeSDK with the bounds 25 and 255. An
 * item counts as brightness only when getCurrentTaskListBean finds a cached data-point name in
 * DeviceTaskListBeanCache that equals one of two string resources; every other item is kept as is.
 * getChangeLight100 for a NormalScene converts with getPercentFromRawValue, while
 * getSceneConditionList and getSceneTaskList convert with getRawFromPercentValue. These methods
 * change the passed-in SceneAction and SceneCondition objects in place and return lists holding
 * those same objects in their original order.
 */
package com.bellatra.asc.aiot.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.DeviceTaskListBeanCache;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.TaskListBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.data.task.ValueSchemaBean;

public class SdkUtils {

    private static final String TAG = SdkUtils.class.getSimpleName();

    /**
     * Converts brightness values in both the actions and the conditions of a scene with
     * getPercentFromRawValue. It returns the same NormalScene instance, whose action and condition
     * lists are replaced by new lists holding the same, now modified, items. A null scene gives
     * null. Actions and conditions that fail the brightness checks are still copied across
     * unchanged.
     */
    public static NormalScene getChangeLight100(Context context, NormalScene normalScene) {
        NormalScene newNormalScene = new NormalScene();

        List<SceneAction> newActions = new ArrayList<>();
        List<SceneCondition> newConditions = new ArrayList<>();

        // The two brightness names come from resources, so without a context nothing can be
        // matched and the scene is returned exactly as given.
        if (context == null) {
            return normalScene;
        }
        List<TaskListBean> taskListBeanList = new ArrayList<>();
        // For actions, these strings are compared for equality with the data-point name. For
        // conditions, they are first tested as substrings of the display text and then compared
        // with the data-point name.
        String brightness = context.getResources().getString(R.string.brightnessNoTranslation);
        String brightness2 = context.getResources().getString(R.string.brightnessNoTranslation2);
        if (normalScene != null) {

            List<SceneAction> actions = normalScene.getActions();
            if (actions != null) {
                for (SceneAction action : actions) {
                    String deviceId = action.getEntityId();
                    String actionExecutor = action.getActionExecutor();
                    TLog.d(TAG, " deviceId = " + deviceId + " , actionExecutor = " + actionExecutor);
                    // Actions whose executor contains "rule" and actions whose entity id is
                    // "delay" are left untouched here. They are still added to newActions below,
                    // which keeps the list length and order.
                    if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.contains("rule")) {

                    } else {

                        if (TextUtils.equals("delay", deviceId)) {

                        } else {
                            // 属性模型
                            Map<String, Object> executorProperty = action.getExecutorProperty();
                            if (executorProperty != null) {
                                Set<String> keys = executorProperty.keySet();
                                // Each key of executorProperty is a data-point id looked up under
                                // the action's entity id. For example, key "3" matches a cached
                                // point whose getDpId() is 3. Only a match whose name is a
                                // brightness name has its value replaced.
                                for (String dp : keys) {
                                    Object dpData = executorProperty.get(dp);
                                    TaskListBean taskListBean = getCurrentTaskListBean(null, action, dp, dpData);
                                    if (taskListBean != null) {
                                        if (TextUtils.equals(taskListBean.getName(), brightness) || TextUtils.equals(taskListBean.getName(), brightness2)) {
                                            // The value is parsed from its string form: 200 or
                                            // "200" works, but 200.0 makes Integer.parseInt throw
                                            // NumberFormatException, which is not caught in this
                                            // method.
                                            int up_taskData = Integer.parseInt("" + dpData);
                                            int c_dpData = SmartHomeSDK.getPercentFromRawValue(up_taskData, 25, 255);
                                            executorProperty.put(dp, c_dpData);
                                            // The same map, now holding the converted value for
                                            // this key, is set back on the action.
                                            action.setExecutorProperty(executorProperty);
                                        }
                                    }

                                }

                            }

                        }

                    }
                    newActions.add(action);
                }
            }
            List<SceneCondition> conditions = normalScene.getConditions();

            if (conditions != null) {

                for (SceneCondition condition : conditions) {


                    // A condition is only considered when its exprDisplay text contains a
                    // brightness name. The cached data-point lookup below must also match before
                    // expr is changed.
                    String displayName = condition.getExprDisplay();
                    if (!TextUtils.isEmpty(displayName)) {
                        if (displayName.contains(brightness) || displayName.contains(brightness2)) {
                            // The first entry of expr is read as a [dp, operator, value] list,
                            // either a fastjson JSONArray or an ArrayList. Any other type leaves
                            // dp empty, so the lookup then searches for an empty id.
                            Object exprDisplayEvent = condition.getExpr().get(0);
                            String dp = "";
                            Object taskData = "";
                            if (exprDisplayEvent instanceof JSONArray) {
                                JSONArray objects = (JSONArray) exprDisplayEvent;
                                if (objects != null && objects.size() >= 2) {
                                    dp = objects.get(0) + "";
                                    taskData = objects.get(2);
                                }
                            } else if (exprDisplayEvent instanceof ArrayList) {
                                ArrayList<Object> objects = (ArrayList<Object>) exprDisplayEvent;
                                if (objects.size() >= 2) {
                                    dp = objects.get(0) + "";
                                    taskData = objects.get(2);
                                }
                            }
                            // Strips the prefix: "$dp3" split on "dp" gives ["$", "3"], so dp
                            // becomes "3". That bare id is what getCurrentTaskListBean compares
                            // with getEntitySubId().
                            if (!TextUtils.isEmpty(dp)) {
                                if (dp.contains("dp")) {
                                    String[] split = dp.split("dp");
                                    if (split != null && split.length >= 1) {
                                        dp = split[1];
                                    }
                                }
                            }
                            // The lookup uses the cache list stored under the condition's entity
                            // id plus "condition". A null result leaves this condition as it was.
                            TaskListBean taskListBean = getCurrentTaskListBean(condition, null, dp + "", taskData);
                            TLog.d(TAG, taskListBean + " ,  dpData = " + taskData);
                            if (taskListBean != null) {
                                if (TextUtils.equals(taskListBean.getName(), brightness) || TextUtils.equals(taskListBean.getName(), brightness2)) {
                                    // As with actions, a value that is not an integer in text form
                                    // makes parseInt throw here.
                                    int up_taskData = Integer.parseInt("" + taskData);
                                    int c_dpData = SmartHomeSDK.getPercentFromRawValue(up_taskData, 25, 255);
                                    // The expr is rebuilt as one triple, e.g. ["$dp3", "==",
                                    // value], keeping the original operator.
                                    List<Object> expr = new ArrayList<>();
                                    List<Object> triple = new ArrayList<Object>();
                                    // The id gets its "$dp" prefix back, so "3" becomes "$dp3".
                                    // The old expr list is replaced whole, so any entries after
                                    // its first are dropped.
                                    triple.add(0, "$dp" + dp);
                                    triple.add(1, ((List<Object>) exprDisplayEvent).get(1));
                                    triple.add(2, c_dpData);
                                    expr.add(triple);
                                    condition.setExpr(expr);
                                }
                            }
                        }
                    }
                    // Every condition is added, changed or not, so the list keeps its length and
                    // order.
                    newConditions.add(condition);
                }
            }
        }

        // A null scene also reaches this point and is returned as null.
        if (normalScene != null) {
            normalScene.setActions(newActions);
            normalScene.setConditions(newConditions);
        }
        return normalScene;
    }

    /**
     * Finds the cached data-point name for id dp and wraps it in a new TaskListBean with only its
     * name set, or returns null when nothing matches. When action is non-null, it searches that
     * device's ActionDeviceDataPointList entries by dpId. Otherwise condition must be non-null,
     * and its ConditionItemDetail entries, cached under entity id plus "condition", are matched by
     * entitySubId. A missing cache list counts as empty. Because the loops never stop early, the
     * last match wins.
     */
    private static TaskListBean getCurrentTaskListBean(SceneCondition condition, SceneAction action, String dp, Object dpData) {
        TaskListBean taskListBean = null;
        if (action != null) {
            String deviceId = action.getEntityId();
            List<ActionDeviceDataPointList> lists = DeviceTaskListBeanCache.getInstance().getActionDeviceDataPointListMap(deviceId);
            for (ActionDeviceDataPointList list : lists == null ? new ArrayList<ActionDeviceDataPointList>() : lists) {
                for (ActionDeviceDataPointDetail point : list.getDataPoints()) {
                    // dpId is compared as text, so dp must be the bare id such as "3", not "$dp3".
                    if (TextUtils.equals(String.valueOf(point.getDpId()), dp)) {
                        taskListBean = new TaskListBean();
                        taskListBean.setName(point.getDpName());
                    }
                }
            }
        } else {
            String deviceId = condition.getEntityId();
            List<ConditionItemDetail> details = DeviceTaskListBeanCache.getInstance().getConditionItemDetailMap(deviceId + "condition");
            for (ConditionItemDetail detail : details == null ? new ArrayList<ConditionItemDetail>() : details) {
                if (TextUtils.equals(detail.getEntitySubId(), dp)) {
                    taskListBean = new TaskListBean();
                    taskListBean.setName(detail.getName());
                }
            }
        }
        return taskListBean;
    }

    private static LinkedHashMap<String, String> updateTaskBean(LinkedHashMap<Object, String> arrayMap) {
        LinkedHashMap<String, String> newLinkedHashMap = new LinkedHashMap<>();
        if (arrayMap != null) {
            Set<Object> keys = arrayMap.keySet();
            if (keys != null) {
                for (Object key : keys) {
                    String value = arrayMap.get(key);
                    newLinkedHashMap.put(key + "", value);
                }
            }
        }
        return newLinkedHashMap;
    }


    /**
     * Uses the same condition matching as the scene version of getChangeLight100, but converts
     * with getRawFromPercentValue. The context must be non-null; a null list gives an empty list.
     * Matching conditions are changed in place, and all conditions are returned in order.
     */
    public static List<SceneCondition> getSceneConditionList(Context context, List<SceneCondition> list) {

        List<SceneCondition> newConditions = new ArrayList<>();

        String brightness = context.getResources().getString(R.string.brightnessNoTranslation);
        String brightness2 = context.getResources().getString(R.string.brightnessNoTranslation2);
        if (list != null) {
            for (SceneCondition condition : list) {
                String displayName = condition.getExprDisplay();
                if (!TextUtils.isEmpty(displayName)) {
                    if (displayName.contains(brightness) || displayName.contains(brightness2)) {
                        Object exprDisplayEvent = condition.getExpr().get(0);
                        String dp = "";
                        Object taskData = "";
                        if (exprDisplayEvent instanceof JSONArray) {
                            JSONArray objects = (JSONArray) exprDisplayEvent;
                            if (objects != null && objects.size() >= 2) {
                                dp = objects.get(0) + "";
                                taskData = objects.get(2);
                            }
                        } else if (exprDisplayEvent instanceof ArrayList) {
                            ArrayList<Object> objects = (ArrayList<Object>) exprDisplayEvent;
                            if (objects.size() >= 2) {
                                dp = objects.get(0) + "";
                                taskData = objects.get(2);
                            }
                        }
                        if (!TextUtils.isEmpty(dp)) {
                            if (dp.contains("dp")) {
                                String[] split = dp.split("dp");
                                if (split != null && split.length >= 1) {
                                    dp = split[1];
                                }
                            }
                        }
                        // As in the scene version, dp must be the bare id left after stripping
                        // "$dp".
                        TaskListBean taskListBean = getCurrentTaskListBean(condition, null, dp + "", taskData);
                        TLog.d(TAG, taskListBean + " ,  dpData = " + taskData);
                        if (taskListBean != null) {
                            if (TextUtils.equals(taskListBean.getName(), brightness) || TextUtils.equals(taskListBean.getName(), brightness2)) {
                                // A non-integer value makes parseInt throw. For example, a stored
                                // condition ["$dp3", ">", 50] on a brightness point becomes
                                // ["$dp3", "==", converted 50], because this method always writes
                                // "==" as the operator.
                                int up_taskData = Integer.parseInt("" + taskData);
                                int c_dpData = SmartHomeSDK.getRawFromPercentValue(up_taskData, 25, 255);
                                List<Object> expr = new ArrayList<Object>();
                                List<Object> triple = new ArrayList<Object>();
                                triple.add(0, "$dp" + dp);
                                triple.add(1, "==");
                                triple.add(2, c_dpData);
                                expr.add(triple);
                                condition.setExpr(expr);
                            }
                        }
                    }
                }
                newConditions.add(condition);
            }
        }
        return newConditions;
    }

    /**
     * Action counterpart of getSceneConditionList. Each executorProperty entry whose cached
     * data-point name is a brightness name gets its value replaced by
     * getRawFromPercentValue(value, 25, 255). Rule and delay actions pass through unchanged. The
     * context must be non-null; a null list gives an empty list.
     */
    public static List<SceneAction> getSceneTaskList(Context context, List<SceneAction> list) {
        List<SceneAction> newActions = new ArrayList<>();

        String brightness = context.getResources().getString(R.string.brightnessNoTranslation);
        String brightness2 = context.getResources().getString(R.string.brightnessNoTranslation2);
        if (list != null) {
            for (SceneAction action : list) {
                String deviceId = action.getEntityId();
                String actionExecutor = action.getActionExecutor();
                TLog.d(TAG, " deviceId = " + deviceId + " , actionExecutor = " + actionExecutor);
                if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.contains("rule")) {

                } else {

                    if (TextUtils.equals("delay", deviceId)) {

                    } else {

                        // 属性模型
                        Map<String, Object> executorProperty = action.getExecutorProperty();
                        if (executorProperty != null) {
                            Set<String> keys = executorProperty.keySet();
                            for (String dp : keys) {
                                Object dpData = executorProperty.get(dp);
                                TaskListBean taskListBean = getCurrentTaskListBean(null, action, dp, dpData);
                                if (taskListBean != null) {
                                    if (TextUtils.equals(taskListBean.getName(), brightness) || TextUtils.equals(taskListBean.getName(), brightness2)) {
                                        // The value must parse as an integer from its string form,
                                        // or NumberFormatException escapes this method.
                                        int up_taskData = Integer.parseInt("" + dpData);
                                        int c_dpData = SmartHomeSDK.getRawFromPercentValue(up_taskData, 25, 255);
                                        executorProperty.put(dp, c_dpData);
                                        action.setExecutorProperty(executorProperty);
                                    }
                                }

                            }

                        }

                    }

                }
                newActions.add(action);
            }
        }
        return newActions;
    }

    /**
     * Sets the schema range to 0..100 on each bean named exactly like R.string.brightness and
     * returns a new list of the same bean objects. That resource differs from the two used for
     * scenes. Other beans keep their schema. A brightness bean must carry a non-null
     * ValueSchemaBean.
     */
    public static List<TaskListBean> getChangeLight255(Context context, List<TaskListBean> list) {
        List<TaskListBean> newList = new ArrayList<>();
        if (list != null) {
            for (TaskListBean taskListBean : list) {

                String name = taskListBean.getName();
                String brightness = context.getResources().getString(R.string.brightness);
                ValueSchemaBean valueSchemaBean = taskListBean.getValueSchemaBean();
                if (TextUtils.equals(name, brightness)) {
                    valueSchemaBean.setMin(0);
                    valueSchemaBean.setMax(100);
                }
                taskListBean.setValueSchemaBean(valueSchemaBean);
                newList.add(taskListBean);

            }
        }
        return newList;
    }

    /**
     * Single-bean form of getChangeLight255. Being an instance method, it needs a SdkUtils object.
     * A bean with any other name is returned unchanged.
     */
    public TaskListBean getChangeLight100(Context context, TaskListBean taskListBean) {
        String name = taskListBean.getName();
        String brightness = context.getResources().getString(R.string.brightness);
        if (TextUtils.equals(name, brightness)) {
            ValueSchemaBean valueSchemaBean = taskListBean.getValueSchemaBean();
            valueSchemaBean.setMin(0);
            valueSchemaBean.setMax(100);
            taskListBean.setValueSchemaBean(valueSchemaBean);
        }
        return taskListBean;
    }

    public static int convertValue(int K, int startk, int endk) {
        int range1 = endk - startk;
        return (int) Math.round((float) (range1 * 99) / (K - startk) + 1.0);
    }

    public static int reverseValue(int M, int startk, int endk) {
        double range2 = Double.valueOf(endk) - 1;
        return (int) (startk + (M - startk) * range2 / 99);
    }

    public static List<ActionDeviceDataPointList> getChangeLight100(Context context, List<ActionDeviceDataPointList> list) {
        return list;
    }
}
