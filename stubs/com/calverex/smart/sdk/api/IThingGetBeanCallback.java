// Stand-in for the cloud SDK's IThingGetBeanCallback (not served).
package com.calverex.smart.sdk.api;

public interface IThingGetBeanCallback<T> {
    void onResult(T bean);
}
