/* Stand-in for SmartRefreshLayout 1.1.0 (not served here): only the members this app calls. */
package com.scwang.smartrefresh.layout.listener;

/**
 * One listener for both refresh and load-more.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
