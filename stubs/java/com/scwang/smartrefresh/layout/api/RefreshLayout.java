/* Stand-in for SmartRefreshLayout 1.1.0 (not served here): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A layout that refreshes its content on a pull down and loads more on a pull up. The setters
 * return the layout itself.
 */
public interface RefreshLayout {

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Marks that the last page was reached (true) or that paging may go on (false). */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Ends the running refresh. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends the running load-more. */
    RefreshLayout finishLoadMore(boolean success);

    /** Ends the running load-more and marks that no more data will come. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /**
     * What a pull down does: starts a refresh and tells the refresh listener. Returns false when
     * a refresh or load-more is already running.
     */
    boolean autoRefresh();

    /**
     * What a pull up at the end does: starts a load-more and tells the load-more listener.
     * Returns false when load-more is disabled, no more data is set, or a refresh or load-more is
     * already running.
     */
    boolean autoLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
