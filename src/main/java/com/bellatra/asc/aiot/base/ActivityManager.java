/*
 * Tracks the app's activities through lifecycle callbacks: onActivityCreated adds each one to an
 * ordered list, onActivityResumed records it as the current activity through a weak reference, and
 * onActivityDestroyed removes it. One reentrant lock guards the list and the reference, so
 * exitApp, exitLogin and enterMainActivity can finish activities in bulk while callbacks keep
 * arriving. The GlobalListener is told when the list stands at one entry, when a sole tracked
 * activity resumes, and when a bulk close empties the list.
 */
package com.bellatra.asc.aiot.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bellatra.asc.aiot.utils.log.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * activity管理工具类
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * TAG
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * 当前显示的activity
     */
    private WeakReference<Activity> activityReference;

    /**
     * 保存任务栈Activity
     */
    private final ArrayList<Activity> activityList = new ArrayList<>();

    /**
     * 线程锁
     */
    private final Lock lock = new ReentrantLock();
    /**
     * BaseApplication sets this before it registers the callbacks, and every use here checks it
     * for null first.
     */
    private GlobalListener listener;

    public GlobalListener getListener() {
        return listener;
    }

    public void setListener(GlobalListener listener) {
        this.listener = listener;
    }


    /**
     * 获取当前显示activity
     *
     * @return Activity
     */
    public Activity getCurrentActivity() {
        // The reference is set on create and on resume but never cleared. It is null only before
        // the first activity or after its referent has been collected, so it can return an
        // activity that has already finished.
        if (activityReference != null) {
            return activityReference.get();
        }
        return null;
    }


    /**
     * 添加activity到容器中
     *
     * @param activity Activity
     */
    private void addActivity(Activity activity) {
        try {
            // The lock is reentrant, which matters here because setCurrentActivity takes it again
            // on the same thread.
            lock.lock();
            setCurrentActivity(activity);
            // The contains check keeps an activity from being listed twice.
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }
            // The size is checked after the add, whether or not anything was added. The listener
            // fires each time the list stands at one entry here, including when a new activity is
            // created after a bulk close emptied the list.
            if (activityList.size() == 1) {
                if (listener != null) {
                    listener.onCreateFirstActivity();
                }
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
    }


    /**
     * 将当前显示activity放入弱引用中
     *
     * @param activity Activity
     */
    private void setCurrentActivity(Activity activity) {
        try {
            lock.lock();
            activityReference = new WeakReference<>(activity);
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
    }


    /**
     * 移除容器中activity
     *
     * @param activity Activity
     */
    private void removeActivity(Activity activity) {
        try {
            lock.lock();
            if (activityList != null) {
                // Removal on destroy never calls onRemoveLastActivity; only the three bulk-close
                // methods report an empty list.
                activityList.remove(activity);
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
    }

    /**
     * 退出app
     */
    public void exitApp() {
        try {
            lock.lock();
            if (activityList != null) {
                // 遍历副本，避免遍历时移除元素
                for (Activity activity : new ArrayList<>(activityList)) {
                    // Example: with [A, B] tracked, A is removed and finished (size 1), then B
                    // (size 0), so onRemoveLastActivity fires once, after B. BaseApplication's
                    // handler may call exitApp again on this same thread, which the reentrant lock
                    // allows.
                    activityList.remove(activity);
                    activity.finish();
                    if (listener != null && activityList.size() == 0) {
                        listener.onRemoveLastActivity();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
        // The kill runs on a separate thread after a 500 ms pause, so exitApp returns at once. An
        // interrupt only prints its stack trace, and the process is still killed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).start();
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        try {
            lock.lock();
            if (activityList != null) {
                // 遍历副本，避免遍历时移除元素
                for (Activity activity : new ArrayList<>(activityList)) {
                    String className = activity.getClass().getSimpleName();
                    // Matching uses the exact simple class name, so a MainActivity stays open and
                    // listed, and the list never reaches zero while it is tracked. Example:
                    // [MainActivity, Settings] leaves [MainActivity], and no callback fires.
                    if ("MainActivity".equals(className)) {
                        continue;
                    }
                    activityList.remove(activity);
                    activity.finish();
                    if (listener != null && activityList.size() == 0) {
                        listener.onRemoveLastActivity();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
    }

    /**
     * 关闭除MainActivity外的所有页面
     */
    public void enterMainActivity() {
        try {
            lock.lock();
            if (activityList != null) {
                Activity mainActivity = null;
                // A copy is iterated and each finished entry is removed from the live list, so
                // onRemoveLastActivity fires once the last one goes. The list is cleared and
                // rebuilt afterwards, and ends empty if no MainActivity was tracked.
                for (Activity activity : new ArrayList<>(activityList)) {
                    String className = activity.getClass().getSimpleName();
                    if ("MainActivity".equals(className)) {
                        mainActivity = activity;
                        continue;
                    }
                    activityList.remove(activity);
                    activity.finish();
                    if (listener != null && activityList.size() == 0) {
                        listener.onRemoveLastActivity();
                    }
                }
                activityList.clear();
                // If several activities are named MainActivity, only the last in list order is
                // re-added. The earlier ones are not finished but drop out of tracking.
                if (mainActivity != null) {
                    activityList.add(mainActivity);
                }

            }
        } catch (Exception e) {
            // Unlike the other bulk methods, a failure here is logged instead of dropped.
            TLog.d(TAG, e.toString());
        } finally {
            lock.unlock();
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
        // Runs on every resume while exactly one activity is tracked, not only the first.
        if (listener != null && activityList.size() == 1) {
            listener.onFirstActivityResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
