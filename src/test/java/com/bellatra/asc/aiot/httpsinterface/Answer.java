/*
 * A test passes callback to an SDK call, then reads the result through value or error. Both assert
 * exactly one call of the expected kind before returning its first argument. The proxy stores each
 * interface call's method name and arguments at matching positions of names and args, so the two
 * lists stay in step.
 */
package com.bellatra.asc.aiot.httpsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A callback of any SDK callback interface that records the answers it is given. */
final class Answer<T> {
    final T callback;
    final List<String> names = new ArrayList<>();
    final List<Object[]> args = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private Answer(Class<T> type) {
        // Object methods are answered locally, so the proxy can be compared or hashed without that
        // call being recorded. Every other call is recorded and gets null back.
        callback = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : "Answer";
            }
            names.add(method.getName());
            // A call with no arguments is stored as an empty array, so value can report a success
            // without a value as null.
            args.add(a == null ? new Object[0] : a);
            return null;
        });
    }

    static <T> Answer<T> of(Class<T> type) {
        return new Answer<>(type);
    }

    /** The value of the one success answer (null for a success without one). */
    @SuppressWarnings("unchecked")
    <V> V value() {
        // The failure message lists each answer and its arguments, to show what arrived instead.
        assertEquals("answers " + names + " " + describe(), 1, names.size());
        assertEquals("onSuccess", names.get(0));
        return args.get(0).length == 0 ? null : (V) args.get(0)[0];
    }

    /** The code of the one error answer. */
    String error() {
        assertEquals("answers " + names, 1, names.size());
        assertTrue("answered " + names.get(0), names.get(0).equals("onError") || names.get(0).equals("onFailure"));
        // The error code is read as the first argument, cast to String.
        return (String) args.get(0)[0];
    }

    private String describe() {
        StringBuilder s = new StringBuilder();
        for (Object[] a : args) {
            s.append(java.util.Arrays.toString(a));
        }
        return s.toString();
    }
}
