/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list and lets the user pick,
 * edit, delete or mark one as default. Every load goes through httpUserAddress, which posts the
 * stored user id and refills the shared mList that the adapter renders. Setting a default re-runs
 * that load, while deleting edits mList locally. When started with the int extra "type" equal to
 * 1, the screen acts as a picker and returns the tapped entry to the caller. The list is also
 * reloaded when an event with code 2 arrives.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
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
import com.evnorix.daihuobao.ui.adapter.MyAddressManagerAdapter;
import com.evnorix.daihuobao.ui.bean.AddressManagerBean;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAddressManagerActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private ImageView ivTitleRight;
    private TextView tvTitleRight, tvAddressAdd;
    private LinearLayout llTitleRight, llTitle;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;
    private MyAddressManagerAdapter commonAdapter;
    /**
     * Single list instance shared by the adapter and every request callback; it is only cleared,
     * appended to or trimmed in place, never replaced, so the adapter keeps seeing the same
     * object.
     */
    private List<AddressManagerBean.DataBean> mList = new ArrayList<>();
    /**
     * Starts false so the first load shows the full-screen loading view; once a pull-to-refresh or
     * a set-default success flips it to true, later loads leave the status view as it is and rely
     * on the refresh header instead.
     */
    private boolean isLayoutRefresh = false;
    /**
     * Read from the launching intent, 0 when absent; only the value 1 changes behaviour, turning
     * item taps into a selection that is returned to the caller.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_address_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        tvAddressAdd = (TextView) findViewById(R.id.tv_address_add);

        changeTitle("收货地址");

        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvAddressAdd.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("您的收货地址是空的哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);

        initLayoutRefresh(refreshLayout);
        // The address request carries no paging parameters and its response replaces the whole
        // list, so load-more is switched off and its callback is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Marks this load as user-driven so httpUserAddress skips showLoading while the
                // refresh header is already spinning.
                isLayoutRefresh = true;
                refreshLayout.setNoMoreData(false);
                httpUserAddress();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        // The adapter must exist before the first request is sent, because the response callback
        // calls setData and notifyDataSetChanged on it.
        initRclAdapter();

        httpUserAddress();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new MyAddressManagerAdapter(mContext, R.layout.item_my_address_manager, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In picker mode the selected entry goes back as the extra "addressManagerBean"
                // with result code 200 and the screen closes; in any other mode a tap does
                // nothing.
                if (type == 1) {
                    AddressManagerBean.DataBean addressManagerBean = mList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("addressManagerBean", addressManagerBean);
                    setResult(200, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The dialog's confirm callback deletes the entry at this position and its cancel
                // callback makes it the default; returning true marks the long press as handled.
                ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog, "您可以选择", "设为默认", "删除地址");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        httpDelAddress(position);
                    }
                });
                dialog.setListener2(new ConfirmDialog.DialogViewCancleListener() {
                    @Override
                    public void cancleClick() {
                        httpSetDefault(position);
                    }
                });
                return true;
            }
        });
        commonAdapter.setOnViewClickListener(new MyAddressManagerAdapter.OnViewClickListener() {
            @Override
            public void editAddress(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Opens the add screen in edit form with type 1 and the entry to edit, whereas the
                // add button in onClick passes type 0 and no entry.
                bundle.putSerializable("addressManagerBean", mList.get(position));
                startBundleActivity(MyAddressAddActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_address_add:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                startBundleActivity(MyAddressAddActivity.class, bundle);
                break;
        }
    }


    /**
     * Called first on every successful response: it stops the refresh animation, switches to
     * content and clears mList, so fresh data replaces the old rows instead of being appended to
     * them.
     */
    private void refreshSuccess() {
        refreshLayout.finishRefresh(true);
        layMultiLayout.showContent();
        mList.clear();
    }

    private void refreshNoData() {
        refreshLayout.finishRefresh(false);
        layMultiLayout.showEmpty();
    }

    private void refreshError() {
        refreshLayout.finishRefresh(false);
        layMultiLayout.showError();
    }

    private void httpUserAddress() {
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }

        // mRequest is shared across requests; each http method builds a fresh request into it
        // before queueing.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/userAddress", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddressManagerBean>(mContext, true, AddressManagerBean.class) {
            @Override
            public void doWork(AddressManagerBean baseBean, String json) {
                refreshSuccess();
                List<AddressManagerBean.DataBean> data = baseBean.getData();
                // Example: an empty data array leaves mList cleared, so refreshNoData then
                // overrides the content view with the empty view and ends the refresh as
                // unsuccessful.
                if (data.size() > 0) {
                    mList.addAll(data);
                } else {
                    refreshNoData();
                }
                // Runs in both branches, so an emptied list is also pushed to the adapter and the
                // old rows disappear.
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String error, String message) {
                // A failed load shows the error view, while mList and the adapter keep their
                // previous contents.
                refreshError();
            }
        }, true, false);
    }

    /**
     * 设为默认
     *
     * @param position
     */
    private void httpSetDefault(int position) {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/setDefault", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        // position is the index captured at the long press, read here to get the entry's id.
        mRequest.add("id", mList.get(position).getId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean emptyBean, String json) {
                // A success reloads the full list instead of patching one row, so the default
                // marker on every row is refreshed; the flag keeps that reload from showing the
                // full-screen loader.
                isLayoutRefresh = true;
                ToastUtil.showToast(mContext, emptyBean.getMsg());
                httpUserAddress();
            }

            @Override
            public void doError(String error, String message) {
            }
        }, true, true);
    }

    /**
     * 删除地址
     *
     * @param position
     */
    private void httpDelAddress(int position) {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/delAddress", Consts.POST);
        mRequest.add("id", mList.get(position).getId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean emptyBean, String json) {
                ToastUtil.showToast(mContext, emptyBean.getMsg());
                // Removes the row locally by the index captured at the long press instead of
                // reloading; this runs only after the server reports success.
                mList.remove(position);
                commonAdapter.notifyDataSetChanged();
                // When the last address is gone, an event with code 6 is broadcast and the empty
                // view is shown here directly, since no reload runs to show it.
                if (mList.size() <= 0) {
                    EventBusUtil.sendEvent(new Event<>(6));
                    layMultiLayout.showEmpty();
                }
            }

            @Override
            public void doError(String error, String message) {
            }
        }, true, true);
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Only event code 2 triggers a full address reload; other codes are handled by the base
        // class alone.
        switch (event.getCode()) {
            case 2:
                httpUserAddress();
                break;
        }
    }
}
