// Stand-in for SmartRefreshLayout 1.0.x's combined refresh and load-more callback.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
