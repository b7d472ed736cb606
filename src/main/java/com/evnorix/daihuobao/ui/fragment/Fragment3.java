/*
 * Shows the signed-in user's profile screen: header, earnings, order-status counts, tool shortcuts
 * and a two-column grid of goods under a pull-to-refresh layout. Views are bound in initView, and
 * initData wires clicks and calls initRefresh, which builds the grid and fetches goods. onResume
 * and pull-to-refresh also fetch the user profile and order counts when the stored IS_LOGIN flag
 * is 1. Goods results go through refreshSuccess, refreshNoData or refreshError, which use page to
 * choose between ending a refresh and ending a load-more. EventBus codes re-fetch profile or
 * counts, or toggle the address icon.
 */
package com.evnorix.daihuobao.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.Form.Example.Ret.ProtagonistRegActivity;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseFragment;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.douyin.DouYinDataActivity;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.activity.my.FeedbackActivity;
import com.evnorix.daihuobao.ui.activity.my.MyAddressManagerActivity;
import com.evnorix.daihuobao.ui.activity.my.MyIncomeActivity;
import com.evnorix.daihuobao.ui.activity.my.MyInformationActivity;
import com.evnorix.daihuobao.ui.activity.my.MyOrderActivity;
import com.evnorix.daihuobao.ui.activity.my.SettingActivity;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.ui.activity.user.QuestionnaireActivity;
import com.evnorix.daihuobao.ui.adapter.GoodsAdapter;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.evnorix.daihuobao.ui.bean.OrderNumberBean;
import com.evnorix.daihuobao.ui.bean.UserInfoBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmSingle2Dialog;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.view.DragPointView;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for its own rows through onClick, so every view registered with
 * setOnClickListener(this) must have a case below, or its click is ignored.
 */
public class Fragment3 extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;

    /**
     * Backing list shared by reference with commonAdapter; it is cleared and appended in place, so
     * the adapter must be notified after each change.
     */
    private List<GoodsBean.DataBean> mList = new ArrayList<>();
    private GoodsAdapter commonAdapter;
    /**
     * One-based page of the goods grid; 1 means a fresh load that replaces the list, and anything
     * higher means an appended page.
     */
    private int page = 1;
    /**
     * True while a pull-to-refresh is running, so httpRandGoods skips the full-screen loading view
     * because the refresh header already shows progress.
     */
    private boolean isLayoutRefresh = false;

    /**
     * Reused by each onClick branch for the extras of the activity it starts; a fresh Bundle is
     * made each time, so no extras carry over between clicks.
     */
    private Bundle bundle;
    private NestedScrollView NestedScrollView;
    public ImageView istop;
    private CircleImageView ivUserHead;
    private LinearLayout llUserLogin, llUserInformation, llUserInformationLayout, cvShouyiLayout;
    private TextView tvName;
    private TextView tvSign;
    private TextView tvChakanShouyi;
    private TextView tvMyShouyi;
    private TextView tvAllOrder;

    private LinearLayout llOrderShenhezong;
    private LinearLayout llOrderYijujue;
    private LinearLayout llOrderDaifahuo;
    private LinearLayout llOrderYifahuo;
    private LinearLayout llOrderDaihuozhong;
    private LinearLayout llOrderYiwancheng;
    private LinearLayout ll_tools_enroll;

    private ImageView ivOrderShenhezong;
    private DragPointView tvCountShenhezong;
    private ImageView ivOrderYijujue;
    private DragPointView tvCountYijujue;
    private ImageView ivOrderDaifahuo;
    private DragPointView tvCountDaifahuo;
    private ImageView ivOrderYifahuo;
    private DragPointView tvCountYifahuo;
    private ImageView ivOrderDaihuozhong;
    private DragPointView tvCountDaihuozhong;
    private ImageView ivOrderYiwancheng;
    private DragPointView tvCountYiwancheng;

    private LinearLayout llToolsShouhuodizhi;
    private ImageView ivToolsShouhuodizhi;
    private LinearLayout llToolsPingtaicaiji;
    private ImageView ivToolsPingtaicaiji;
    private LinearLayout llToolsYijianfankui;
    private LinearLayout llToolsSetting;

    private LinearLayout llDouyinData;

    /**
     * Latest profile from getUserInfo; null until the first successful response, and passed as-is
     * to MyInformationActivity.
     */
    private UserInfoBean.DataBean userInfoBean;
    /**
     * Starts true and is set to false after the first getUserInfo reply, success or error; it is
     * passed as the last argument when that request is queued.
     */
    private boolean isLoading=true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment3;
    }

    /**
     * Binds all views from the inflated layout and must run before initData, which registers
     * listeners on these fields.
     */
    @Override
    public void initView(View mContentView, Bundle savedInstanceState) {
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        ivUserHead = mContentView.findViewById(R.id.iv_user_head);
        llUserLogin = mContentView.findViewById(R.id.ll_user_login);
        llUserInformation = mContentView.findViewById(R.id.ll_user_information);
        llUserInformationLayout = mContentView.findViewById(R.id.ll_user_information_layout);
        tvName = mContentView.findViewById(R.id.tv_name);
        tvSign = mContentView.findViewById(R.id.tv_sign);
        cvShouyiLayout = mContentView.findViewById(R.id.cv_shouyi_layout);
        tvChakanShouyi = mContentView.findViewById(R.id.tv_chakan_shouyi);
        tvMyShouyi = mContentView.findViewById(R.id.tv_my_shouyi);
        tvAllOrder = mContentView.findViewById(R.id.tv_all_order);

        llOrderShenhezong = mContentView.findViewById(R.id.ll_order_shenhezong);
        ivOrderShenhezong = mContentView.findViewById(R.id.iv_order_shenhezong);
        tvCountShenhezong = mContentView.findViewById(R.id.tv_count_shenhezong);
        llOrderYijujue = mContentView.findViewById(R.id.ll_order_yijujue);
        ivOrderYijujue = mContentView.findViewById(R.id.iv_order_yijujue);
        tvCountYijujue = mContentView.findViewById(R.id.tv_count_yijujue);
        llOrderDaifahuo = mContentView.findViewById(R.id.ll_order_daifahuo);
        ivOrderDaifahuo = mContentView.findViewById(R.id.iv_order_daifahuo);
        tvCountDaifahuo = mContentView.findViewById(R.id.tv_count_daifahuo);
        llOrderYifahuo = mContentView.findViewById(R.id.ll_order_yifahuo);
        ivOrderYifahuo = mContentView.findViewById(R.id.iv_order_yifahuo);
        tvCountYifahuo = mContentView.findViewById(R.id.tv_count_yifahuo);
        llOrderDaihuozhong = mContentView.findViewById(R.id.ll_order_daihuozhong);
        ivOrderDaihuozhong = mContentView.findViewById(R.id.iv_order_daihuozhong);
        tvCountDaihuozhong = mContentView.findViewById(R.id.tv_count_daihuozhong);
        llOrderYiwancheng = mContentView.findViewById(R.id.ll_order_yiwancheng);
        ll_tools_enroll = mContentView.findViewById(R.id.ll_tools_enroll);
        ivOrderYiwancheng = mContentView.findViewById(R.id.iv_order_yiwancheng);
        tvCountYiwancheng = mContentView.findViewById(R.id.tv_count_yiwancheng);

        llToolsShouhuodizhi = mContentView.findViewById(R.id.ll_tools_shouhuodizhi);
        ivToolsShouhuodizhi = mContentView.findViewById(R.id.iv_tools_shouhuodizhi);
        llToolsPingtaicaiji = mContentView.findViewById(R.id.ll_tools_pingtaicaiji);
        ivToolsPingtaicaiji = mContentView.findViewById(R.id.iv_tools_pingtaicaiji);
        llToolsYijianfankui = mContentView.findViewById(R.id.ll_tools_yijianfankui);
        llToolsSetting = mContentView.findViewById(R.id.ll_tools_setting);
        // This LinearLayout is looked up by the id iv_douyin_data, and onClick matches that same
        // id to open DouYinDataActivity.
        llDouyinData = mContentView.findViewById(R.id.iv_douyin_data);
        layMultiLayout = mContentView.findViewById(R.id.lay_multi_layout);
        rclView = mContentView.findViewById(R.id.rcl_view);
        istop = mContentView.findViewById(R.id.istop);
        NestedScrollView = mContentView.findViewById(R.id.NestedScrollView);

    }

    /**
     * Registers this fragment as click listener for the profile, order and tool rows, then sets up
     * refresh and the first goods request.
     */
    @Override
    public void initData() {
        llUserInformationLayout.setOnClickListener(this);
        llToolsSetting.setOnClickListener(this);
        llToolsShouhuodizhi.setOnClickListener(this);
        llToolsPingtaicaiji.setOnClickListener(this);
        llToolsYijianfankui.setOnClickListener(this);
        tvChakanShouyi.setOnClickListener(this);
        tvAllOrder.setOnClickListener(this);

        llOrderShenhezong.setOnClickListener(this);
        llOrderYijujue.setOnClickListener(this);
        llOrderDaifahuo.setOnClickListener(this);
        llOrderYifahuo.setOnClickListener(this);
        llOrderDaihuozhong.setOnClickListener(this);
        llOrderYiwancheng.setOnClickListener(this);
        ll_tools_enroll.setOnClickListener(this);
        llDouyinData.setOnClickListener(this);

        // Runs after the listeners so the grid adapter exists and the first goods request starts
        // once the screen is wired.
        initRefresh();

      // The back-to-top button scrolls the outer NestedScrollView, because the grid does no nested
      // scrolling of its own.
      istop.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              NestedScrollView.fullScroll(View.FOCUS_UP);
          }
      });
    }


    /**
     * Dispatches by view id; most branches first read IS_LOGIN (default 0) and send a signed-out
     * user to LoginActivity, returning before the target activity starts.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_user_information_layout:
                // A value of 0, including when nothing was ever stored, counts as signed out.
                int isLogin = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putSerializable("userInfoBean", userInfoBean);
                startBundleActivity(MyInformationActivity.class,bundle);
                break;
            // The enrol row opens the questionnaire with no login check and no extras.
            case R.id.ll_tools_enroll:
                bundle = new Bundle();
                startActivity(QuestionnaireActivity.class);
                break;
            // Every order link opens MyOrderActivity with a currentPositon extra: 0 here for all
            // orders, then 1 to 6 for the six status rows in the order they are declared.
            case R.id.tv_all_order:
                int isLogin2 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin2 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("currentPositon", 0);
                startBundleActivity(MyOrderActivity.class, bundle);
                break;
            // Opens the Douyin data screen without checking IS_LOGIN.
            case R.id.iv_douyin_data:
                 bundle = new Bundle();

                startActivity(DouYinDataActivity.class);
                break;

            // Status rows pass currentPositon 1, 2, 3, 4, 5 and 6 respectively; for example the
            // ll_order_daifahuo row sends 3.
            case R.id.ll_order_shenhezong:
                int isLogin3 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin3 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("currentPositon", 1);
                startBundleActivity(MyOrderActivity.class, bundle);
                break;
            case R.id.ll_order_yijujue:
                int isLogin4 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin4 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("currentPositon", 2);
                startBundleActivity(MyOrderActivity.class, bundle);
                break;
            case R.id.ll_order_daifahuo:
                int isLogin5 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin5 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("currentPositon", 3);
                startBundleActivity(MyOrderActivity.class, bundle);
                break;
            case R.id.ll_order_yifahuo:
                int isLogin6 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin6 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("currentPositon", 4);
                startBundleActivity(MyOrderActivity.class, bundle);
                break;
            case R.id.ll_order_daihuozhong:
                int isLogin7 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin7 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("currentPositon", 5);
                startBundleActivity(MyOrderActivity.class, bundle);
                break;
            case R.id.ll_order_yiwancheng:
                int isLogin8 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin8 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("currentPositon", 6);
                startBundleActivity(MyOrderActivity.class, bundle);
                break;

            // The four tool rows below share the same login gate and then start their activity
            // without extras.
            case R.id.ll_tools_shouhuodizhi:
                int isLogin9 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin9 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(MyAddressManagerActivity.class);
                break;
            case R.id.ll_tools_pingtaicaiji:
                int isLogin10 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin10 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }

                startActivity(ProtagonistRegActivity.class);
                break;
            case R.id.ll_tools_yijianfankui:
                int isLogin11 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin11 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_tools_setting:
                int isLogin12 = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin12 == 0) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(SettingActivity.class);
                break;


            // The earnings link opens MyIncomeActivity with no login check; it sits in
            // cvShouyiLayout, which onResume hides when signed out.
            case R.id.tv_chakan_shouyi:
                startActivity(MyIncomeActivity.class);
                break;

        }
    }

    /**
     * Posts the stored userId to public/getUserInfo; on success it caches the profile, redraws the
     * header and ends a pull-to-refresh as successful.
     */
    private void httpGetUserInfo() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/getUserInfo", Consts.POST);
        // An absent userId is sent as an empty string rather than skipping the request.
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class, true) {
            @Override
            public void doWork(UserInfoBean mBean, String mJson) {
                // Cleared on the first reply so the isLoading value passed to later requests is
                // false.
                isLoading=false;
                refreshLayout.finishRefresh(true);
                userInfoBean = mBean.getData();
                setUserDetails();
                // Successfully_loaded is true after a profile reply and false after an error.
                Successfully_loaded=true;
            }

            @Override
            public void doError(String mError, String severError) {
                 isLoading=false;
                refreshLayout.finishRefresh(false);
                Successfully_loaded=false;
                // On failure a single-button dialog tells the user the network request failed and
                // to check the connection.
                ConfirmSingle2Dialog confirmSingleDialog = new ConfirmSingle2Dialog(mContext, R.style.dialog, "请求网络数据失败\n请检查网络是否链接正常");
                confirmSingleDialog.show();
                confirmSingleDialog.setDialogViewListener(new ConfirmSingle2Dialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        // The retry button calls initRefresh, which re-registers the refresh
                        // listener, rebuilds the adapter and re-requests goods; the profile itself
                        // is fetched again only on the next pull or resume.
                        initRefresh();
                        confirmSingleDialog.cancel();
                    }
                });
            }
        }, true, isLoading);
    }

    /**
     * Posts userId to order/myOrderNum and updates the six badges; errors are ignored, so the
     * badges keep their last state.
     */
    private void httpMyOrderNum() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/myOrderNum", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderNumberBean>(mContext, true, OrderNumberBean.class, false) {
            @Override
            public void doWork(OrderNumberBean mBean, String mJson) {
                OrderNumberBean.DataBean bean = mBean.getData();
                // Each count shows as a badge only when above zero, for example shz 3 shows "3"
                // while 0 hides the badge with GONE so it takes no space.
                if (bean.getShz() > 0) {
                    tvCountShenhezong.setText(bean.getShz() + "");
                    tvCountShenhezong.setVisibility(View.VISIBLE);
                } else {
                    tvCountShenhezong.setVisibility(View.GONE);
                }
                if (bean.getYjj() > 0) {
                    tvCountYijujue.setText(bean.getYjj() + "");
                    tvCountYijujue.setVisibility(View.VISIBLE);
                } else {
                    tvCountYijujue.setVisibility(View.GONE);
                }
                if (bean.getDfh() > 0) {
                    tvCountDaifahuo.setText(bean.getDfh() + "");
                    tvCountDaifahuo.setVisibility(View.VISIBLE);
                } else {
                    tvCountDaifahuo.setVisibility(View.GONE);
                }
                if (bean.getYfh() > 0) {
                    tvCountYifahuo.setText(bean.getYfh() + "");
                    tvCountYifahuo.setVisibility(View.VISIBLE);
                } else {
                    tvCountYifahuo.setVisibility(View.GONE);
                }
                if (bean.getDhz() > 0) {
                    tvCountDaihuozhong.setText(bean.getDhz() + "");
                    tvCountDaihuozhong.setVisibility(View.VISIBLE);
                } else {
                    tvCountDaihuozhong.setVisibility(View.GONE);
                }
                if (bean.getYwc() > 0) {
                    tvCountYiwancheng.setText(bean.getYwc() + "");
                    tvCountYiwancheng.setVisibility(View.VISIBLE);
                } else {
                    tvCountYiwancheng.setVisibility(View.GONE);
                }
            }

            // Intentionally empty: a failed count request leaves the screen unchanged and shows no
            // dialog.
            @Override
            public void doError(String mError, String severError) {

            }
        }, true, false);
    }


    /**
     * Copies the profile in userInfoBean into SpUtils under fixed keys, then fills the header
     * views; it must run only after userInfoBean has been set.
     */
    private void setUserDetails() {
        // Storing these values keeps the cached userId in step with the server's id for the next
        // request that reads it.
        SpUtils.putData(mContext, "userId", userInfoBean.getId());//id
        SpUtils.putData(mContext, "userName", userInfoBean.getNick_name());//名字
        SpUtils.putData(mContext, "userHead", userInfoBean.getLogo());//头像
        SpUtils.putData(mContext, "mobile", userInfoBean.getUser_tel());//电话
        SpUtils.putData(mContext, "kefu", userInfoBean.getKefu());//客服
        SpUtils.putData(mContext, "auth_status", userInfoBean.getAuth_status());
        SpUtils.putData(mContext, "email", userInfoBean.getEmail());//邮箱
        SpUtils.putData(mContext, "alipay_account", userInfoBean.getAlipay_account());//支付宝账号
        SpUtils.putData(mContext, "alipay_realname", userInfoBean.getAlipay_realname());//支付宝姓名

        // The avatar is loaded from the logo URL into the circular header image.
        GlideUtils.loadImageViewUser(mContext, userInfoBean.getLogo(), ivUserHead);
        tvSign.setText(userInfoBean.getSign());
        tvName.setText(userInfoBean.getNick_name());//设置认证状态
        if (userInfoBean.getCertified_status() == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.my_info_yishiming);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvName.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.my_info_weishiming);
        }
        // Certified_status picks the icon drawn right of the name: 1 uses my_info_ok, 2 uses
        // my_info_yishiming, and any other value uses my_info_weishiming; setBounds is needed
        // because setCompoundDrawables draws nothing without bounds.
        switch (userInfoBean.getCertified_status()) {
            case 1:
                Drawable drawable = getResources().getDrawable(R.mipmap.my_info_ok);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvName.setCompoundDrawables(null, null, drawable, null);
                break;
            case 2:
                Drawable drawable2 = getResources().getDrawable(R.mipmap.my_info_yishiming);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvName.setCompoundDrawables(null, null, drawable2, null);
                break;
            default:
                Drawable drawable3 = getResources().getDrawable(R.mipmap.my_info_weishiming);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                tvName.setCompoundDrawables(null, null, drawable3, null);
                break;
        }
        tvSign.setText(userInfoBean.getSign());
        // The earnings figure is shown as the raw user_withdraw string from the server.
        tvMyShouyi.setText(userInfoBean.getUser_withdraw());//设置收益

        if(userInfoBean.getPlatform().size()>0){
            ivToolsPingtaicaiji.setVisibility(View.GONE);
        }else{
            ivToolsPingtaicaiji.setVisibility(View.GONE);
        }

    }


    /**
     * Sets the empty-state text and icon, configures the refresh layout, replaces its listener,
     * builds a new adapter and requests page 1 of goods; it runs from initData and from the retry
     * dialog.
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无商品哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        // Load-more is turned off after initLayoutRefresh, so only pull-to-refresh fires and page
        // normally stays 1.
        refreshLayout.setEnableLoadMore(false);
        // A single listener handles both gestures; calling initRefresh again replaces it rather
        // than adding a second one.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Marks the request as a pull so httpRandGoods shows no loading view, and resets
                // page so the grid is replaced.
                isLayoutRefresh = true;
                // Clears any earlier no-more-data state so the footer can load again after a
                // refresh.
                refreshlayout.setNoMoreData(false);
                page = 1;
                httpRandGoods();
                // Profile and counts refresh only for a signed-in user; goods refresh for
                // everyone.
                int isLogin = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (isLogin == 1) {
                    httpGetUserInfo();
                    httpMyOrderNum();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Appends the next page; the page number only selects how results are merged,
                // since httpRandGoods sends no page parameter.
                isLayoutRefresh = false;
                page++;
                httpRandGoods();
            }
        });

        // The adapter must exist before httpRandGoods, whose callback calls commonAdapter.
        initRclAdapter();
        httpRandGoods();
    }

    /**
     * 初始化适配器
     */
    private void initRclAdapter() {
        // Two columns per row.
        rclView.setLayoutManager(new GridLayoutManager(mContext, 2));
        commonAdapter = new GoodsAdapter(mContext, R.layout.item_goods, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // Disabled so the grid scrolls with the enclosing NestedScrollView instead of inside it.
        rclView.setNestedScrollingEnabled(false);
        // No item animator, so notifyDataSetChanged redraws cells without change animations.
        rclView.setItemAnimator(null);


        // A tap opens GoodsDetailsActivity with the goods id; a long press is not consumed.
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Position indexes mList directly, which matches the adapter because both hold the
                // same list.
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
     * 刷新成功
     */
    private void refreshSuccess() {
        // On page 1 this ends the pull indicator, switches to content and clears the old goods so
        // the new reply replaces them; later pages only end load-more and keep existing items.
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * 刷新没有更多数据
     */
    private void refreshNoData() {
        // Page 1 with no goods shows the empty view; a later empty page marks the footer as having
        // no more data.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 刷新失败
     */
    private void refreshError() {
        // Page 1 failures show the error view in place of the grid; later pages only end load-more
        // as failed and keep the loaded goods.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 接口-随机商品
     */
    private void httpRandGoods() {
        // The full-screen loading view appears only on the first page of a non-pull load, for
        // example the first load from initData.
        if (!isLayoutRefresh) {
            if (page == 1) layMultiLayout.showLoading();
        }
        // The request carries no user or page parameters.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/randGoods", Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GoodsBean>(mContext, true, GoodsBean.class) {
            @Override
            public void doWork(GoodsBean mBean, String mJson) {
                // Called before appending so that on page 1 the old list is cleared first; for 8
                // new items the list then holds exactly those 8.
                refreshSuccess();
                List<GoodsBean.DataBean> listTemp = mBean.getData();
                // An empty reply calls refreshNoData after refreshSuccess, so on page 1 the
                // content view is replaced by the empty view.
                if (listTemp.size() > 0) {
                    mList.addAll(listTemp);
                } else {
                    refreshNoData();
                }
                // Both branches re-bind and notify, so a cleared list with no new items also
                // refreshes the grid to empty.
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String mError, String severError) {
                refreshError();
            }
        }, true, false);
    }

    /**
     * Runs on each return to the screen; when signed in it shows the profile and earnings blocks
     * and refetches profile and counts, otherwise it shows the login prompt and a default avatar.
     */
    @Override
    public void onResume() {
        super.onResume();
        int isLogin = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
        if (isLogin == 1) {
            llUserInformation.setVisibility(View.VISIBLE);
            cvShouyiLayout.setVisibility(View.VISIBLE);
            llUserLogin.setVisibility(View.GONE);
            httpGetUserInfo();
            httpMyOrderNum();
        } else {
            // The signed-out state also hides all six badges and both tool icons so values from a
            // previous user are not shown.
            ivUserHead.setImageResource(R.mipmap.user_empty);
            llUserInformation.setVisibility(View.GONE);
            cvShouyiLayout.setVisibility(View.GONE);
            llUserLogin.setVisibility(View.VISIBLE);

            tvCountShenhezong.setVisibility(View.GONE);
            tvCountYijujue.setVisibility(View.GONE);
            tvCountDaifahuo.setVisibility(View.GONE);
            tvCountYifahuo.setVisibility(View.GONE);
            tvCountDaihuozhong.setVisibility(View.GONE);
            tvCountYiwancheng.setVisibility(View.GONE);


            ivToolsShouhuodizhi.setVisibility(View.GONE);
            ivToolsPingtaicaiji.setVisibility(View.GONE);
        }
    }


    /**
     * Reacts to event codes after the base class handles them: 1 refetches the profile, 5 hides
     * and 6 shows the address icon, 9 refetches order counts; other codes do nothing here.
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            case 1:
                httpGetUserInfo();
                break;
            case 5:
                ivToolsShouhuodizhi.setVisibility(View.GONE);
                break;
            case 6:
                ivToolsShouhuodizhi.setVisibility(View.VISIBLE);
                break;
            case 9:
                httpMyOrderNum();
                break;
        }
    }

}
