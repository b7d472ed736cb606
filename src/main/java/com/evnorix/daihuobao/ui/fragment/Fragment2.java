/*
 * Shows goods from the server's order/goodsList endpoint in a two-column grid, with four sort
 * tabs, pull-to-refresh and paged load-more. The tab handlers in onClick change sort, sorttype and
 * the arrow toggle state, then setResetData restarts from page 1, while the refresh listener moves
 * page; httpGoodsList sends these fields as request parameters. Each reply goes through
 * refreshSuccess, refreshNoData or refreshError, which pick refresh or load-more handling by
 * whether page is 1. mList is the one list that the adapter and these handlers all change, and
 * initData uses the views that initView looks up, so initView must run first.
 */
package com.evnorix.daihuobao.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseFragment;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.activity.home.SearchActivity;
import com.evnorix.daihuobao.ui.adapter.GoodsAdapter;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmSingle2Dialog;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment2 extends BaseFragment {

    private RelativeLayout rlSearch;
    private RelativeLayout rlNew;
    private TextView tvNew;
    private RelativeLayout rlHot;
    private TextView tvHot;
    private RelativeLayout rlPrice;
    private TextView tvPrice;
    private RelativeLayout rlCommission;
    private TextView tvCommission;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;
    /**
     * Backing list shared with the adapter: a page-1 reply clears it and later pages append to it,
     * so a position in the grid indexes straight into it.
     */
    private List<GoodsBean.DataBean> mList = new ArrayList<>();
    private GoodsAdapter commonAdapter;
    /**
     * Page index sent as the "index" parameter, starting at 1; it is set back to 1 for a refresh
     * or a new sort and raised by one for each load-more.
     */
    private int page = 1;
    /**
     * True only for a pull-to-refresh, where the header already shows progress, so httpGoodsList
     * skips the full-screen loading view.
     */
    private boolean isLayoutRefresh = false;
    /**
     * Arrow state of the price tab: 0 neutral, 1 down arrow with sorttype 1, 2 up arrow with
     * sorttype 2; commissionType works the same way for the commission tab.
     */
    private int priceType = 0;
    private int commissionType = 0;
    /**
     * Sort key sent to the server, set by the tab last tapped: 1 new, 2 hot, 3 price, 4
     * commission.
     */
    private int sort = 1;
    /**
     * Direction sent with sort; only the price and commission tabs change it.
     */
    private int sorttype = 1;
    private ImageView icBack;
    public ImageView istop;

    @Override
    public int getLayoutId() {
        return R.layout.fragment2;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        rlNew = (RelativeLayout) view.findViewById(R.id.rl_new);
        tvNew = (TextView) view.findViewById(R.id.tv_new);
        rlHot = (RelativeLayout) view.findViewById(R.id.rl_hot);
        tvHot = (TextView) view.findViewById(R.id.tv_hot);
        rlPrice = (RelativeLayout) view.findViewById(R.id.rl_price);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        rlCommission = (RelativeLayout) view.findViewById(R.id.rl_commission);
        tvCommission = (TextView) view.findViewById(R.id.tv__commission);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) view.findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) view.findViewById(R.id.rcl_view);
        icBack = (ImageView) view.findViewById(R.id.ic_back);
        istop = (ImageView) view.findViewById(R.id.istop);
    }

    @Override
    public void initData() {
        rlSearch.setOnClickListener(this);
        rlNew.setOnClickListener(this);
        rlHot.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
        rlCommission.setOnClickListener(this);
        icBack.setOnClickListener(this);
        initRefresh();
               istop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击回流回到顶部
                rclView.smoothScrollToPosition(0);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // Opens the search screen with from_type 0.
                Bundle bundle = new Bundle();
                bundle.putInt("from_type", 0);
                startBundleActivity(SearchActivity.class, bundle);
                break;
            case R.id.rl_new:
                // Each sort tab sets sort before calling resetView, because resetView keeps the
                // toggle state only for the tab whose number is already in sort.
                sort = 1;
                resetView();
                tvNew.setTextColor(getResources().getColor(R.color.red_ff));
                setResetData();
                break;
            case R.id.rl_hot:
                sort = 2;
                resetView();
                tvHot.setTextColor(getResources().getColor(R.color.red_ff));
                setResetData();
                break;
            case R.id.rl_price:
                Drawable drawable;
                sort = 3;
                resetView();
                tvPrice.setTextColor(getResources().getColor(R.color.red_ff));
                // Worked example: the first tap finds priceType 0, takes the else branch and
                // becomes 1 with a down arrow and sorttype 1; a second tap makes it 2 with an up
                // arrow and sorttype 2; a third goes back to 1. Tapping another tab in between
                // resets priceType to 0 in resetView, so the next price tap starts at the down
                // arrow again.
                if (priceType == 1) {
                    priceType = 2;
                    drawable = getResources().getDrawable(R.mipmap.good_arrow_top);
                    // setCompoundDrawables draws a drawable only once its bounds are set, so they
                    // are given the drawable's minimum size here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPrice.setCompoundDrawables(null, null, drawable, null);
                    sorttype = 2;
                } else {
                    priceType = 1;
                    drawable = getResources().getDrawable(R.mipmap.good_arrow_bottom);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPrice.setCompoundDrawables(null, null, drawable, null);
                    sorttype = 1;
                }
                setResetData();
                break;
            case R.id.rl_commission:
                sort = 4;
                Drawable drawable1;
                resetView();
                tvCommission.setTextColor(getResources().getColor(R.color.red_ff));
                // Same three-state toggle as the price tab, kept in commissionType.
                if (commissionType == 1) {
                    commissionType = 2;
                    drawable1 = getResources().getDrawable(R.mipmap.good_arrow_top);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tvCommission.setCompoundDrawables(null, null, drawable1, null);
                    sorttype = 2;
                } else {
                    commissionType = 1;
                    drawable1 = getResources().getDrawable(R.mipmap.good_arrow_bottom);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tvCommission.setCompoundDrawables(null, null, drawable1, null);
                    sorttype = 1;
                }
                setResetData();
                break;
            case R.id.ic_back:
                MainEven.AdviseMagess(1);
                break;
        }
    }

    /**
     * Restarts the list from page 1 for a new sort; isLayoutRefresh is cleared so the full loading
     * view shows instead of the pull header.
     */
    private void setResetData() {
        isLayoutRefresh = false;
        // A reply still pending for the old sort is dropped, and its load-more footer ended.
        mRequest.cancel();
        refreshLayout.finishLoadMore(true);
        // Clears a no-more-data state left by the old sort, so load-more works again for the new
        // list.
        refreshLayout.setNoMoreData(false);
        page = 1;
        httpGoodsList();
    }

    /**
     * Sets up the empty view, the refresh listener and the grid, then makes the first request for
     * page 1 with the default sort 1 and sorttype 1.
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无商品哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLayoutRefresh = true;
                // A fresh first page may have more data even if an earlier load-more reported the
                // end.
                refreshlayout.setNoMoreData(false);
                page = 1;
                httpGoodsList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLayoutRefresh = false;
                // Page is incremented before the request; a failure gives it back (refreshError), so
                // the next pull asks for the failed page again.
                page = page + 1;
                httpGoodsList();
            }
        });
        initRclAdapter();
        httpGoodsList();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new GridLayoutManager(mContext, 2));
        commonAdapter = new GoodsAdapter(mContext, R.layout.item_goods, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // With no item animator, replacing the whole list does not animate each item.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Passes the id of the goods at the tapped position to the details screen; this
                // relies on mList and the adapter holding the same items in the same order.
                bundle.putString("id", mList.get(position).getId());
                startBundleActivity(GoodsDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unhandled.
                return false;
            }
        });
    }

    /**
     * Whitens all four tab labels and puts the neutral arrow on price and commission; the caller
     * then colors the chosen tab and may set its arrow. It reads sort, so it must run after the
     * new sort is set.
     */
    private void resetView() {
        tvNew.setTextColor(getResources().getColor(R.color.white));
        tvHot.setTextColor(getResources().getColor(R.color.white));
        tvPrice.setTextColor(getResources().getColor(R.color.white));
        tvCommission.setTextColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.mipmap.good_arrow_nomal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPrice.setCompoundDrawables(null, null, drawable, null);
        tvCommission.setCompoundDrawables(null, null, drawable, null);
        if (sort != 3) {
            priceType = 0;
        }
        if (sort != 4) {
            commissionType = 0;
        }
    }

    /**
     * Ends whichever indicator is running for a successful reply; for page 1 it also clears mList
     * before doWork appends the new items, so a refresh replaces the list instead of adding to it.
     */
    private void refreshSuccess() {
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Runs after refreshSuccess when a reply has no items: on page 1 the refresh is marked failed
     * and the empty view is shown; on later pages the footer switches to no-more-data, which stops
     * further load-more.
     */
    private void refreshNoData() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * On a later page the failed page is given back, so page points again at the last loaded one;
     * for example, a load-more for page 3 fails, page drops back to 2, and the next pull asks for
     * 3 again.
     */
    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            refreshLayout.finishLoadMore(false);
            page = page - 1;
        }
    }

    /**
     * Builds a POST for the current page and sort and queues it; the latest request is kept in
     * mRequest, so setResetData can cancel it. The type and keyword parameters are sent empty.
     */
    private void httpGoodsList() {
        if (!isLayoutRefresh && page == 1)
            layMultiLayout.showLoading();
        
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/goodsList", Consts.POST);
        mRequest.add("index", page);
        mRequest.add("type", "");
        mRequest.add("sort", sort);
        mRequest.add("sorttype", sorttype);
        mRequest.add("keyword", "");
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GoodsBean>(mContext, true, GoodsBean.class) {
            @Override
            public void doWork(GoodsBean baseEntity, String Message) {
                refreshSuccess();
                List<GoodsBean.DataBean> data = baseEntity.getData();
                // For an empty list no items are added and refreshNoData ends paging; mList is
                // still pushed to the adapter, so a cleared first page shows as empty.
                if (data.size() > 0) {
                    mList.addAll(data);
                } else {
                    refreshNoData();
                }
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
                // After a first page the grid jumps to the top, since the old scroll position
                // belonged to the replaced list.
                if (page == 1) {
                    rclView.scrollToPosition(0);
                }
                Successfully_loaded = true;
            }

            @Override
            public void doError(String code, String Msg) {
                // failedPage is taken before refreshError lowers page; for example, page 3 fails,
                // page becomes 2, and failedPage stays 3.
                final int failedPage = page;
                refreshError();
                final ConfirmSingle2Dialog confirmSingleDialog = new ConfirmSingle2Dialog(mContext, R.style.dialog, "请求网络数据失败\n请检查网络是否链接正常");
                confirmSingleDialog.show();
                confirmSingleDialog.setDialogViewListener(new ConfirmSingle2Dialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        // Retry repeats the request for the failed page with the current sort.
                        page = failedPage;
                        httpGoodsList();
                        confirmSingleDialog.cancel();
                    }
                });
                Successfully_loaded = false;
            }
        }, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
