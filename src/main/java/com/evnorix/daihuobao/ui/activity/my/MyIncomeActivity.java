/*
 * Shows the user's income screen: two balance figures, a paged list of income and withdrawal
 * records, and a withdrawal button. httpFlowList drives everything. It posts the current page, and
 * its reply is routed through refreshSuccess, refreshNoData or refreshError, which settle the
 * refresh header or footer and the status view. The fields page, isLayoutRefresh and mList are
 * shared by the pull-to-refresh listener, the EventBus handler and the response callback, and the
 * page-1 reply also fills the four money strings. Tapping a record builds a styled explanation
 * from that record and shows it in a dialog, while the withdrawal button forwards the stored
 * strings to TixianActivity.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.evnorix.daihuobao.ui.adapter.MyIncomeAdapter;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.MessageDetailsBean;
import com.evnorix.daihuobao.ui.bean.MyIncomeBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDaihuo2Dialog;
import com.evnorix.daihuobao.ui.dialog.ConfirmDaihuoDialog;
import com.evnorix.daihuobao.ui.dialog.ConfirmSingleDialog;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.MultipleStatusView2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：收益消息
 */
public class MyIncomeActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private TextView tvMyTixianMoney, tvTotalMoney;
    private ImageView ivHelp;
    private TextView tvTixian;
    private MultipleStatusView2 layMultiLayout;
    private RecyclerView rclView;
    private MyIncomeAdapter commonAdapter;
    /**
     * Backing list handed to MyIncomeAdapter by reference, so item clicks can index it by adapter
     * position. It is cleared only on a successful page-1 reply and appended to on every non-empty
     * page.
     */
    private List<MyIncomeBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * One-based page number sent to the server as "index". It is reset to 1 by refresh and by
     * event code 1, raised by load-more, and stepped back by refreshError when a later page fails.
     */
    private int page = 1;
    /**
     * True when the request comes from a pull-to-refresh or an event, which stops httpFlowList
     * from covering the list with the loading view.
     */
    private boolean isLayoutRefresh = false;

    //标题部分
    private LinearLayout llTitle;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    /**
     * Null until a page-1 response arrives. The withdrawal button treats null as "nothing to
     * withdraw".
     */
    private String user_withdraw;//可提现
    private String total_amount;//累计收益
    /**
     * This value and tixian_min are only stored from the page-1 response and passed on to
     * TixianActivity unchanged.
     */
    private String tixian_rate;//提现费率
    private String tixian_min;//提现额度

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_income;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        tvMyTixianMoney = findViewById(R.id.tv_my_tixian_money);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        ivHelp = findViewById(R.id.iv_help);
        tvTixian = findViewById(R.id.tv_tixian);
        layMultiLayout = findViewById(R.id.lay_multi_layout);
        rclView = findViewById(R.id.rcl_view);
        //标题部分
        llTitle = findViewById(R.id.ll_title);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        changeTitle("我的收益");

        // These two fields are assigned only in httpFlowList's page-1 reply, which sets both text
        // views again once data arrives.
        tvMyTixianMoney.setText(user_withdraw);
        tvTotalMoney.setText(total_amount);
    }

    @Override
    public void initData() {
        ivHelp.setOnClickListener(this);
        tvTixian.setOnClickListener(this);
        // The detail request runs only when the launching intent carries "fromStatus" equal to 0.
        // A missing extra reads as -1 and skips it.
        if (getIntent().getIntExtra("fromStatus", -1) == 0) {
            httpNoticeDetail();
        }
        // Must run after the click listeners are set. It also builds the adapter and fires the
        // first list request.
        initRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_help:
                ConfirmSingleDialog confirmSingleDialog = new ConfirmSingleDialog(mContext, R.style.dialog);
                confirmSingleDialog.show();
                break;
            case R.id.tv_tixian:
                // Blocks the withdrawal screen when no balance has loaded yet or when the parsed
                // balance is zero or less. For example, "0.00" parses to 0.0 and shows the toast.
                if (user_withdraw == null || Double.parseDouble(user_withdraw) <= 0) {
                    ToastUtil.showToast(mContext, "没有可提现金额");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_withdraw", user_withdraw);
                bundle.putString("tixian_rate", tixian_rate);
                bundle.putString("tixian_min", tixian_min);
                // All three values travel as the raw strings from the server; no parsing happens
                // here.
                startBundleActivity(TixianActivity.class, bundle);
                break;
        }
    }


    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // The empty text and icon are set before any request, so refreshNoData can show them on an
        // empty first page.
        layMultiLayout.setStrEmpty("暂无收益记录哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        // Refresh clears the no-more-data flag so load-more works again after the list was
        // exhausted. Load-more raises page before the request, and refreshError lowers it again if
        // the request fails.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpFlowList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                page++;
                httpFlowList();
            }
        });

        // The adapter has to exist before the first httpFlowList call, because its reply calls
        // commonAdapter.setData.
        initRclAdapter();
        httpFlowList();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new MyIncomeAdapter(mContext, R.layout.item_my_income, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // Nested scrolling is turned off so SmartRefreshLayout receives the scroll gestures for
        // refresh and load-more.
        rclView.setNestedScrollingEnabled(false);
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position maps straight into mList because the adapter renders that same list.
                final MyIncomeBean.DataBean.ListBean listBean = mList.get(position);
                int type = listBean.getType();
                final int gdf_status = listBean.getGdf_status();
                int check_status = listBean.getCheck_status();
                // The record type picks the explanation; types other than 1 to 4 do nothing on
                // tap. The meanings come from the labels on each case.
                switch (type) {
                    case 1: {//抢单入账
                        // The explanation is built from four or five spans in one grey, #333333.
                        // The goods name sits between the opening sentence and the required-count
                        // and fee text, and a closing sentence is appended depending on
                        // gdf_status.
                        SpannableString spannableString = new SpannableString("你于" + listBean.getDaytime() + "在带货宝内接单带货商品(");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString spannableString1 = new SpannableString(listBean.getGoodname());
                        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString1.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString spannableString2 = new SpannableString(")，商家要求带货" + listBean.getRequire_num() + "次，本次为第" + listBean.getCishu() + "次，" +
                                "获取固定费¥" + listBean.getDh_price() + ",");
                        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString2.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString spannableString3 = new SpannableString("带货信息审核通过后即可提现.");
                        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString3.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString spannableString4 = new SpannableString("带货信息审核已通过.");
                        spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString4.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A gdf_status of 0 appends the "can withdraw after review" sentence and
                        // uses the two-button dialog; 1 appends "review passed" with the
                        // one-button dialog; any other value shows nothing.
                        if (gdf_status == 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(spannableString).append(spannableString1).append(spannableString2).append(spannableString3);
                            ConfirmDaihuo2Dialog confirmDaihuo2Dialog = new ConfirmDaihuo2Dialog(mContext, R.style.dialog, "获取金额说明"
                                    , builder, "我知道了", "查看带货信息");
                            confirmDaihuo2Dialog.show();
                            confirmDaihuo2Dialog.setDialogViewListener(new ConfirmDaihuo2Dialog.DialogViewListener() {
                                @Override
                                public void sureClick() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", listBean.getOrderid());
                                }
                            });
                        } else if (gdf_status == 1) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(spannableString).append(spannableString1).append(spannableString2).append(spannableString4);
                            ConfirmDaihuoDialog confirmDaihuoDialog = new ConfirmDaihuoDialog(mContext, R.style.dialog, "获取金额说明"
                                    , builder, "我知道了");
                            confirmDaihuoDialog.show();
                        }
                    }
                    break;
                    case 2: {//提现-微信
                        // A check_status of 1 only shows a toast. A status of 2 adds the "arrived"
                        // clause and the title "提现到账说明". A status of 3 omits it and uses "提现说明".
                        // Any other status shows nothing. The Alipay case below follows the same
                        // scheme.
                        if (check_status == 1) {
                            ToastUtil.showToast(mContext, "提现申请正在处理...");
                        } else if (check_status == 2) {
                            SpannableString spannableString = new SpannableString("您于" + listBean.getDaytime() + "通过app申请余额提现至微信，金额为¥" + listBean.getAmount_val() + "，现" +
                                    "已到帐。");
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(spannableString);
                            new ConfirmDaihuoDialog(mContext, R.style.dialog, "提现到账说明", builder, "我知道了").show();
                        } else if (check_status == 3) {
                            SpannableString spannableString = new SpannableString("您于" + listBean.getDaytime() + "通过app申请余额提现至微信，金额为¥" + listBean.getAmount_val());
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(spannableString);
                            new ConfirmDaihuoDialog(mContext, R.style.dialog, "提现说明", builder, "我知道了").show();
                        }
                    }
                    break;
                    case 3: {//提现-支付宝
                        if (check_status == 1) {
                            ToastUtil.showToast(mContext, "提现申请正在处理...");
                        } else if (check_status == 2) {
                            SpannableString spannableString = new SpannableString("您于" + listBean.getDaytime() + "通过app申请余额提现至支付宝，金额为¥" + listBean.getAmount_val() + "，现" +
                                    "已到帐。");
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(spannableString);
                            new ConfirmDaihuoDialog(mContext, R.style.dialog, "提现到账说明", builder, "我知道了").show();
                        } else if (check_status == 3) {
                            SpannableString spannableString = new SpannableString("您于" + listBean.getDaytime() + "通过app申请余额提现至支付宝，金额为¥" + listBean.getAmount_val());
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(spannableString);
                            new ConfirmDaihuoDialog(mContext, R.style.dialog, "提现说明", builder, "我知道了").show();
                        }
                    }
                    break;
                    case 4: {//提现失败
                        // Unlike the other withdrawal cases, this text appends the server's
                        // check_cause inside quotation marks and ignores check_status.
                        SpannableString spannableString = new SpannableString("您于" + listBean.getDaytime() + "通过app申请余额提现至支付宝，金额为¥" + listBean.getAmount_val() + "，提现失败，" +
                                "失败原因“" + listBean.getCheck_cause() + "”");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(spannableString);
                        new ConfirmDaihuoDialog(mContext, R.style.dialog, "提现到账说明", builder, "我知道了").show();
                    }
                    break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Called before the new page is appended. On page 1 it clears mList, so a reload replaces the
     * list instead of duplicating it; on later pages it only closes the load-more footer.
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
     * Called after refreshSuccess when a page comes back empty. On page 1 it replaces the content
     * view with the empty view; on page N it marks the footer as exhausted and leaves page at N.
     * For example, an empty page 3 leaves page at 3 until the next refresh resets it to 1.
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
     * The two branches match the two ways a request starts: page 1 covers initial load, refresh
     * and events, while later pages come from load-more.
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

    /**
     * 获取流水列表
     */
    private void httpFlowList() {
        // The loading view appears only on the first automatic load, when page is 1 and no pull or
        // event started the request. A pull-to-refresh already shows its own header.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/flowList", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        // The user id comes from SharedPreferences under "userId", with an empty string as the
        // fallback.
        mRequest.add("index", page);
        // The same listener serves first load, refresh and load-more; the current value of page
        // decides how the reply is handled.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyIncomeBean>(mContext, true, MyIncomeBean.class) {
            @Override
            public void doWork(MyIncomeBean bean, String json) {
                refreshSuccess();
                // The balances and withdrawal terms are read only from page-1 replies, so
                // load-more pages never overwrite them.
                if (page == 1) {
                    user_withdraw = bean.getData().getUser_withdraw();
                    total_amount = bean.getData().getTotal_amount();
                    tvMyTixianMoney.setText(user_withdraw);
                    tvTotalMoney.setText(total_amount);
                    tixian_rate = bean.getData().getTixian_rate();
                    tixian_min = bean.getData().getTixian_min();
                }
                List<MyIncomeBean.DataBean.ListBean> list = bean.getData().getList();
                // An empty page is not appended and triggers refreshNoData instead. The adapter is
                // still told to redraw, so a page-1 reload that returned nothing shows an empty
                // list.
                if (list.size() > 0) {
                    mList.addAll(list);
                } else {
                    refreshNoData();
                }
                // This passes the same list object again and then redraws everything. With item
                // animations turned off, the full redraw shows no flicker.
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String code, String msg) {
                // On page 1 this shows the error view. On later pages it fails the footer and
                // steps page back.
                refreshError();
            }
        }, true, false);
    }

    /**
     * 获取消息详情
     */
    private void httpNoticeDetail() {
        // The notice id comes from the intent extra "msgId"; nothing on this screen reads the
        // reply.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "index/noticeDetail", Consts.POST);
        mRequest.add("id", getIntent().getStringExtra("msgId"));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageDetailsBean>(mContext, true, MessageDetailsBean.class, false) {
            @Override
            public void doWork(MessageDetailsBean bean, String json) {

            }

            @Override
            public void doError(String code, String msg) {

            }
        }, true, false);
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Event code 1 repeats the pull-to-refresh steps without the gesture. It resets the footer
        // flag and the page, then reloads without showing the loading view.
        if (event.getCode() == 1) {
            isLayoutRefresh = true;
            refreshLayout.setNoMoreData(false);
            page = 1;
            httpFlowList();
        }
    }
}
