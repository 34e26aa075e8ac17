// Stand-in for React Native (no served release has the calls the app makes, and the JS engine is a
// host program): the native side of a React application, with no JavaScript run.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Arguments {
    /**
     * React Native returns a map backed by native code here; this one is a plain Java map that
     * only records its entries.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableArray fromList(List<?> list) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.values.addAll(list);
        return array;
    }

    static final class JavaOnlyMap implements WritableMap {
        final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public void putArray(String key, ReadableArray value) {
            values.put(key, value);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    static final class JavaOnlyArray implements WritableArray {
        final List<Object> values = new ArrayList<>();

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public String getString(int index) {
            return (String) values.get(index);
        }

        @Override
        public boolean getBoolean(int index) {
            return (Boolean) values.get(index);
        }

        @Override
        public int getInt(int index) {
            return ((Number) values.get(index)).intValue();
        }

        @Override
        public ReadableArray getArray(int index) {
            return (ReadableArray) values.get(index);
        }

        @Override
        public void pushInt(int value) {
            values.add(value);
        }

        @Override
        public void pushArray(ReadableArray array) {
            values.add(array);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
