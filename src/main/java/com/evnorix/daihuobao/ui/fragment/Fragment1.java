package com.evnorix.daihuobao.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseFragment;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.act.WebViewReportActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseIndexActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseVideoDetailsActivity;
import com.evnorix.daihuobao.ui.activity.course.Adapter.RecyclerViewFragmentOnScrollListener;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.activity.home.MessageActivity;
import com.evnorix.daihuobao.ui.activity.home.SearchActivity;
import com.evnorix.daihuobao.ui.activity.main.BrowserLinkActivity;
import com.evnorix.daihuobao.ui.activity.user.CustomerServiceActivity;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.ui.adapter.HomeHotAdapter;
import com.evnorix.daihuobao.ui.adapter.NavigationAdapter;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.evnorix.daihuobao.ui.bean.HomeBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmSingle2Dialog;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.GlideImageLoader;
import com.evnorix.daihuobao.view.PagerRecyclerView.WithTitleViewPagerRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Home tab. It shows a banner, goods categories, shortcut buttons and a paged list under an outer
 * NestedScrollView, and loads all of it from the "index/index" request.
 */
public class Fragment1 extends BaseFragment {

    private Banner banner;
    private ImageView ivHomeMessage;
    private RelativeLayout rlSearch;
    private List<HomeBean.DataBean.GoodsTypeBean> mList = new ArrayList<>();
    private HomeHotAdapter commonAdapter;
    private List<HomeBean.DataBean.LunboBean> bannerBeans = new ArrayList<>();
    private ImageView ivHomeMessageCount;
    boolean isFirst = true;
    private String[] tabArray;
    private Bundle bundle;
    private MagicIndicator magicIndicator;
    private View button_1, button_2, button_3, button_4, button_5;
    private WithTitleViewPagerRecyclerView my_WithTitleViewPagerRecyclerView;
    public NestedScrollView MainScrollView;
    private RelativeLayout SreachBox;
    private List<GoodsBean.DataBean> GoodDataList = new ArrayList<>();
    private  List<HomeBean.NavigationBean> NavigationDataList = new ArrayList<>();
    private NavigationAdapter NavigationAdapter;
    private int page = 1;//加载页数
    public boolean ISMainScrollViewBottom = true;
    public ImageView istop;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        MainScrollView = (NestedScrollView) view.findViewById(R.id.MainScrollView);
        button_1 = view.findViewById(R.id.button_1);
        button_2 = view.findViewById(R.id.button_2);
        button_3 = view.findViewById(R.id.button_3);
        button_4 = view.findViewById(R.id.button_4);
        button_5 = view.findViewById(R.id.button_5);
        my_WithTitleViewPagerRecyclerView = view.findViewById(R.id.my_WithTitleViewPagerRecyclerView);
        my_WithTitleViewPagerRecyclerView.InitView(fragmentManager);
        my_WithTitleViewPagerRecyclerView.SetRecyclerViewOnScrollListener(new RecyclerViewFragmentOnScrollListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });
        MainScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Back at the top, scrolling is handed back to the outer view and the inner list
                // stops taking nested scrolls. This undoes the bottom branch below.
                if (scrollY == 0) {
                    my_WithTitleViewPagerRecyclerView.SetRecyclerViewNestedScrollingEnabled(false);
                    v.setNestedScrollingEnabled(true);
                }
                // 判断滚动到底部
                int ChildViewHeight = v.getChildAt(0).getMeasuredHeight();
                int MeasuredHeightHeight = v.getMeasuredHeight();
                // The outer view is at its bottom when scrollY equals the child height minus the
                // viewport height. For example, a child of 2400 and a viewport of 1800 gives 600.
                // Only exact equality counts, so a fling that stops short leaves scrolling with
                // the outer view. Here scrolling is handed to the inner list.
                if (scrollY == (ChildViewHeight - MeasuredHeightHeight)) {
                    v.setNestedScrollingEnabled(false);
                    if (v.isNestedScrollingEnabled()) {
                    }
                    ISMainScrollViewBottom = false;
                    my_WithTitleViewPagerRecyclerView.SetRecyclerViewNestedScrollingEnabled(true);
                }
            }
        });
        SreachBox = (RelativeLayout) view.findViewById(R.id.sreach_box);
        // The list is sized to the screen minus the status bar, for example 1920 - 72 = 1848 px.
        // Once the outer view reaches its bottom, the list then fills the visible area and scrolls
        // on its own.
        my_WithTitleViewPagerRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext)));
        istop = view.findViewById(R.id.istop);
        istop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both levels are scrolled up. The inner list goes first, then the outer view, so
                // the whole page returns to its top.
                my_WithTitleViewPagerRecyclerView.fullScroll(ScrollView.FOCUS_UP);
                MainScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        viewBg = view.findViewById(R.id.view_bg);
        ivHomeMessage = (ImageView) view.findViewById(R.id.iv_home_message);
        ivHomeMessageCount = (ImageView) view.findViewById(R.id.iv_home_message_count);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        banner = (Banner) view.findViewById(R.id.banner);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
    }

    private View viewBg;

    @Override
    public void initData() {
        rlSearch.setOnClickListener(this);
        ivHomeMessage.setOnClickListener(this);
        ivHomeMessageCount.setOnClickListener(this);
        button_1.setOnClickListener(this);
        button_2.setOnClickListener(this);
        button_3.setOnClickListener(this);
        button_4.setOnClickListener(this);
        button_5.setOnClickListener(this);
        initRefresh();
    }

    private void initRclAdapter() {
        commonAdapter = new HomeHotAdapter(mContext, R.layout.item_goods_1, mList);
        commonAdapter.setData(mList);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("from_type", 1);
                bundle.putString("type_id", mList.get(position).getId());
                startBundleActivity(SearchActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        NavigationAdapter = new NavigationAdapter(mContext,R.layout.item_navigation,NavigationDataList);
        NavigationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void banner() {
        // Image URLs are collected in the same order as bannerBeans, so a click position from the
        // banner indexes bannerBeans directly.
        List<String> list = new ArrayList<>();
        for (HomeBean.DataBean.LunboBean bannerBean : bannerBeans) {
            list.add(bannerBean.getImg());
        }
        banner.setBannerStyle(0);
        banner.setIndicatorGravity(0);//轮播图指示器位置

        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        banner.isAutoPlay(true);
        // Auto-play switches slides every 5000 ms.
        banner.setDelayTime(5000);
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Open types follow the codes in the comment. Any other value does nothing on
                // click.
                switch (bannerBeans.get(position).getOpen_type()) { // 1.网页 2.商品 3.课程 4.课程详情

                    case 1: {
                        bundle = new Bundle();
                        bundle.putString("title", "详情");
                        bundle.putString("url", bannerBeans.get(position).getUrl());
                        startBundleActivity(BrowserLinkActivity.class, bundle);
                        break;

                    }
                    case 2: {
                        // A goods banner with an empty openid is ignored rather than opening an
                        // empty detail page.
                        if (!TextUtils.isEmpty(bannerBeans.get(position).getOpenid())) {
                            bundle = new Bundle();
                            bundle.putString("id", bannerBeans.get(position).getOpenid());
                            startBundleActivity(GoodsDetailsActivity.class, bundle);
                        }
                        break;
                    }

                    case 3: {
                        startActivity(CourseIndexActivity.class);
                        break;
                    }

                    case 4: {
                        if (!TextUtils.isEmpty(bannerBeans.get(position).getOpenid())) {
                            bundle = new Bundle();
                            // openid must be a decimal integer here. Any other text throws
                            // NumberFormatException inside the click handler.
                            int course_id = Integer.parseInt(bannerBeans.get(position).getOpenid());
                            bundle.putInt("Album_id", course_id);
                            bundle.putInt("buy_type", 4);
                            startBundleActivity(CourseVideoDetailsActivity.class, bundle);
                        }
                        break;
                    }


                    default:
                }


            }
        });

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_home_message:
            case R.id.iv_home_message_count:
                // IS_LOGIN defaults to 0, so a missing value counts as logged out and leads to the
                // login screen.
                int is_login = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
                if (is_login == 0) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(MessageActivity.class);
                }
                break;
            case R.id.rl_search:
                bundle.putInt("from_type", 0);
                startBundleActivity(SearchActivity.class, bundle);
                break;

            case R.id.button_1: {
                // uid may be an empty string, and it is appended to the URL as is.
                String uid = SpUtils.getString(mContext, "userId", "");
                bundle.putString("url", HttpIP.Protocol + "app.example/dhbweb/Rule/act?uid=" + uid);
                startBundleActivity(WebViewReportActivity.class, bundle);
                break;
            }
            case R.id.button_2: {
                MainEven.AdviseMagess(2);
                break;
            }
            case R.id.button_3: {
                startActivity(CourseIndexActivity.class);
                break;
            }

            case R.id.button_4: {


                ToastUtil.showToast(mContext, "尽情期待");
                break;
            }
            case R.id.button_5: {
                startActivity(CustomerServiceActivity.class);
                break;
            }

            default:
                break;

        }
    }

    private void initRefresh() {

        initRclAdapter();
        httpLunbo();
        initRclAdapter();
    }

    private void httpLunbo() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "index/index", Consts.POST);
        // Logged-out requests still send the uid parameter, with an empty value.
        int is_login = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
        String uid;
        if (is_login == 1) {
            uid = SpUtils.getString(mContext, "userId", "");
        } else {
            uid = "";
        }
        mRequest.add("uid", uid);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HomeBean>(mContext, true, HomeBean.class, false) {
            @Override
            public void doWork(HomeBean homeBean, String result) {

                // Lists are cleared before being refilled, so a retry does not duplicate banners
                // or categories.
                bannerBeans.clear();
                bannerBeans.addAll(homeBean.getData().getLunbo());
                banner();
                mList.clear();
                mList.addAll(homeBean.getData().getGoods_type());
                // The category names are passed in before initData, which builds the list's pages
                // from them.
                my_WithTitleViewPagerRecyclerView.setData(homeBean.getData().getCate_name());
                my_WithTitleViewPagerRecyclerView.initData();

                // The adapter is handed the same list object that was just refilled, then told to
                // redraw.
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
                // These keys are stored exactly as spelled here, and readers must use the same
                // spelling.
                SpUtils.putData(mContext,"KAFU" ,homeBean.getData().getKefu());
                SpUtils.putData(mContext, "WACHAT",homeBean.getData().getWachat());
                // The answer carries the uid's unread count too: the first home shows its badge,
                // as onResume asks for it only once this load is done.
                ivHomeMessageCount.setVisibility(homeBean.getData().getMsgnum() > 0 ? View.VISIBLE : View.GONE);
                // Successfully_loaded records whether the last request succeeded, and the error
                // path sets it back to false.
                Successfully_loaded = true;
                isFirst = false;

            }

            @Override
            public void doError(String code, String message) {
                Successfully_loaded = false;
                ConfirmSingle2Dialog confirmSingleDialog;
                //显示错误dialog 然后重新加载
                confirmSingleDialog = new ConfirmSingle2Dialog(mContext, R.style.dialog, "请求网络数据失败\n请检查网络是否链接正常");
                confirmSingleDialog.show();
                confirmSingleDialog.setDialogViewListener(new ConfirmSingle2Dialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        //重新加载
                        initRefresh();
                        confirmSingleDialog.cancel();
                    }
                });
            }
        }, true, true);
    }

    private void httpMsgnum() {
        // This uses the same endpoint as the home load, but only the unread message count is read
        // from the response.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "index/index", Consts.POST);
        int is_login = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
        String uid;
        if (is_login == 1) {
            uid = SpUtils.getString(mContext, "userId", "");
        } else {
            uid = "";
        }
        mRequest.add("uid", uid);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HomeBean>(mContext, true, HomeBean.class, false) {
            @Override
            public void doWork(HomeBean homeBean, String result) {

                // The badge shows only for a count above zero, and zero or less hides it.
                if (homeBean.getData().getMsgnum() > 0) {
                    ivHomeMessageCount.setVisibility(View.VISIBLE);
                } else {
                    ivHomeMessageCount.setVisibility(View.GONE);
                }
                Successfully_loaded = true;
            }

            @Override
            public void doError(String code, String message) {
                Successfully_loaded = false;
            }
        }, true, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user never sees the message badge.
        int is_login = (int) SpUtils.getData(mContext, "IS_LOGIN", 0);
        if (is_login == 1) {
            if (!isFirst) {
                httpMsgnum();
            }
        } else {
            ivHomeMessageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment1;
    }
}
