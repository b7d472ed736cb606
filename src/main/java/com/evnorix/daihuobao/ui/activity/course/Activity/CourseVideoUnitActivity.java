/*
 * Lists the units inside one album, chosen by the "Album_id" intent extra, in a vertical list.
 * httpUnitList fetches the whole unit list in one request with no page number, sets the screen
 * title from the reply's grand item and points mList and the adapter at the reply's list. Row
 * clicks either send a collect request with ALBUM_MODEL and raise that row's count, or open the
 * details screen for the row's goods_id. The list is fetched again in onRestart and when a search
 * returns a keyword.
 */
package com.evnorix.daihuobao.ui.activity.course.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.course.Adapter.CourseVideoAdapter;
import com.evnorix.daihuobao.ui.activity.course.Bean.CourseVideoBean;
import com.evnorix.daihuobao.ui.activity.course.Bean.TeacherBean;
import com.evnorix.daihuobao.ui.activity.home.SearchActivity;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程内列表
 */
public class CourseVideoUnitActivity extends BaseActivity {


    /**
     * Serves both as the request code for the search screen and as the "what" of every HTTP
     * request.
     */
    private static final int RG_REQUEST = 0;
    private MultipleStatusView layMultiLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private List<CourseVideoBean.Ilem> mList = new ArrayList<>();
    private CourseVideoAdapter CourseVideoAdapter;
    private RecyclerView.ViewHolder CurrentHolder;

    private RelativeLayout rlSearch;
    private TextView keywordTextView;
    private int Paternity_id = 0;
    /**
     * Album from the intent, 0 if the extra is missing; sent as "album_id".
     */
    private int Album_id = 0;
    private int currentPage = 1;
    private String keyword = "";
    /**
     * page is never changed in this class, so the refresh helpers always take their page-1 branch.
     */
    private int page = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_list_1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        rclView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        Album_id = getIntent().getIntExtra("Album_id", 0);
        // The adapter starts on the empty mList; each reply swaps in a new list through setData.
        CourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.item_course_video_2, mList);
        CourseVideoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Kept so httpPraise can capture the tapped row; a later click replaces it.
                CurrentHolder = holder;
                switch (view.getId()) {
                    case R.id.praise_btn:
                        ImageView praise_btn = (ImageView) CurrentHolder.itemView.findViewById(R.id.praise_btn);
                        boolean praised = false;
                        // The tag becomes true after a successful praise on this button, so a
                        // second tap sends nothing.
                        if (view.getTag() != null) {
                            praised = (boolean) view.getTag();
                        }
                        if (praise_btn != null) {
                            if (!praised) {
                                httpPraise(mList.get(position));
                            }
                        }
                        break;
                    case R.id.goods_liem_box:
                        // The details screen gets the row's goods_id under the key "Album_id",
                        // together with buy_type 4.
                        bundle.putInt("Album_id", mList.get(position).getGoods_id());
                        bundle.putInt("buy_type", 4);
                        startBundleActivity(CourseVideoDetailsActivity.class, bundle);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rclView.setAdapter(CourseVideoAdapter);
        rclView.setNestedScrollingEnabled(false);
        rclView.setItemAnimator(null);
        // First fetch, with an empty keyword.
        httpUnitList();
    }

    /**
     * Because page stays 1, this always finishes the refresh, shows content and clears the old
     * list.
     */
    private void refreshSuccess() {
        if (page == 1) {
            /** 刷新 **/
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            /** 加载更多 **/
            refreshLayout.finishLoadMore(true);
        }
    }

    private void refreshNoData() {
        if (page == 1) {
            /** 刷新 **/
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            /** 加载更多 **/
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    private void refreshError() {
        if (page == 1) {
            /** 刷新 **/
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            /** 加载更多 **/
            refreshLayout.finishLoadMore(false);
        }
    }


    /**
     * Sends album_id and the current keyword; the reply carries the album's grand item and its
     * unit list.
     */
    private void httpUnitList() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.Album/unut_list", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("album_id", Album_id);
        mRequest.add("keyword", keyword);
        CallServer.getRequestInstance().add(mContext, RG_REQUEST, mRequest, new CustomHttpListener<CourseVideoBean>(mContext, true, CourseVideoBean.class) {
            @Override
            public void doWork(CourseVideoBean ret, String msg) {
                // The title is taken from the grand item on every fetch.
                CourseVideoBean.Ilem grand = ret.getData().getGrand();
                changeTitle(grand.getTitle());
                refreshSuccess();
                // mList is replaced by the reply's list rather than appended to, and setData then
                // hands that same list to the adapter, so click positions index into what is
                // shown.
                mList = ret.getData().getUnitlist();
                if (mList.size() > 0) {
                    mList = ret.getData().getUnitlist();
                } else {
                    // An empty unit list shows the empty view.
                    refreshNoData();
                }
                CourseVideoAdapter.setData(mList);
                CourseVideoAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String code, String msg) {
                refreshError();
            }
        }, true, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The returned keyword replaces the old one; an empty keyword leaves the keyword
            // view's text unchanged.
            keyword = data.getStringExtra("keyword");
            if (!keyword.equals("")) {
                keywordTextView = (TextView) findViewById(R.id.keyword);
                keywordTextView.setText(keyword);
            }
            // Refetches the whole list with the new keyword.
            httpUnitList();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_search:
                // The search screen receives from_type 2 and is started for a result that
                // onActivityResult reads.
                bundle.putInt("from_type", 2);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, RG_REQUEST);
                break;
        }
    }

    /**
     * Captures CurrentHolder when the request is sent, then posts the row's getId as goods_id with
     * ALBUM_MODEL as the type; the reply is parsed as TeacherBean, but only success or failure is
     * used.
     */
    protected void httpPraise(CourseVideoBean.Ilem ilem) {
        final RecyclerView.ViewHolder holder = CurrentHolder;
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.Album/setCollect", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("goods_id", ilem.getId());
        mRequest.add("type", Consts.ALBUM_MODEL);
        CallServer.getRequestInstance().add(mContext, RG_REQUEST, mRequest, new CustomHttpListener<TeacherBean>(mContext, true, TeacherBean.class) {
            @Override
            public void doWork(TeacherBean ret, String msg) {
                // Updates the row this request was sent for, as CurrentHolder was when it was sent.
                ImageView praise_btn = (ImageView) holder.itemView.findViewById(R.id.praise_btn);
                praise_btn.setTag(true);
                praise_btn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.on_praise));
                TextView give_num = (TextView) holder.itemView.findViewById(R.id.give_num);
                // The count text is parsed and raised by one, e.g. "7" becomes "8"; parseInt
                // throws if the text is not a plain integer.
                give_num.setText(String.valueOf(Integer.parseInt((String) give_num.getText()) + 1));
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onRestart() {
        super.onRestart();
        httpUnitList();
    }
}
