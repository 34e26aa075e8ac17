/*
 * Stand-in for the 1.x SmartRefreshLayout library (com.scwang.smartrefresh, not served): pull-to-refresh
 * and load-more callbacks.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
