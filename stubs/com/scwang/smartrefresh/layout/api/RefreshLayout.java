/*
 * Stand-in for the 1.x SmartRefreshLayout library (com.scwang.smartrefresh, not served): the refresh
 * layout as its listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a load-more; the stand-in never starts one, so there is nothing to end. */
    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishRefresh();
}
