/* Stand-in for SmartRefreshLayout 1.1.0 (not served here): only the members this app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the user asks for the next page (a pull up at the end, or autoLoadMore()).
 */
public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
