// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (the members the app calls).
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {
    ViewGroup getLayout();
    RefreshLayout setEnableRefresh(boolean enable);
    RefreshLayout setEnableLoadmore(boolean enable);
    RefreshLayout setEnableAutoLoadmore(boolean enable);
    RefreshLayout setHeaderMaxDragRate(float rate);
    RefreshLayout setDisableContentWhenRefresh(boolean disable);
    RefreshLayout setDisableContentWhenLoading(boolean disable);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);
    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(int delayed);
    RefreshLayout finishRefresh(boolean success);
    RefreshLayout finishLoadmore();
    RefreshLayout finishLoadmore(int delayed);
    RefreshLayout finishLoadmore(boolean success);
    RefreshLayout finishLoadmoreWithNoMoreData();
    RefreshLayout resetNoMoreData();
    boolean isRefreshing();
    boolean isLoading();
    boolean isEnableRefresh();
    boolean isEnableLoadmore();
    boolean isEnableAutoLoadmore();
    boolean autoRefresh();
    boolean autoRefresh(int delayed);
    boolean autoLoadmore();
    boolean autoLoadmore(int delayed);
}
