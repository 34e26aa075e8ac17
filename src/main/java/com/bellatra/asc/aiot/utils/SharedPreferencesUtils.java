/*
 * Persists values in the private SharedPreferences file "share_date" through a handle opened
 * lazily and kept in the static field sp. The typed putter or getter is chosen from the runtime
 * class name of the value or the default. Objects are stored as Gson JSON strings. The key
 * "HOME_BEAN" is the exception: it goes to the SPUtils store "home_bean", and its decoded object
 * is cached in homeBean until setObjectParam writes that key again. remove and clear use sp
 * without a context, so an earlier setParam or getParam call must have opened it.
 */
package com.bellatra.asc.aiot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.util.Objects;

public class SharedPreferencesUtils {
    private static SharedPreferences sp;

    private static final String FILE_NAME = "share_date";

    //存储数据
    public static void setParam(Context context, String key, Object object) {
        if (object == null) {
            return;
        }
        String type = object.getClass().getSimpleName();
        //打开SP存储数据库
        if (sp == null) {
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = sp.edit();


        if ("String".equals(type)) {
            edit.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) object);
        }


        edit.commit();
    }

    //取得保存数据
    public static int getIntParam(Context context, String key, int defaultObject) {
        // The stored value, or the default, comes back boxed and is reparsed from text. If parsing
        // fails, the default is returned.
        Object object = getParam(context, key, defaultObject);
        try {
            return Integer.valueOf(object + "");
        } catch (Exception e) {
            TLog.d("yehf", e.getMessage());
        }

        return defaultObject;
    }

    public static long getLongParam(Context context, String key, long defaultObject) {
        Object object = getParam(context, key, defaultObject);
        try {
            return Long.valueOf(object + "");
        } catch (Exception e) {
            TLog.d("yehf", e.getMessage());
        }

        return defaultObject;
    }

    public static boolean getBooleanParam(Context context, String key, boolean defaultObject) {
        Object object = getParam(context, key, defaultObject);
        try {
            return Boolean.valueOf(object + "");
        } catch (Exception e) {
            TLog.d("yehf", e.getMessage());
        }
        return defaultObject;
    }

    public static String getStringParam(Context context, String key, String defaultObject) {
        if (defaultObject == null) {
            // With a null default, the value is read using "" and an empty result is mapped to
            // null, so a stored empty string also reads as null.
            String stringParam = getStringParam(context, key, "");
            if (TextUtils.isEmpty(stringParam)) {
                return null;
            } else {
                return stringParam;
            }
        } else {
            Object object = getParam(context, key, defaultObject);
            try {
                return object + "";
            } catch (Exception e) {
                TLog.d("yehf", e.getMessage());
            }
            return defaultObject;
        }

    }

    /**
     * 获取保存在手机里面的数据
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    private static Object getParam(Context context, String key, Object defaultObject) {
        if (context == null) {
            return defaultObject;
        }
        if (defaultObject != null) {
            String type = defaultObject.getClass().getSimpleName();
            if (sp == null) {
                sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            }
            if ("String".equals(type)) {
                return sp.getString(key, (String) defaultObject);
            } else if ("Integer".equals(type)) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if ("Boolean".equals(type)) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if ("Float".equals(type)) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if ("Long".equals(type)) {
                return sp.getLong(key, (Long) defaultObject);
            }

        }
        return defaultObject;
    }

    /**
     * 序列化对象val
     *
     * @param object
     * @param <T>
     * @return
     */
    private static <T> String serialize(T object) {
        //创建json对象
        Gson gson = new Gson();
        //将val序列化
        return gson.toJson(object);
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key
     */
    public static void remove(String key) {
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * 清除所有数据
     */
    public static void clear() {
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Returns null, after logging, when Gson cannot parse j into c.
     */
    private static <T> T deSerialization(String j, Class<T> c) {
        try {
            // gson 对象
            Gson gson = new Gson();
            //解析成目标对象
            return gson.fromJson(j, c);
        } catch (Exception e) {
            TLog.d("yehf", e.getMessage());
        }

        return null;
    }

    public static void setObjectParam(Context context, String key, Object object) {
        try {
            //得到val 序列化成Json格式
            String json = serialize(object);
            // Writing the home bean clears the cached object, so the next getObjectParam decodes
            // the new JSON.
            if (Objects.equals(key, HOME_BEAN)) {
                homeBean = null;
                SPUtils.getInstance("home_bean").put(key, json);
            } else {
                setParam(context, key, json);
            }
        } catch (Exception o) {
            TLog.d("Exception", o.toString());
        }
    }

    private static Object homeBean;
    private static final String HOME_BEAN = "HOME_BEAN";

    /**
     * For "HOME_BEAN" the cached object is returned whenever it is present, whatever class c is
     * passed. A failed decode leaves the cache null, so the next call decodes again. For all other
     * keys, the JSON is decoded on every call, and null comes back when decoding fails.
     */
    public static <T> T getObjectParam(Context context, String key, Class<T> c) {
        String json = null;
        if (Objects.equals(key, HOME_BEAN)) {
            json = SPUtils.getInstance("home_bean").getString(key);
        } else {
            json = getStringParam(context, key, "");
        }
        if (Objects.equals(key, HOME_BEAN)) {
            if (homeBean != null) {
                return (T) homeBean;
            }
            homeBean = deSerialization(json, c);
            return (T) homeBean;
        } else {
            return deSerialization(json, c);
        }

    }
}
