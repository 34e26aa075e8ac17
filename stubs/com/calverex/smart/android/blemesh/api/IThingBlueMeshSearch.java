// Stand-in for the cloud SDK's IThingBlueMeshSearch (not served).
package com.calverex.smart.android.blemesh.api;

public interface IThingBlueMeshSearch {
    void startSearch();
    void stopSearch();
}
