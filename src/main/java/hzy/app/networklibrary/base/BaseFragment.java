package hzy.app.networklibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hzy.app.networklibrary.util.EventBusUtil;

/**
 * The fragment every page extends: onCreateView inflates getLayoutId into mView once; the page
 * is built lazily by initRootLayout (initView + initData, once) when it becomes visible. Holds
 * the paging state and the loading / empty / error overlay over getEmptyLayout.
 */
public abstract class BaseFragment extends Fragment {

    public View mView;
    public BaseActivity mContext;

    /**
     * Paging starts at page 1. Subclasses move it with setPageNum and mark the end with
     * setLastPage.
     */
    private int pageNum = 1;
    private boolean isLastPage;
    /**
     * Starts true, so a fragment that never gets setUserVisibleHint counts as visible.
     */
    private boolean isUserVisible = true;
    private boolean isInitView;
    private boolean isInitRoot;

    /**
     * A tap on the no-data or error overlay calls retry, which does nothing unless a subclass
     * overrides it.
     */
    private final EmptyViewHelper mEmptyView = new EmptyViewHelper(new Runnable() {
        @Override
        public void run() {
            retry();
        }
    });

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView(View mView);

    public abstract void initData();

    public View getMView() {
        return mView;
    }

    public BaseActivity getMContext() {
        return mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host is not a BaseActivity.
        if (context instanceof BaseActivity) mContext = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null && getActivity() instanceof BaseActivity) mContext = (BaseActivity) getActivity();
        // Registered here and unregistered in onDestroy, so the subscription lasts the whole
        // fragment life, not just the view's.
        EventBusUtil.INSTANCE.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onDestroyView. When it is reused, it is first detached from its
        // old parent, since a view can have only one parent.
        if (mView == null) {
            // the page sits in a frame of its own, so the empty overlay has a place even at the root
            View content = inflater.inflate(getLayoutId(), container, false);
            FrameLayout root = new FrameLayout(inflater.getContext());
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // If there are no layout params, as when inflated with no container, the content fills
            // the frame.
            root.addView(content, new FrameLayout.LayoutParams(lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
            if (lp != null) root.setLayoutParams(lp);
            mView = root;
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        isInitView = true;
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBusUtil.INSTANCE.unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
    }

    /** builds the page once: initView(mView), then initData() */
    public void initRootLayout() {
        // A call before onCreateView returns without marking the page built, so a later call still
        // builds it. After that it never builds again, even when the view is recreated.
        if (isInitRoot || mView == null) return;
        isInitRoot = true;
        initView(mView);
        initData();
    }

    public boolean isUserVisible() {
        return isUserVisible;
    }

    public boolean isInitView() {
        return isInitView;
    }

    public boolean isInitRoot() {
        return isInitRoot;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void retry() {
    }

    /** the parent page asks for fresh data */
    public void requestSearchData(boolean isFirst) {
    }

    /** the bottom tab of this page was tapped again */
    public void clickBottomRefresh() {
    }

    /** true while the page's own address choice must not be replaced by the located one */
    public boolean isDisallowGeoLocation() {
        return false;
    }

    public void showEmptyLoading() {
        mEmptyView.showLoading(getEmptyLayout());
    }

    public void showEmptyContentView() {
        mEmptyView.showContent();
    }

    public void showEmptyNoDataView() {
        mEmptyView.showNoData(getEmptyLayout());
    }

    public void showEmptyFailView(String msg) {
        mEmptyView.showFail(getEmptyLayout(), msg);
    }

    public boolean emptyLoadingIsVisible() {
        return mEmptyView.isLoadingVisible();
    }
}
