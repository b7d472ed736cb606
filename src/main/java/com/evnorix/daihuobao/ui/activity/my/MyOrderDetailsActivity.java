/*
 * Shows the details of one order, identified by the "id" extra of the launching intent, and lets
 * the user act on it. initView binds the views and reads the id; initData registers this activity
 * as the click handler and calls initRefresh, which builds the two-column goods grid and requests
 * the order detail. When that request succeeds, the root status view shows content, a second
 * request loads goods into the grid, and setDataDetails fills the views and turns on sections by
 * order status. Dialog confirmations send cancel, delete, stop or bring requests; on success each
 * posts Event code 4, shows the server message and closes the screen.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.adapter.GoodsAdapter;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.evnorix.daihuobao.ui.bean.MessageDetailsBean;
import com.evnorix.daihuobao.ui.bean.OrderCancleBean;
import com.evnorix.daihuobao.ui.bean.OrderDetailsBean;
import com.evnorix.daihuobao.ui.bean.UserInfoBean;
import com.evnorix.daihuobao.ui.dialog.CallPhoneDialog;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.ui.dialog.ConfirmSingle2Dialog;
import com.evnorix.daihuobao.ui.dialog.OrderCancleDialog;
import com.evnorix.daihuobao.utils.CommonUtil;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的    我的订单详情
 */
public class MyOrderDetailsActivity extends BaseActivity {

    private LinearLayout llTitle;
    private View viewBg;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;

    /**
     * Status wrapper for the whole page, driven only by the order-detail request; layMultiLayout
     * below covers just the goods grid, so a grid failure leaves the order content visible.
     */
    private MultipleStatusView layMultiLayoutRoot;
    private TextView tvDetailsStatues;
    private LinearLayout llTopYiquxiao;
    private TextView tvCancleCuase;
    private LinearLayout llTopDaihuozhong;
    private TextView tvWuliuAddress;
    private TextView tvWuliuTime;
    private LinearLayout llTopDaifahuo;
    private TextView tvAddressName;
    private TextView tvAddressMobile;
    private TextView tvAddressAddress;
    private RoundedImageView ivImage;
    private RelativeLayout GoodLiem;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private TextView tvGoodsYongjin;
    private TextView tvContentShouyiweize;
    private TextView tvContentGuizeshuoming;
    private TextView tvDaihuoTime;
    private LinearLayout llYijujueLayout;
    private TextView tvYijujueContent;
    private LinearLayout llDaihuolianjie;
    private LinearLayout llDaihuolianjieDengdai;
    private LinearLayout llDaihuolianjieContent;
    private TextView tvDaihuolianjieContent;
    private TextView tvCopyLink;
    private LinearLayout llDaihuolianjieBtn;
    private TextView tvContentJiedanxinxi;
    private LinearLayout llShenhezhong;
    private TextView tvCancle;
    private LinearLayout llDelete;
    private TextView tvDelete;
    private LinearLayout llXiadan;
    private TextView tvXiadan;
    private LinearLayout llYifahuo;
    private TextView tvDaihuo;
    private TextView tvLogistics;
    private LinearLayout llDaihuozhong;
    private TextView tvStopDaihuo;
    private RelativeLayout rlKefu;
    private TextView tvKefu;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;

    /**
     * The adapter is given this same list, so clearing or appending here changes what the grid
     * shows once notifyDataSetChanged is called.
     */
    private List<GoodsBean.DataBean> mList = new ArrayList<>();
    private GoodsAdapter commonAdapter;

    /**
     * page stays 1 in this class, so the first-page branches in refreshSuccess, refreshNoData,
     * refreshError and httpRandGoods are always taken.
     */
    private int page = 1;
    /**
     * Stays false in this class, so both loading views are always shown before their requests.
     */
    private boolean isLayoutRefresh = false;
    /**
     * Null until the order-detail request succeeds; the click cases that read it (goods row,
     * logistics, order again) depend on that having happened.
     */
    private OrderDetailsBean.DataBean orderDetailsBean;
    /**
     * Built on the first cancel tap and then reused for later taps.
     */
    private OrderCancleDialog orderCancleDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These lookups must run before initData, which registers listeners on several of these
        // fields.
        layMultiLayoutRoot = (MultipleStatusView) findViewById(R.id.lay_multi_layout_root);
        tvDetailsStatues = (TextView) findViewById(R.id.tv_details_statues);
        llTopYiquxiao = (LinearLayout) findViewById(R.id.ll_top_yiquxiao);
        tvCancleCuase = (TextView) findViewById(R.id.tv_cancle_cuase);
        llTopDaihuozhong = (LinearLayout) findViewById(R.id.ll_top_daihuozhong);
        tvWuliuAddress = (TextView) findViewById(R.id.tv_wuliu_address);
        tvWuliuTime = (TextView) findViewById(R.id.tv_wuliu_time);
        llTopDaifahuo = (LinearLayout) findViewById(R.id.ll_top_daifahuo);
        tvAddressName = (TextView) findViewById(R.id.tv_address_name);
        tvAddressMobile = (TextView) findViewById(R.id.tv_address_mobile);
        tvAddressAddress = (TextView) findViewById(R.id.tv_address_address);
        ivImage = (RoundedImageView) findViewById(R.id.iv_image);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvGoodsYongjin = (TextView) findViewById(R.id.tv_goods_yongjin);
        tvContentShouyiweize = (TextView) findViewById(R.id.tv_content_shouyiweize);
        tvContentGuizeshuoming = (TextView) findViewById(R.id.tv_content_guizeshuoming);
        llYijujueLayout = (LinearLayout) findViewById(R.id.ll_yijujue_layout);
        tvYijujueContent = (TextView) findViewById(R.id.tv_yijujue_content);
        llDaihuolianjie = (LinearLayout) findViewById(R.id.ll_daihuolianjie);
        llDaihuolianjieDengdai = (LinearLayout) findViewById(R.id.ll_daihuolianjie_dengdai);
        llDaihuolianjieContent = (LinearLayout) findViewById(R.id.ll_daihuolianjie_content);
        tvDaihuolianjieContent = (TextView) findViewById(R.id.tv_daihuolianjie_content);
        llDaihuolianjieBtn = (LinearLayout) findViewById(R.id.ll_daihuolianjie_btn);
        tvCopyLink = (TextView) findViewById(R.id.tv_copy_link);
        tvDaihuoTime = (TextView) findViewById(R.id.tv_daihuo_time);
        tvContentJiedanxinxi = (TextView) findViewById(R.id.tv_content_jiedanxinxi);
        llShenhezhong = (LinearLayout) findViewById(R.id.ll_shenhezhong);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        llXiadan = (LinearLayout) findViewById(R.id.ll_xiadan);
        tvXiadan = (TextView) findViewById(R.id.tv_xiadan);
        llYifahuo = (LinearLayout) findViewById(R.id.ll_yifahuo);
        tvDaihuo = (TextView) findViewById(R.id.tv_daihuo);
        tvLogistics = (TextView) findViewById(R.id.tv_logistics);
        llDaihuozhong = (LinearLayout) findViewById(R.id.ll_daihuozhong);
        tvStopDaihuo = (TextView) findViewById(R.id.tv_stop_daihuo);
        rlKefu = (RelativeLayout) findViewById(R.id.rl_kefu);
        tvKefu = (TextView) findViewById(R.id.tv_kefu);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);


        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        viewBg = findViewById(R.id.view_bg);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);


        GoodLiem = (RelativeLayout) findViewById(R.id.good_liem);
        // The null check allows a layout without the shared title bar; the title is left blank.
        if (tvHeadTitle != null) {
            tvHeadTitle.setText("");
        }

        // Order id sent by every order request in this class; it is null if the extra was not
        // passed.
        id = getIntent().getStringExtra("id");

    }

    @Override
    public void initData() {

        // Every registered view routes to onClick, which picks the action by view id.
        GoodLiem.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        llTopDaihuozhong.setOnClickListener(this);
        tvLogistics.setOnClickListener(this);
        tvDaihuo.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvStopDaihuo.setOnClickListener(this);
        tvXiadan.setOnClickListener(this);
        rlKefu.setOnClickListener(this);
        tvCopyLink.setOnClickListener(this);
        llTopDaihuozhong.setOnClickListener(this);
        // Starts loading only after listeners are registered.
        initRefresh();
    }


    private void initRefresh() {
        // Text and icon shown in the grid area when the goods request returns an empty list.
        layMultiLayout.setStrEmpty("暂无商品哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        // The adapter must exist before the order request, because the goods callback it triggers
        // calls commonAdapter directly.
        initRclAdapter();
        httpOrderDetail();
    }

    private void initRclAdapter() {
        // Two columns; nested scrolling is turned off so the grid scrolls together with the
        // surrounding page instead of on its own.
        rclView.setLayoutManager(new GridLayoutManager(mContext, 2));
        commonAdapter = new GoodsAdapter(mContext, R.layout.item_goods, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setNestedScrollingEnabled(false);
        // No item animator, so the full notifyDataSetChanged refresh redraws without change
        // animations.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // position indexes mList, which is the list the adapter displays, so the id
                // matches the tapped card.
                bundle.putString("id", mList.get(position).getId());
                startBundleActivity(GoodsDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Clears the list before new results are appended, so a repeated first-page load does not
     * duplicate goods.
     */
    private void refreshSuccess() {
        if (page == 1) {
            layMultiLayout.showContent();
            mList.clear();
        }
    }

    private void refreshNoData() {
        if (page == 1) {
            layMultiLayout.showEmpty();
        }
    }

    private void refreshError() {
        if (page == 1) {
            layMultiLayout.showError();
        }
    }

    /**
     * Called only from the order-detail success callback; it posts order/randGoods with no
     * parameters and fills the grid from the response.
     */
    private void httpRandGoods() {
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();

        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/randGoods", Consts.POST);


        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GoodsBean>
                (mContext, true, GoodsBean.class) {
            @Override
            public void doWork(GoodsBean goodsBean, String msg) {

                refreshSuccess();

                // Example: a response with 6 goods clears the list, appends all 6 and shows 3 rows
                // of 2; an empty response shows the empty view.
                List<GoodsBean.DataBean> arr = goodsBean.getData();
                if (arr.size() > 0) {
                    mList.addAll(arr);
                } else {
                    refreshNoData();
                }
                // The adapter already holds mList; setData plus notifyDataSetChanged makes it
                // redraw all cards.
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();

            }

            @Override
            public void doError(String errorCode, String message) {
                // Only the grid area switches to its error view.
                refreshError();
            }
        }, true, false);
    }

    /**
     * Copy of the order's goods link, set in setDataDetails and read by the copy action.
     */
    private String goods_link;
    /**
     * Shared extras holder; each case that launches a screen assigns a new Bundle first.
     */
    private Bundle bundle;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.good_liem:
                bundle = new Bundle();
                // The goods row opens the product page for this order's goods id.
                bundle.putString("id", orderDetailsBean.getGoods_id());
                startBundleActivity(GoodsDetailsActivity.class, bundle);
                break;
            case R.id.tv_cancle:
                // Creates the four cancel causes once, with the first one preselected, and keeps
                // the dialog for later taps.
                if (orderCancleDialog == null) {
                    List<OrderCancleBean> beans = new ArrayList<>();
                    String[] causes = new String[]{"我不想带货了", "接错商品，重新接单", "平台方缺少体验品", "其他原因"};
                    for (int i = 0; i < causes.length; i++) {
                        beans.add(new OrderCancleBean(causes[i]));
                    }
                    // Preselecting the first cause means a cause is already chosen even if the
                    // user confirms without picking one.
                    beans.get(0).setCheck(true);
                    orderCancleDialog = new OrderCancleDialog(mContext, R.style.dialog, beans);
                    orderCancleDialog.setDialogViewListener(new OrderCancleDialog.DialogViewListener() {
                        @Override
                        public void sureClick(String cause) {
                            // The chosen cause text is sent to the server unchanged.
                            httpCancelOrder(cause);
                        }
                    });
                }
                orderCancleDialog.show();
                break;
            case R.id.tv_copy_link:
                // An empty or null link gives a toast and copies nothing.
                if (TextUtils.isEmpty(goods_link)) {
                    ToastUtil.showToast(mContext, "带货链接是空");
                    return;
                }
                CommonUtil.copyClipboard(mContext, goods_link, "链接已复制");
                break;

            // Both the logistics strip at the top and the logistics button open
            // MyLogisticsActivity with the tracking number, carrier code, carrier name and goods
            // cover.
            case R.id.ll_top_daihuozhong:
            case R.id.tv_logistics:
                bundle = new Bundle();
                bundle.putString("logistics_no", orderDetailsBean.getLogistics_no());
                bundle.putString("logistics_code", orderDetailsBean.getLogistics_code());
                bundle.putString("logistics", orderDetailsBean.getLogistics());
                bundle.putString("goods_cover", orderDetailsBean.getGoods_cover());
                startBundleActivity(MyLogisticsActivity.class, bundle);
                break;
            case R.id.tv_delete:
                // A new confirm dialog is built on each tap; the delete request is sent only when
                // the user confirms.
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "确定删除订单？");
                confirmDialog.show();
                confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        httpDelOrder();
                    }
                });
                break;
            case R.id.tv_stop_daihuo:
                // Same pattern as delete: nothing is sent unless the user confirms.
                confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "确定停止带货？");
                confirmDialog.show();
                confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        httpStopBring();
                    }
                });
                break;
            case R.id.tv_daihuo:
                // The single-button dialog shows its message first; httpGotoBring runs only after
                // its button is pressed.
                ConfirmSingle2Dialog singleDialog = new ConfirmSingle2Dialog(mContext, R.style.dialog, "带货申请完成\n稍后会在详情页中看到带货链接");
                singleDialog.show();
                singleDialog.setDialogViewListener(new ConfirmSingle2Dialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        httpGotoBring();
                    }
                });
                break;
            case R.id.tv_xiadan:
                bundle = new Bundle();
                // Opens the product page for this order's goods id.
                bundle.putString("id", orderDetailsBean.getGoods_id());
                startBundleActivity(GoodsDetailsActivity.class, bundle);
                break;
            case R.id.rl_kefu:
                callPhone();
                break;
        }
    }

    /**
     * Requests the CALL_PHONE runtime permission and lets the rationale continue at once. When it
     * is granted, the service number cached in SharedPreferences under "kefu" is shown in a call
     * dialog; when nothing is cached, it is fetched from the server. A denial does nothing.
     */
    public void callPhone() {
        AndPermission.with(mContext)
                .runtime()
                .permission("android.permission.CALL_PHONE")
                .rationale((context, data, executor) -> executor.execute())
                .onGranted(permissions -> {
                    String kefu = SpUtils.getString(mContext, "kefu", "");
                    if (!TextUtils.isEmpty(kefu)) {
                        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext, R.style.dialog, kefu);
                        callPhoneDialog.show();
                        callPhoneDialog.setDialogViewListener(new CallPhoneDialog.DialogViewListener() {
                            @Override
                            public void sureClick(String phoneNumber) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // Dials the cached number; the phoneNumber passed to sureClick is
                                // not used.
                                Uri data = Uri.parse("tel:" + kefu);
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                    } else {
                        httpGetKefuPhone();
                    }
                })
                .onDenied(permissions -> {
                })
                .start();
    }

    /**
     * Posts the order id to order/orderDetail; the root view shows loading, then content or error.
     */
    private void httpOrderDetail() {
        if (!isLayoutRefresh) {
            layMultiLayoutRoot.showLoading();
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/orderDetail", Consts.POST);
        mRequest.add("id", id);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderDetailsBean>
                (mContext, true, OrderDetailsBean.class, true) {
            @Override
            public void doWork(OrderDetailsBean bean, String msg) {
                layMultiLayoutRoot.showContent();
                // The goods request is queued before the order data is stored; it does not read
                // orderDetailsBean, so the order of these two steps has no effect.
                httpRandGoods();
                orderDetailsBean = bean.getData();
                setDataDetails();
            }

            @Override
            public void doError(String errorCode, String message) {
                layMultiLayoutRoot.showError();
            }
        }, true, false);
    }

    /**
     * Fills every section from orderDetailsBean and chooses which blocks to show from the numeric
     * order status.
     */
    private void setDataDetails() {
        // A "fromStatus" extra of 0 also sends the notice-detail request with the "msgId" extra;
        // any other value, or a missing extra (default -1), skips it.
        if (getIntent().getIntExtra("fromStatus", -1) == 0) {
            httpNoticeDetail();
        }
        tvDetailsStatues.setText(orderDetailsBean.getOrder_status_txt());
        // Each case only makes blocks visible and never hides any, and a status outside 1 to 7
        // turns none on. Example: status 6 shows the link section, the llDaihuozhong buttons, the
        // address strip and the logistics strip.
        switch (orderDetailsBean.getOrder_status()) {
            case 1:
                llShenhezhong.setVisibility(View.VISIBLE);
                break;
            case 2:
                llDelete.setVisibility(View.VISIBLE);
                llTopYiquxiao.setVisibility(View.VISIBLE);
                break;
            case 3:
                llYijujueLayout.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.VISIBLE);
                llXiadan.setVisibility(View.VISIBLE);
                break;
            case 4:
                llTopDaifahuo.setVisibility(View.VISIBLE);
                break;
            case 5:
                llYifahuo.setVisibility(View.VISIBLE);
                llTopDaifahuo.setVisibility(View.VISIBLE);
                break;
            case 6:
                llDaihuolianjie.setVisibility(View.VISIBLE);
                llDaihuozhong.setVisibility(View.VISIBLE);
                llTopDaifahuo.setVisibility(View.VISIBLE);
                llTopDaihuozhong.setVisibility(View.VISIBLE);
                break;
            case 7:
                llDaihuolianjie.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.VISIBLE);
                llTopDaifahuo.setVisibility(View.VISIBLE);
                llTopDaihuozhong.setVisibility(View.VISIBLE);
                break;
        }

        // Set for every status, but seen only when llTopYiquxiao was turned on for status 2.
        tvCancleCuase.setText("取消理由：" + orderDetailsBean.getCancel_cause());

        List<OrderDetailsBean.DataBean.KuaidiBean> kuaidiBeans = orderDetailsBean.getKuaidi();
        // Must come after the status switch: an empty tracking list hides the logistics strip even
        // for statuses 6 and 7, which turned it on above. Otherwise the first tracking entry is
        // shown.
        if (kuaidiBeans.size() > 0) {
            llTopDaihuozhong.setVisibility(View.VISIBLE);
            OrderDetailsBean.DataBean.KuaidiBean kuaidiBean = kuaidiBeans.get(0);
            tvWuliuAddress.setText(kuaidiBean.getContext());
            tvWuliuTime.setText(kuaidiBean.getTime());
        } else {
            llTopDaihuozhong.setVisibility(View.GONE);
        }

        tvAddressName.setText(orderDetailsBean.getConsignee());
        tvAddressMobile.setText(orderDetailsBean.getMobile());
        // Province, city, district and street are joined with no separators.
        tvAddressAddress.setText(orderDetailsBean.getProv() + orderDetailsBean.getCity() + orderDetailsBean.getArea() + orderDetailsBean.getAddress());

        GlideUtils.loadImageView(mContext, orderDetailsBean.getGoods_cover(), ivImage, R.mipmap
                .empty_order_bg);
        tvGoodsName.setText(orderDetailsBean.getName());
        //最高价为0.00时只显示最低价
        if(orderDetailsBean.getMax_price().equals("0.00")){
            tvGoodsPrice.setText("¥" + orderDetailsBean.getMin_price());
        }else {
            tvGoodsPrice.setText("¥" + orderDetailsBean.getMin_price() + "~ " + orderDetailsBean.getMax_price());
        }

        // The rate is shown as sent with a percent sign added; for example "15" becomes
        // "佣金比例：15%".
        tvGoodsYongjin.setText("佣金比例：" + orderDetailsBean.getEmploy_rate() + "%");

        tvContentShouyiweize.setText("带货佣金比例：" + orderDetailsBean.getEmploy_rate() + "%");

        tvYijujueContent.setText(orderDetailsBean.getCheck_cause());

        // Kept for the copy action. An empty link shows the waiting block and hides both the link
        // text and the copy button; a present link does the opposite.
        goods_link = orderDetailsBean.getGoods_link();

        tvDaihuolianjieContent.setText(orderDetailsBean.getGoods_link());
        if (TextUtils.isEmpty(goods_link)) {
            llDaihuolianjieDengdai.setVisibility(View.VISIBLE);
            llDaihuolianjieContent.setVisibility(View.GONE);
            llDaihuolianjieBtn.setVisibility(View.GONE);
        } else {
            llDaihuolianjieDengdai.setVisibility(View.GONE);
            llDaihuolianjieContent.setVisibility(View.VISIBLE);
            llDaihuolianjieBtn.setVisibility(View.VISIBLE);
        }
        // A null timeline leaves the text view as it is in the layout.
        if (orderDetailsBean.getDh_timeline() != null) {
            tvDaihuoTime.setText(orderDetailsBean.getDh_timeline());
        }

        // Order number and application time are shown on two lines of one text view.
        tvContentJiedanxinxi.setText("接单编号：" + orderDetailsBean.getOrderno() + "\n申请时间：" + orderDetailsBean.getCreate_time());

    }

    /**
     * Posts the order id and the chosen cause text. On success it posts Event code 4 through
     * EventBusUtil, shows the server message and closes the screen; doError is empty, so after a
     * failure the screen stays open with no message from this class.
     */
    private void httpCancelOrder(String cause) {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/cancelOrder", Consts.POST);
        mRequest.add("id", id);
        mRequest.add("cause", cause);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>
                (mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String msg) {
                EventBusUtil.sendEvent(new Event<>(4));
                ToastUtil.showToast(mContext, bean.getMsg());
                finish();

            }

            @Override
            public void doError(String errorCode, String message) {
            }
        }, true, true);
    }

    /**
     * Same success path as cancel: Event code 4, toast, close; only the order id is sent.
     */
    private void httpDelOrder() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/delOrder", Consts.POST);
        mRequest.add("id", id);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>
                (mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String msg) {
                EventBusUtil.sendEvent(new Event<>(4));

                ToastUtil.showToast(mContext, bean.getMsg());
                finish();

            }

            @Override
            public void doError(String errorCode, String message) {
            }
        }, true, true);
    }

    /**
     * Ends bringing for this order; the success path is the same as delete and cancel.
     */
    private void httpStopBring() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/stopBring", Consts.POST);
        mRequest.add("id", id);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>
                (mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String msg) {
                EventBusUtil.sendEvent(new Event<>(4));
                ToastUtil.showToast(mContext, bean.getMsg());
                finish();
            }

            @Override
            public void doError(String errorCode, String message) {
            }
        }, true, true);
    }

    /**
     * After success it finishes this screen and starts a new instance with the same id, so the new
     * status and link are loaded from scratch. No "fromStatus" extra is passed, so the new
     * instance skips the notice request.
     */
    private void httpGotoBring() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/gotoBring", Consts.POST);
        mRequest.add("id", id);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>
                (mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String msg) {
                EventBusUtil.sendEvent(new Event<>(4));
                ToastUtil.showToast(mContext, bean.getMsg());
                finish();

                // 重新打开详情页以显示最新状态
                bundle = new Bundle();
                bundle.putString("id", id);
                startBundleActivity(MyOrderDetailsActivity.class, bundle);
            }

            @Override
            public void doError(String errorCode, String message) {
            }
        }, true, true);
    }

    /**
     * 获取客服电话
     */
    private void httpGetKefuPhone() {
        // Fetches the current user's info, using the "userId" stored in SharedPreferences, to get
        // the service phone number.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/getUserInfo", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>
                (mContext, true, UserInfoBean.class, true) {
            @Override
            public void doWork(UserInfoBean t, String msg) {

                // Caches the number under "kefu" so later callPhone calls show the dialog without
                // a request.
                SpUtils.putData(mContext, "kefu", t.getData().getKefu());
                String tel = t.getData().getKefu();
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext, R.style.dialog, tel);
                callPhoneDialog.show();
                callPhoneDialog.setDialogViewListener(new CallPhoneDialog.DialogViewListener() {
                    @Override
                    public void sureClick(String phoneNumber) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The dial URI uses the fetched number; the number passed to sureClick is
                        // ignored.
                        Uri data = Uri.parse("tel:" + tel);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void doError(String errorCode, String message) {

            }
        }, true, true);
    }

    /**
     * Set in initView from the intent and read by every order request in this class.
     */
    private String id;


    /**
     * Posts the "msgId" extra to index/noticeDetail; both callbacks are empty, so the response is
     * not used on this screen.
     */
    private void httpNoticeDetail() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "index/noticeDetail", Consts.POST);
        mRequest.add("id", getIntent().getStringExtra("msgId"));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageDetailsBean>
                (mContext, true, MessageDetailsBean.class, false) {
            @Override
            public void doWork(MessageDetailsBean messageDetailsBean, String msg) {

            }

            @Override
            public void doError(String errorCode, String message) {
            }
        }, true, false);
    }

}
