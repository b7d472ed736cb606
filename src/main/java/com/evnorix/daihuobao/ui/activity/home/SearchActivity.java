/*
 * Drives a search screen made of a keyword box, saved history tags, server-supplied hot tags and a
 * two-column goods result list with sort tabs and paging. Every search, typed or tapped on a tag,
 * goes through showSearchResult. For video or lecturer searches (from_type 2 or 3) it hands the
 * keyword back to the caller and closes; otherwise it shows the result panel and reloads page one.
 * Goods loading keeps page, sort, sorttype, keyword and isLayoutRefresh in fields that
 * httpGoodsList and the refreshSuccess, refreshNoData and refreshError callbacks all read.
 * initView must run before initData, because initData attaches listeners to views found in
 * initView.
 */
package com.evnorix.daihuobao.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.douyin.UriUtil;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.adapter.GoodsAdapter;
import com.evnorix.daihuobao.ui.bean.FlowHistoryBean;
import com.evnorix.daihuobao.ui.bean.FlowHotBean;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.ScreenUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

//搜索界面
public class SearchActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; a matching RESULT_OK reply adds the picked image's
     * path to mUri.
     */
    static final int PHOTO_REQUEST_GALLERY = 10;
    DouYinOpenApi douYinOpenApi;
    private ImageView ivDelete;
    private ImageView ivClear;
    private EditText etSearch;
    private TagFlowLayout flowHistory;
    private TagFlowLayout flowHot;
    private TextView tvSearch;
    private LinearLayout llGoodsResultLayout;
    private ImageView ivBackGoods;
    private RelativeLayout rlSearchGoods;
    private TextView tvSearchResult;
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
    private LinearLayout llBack;
    /**
     * File paths converted from the content Uris returned by the gallery request, in the order
     * they arrive.
     */
    private ArrayList<String> mUri = new ArrayList<>();
    /**
     * Keywords in most-recent-first order, kept in step with the JSON stored under HISTORY_SEARCH.
     */
    private List<String> mHistoryList = new ArrayList<>();
    /**
     * Backing list of historyAdapter, rebuilt from mHistoryList whenever that list changes, so
     * both always hold the same names.
     */
    private List<FlowHistoryBean> flowHistoryBeans = new ArrayList<>();
    /**
     * Backing list of hotAdapter, filled only by a successful httpKeywordList reply; it stays
     * empty if that request fails.
     */
    private List<FlowHotBean.DataBean> mHotList = new ArrayList<>();
    private TagAdapter historyAdapter;
    private TagAdapter hotAdapter;

    private View viewBg;
    /**
     * Caller mode read from the Intent: 0 starts on the search page, 1 starts on the goods
     * results, 2 and 3 search videos or lecturers and return the keyword instead of listing goods.
     */
    private int from_type;
    private String keyword;
    private String type_id;
    private String goodcategory_id;

    private List<GoodsBean.DataBean> mList = new ArrayList<>();
    private int page = 1;
    private GoodsAdapter commonAdapter;
    /**
     * True only while a pull-to-refresh is running, so httpGoodsList skips the full-screen loading
     * view and the header spinner is shown instead.
     */
    private boolean isLayoutRefresh = false;
    /**
     * Price tab state: 0 means not selected, 1 means down arrow with sorttype 1, 2 means up arrow
     * with sorttype 2; commissionType follows the same scheme.
     */
    private int priceType = 0;
    private int commissionType = 0;
    /**
     * Set once the user taps the result bar to edit the search; for from_type 1 and above, back
     * only hides the result panel after this flag is set.
     */
    boolean isShowGoodsLayout = false;

    private int sort = 1;//商品列表排序传值-1-新品2-热销3-价格4-佣金
    /**
     * Direction sent with sort, 1 or 2. Tapping the new or hot tab does not reset it, so the last
     * price or commission direction is still sent with those tabs.
     */
    private int sorttype = 1;
//from_type1=商品搜索，2=视屏搜索，3=老师搜索
    @Override
    public int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //--------------------------沉浸式状态栏开始
        viewBg = findViewById(R.id.view_bg);
        //获取到状态栏的高度
        if (viewBg != null) {
            // Stretches the placeholder view to the status bar height so the screen's content
            // starts below a see-through status bar on KitKat and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams layoutParams = viewBg.getLayoutParams();
                layoutParams.height = ScreenUtils.getStatusHeight(mContext);
                viewBg.setLayoutParams(layoutParams);
            }
        }
        //--------------------------沉浸式状态栏结束
        viewBg = findViewById(R.id.view_bg);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        flowHistory = (TagFlowLayout) findViewById(R.id.flow_history);
        flowHot = (TagFlowLayout) findViewById(R.id.flow_hot);
        llGoodsResultLayout = (LinearLayout) findViewById(R.id.ll_goods_result_layout);
        ivBackGoods = (ImageView) findViewById(R.id.iv_back_goods);
        rlSearchGoods = (RelativeLayout) findViewById(R.id.rl_search_goods);
        tvSearchResult = (TextView) findViewById(R.id.tv_search_result);
        rlNew = (RelativeLayout) findViewById(R.id.rl_new);
        tvNew = (TextView) findViewById(R.id.tv_new);
        rlHot = (RelativeLayout) findViewById(R.id.rl_hot);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        rlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        rlCommission = (RelativeLayout) findViewById(R.id.rl_commission);
        tvCommission = (TextView) findViewById(R.id.tv__commission);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);

        from_type = getIntent().getIntExtra("from_type", 0);
        type_id = getIntent().getStringExtra("type_id");
        goodcategory_id = getIntent().getStringExtra("goodcategory_id");


        // Mode 0 starts with the results hidden, and mode 1 opens straight onto them. Modes 2 and
        // 3 only change the input hint, because their results are shown by the caller.
        if (from_type == 0) {
            llGoodsResultLayout.setVisibility(View.GONE);
        } else if (from_type == 1) {//商品搜索直接显示搜索结果
            llGoodsResultLayout.setVisibility(View.VISIBLE);
        } else if (from_type == 2) {//视频搜索
            llGoodsResultLayout.setVisibility(View.GONE);
            EditText editText = (EditText) findViewById(R.id.et_search);
            editText.setHint("请输入视频名称关键字");
        } else if (from_type == 3) {//讲师搜索
            llGoodsResultLayout.setVisibility(View.GONE);
            EditText editText = (EditText) findViewById(R.id.et_search);
            editText.setHint("请输入讲师名称关键字");
        }
        rlSearchGoods.setOnClickListener(new View.OnClickListener() {//搜索商品界面
            @Override
            public void onClick(View v) {
                // Goes back from the results to the input state: it hides the panel, puts the
                // cursor at the end of the text and opens the keyboard.
                isShowGoodsLayout = true;
                llGoodsResultLayout.setVisibility(View.GONE);
                etSearch.requestFocus();
                etSearch.setSelection(etSearch.length());
                InputMethodManager inputManager = (InputMethodManager) etSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the field also closes the result panel, so an empty box never sits
                // above results from the last keyword.
                if (TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.GONE);
                    llGoodsResultLayout.setVisibility(View.GONE);
                    etSearch.setSelection(etSearch.length());
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a typed search adds to history; a tap on a history or hot tag searches
                // without changing the list.
                keyword = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(mContext, "请输入搜索内容");
                    return;
                }
                // Moves a repeated keyword to the front instead of listing it twice, for example
                // [a, b, c] searched with b becomes [b, a, c].
                if (mHistoryList.size() > 0) {//去掉重复出现的关键词
                    if (mHistoryList.contains(keyword)) {
                        mHistoryList.remove(keyword);
                    }
                }
                mHistoryList.add(0, keyword);
                Gson gson = new Gson();
                // Saves the whole list as a JSON string array, which initFlowHistory parses back
                // when the screen opens again.
                String history = gson.toJson(mHistoryList);
                SpUtils.putData(mContext, "HISTORY_SEARCH", history);
                // Rebuilds the tag beans from scratch, so every history tag is shown unchecked
                // after a new typed search.
                flowHistoryBeans.clear();
                if (mHistoryList.size() > 0) {
                    for (int i = 0; i < mHistoryList.size(); i++) {
                        flowHistoryBeans.add(new FlowHistoryBean(mHistoryList.get(i)));
                    }
                }
                historyAdapter.notifyDataChanged();
                showSearchResult();

            }
        });

    }

    /**
     * Returns the keyword to the starting Activity as the "keyword" extra with RESULT_OK and
     * closes this screen; used for video and lecturer searches.
     */
    private void ResultActivity(String keyword) {
        Intent i = new Intent();
        i.putExtra("keyword", keyword);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void initData() {
        ivDelete.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rlNew.setOnClickListener(this);
        rlHot.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
        rlCommission.setOnClickListener(this);

        // Read before initRefresh so that the first goods request it sends already carries the
        // keyword passed by the caller.
        keyword = getIntent().getStringExtra("keyword");
        initRefresh();
        initFlowHistory();
        initFlowHot();
        httpKeywordList();
    }

    private void initFlowHistory() {
        // An empty stored value means there is no history; the parse is skipped and the tag list
        // starts empty.
        String history = (String) SpUtils.getData(mContext, "HISTORY_SEARCH", "");
        if (!TextUtils.isEmpty(history)) {
            mHistoryList.clear();
            Gson gson = new Gson();
            List<String> tempList = gson.fromJson(history, new TypeToken<List<String>>() {
            }.getType());
            mHistoryList.addAll(tempList);
            for (int i = 0; i < mHistoryList.size(); i++) {
                flowHistoryBeans.add(new FlowHistoryBean(mHistoryList.get(i)));
            }
        }

        // Tags use the theme background with white text when checked and a grey background with
        // dark text otherwise; the hot tag adapter below draws the same way.
        historyAdapter = new TagAdapter<FlowHistoryBean>(flowHistoryBeans) {

            @Override
            public View getView(FlowLayout parent, int position, FlowHistoryBean bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_choose,
                        parent, false);
                tv.setText(bean.getName());

                if (bean.isCheck()) {
                    tv.setBackgroundResource(R.drawable.bg_theme_20);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_gray_f6_20);
                    tv.setTextColor(getResources().getColor(R.color.black_444));
                }
                return tv;
            }
        };

        flowHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Putting the tag text in the box fires the TextWatcher, which shows the clear
                // icon. The toggle just below is then replaced by the loop, so only the tapped tag
                // ends up checked.
                keyword = flowHistoryBeans.get(position).getName();
                etSearch.setText(keyword);
                boolean ischeck = flowHistoryBeans.get(position).isCheck();
                flowHistoryBeans.get(position).setCheck(!ischeck);
                historyAdapter.notifyDataChanged();

                for (int j = 0; j < flowHistoryBeans.size(); j++) {
                    flowHistoryBeans.get(j).setCheck(false);
                }
                flowHistoryBeans.get(position).setCheck(true);
                historyAdapter.notifyDataChanged();
                showSearchResult();
                return true;
            }
        });
        flowHistory.setAdapter(historyAdapter);
    }

    private void initFlowHot() {
        hotAdapter = new TagAdapter<FlowHotBean.DataBean>(mHotList) {

            @Override
            public View getView(FlowLayout parent, int position, FlowHotBean.DataBean bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_choose,
                        parent, false);
                tv.setText(bean.getKeyword());

                if (bean.isCheck()) {
                    tv.setBackgroundResource(R.drawable.bg_theme_20);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_gray_f6_20);
                    tv.setTextColor(getResources().getColor(R.color.black_444));
                }
                return tv;
            }
        };

        flowHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as a history tag tap: the keyword goes into the box, only this hot tag
                // stays checked, and the search runs without touching history.
                keyword = mHotList.get(position).getKeyword();
                etSearch.setText(keyword);
                boolean ischeck = mHotList.get(position).isCheck();
                mHotList.get(position).setCheck(!ischeck);
                hotAdapter.notifyDataChanged();

                for (int j = 0; j < mHotList.size(); j++) {
                    mHotList.get(j).setCheck(false);
                }
                mHotList.get(position).setCheck(true);
                hotAdapter.notifyDataChanged();
                showSearchResult();
                return true;
            }
        });
        flowHot.setAdapter(hotAdapter);
    }

    /**
     * Single entry point for a search. It relies on keyword having been set by the caller: the
     * search button or one of the tag click handlers.
     */
    private void showSearchResult() {
        //视频或讲师搜索时把关键词返回给上一页
        if(from_type==2||from_type==3){
            ResultActivity(keyword);

        }else{
            hideSoftKeyBoard();//隐藏软键盘
            llGoodsResultLayout.setVisibility(View.VISIBLE);
            // Each new search starts again from page one with the current sort settings.
            setResetData();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Sets the text to empty, which through the TextWatcher also hides the clear icon
                // and the result panel.
                etSearch.setText("");
                break;
            case R.id.iv_delete:
                ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog, "确定清除搜索历史？");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        // Runs only after confirmation: it clears the stored JSON, the keyword
                        // list and the tag beans together, so the next launch shows no history.
                        SpUtils.putData(mContext, "HISTORY_SEARCH", "");
                        mHistoryList.clear();
                        flowHistoryBeans.clear();
                        historyAdapter.notifyDataChanged();
                    }
                });

                break;
            case R.id.ll_back:
                onBackLlick();

                break;
            case R.id.rl_new:
                // Each tab sets sort before resetView, because resetView keeps the price or
                // commission direction only while sort points at that tab.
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

                sort = 3;
                resetView();
                tvPrice.setTextColor(getResources().getColor(R.color.red_ff));
                // Taps cycle the direction: 0 (first tap) gives a down arrow and sorttype 1, 1
                // gives an up arrow and sorttype 2, and 2 goes back to down and sorttype 1.
                if (priceType == 1) {
                    priceType = 2;
                    Drawable drawable = getResources().getDrawable(R.mipmap.good_arrow_top);
                    //这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tvPrice.setCompoundDrawables(null, null, drawable, null);
                    sorttype = 2;
                } else {
                    priceType = 1;
                    Drawable drawable = getResources().getDrawable(R.mipmap.good_arrow_bottom);
                    //这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tvPrice.setCompoundDrawables(null, null, drawable, null);
                    sorttype = 1;
                }
                setResetData();

                break;
            case R.id.rl_commission:

                sort = 4;
                resetView();
                tvCommission.setTextColor(getResources().getColor(R.color.red_ff));
                // Same three-state cycle as the price tab, kept in commissionType.
                if (commissionType == 1) {
                    commissionType = 2;
                    Drawable drawable = getResources().getDrawable(R.mipmap.good_arrow_top);
                    //这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tvCommission.setCompoundDrawables(null, null, drawable, null);
                    sorttype = 2;
                } else {
                    commissionType = 1;
                    Drawable drawable = getResources().getDrawable(R.mipmap.good_arrow_bottom);
                    //这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tvCommission.setCompoundDrawables(null, null, drawable, null);
                    sorttype = 1;
                }
                setResetData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是哪个Activity返回的
        if (resultCode == RESULT_OK) {//RESULT_OK在activity中带有，是-1
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY://判断请求码是否是相册请求码
                    // Only the gallery request code is handled; the returned content Uri is turned
                    // into a file path before it is stored.
                    Uri uri = data.getData();
                    mUri.add(UriUtil.convertUriToPath(this, uri));
                    break;
            }
        }
    }

    /**
     * 重置列表数据
     */
    private void setResetData() {
        // Unlike pull-to-refresh, this reload marks itself as non-refresh, so httpGoodsList shows
        // the full loading view, and it clears the no-more-data flag so paging can start again.
        isLayoutRefresh = false;
        refreshLayout.setNoMoreData(false);
        page = 1;
        httpGoodsList();
    }

    private void initRefresh() {
        // Sets the empty-state text and icon shown by refreshNoData when the first page comes back
        // empty.
        layMultiLayout.setStrEmpty("暂无商品哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        // Keeps the footer from staying at the bottom of the list once loading has finished.
        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page one without the full-screen loading view and allows
                // load-more again.
                isLayoutRefresh = true;
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpGoodsList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // page moves forward before the request. A failed load-more rolls it back (refreshError).
                page++;
                httpGoodsList();
            }
        });

        // The adapter must exist before the first request, because doWork calls commonAdapter when
        // the reply arrives.
        initRclAdapter();  //RV加载适配器
        // Loads the first page as soon as the screen opens, in every from_type, using the keyword
        // from the Intent.
        httpGoodsList();
    }

    /**
     * 商品列表
     */
    private void initRclAdapter() {
        rclView.setLayoutManager(new GridLayoutManager(mContext, 2));
        commonAdapter = new GoodsAdapter(mContext, R.layout.item_goods, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // With no item animator, notifyDataSetChanged redraws the grid without running item
        // animations.
        rclView.setItemAnimator(null);

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Opens the details screen with the tapped item's id under "id"; position indexes
                // mList, which is also the adapter's data.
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
     * Turns all four tab labels white and gives price and commission the neutral arrow. It resets
     * the direction state of whichever of those two tabs sort does not point at, so returning to a
     * tab starts its cycle again.
     */
    private void resetView() {
        tvNew.setTextColor(getResources().getColor(R.color.white));
        tvHot.setTextColor(getResources().getColor(R.color.white));
        tvPrice.setTextColor(getResources().getColor(R.color.white));
        tvCommission.setTextColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.mipmap.good_arrow_nomal);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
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
     * 加载成功
     */
    private void refreshSuccess() {
        // On page one, mList is cleared before doWork appends the new items, so a refresh replaces
        // the list while later pages add to the end.
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * 加载无数据
     */
    private void refreshNoData() {
        // Called after refreshSuccess when a reply has no items. On page one it replaces the
        // cleared list with the empty view; on later pages it marks the end, so load-more stops
        // until a refresh or a new search clears the flag.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 加载错误
     */
    private void refreshError() {
        // A failed first page shows the error view. A failed later page stops the footer and is
        // asked for again on the next load-more.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 订单（用户）+商品列表
     */
    private void httpGoodsList() {

        // The result bar shows the keyword being requested, even before the reply arrives.
        tvSearchResult.setText(keyword);
        // The full loading view covers only a first page that did not come from pull-to-refresh,
        // such as the opening load, a new search or a tab change.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        // Builds a fresh request each time and stores it in the shared mRequest field, which
        // httpKeywordList also writes to.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/goodsList", Consts.POST);

        // index is the 1-based page; sort selects new, hot, price or commission, and sorttype
        // gives its direction.
        mRequest.add("index", page);
        mRequest.add("type", type_id);
        mRequest.add("goodcategory_id", goodcategory_id);
        mRequest.add("sort", sort);
        mRequest.add("sorttype", sorttype);
        mRequest.add("keyword", keyword);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GoodsBean>(mContext, true, GoodsBean.class) {

            @Override
            public void doWork(GoodsBean jsonBean, String result) {
                refreshSuccess();
                List<GoodsBean.DataBean> data = jsonBean.getData();
                // A page with items is appended after refreshSuccess has prepared the list. An
                // empty page goes to refreshNoData, which on page one shows the empty view over
                // the cleared list.
                if (data.size() > 0) {
                    mList.addAll(data);
                } else {
                    refreshNoData();
                }
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errorCode, String errorMsg) {
                refreshError();
            }
        }, true, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same handling as the on-screen back button, so it can hide the
        // result panel instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackLlick();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void onBackLlick() {
        //from_type1=商品搜索，2=视屏搜索，3=老师搜索
        if (from_type == 0) {
            if (llGoodsResultLayout.getVisibility() == View.VISIBLE) {
                llGoodsResultLayout.setVisibility(View.GONE);
                etSearch.setSelection(etSearch.length());
            } else {
                finish();
            }
        } else if (from_type == 1) {
            // With from_type 1, results shown from the start are left by closing the screen
            // directly. Back hides the panel only after the user has tapped the result bar, which
            // set isShowGoodsLayout.
            if (isShowGoodsLayout) {
                if (llGoodsResultLayout.getVisibility() == View.VISIBLE) {
                    llGoodsResultLayout.setVisibility(View.GONE);
                    etSearch.setSelection(etSearch.length());
                } else {
                    finish();
                }
            }else{
                finish();
            }
        }else if(from_type == 2||from_type == 3){
            // Video and lecturer searches normally leave through ResultActivity, so here back
            // usually just closes the screen unless the result bar has been tapped.
            if (isShowGoodsLayout) {
                if (llGoodsResultLayout.getVisibility() == View.VISIBLE) {
                    llGoodsResultLayout.setVisibility(View.GONE);
                    etSearch.setSelection(etSearch.length());
                } else {
                    finish();
                }
            }else{
                finish();
            }
        }

    }
    /**
     * 获取热词
     */
    private void httpKeywordList() {
        // Fetches hot keywords once when the screen opens; it sends no parameters, and the reply
        // fully replaces mHotList.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/keywordList", Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FlowHotBean>(mContext, true, FlowHotBean.class, false) {

            @Override
            public void doWork(FlowHotBean jsonBean, String result) {
                mHotList.clear();
                mHotList.addAll(jsonBean.getData());
                hotAdapter.notifyDataChanged();
            }

            @Override
            public void doError(String errorCode, String errorMsg) {

            }
        }, true, false);
    }
}
