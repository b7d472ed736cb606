/* Stand-in for SmartRefreshLayout 1.1.0 (not served here): only the members this app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the user asks for the list to be refreshed (a pull down, or autoRefresh()).
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
