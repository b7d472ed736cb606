/*
 * Message inbox that loads a paged list from index/noticeList into a swipe-enabled RecyclerView.
 * Pull-to-refresh and load-more both call httpMessagelist, and the page field tells the
 * refreshSuccess, refreshNoData and refreshError helpers whether a first page or a later page
 * finished. mList is the one list shared by the adapter and every network callback, so each change
 * to it is followed by an adapter notify call. Tapping a row opens a screen chosen by its push
 * type and marks the row's status as 1 locally. Swiping a row deletes that single message on the
 * server, and the title-bar icon deletes all messages after a confirm dialog.
 */
package com.evnorix.daihuobao.ui.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.my.MyIncomeActivity;
import com.evnorix.daihuobao.ui.activity.my.MyOrderDetailsActivity;
import com.evnorix.daihuobao.ui.adapter.HomeMessageAdapter;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.MessageBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private Bundle bundle;
    /**
     * Backing list handed to HomeMessageAdapter. It is mutated in place, so the adapter sees every
     * clear, add and remove.
     */
    private List<MessageBean.DataBean> mList = new ArrayList<>();
    private SwipeRecyclerView rclView;
    private HomeMessageAdapter commonAdapter;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    /**
     * One-based page sent as "index". A value of 1 means the response replaces the list, and
     * higher values append to it.
     */
    private int page = 1;
    /**
     * True only while a pull-to-refresh is running, so httpMessagelist skips the full-screen
     * loading view that the first load shows.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = findViewById(R.id.ll_title);
        llBack = findViewById(R.id.ll_back);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        refreshLayout = findViewById(R.id.refreshLayout);
        layMultiLayout = findViewById(R.id.lay_multi_layout);
        rclView = findViewById(R.id.rcl_view);

        changeTitle("消息");
        // The right-hand title icon becomes the delete-all button handled in onClick.
        ivTitleRight.setImageResource(R.mipmap.message_delete);
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无消息哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        // The same listener serves both gestures. A refresh resets to page 1, and load-more
        // advances one page past the last one shown.
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Clears the no-more-data state that refreshNoData sets on an empty later page, so
                // load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpMessagelist();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // Incremented before the request; a failed load-more rolls it back (refreshError),
                // so the next attempt asks for the same page again.
                page++;
                httpMessagelist();
            }
        });
        // The adapter must exist before the first request, because its doWork calls
        // commonAdapter.setData.
        initRclAdapter();
        httpMessagelist();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new HomeMessageAdapter(mContext, R.layout.item_message, mList);
        commonAdapter.setData(mList);
        rclView.setSwipeMenuCreator(swipeMenuCreator);
        rclView.setOnItemMenuClickListener(mMenuItemClickListener);
        rclView.setAdapter(commonAdapter);
        // With no item animator, notifyItemChanged after a tap updates the row without an
        // animation.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tap routing by push type. Type 0 opens MessageDetailsActivity with the message's
                // own id. Types 1 to 4 and 8 open MyOrderDetailsActivity with object_id. Type 7
                // opens MyIncomeActivity without an "id". Types 5 and 6 only fill the bundle, and
                // any other value falls through with no bundle.
                switch (mList.get(position).getPush_type()) {
                    case 0:
                        bundle = new Bundle();
                        bundle.putString("msgId", mList.get(position).getId());
                        bundle.putString("id", mList.get(position).getId());
                        bundle.putInt("fromStatus", mList.get(position).getStatus());
                        startBundleActivity(MessageDetailsActivity.class, bundle);
                        break;


                    case 1: //接单
                    case 2: //提货

                    case 3: //到货
                    case 4: //跟货
                    case 8: //拒绝运单
                        bundle = new Bundle();
                        bundle.putString("msgId", mList.get(position).getId());
                        bundle.putString("id", mList.get(position).getObject_id());
                        bundle.putInt("fromStatus", mList.get(position).getStatus());
                        startBundleActivity(MyOrderDetailsActivity.class, bundle);
                        break;

                    case 5: //申诉有结果
                    case 6:
                        bundle = new Bundle();
                        bundle.putString("msgId", mList.get(position).getId());
                        bundle.putString("id", mList.get(position).getObject_id());
                        bundle.putInt("fromStatus", mList.get(position).getStatus());
                        break;

                    case 7:
                        bundle = new Bundle();
                        bundle.putString("msgId", mList.get(position).getId());
                        bundle.putInt("fromStatus", mList.get(position).getStatus());
                        startBundleActivity(MyIncomeActivity.class, bundle);
                        break;
                }

                // Runs for every tap, whatever the type. fromStatus above carried the old status,
                // and this change is local only with no request sent.
                mList.get(position).setStatus(1);
                commonAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.iv_title_right:
                //1.清空所有消息  2.弹窗二次确认
                if (mList.size() <= 0) {
                    ToastUtil.showToast(mContext, "暂无消息");
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog, "是否确认删除全部消息？");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        // The server request is sent only when the dialog's confirm button fires
                        // sureClick. Dismissing the dialog sends nothing.
                        httpNoticeDelAll();
                    }
                });

                break;

            default:
                break;
        }
    }

    /**
     * Runs before the new rows are added. On page 1 it clears mList so a refresh replaces the old
     * rows instead of appending to them.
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
     * Page 1 with no rows shows the empty view. A later empty page ends load-more with no more
     * data, and it stays that way until onRefresh resets it.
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
     * For example, if loading page 3 fails, page drops back to 2. A failed first page shows the
     * error view and keeps page at 1.
     */
    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }

    private void httpMessagelist() {
        // True only for the initial load from initRefresh. A pull refresh has isLayoutRefresh set,
        // and load-more has page above 1.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "index/noticeList", Consts.POST);
        // The stored userId identifies whose messages are listed, and page is sent as "index".
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("index", page);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageBean>(mContext, true, MessageBean.class) {
            @Override
            public void doWork(final MessageBean bean, String json) {
                // refreshSuccess runs first even for an empty page. For an empty page 1 it shows
                // content and clears the list, then refreshNoData switches to the empty view, so
                // the empty view is what remains.
                refreshSuccess();
                List<MessageBean.DataBean> messages = bean.getData();
                if (messages.size() > 0) {
                    mList.addAll(messages);
                } else {
                    refreshNoData();
                }
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String json, String err_msg) {
                refreshError();
            }
        }, true, false);
    }

    /**
     * Every row, whatever its viewType, gets a single right-side delete item 70dp wide (from
     * dp_70) at full row height.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem rightTwoItem = new SwipeMenuItem(mContext).setBackground(R.color.pink)
                    .setImage(null)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(rightTwoItem); // 在Item右侧添加一个菜单。
        }
    };
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before the request, so the row snaps back even if the delete
            // later fails.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Position 0 is the only item added to the right-side menu.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                httpNoticeDelete(position);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    /**
     * The message is captured when the swipe is used and looked up again on success; if the list
     * changed meanwhile, it is removed where it now is, or not at all if it is gone.
     */
    private void httpNoticeDelete(final int position) {
        // The object is captured now rather than the position, because the list may change before
        // the response arrives.
        final MessageBean.DataBean message = mList.get(position);
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "index/noticeDelete", Consts.POST);
        mRequest.add("id", message.getId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                ToastUtil.showToast(mContext, bean.getMsg());
                int index = mList.indexOf(message);
                if (index >= 0) {
                    mList.remove(index);
                    commonAdapter.notifyItemRemoved(index);
                }
                // Removing the last row leaves an empty list, so the empty view replaces the blank
                // RecyclerView.
                if (mList.size() <= 0)
                    layMultiLayout.showEmpty();
            }

            @Override
            public void doError(String json, String err_msg) {
            }
        }, true, true);

    }

    private void httpNoticeDelAll() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "index/noticeDelAll", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                // The list is cleared only after the server reports success, so a failed request
                // leaves every row in place.
                mList.clear();
                commonAdapter.notifyDataSetChanged();
                if (mList.size() <= 0)
                    layMultiLayout.showEmpty();
            }

            @Override
            public void doError(String json, String err_msg) {
            }
        }, true, true);

    }
}
