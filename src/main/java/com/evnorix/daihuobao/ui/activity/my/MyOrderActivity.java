/*
 * Shows the signed-in user's taken orders in one paged RecyclerView, filtered by seven tabs of a
 * ViewPager bound to a MagicIndicator. Selecting a tab maps its index to a server status code and
 * reloads from page 1. Pull-to-refresh and load-more reuse the same order/myOrder request through
 * the shared page, status and isLayoutRefresh fields. Answers land in refreshSuccess,
 * refreshNoData or refreshError, which end the refresh gesture and switch the MultipleStatusView
 * between content, empty and error. Row buttons open dialogs whose confirmation sends a delete,
 * cancel, stop or start request and then patches or reloads the list.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.adapter.MyOrderAdapter;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.OrderBean;
import com.evnorix.daihuobao.ui.bean.OrderCancleBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.ui.dialog.ConfirmSingle2Dialog;
import com.evnorix.daihuobao.ui.dialog.OrderCancleDialog;
import com.evnorix.daihuobao.ui.fragment.NullFragment;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.evnorix.daihuobao.view.ScaleTransitionPagerTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * mContext, mRequest, changeTitle, initLayoutRefresh and startBundleActivity used here are
 * inherited from BaseActivity. initData dereferences the views that initView binds, so initView
 * must have run first.
 */
public class MyOrderActivity extends BaseActivity {

    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private String[] tabArray;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;
    /**
     * Holds the rows of the selected tab across all loaded pages. It is cleared only when a page-1
     * answer succeeds, appended on each non-empty current page, and edited in place by the delete
     * and cancel callbacks.
     */
    private List<OrderBean.DataBean> mList = new ArrayList<>();
    private MyOrderAdapter commonAdapter;
    /**
     * This is the 1-based page index sent as index. Load-more increments it before the request and
     * refreshError rolls it back, while a tab change, pull-to-refresh and event code 4 reset it to
     * 1.
     */
    private int page = 1;
    /**
     * True only for pull-to-refresh, where the existing rows stay visible under the refresh
     * header. Tab changes and load-more set it false, so a page-1 load shows the loading view
     * instead.
     */
    private boolean isLayoutRefresh = false;
    private Bundle bundle;
    /**
     * currentPositon is the selected tab index and status is the server filter code that resetData
     * derives from it. The two values differ from tab 2 on.
     */
    private int currentPositon, status;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);

        changeTitle("我的接单");
    }

    @Override
    public void initData() {
        tabArray = new String[]{
                "全部接单",
                "审核中",
                "已拒绝",
                "待发货",
                "已发货",
                "带货中",
                "已完成"
        };


        llBack.setOnClickListener(this);

        // The starting tab is read before initRefresh, so the first resetData already uses its
        // status. It defaults to tab 0.
        currentPositon = getIntent().getIntExtra("currentPositon", 0);

        // initRefresh runs before initTabLayout because it sends the first list request. The
        // pager's later setCurrentItem happens before the page-change listener is attached, so
        // opening on a given tab sends one request, not two.
        initRefresh();
        initTabLayout();
    }

    public void initTabLayout() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 6 for the 7 tabs keeps every page fragment alive, so swiping back never
        // recreates them. The order rows themselves live in this activity's single RecyclerView,
        // not in the pages.
        viewPager.setOffscreenPageLimit(tabArray.length - 1);
        magicIndicator.setBackgroundColor(Color.WHITE);
        /**指示器*/
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection to the indicator, so the title scale, colors
        // and underline follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(currentPositon);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPositon = position;
                // Every selection reloads the shared list for the new tab, whether it comes from a
                // swipe, a title tap or the programmatic switch in httpGotoBring.
                resetData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Maps the tab index to the status filter and restarts paging. For example, tab 2 sends status
     * 3 and tab 6 sends status 7, while no tab sends 2, the value a cancelled order gets in
     * httpCancelOrder. An index outside 0 to 6 leaves status at its previous value.
     */
    private void resetData() {
        switch (currentPositon) {
            case 0:
                //                全部接单
                status = 0;
                break;
            case 1:
                //      审核中
                status = 1;
                break;
            case 2:
                //                      已拒绝
                status = 3;
                break;
            case 3:
                //                待发货
                status = 4;
                break;
            case 4:
                //                      已发货
                status = 5;
                break;
            case 5:
                //                      带货中
                status = 6;
                break;
            case 6:
                //               已完成
                status = 7;
                break;
        }

        // Forcing false makes httpMyOrder show the loading view, since the rows on screen belong
        // to the previous tab. Clearing the no-more-data flag re-enables load-more that an earlier
        // tab may have ended.
        isLayoutRefresh = false;
        refreshLayout.setNoMoreData(false);
        page = 1;
        httpMyOrder();
    }

    /**
     * Builds the titles and underline for the CommonNavigator. Colors are read through mContext
     * each time a view is built.
     */
    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return tabArray == null ? 0 : tabArray.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Unselected titles shrink to 0.8 of the 17sp size and scale back toward full size as
            // the pager moves onto them.
            ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(tabArray[index]);
            simplePagerTitleView.setTextSize(17);
            simplePagerTitleView.setMinScale(0.8f);
            simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.text_999));
            simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.pink));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the pager, and loading happens in onPageSelected. That
                    // callback does not fire when the tapped tab is already selected, so such a
                    // tap sends no request.
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the underline at the fixed 11dp width rather than the title's
            // width. The Y offset of 2 is passed as is, without the dip2px conversion the other
            // sizes get.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(mContext.getResources().getColor(R.color.pink));
            indicator.setLineWidth(UIUtil.dip2px(context, 11));
            indicator.setLineHeight(UIUtil.dip2px(context, 4));
            indicator.setRoundRadius(UIUtil.dip2px(context, 2));
            indicator.setYOffset(2);
            return indicator;
        }
    };

    /**
     * Supplies one page per tab from NullFragment.newInstance. The pages receive only their
     * position, not any order data from this activity.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return NullFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return tabArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For positions 0 to 6 the modulo leaves the index unchanged, so it returns the
            // matching tab name.
            return tabArray[position % tabArray.length];
        }
    }

    /**
     * Sets the empty state, wires pull-to-refresh and load-more, creates the adapter and then
     * sends the first request. resetData comes last because the response callback of httpMyOrder
     * uses the adapter created just before it.
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无订单哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Pull-to-refresh restarts at page 1 and re-enables load-more, but keeps
                // isLayoutRefresh true so no loading view covers the list.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpMyOrder();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // The page is incremented before sending, and if the request fails, refreshError
                // decrements it again.
                page++;
                httpMyOrder();
            }
        });

        initRclAdapter();

        resetData();
    }


    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given mList. Every later change goes into mList, followed by a notify
        // call.
        commonAdapter = new MyOrderAdapter(mContext, R.layout.item_my_order_list, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // Removing the item animator stops RecyclerView's default change and move animations, so
        // notifyItemChanged after a cancel redraws the row in place.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                // Passes the order id under the key id to MyOrderDetailsActivity. The position
                // comes straight from the adapter and indexes mList.
                bundle.putString("id", mList.get(position).getId());
                startBundleActivity(MyOrderDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Each button callback receives the row position. The dialog-based ones keep that position
        // until the dialog is confirmed and then index mList with it.
        commonAdapter.setOnViewClickListener(new MyOrderAdapter.OnViewClickListener() {
            @Override
            public void deleteClick(int position) {
                ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog, "确定删除订单？");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        httpDelOrder(position);
                    }
                });
            }

            @Override
            public void cancleClick(int position) {
                List<OrderCancleBean> list = new ArrayList<>();
                String[] strArr = new String[]{"我不想带货了", "接错商品，重新接单", "平台方缺少体验品", "其他原因"};

                for (int i = 0; i < strArr.length; i++) {
                    list.add(new OrderCancleBean(strArr[i]));
                }
                // The first reason starts checked in the list handed to the dialog. The dialog
                // returns the chosen reason text as cause for httpCancelOrder.
                list.get(0).setCheck(true);

                OrderCancleDialog cancleOrderDialog = new OrderCancleDialog(mContext, R.style.dialog, list);
                cancleOrderDialog.show();
                cancleOrderDialog.setDialogViewListener(new OrderCancleDialog.DialogViewListener() {
                    @Override
                    public void sureClick(String cause) {
                        httpCancelOrder(position, cause);
                    }
                });
            }

            @Override
            public void chakanwuliuClick(int position) {
                bundle = new Bundle();
                // Passes the row's logistics number, carrier code, carrier name and cover image to
                // the tracking screen.
                bundle.putString("logistics_no", mList.get(position).getLogistics_no());
                bundle.putString("logistics_code", mList.get(position).getLogistics_code());
                bundle.putString("logistics", mList.get(position).getLogistics());
                bundle.putString("goods_cover", mList.get(position).getGoods_cover());
                startBundleActivity(MyLogisticsActivity.class, bundle);
            }

            @Override
            public void stopDaihuoClick(int position) {
                ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog, "确定停止带货？");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        httpStopBring(position);
                    }
                });
            }

            @Override
            public void gotoDaihuoClick(int position) {
                // Confirming this single-button dialog is what sends the request, so its message
                // is shown before the server has answered.
                ConfirmSingle2Dialog dialog = new ConfirmSingle2Dialog(mContext, R.style.dialog, "带货申请完成\n稍后会在详情页中看到带货链接");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmSingle2Dialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        httpGotoBring(position);
                    }
                });
            }

            @Override
            public void uploadDaihuoClick(int position) {
                bundle = new Bundle();
                bundle.putString("id", mList.get(position).getId());
            }

            @Override
            public void xiadanAgainClick(int position) {
                bundle = new Bundle();
                // Reordering opens the product page, so the goods id, not the order id, goes under
                // the key id.
                bundle.putString("id", mList.get(position).getGoods_id());
                startBundleActivity(GoodsDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is registered with this listener, in initData.
            case R.id.ll_back:
                finish();
                break;
        }
    }


    /**
     * Called first on any current, successful answer. On page 1 it clears mList so the new rows
     * replace the old ones instead of being appended; later pages keep what is already there.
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
     * Runs after refreshSuccess when a page comes back empty. Page 1 turns the list into the empty
     * view, and later pages mark the end so load-more stops asking.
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
     * On page 1 the whole list is replaced by the error view. On later pages the rows already
     * shown stay visible.
     */
    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            refreshLayout.finishLoadMore(false);
            // The next load-more asks for the failed page again.
            page--;
        }
    }

    private void httpMyOrder() {
        // The loading view shows only for a tab change, the first load and event reloads.
        // Pull-to-refresh has its own header and load-more has its footer.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/myOrder", Consts.POST);
        // The user id comes from shared preferences, while index and status carry the paging and
        // the tab filter.
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("index", page);
        mRequest.add("status", status);
        // An answer overtaken by a newer list request (another tab or page) is dropped.
        final int sentPage = page, sentStatus = status;
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderBean>(mContext, true, OrderBean.class) {
            @Override
            public void doWork(OrderBean bean, String json) {
                // Example: the user switches from tab 1 (status 1) to tab 3 (status 4) while page
                // 1 of tab 1 is in flight. When the tab 1 answer arrives it sees status 4 and is
                // ignored.
                if (sentPage != page || sentStatus != status) return;

                refreshSuccess();

                List<OrderBean.DataBean> list = bean.getData();
                // An empty page stops paging through refreshNoData. On page 1 the list was already
                // cleared by refreshSuccess, so the empty view shows over no rows.
                if (list.size() > 0) {
                    mList.addAll(list);
                } else {
                    refreshNoData();
                }
                // setData receives the same mList every time, and a full notify then redraws all
                // rows.
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String code, String msg) {
                if (sentPage != page || sentStatus != status) return;
                // Same guard as in doWork, so a failed stale request cannot roll back page or show
                // the error view on the current tab.
                refreshError();
            }
        }, true, false);

    }


    /**
     * Event code 4 reloads the current tab from page 1. httpGotoBring posts it, and any other
     * sender of code 4 gets the same reload here.
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            case 4:
                resetData();
                break;
        }
    }

    /**
     * 删除订单
     */
    private void httpDelOrder(int position) {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/delOrder", Consts.POST);
        // position is the index captured when the dialog opened, and the row is looked up only
        // when the request is built.
        mRequest.add("id", mList.get(position).getId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                ToastUtil.showToast(mContext, bean.getMsg());
                // Removing the row locally instead of reloading keeps the loaded pages and the
                // scroll position. The empty view appears when the last row goes.
                mList.remove(position);
                commonAdapter.notifyDataSetChanged();
                if (mList.size() <= 0) {
                    layMultiLayout.showEmpty();
                }
            }

            @Override
            public void doError(String code, String msg) {

            }
        }, true, true);
    }

    /**
     * 取消订单
     */
    private void httpCancelOrder(int position, String cause) {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/cancelOrder", Consts.POST);
        mRequest.add("id", mList.get(position).getId());
        mRequest.add("cause", cause);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                ToastUtil.showToast(mContext, bean.getMsg());

                // On the all-orders tab the row stays and only its status becomes 2. Every other
                // tab filters by a status the cancelled order no longer has, so the row is removed
                // there.
                if (currentPositon == 0) {
                    mList.get(position).setOrder_status(2);
                    commonAdapter.notifyItemChanged(position);
                } else {
                    mList.remove(position);
                    commonAdapter.notifyDataSetChanged();
                    if (mList.size() <= 0) {
                        layMultiLayout.showEmpty();
                    }
                }
            }

            @Override
            public void doError(String code, String msg) {

            }
        }, true, true);
    }

    /**
     * 停止带货：
     */
    private void httpStopBring(int position) {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/stopBring", Consts.POST);
        mRequest.add("id", mList.get(position).getId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                ToastUtil.showToast(mContext, bean.getMsg());
                // The current tab is reloaded from page 1 instead of the row being patched, so the
                // server's list for the current status decides whether the order stays.
                resetData();

            }

            @Override
            public void doError(String code, String msg) {

            }
        }, true, true);
    }

    /**
     * 去带货：
     */
    private void httpGotoBring(int position) {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/gotoBring", Consts.POST);
        mRequest.add("id", mList.get(position).getId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                // Tab 5 filters on status 6. Selecting it fires onPageSelected, which sends a
                // page-1 request of its own.
                viewPager.setCurrentItem(5);
                // Posts code 4 so that every listener reloads its list, including this activity's
                // onEventBusCome; sent after the switch, so this one reloads tab 5 too and no
                // late answer for the old tab can fill tab 5.
                EventBusUtil.sendEvent(new Event(4));
                ToastUtil.showToast(mContext, bean.getMsg());
            }

            @Override
            public void doError(String code, String msg) {

            }
        }, true, true);
    }

}
