package org.telvofen.tpvcamerapanel.androidnative.internal.album.interfaces;

/**
 * Called once a permission check has passed.
 */
public interface WorkFinish {
    void onWorkFinish(Boolean check);
}
