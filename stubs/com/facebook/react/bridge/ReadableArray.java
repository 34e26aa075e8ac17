// Stand-in for React Native (no served release has the calls the app makes, and the JS engine is a
// host program): the native side of a React application, with no JavaScript run.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);

    boolean getBoolean(int index);

    int getInt(int index);

    ReadableArray getArray(int index);
}
