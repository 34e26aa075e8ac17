// Stand-in for React Native (no served release has the calls the app makes, and the JS engine is a
// host program): the native side of a React application, with no JavaScript run.
// A JavaScript module handed out here takes its calls and logs them: no JavaScript receives them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ReactContext extends ContextWrapper {
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface}, (proxy, method, args) -> {
            Log.i("ReactNative", jsInterface.getSimpleName() + "." + method.getName() + Arrays.toString(args));
            return null;
        });
    }
}
