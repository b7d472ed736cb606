/*
 * Runs a keyword search for places through the AMap POI search service and lets the user pick one
 * result to return to the calling screen. Typing, pull-to-refresh and load-more each set
 * currentPage and call doSearchQuery, which sends an asynchronous query. The listener drops
 * answers to older queries, then refreshSuccess, refreshNoData or refreshError settle the refresh
 * layout and status view according to currentPage. Result rows are appended to mList, the list the
 * adapter displays. Tapping a row returns it with RESULT_OK and closes the screen.
 */
package com.evnorix.daihuobao.ui.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.ui.adapter.MapAddressSearchAdapter;
import com.evnorix.daihuobao.ui.bean.MapAddresssBean;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapAddressSearchActivity extends BaseActivity {
    private static final String TAG = "MapAddressSearchActivity";
    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llSearch;
    private EditText etKeyword;
    private MultipleStatusView layMultiLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclView;
    /**
     * The adapter is given this same list, so it is always cleared and filled in place and never
     * replaced.
     */
    private List<MapAddresssBean> mList = new ArrayList<>();
    private MapAddressSearchAdapter commonAdapter;
    private PoiSearch poiSearch;//poi搜索对象
    /**
     * Holds the most recent query; the search listener compares each result's query against it to
     * tell current answers from superseded ones.
     */
    private PoiSearch.Query query;//poi查询条件类
    private PoiResult poiResult;// poi返回的结果
    /**
     * Advanced by load-more and moved back by refreshError, so it always names the page the
     * pending request is for.
     */
    private int currentPage=1;//当前页码，从1开始计数
    private String keyWord = "";//搜索关键字
    /**
     * Read from the "city" intent extra in initView and passed as the search area of every query.
     */
    String city = "";//城市
    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        // getStringExtra returns null when the caller sends no "city" extra.
        city = getIntent().getStringExtra("city");

        changeTitle("搜索位置");
        // The watcher uses commonAdapter, which is only assigned in initRclAdapter, so the text
        // must not change before initData has run.
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each non-empty edit starts a fresh search at page 1, clearing the rows at once
                // and setNoMoreData(false) re-enables load-more if an earlier search had reached
                // its end.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    mList.clear();
                    commonAdapter.notifyDataSetChanged();
                    keyWord = charSequence.toString().trim();
                    refreshLayout.setNoMoreData(false);
                    currentPage = 1;
                    doSearchQuery();
                } else {
                    // Emptying the field clears the rows without sending a query.
                    keyWord = "";
                    mList.clear();
                    commonAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        llTitleRight.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {

        // The empty text and icon configured here are what refreshNoData shows when page 1 has no
        // results; the screen starts on the content view.
        layMultiLayout.setStrEmpty("未搜索到结果~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        layMultiLayout.showContent();
        initLayoutRefresh(refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Re-enables load-more after a search that ran out of pages, then searches page 1
                // again.
                refreshlayout.setNoMoreData(false);
                currentPage = 1;
                doSearchQuery();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request is sent. On a failed load
                // refreshError moves it back, so the next load-more asks for the failed page again.
                currentPage++;
                doSearchQuery();
            }
        });
        initRclAdapter();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new MapAddressSearchAdapter(mContext, R.layout.item_map_address_select, mList);
        // setData receives the same list the constructor already got.
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // With the animator removed, the whole-list notifyDataSetChanged calls re-bind rows
        // without change animations.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // position indexes mList directly, which is the list the adapter shows, so the
                // extra is the bean of the tapped row.
                intent.putExtra("publishAddresssBean", mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_title_right:
                // The right title button only hides the soft keyboard; it does not start a search.
                hideSoftKeyBoard();
                break;
        }
    }

    /**
     * On page 1 the list is cleared here, when the result arrives, so a pull-to-refresh keeps the
     * old rows visible until the new data replaces them (typing clears them at once). On later
     * pages the list is kept and the new items are appended.
     */
    private void refreshSuccess() {
        if (currentPage == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * On page 1 the refresh is marked failed and the empty view is shown. On later pages the
     * layout is marked as having no more data, which blocks load-more until a new edit or a
     * pull-to-refresh clears the flag.
     */
    private void refreshNoData() {
        if (currentPage == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * A failed page 1 shows the error view and leaves currentPage at 1.
     */
    private void refreshError() {
        if (currentPage == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            refreshLayout.finishLoadMore(false);
            currentPage--;
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        Log.e(TAG, "doSearchQuery: " + city);
        query = new PoiSearch.Query(keyWord, "", city);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setDistanceSort(true);//设置是否按照距离排序
        // Up to ten items per page, so with currentPage 3 the request asks for the third block of
        // ten.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);//设置查询页码
        query.setCityLimit(false);//设置false时全国查询
        // A new search object is built for each request, so only the query field tracks which
        // request is current.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    /*POI信息查询回调方法*/
    private PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {

        @Override//返回查询结果
        public void onPoiSearched(PoiResult result, int rCode) {
            // Any result code other than 1000 goes to refreshError, which also undoes a load-more
            // page increment.
            if (rCode == 1000) {//成功
                // An answer to a superseded query is dropped before it touches the list or the
                // refresh state; the newer query's own answer does both.
                if (result != null && result.getQuery() != null && !result.getQuery().equals(query)) {
                    return;
                }
                // refreshSuccess runs before the rows are added, so on page 1 the old rows are
                // cleared first and the new page fills an empty list.
                refreshSuccess();
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    if (result.getQuery().equals(query)) {// 是否是同一条
                        poiResult = result;
                        List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                        // An empty page still passes through refreshSuccess first, so on page 1
                        // the list is already cleared when refreshNoData shows the empty view; on
                        // later pages it stops further load-more.
                        if (poiItems != null && poiItems.size() > 0) {
                            Log.e("xzh", "POI搜索数据长度：" + poiItems.size());
                            for (int i = 0; i < poiItems.size(); i++) {
                                PoiItem poiItem = poiItems.get(i);
                                MapAddresssBean bean = new MapAddresssBean();
                                // The POI title becomes the row title and its snippet the address
                                // line; the coordinates come from the POI's point.
                                bean.setTitle(poiItem.getTitle());
                                bean.setAddress(poiItem.getSnippet());
                                bean.setLatitude(poiItem.getLatLonPoint().getLatitude());
                                bean.setLongitude(poiItem.getLatLonPoint().getLongitude());
                                mList.add(bean);
                            }
                            // The adapter already holds mList, so setData hands back the same list
                            // and notifyDataSetChanged re-binds all rows.
                            commonAdapter.setData(mList);
                            commonAdapter.notifyDataSetChanged();
                            Log.e("xzh", "POI搜索数据长度：" + mList.size());

                        } else {
                            refreshNoData();
                        }
                    }
                } else {
                    // A null result, or one with no query attached, is treated as no data for the
                    // current page.
                    refreshNoData();
                }
            } else {
                refreshError();
            }
        }

        @Override//返回poi列表详情
        public void onPoiItemSearched(PoiItem poiItem, int i) {
        }
    };

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen; it must contain every view id looked up in initView.
        return R.layout.activity_map_address_search;
    }
}
