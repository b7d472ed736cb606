/*
 * Lists teachers page by page with keyword search, opening a teacher's detail page on a row click
 * and sending a like from the row's like button. initData asks for page 1. Each reply passes
 * through refreshSuccess, refreshNoData or refreshError, which settle the refresh layout and
 * status view depending on whether page is 1, and new rows are appended to mList, the list the
 * adapter draws. Scrolling to the bottom raises page and asks for the next one until the stored
 * paging says the last page is reached. A keyword returned from the search screen resets page and
 * paging and reloads, and a like request updates its row's icon and count on success.
 */
package com.evnorix.daihuobao.ui.activity.course.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import com.evnorix.daihuobao.ui.activity.course.Adapter.TeacherAdapter;
import com.evnorix.daihuobao.ui.activity.course.Bean.TeacherBean;
import com.evnorix.daihuobao.ui.activity.home.SearchActivity;
import com.evnorix.daihuobao.ui.bean.PagingBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师一对一（过渡页面）
 */

public class TeacherListActivity extends BaseActivity {
    private MultipleStatusView layMultiLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private ImageView ic_back;
    private RelativeLayout rlSearch;
    /**
     * Handed to the adapter at creation; rows change only through this list followed by
     * notifyDataSetChanged.
     */
    private List<TeacherBean.Ilem> mList = new ArrayList<>();
    private TeacherAdapter TeacherAdapter;

    private int currentPage = 1;    //当前页数
    private String keyword = "";    //默认搜索关键词
    /**
     * Set from the last non-empty reply; while it is null, scrolling never loads another page.
     */
    private PagingBean paging;      //列表分页内容
    /**
     * Page to request next: raised on scroll to the bottom, lowered again when that load fails,
     * reset to 1 by a new search.
     */
    private int page = 1;
    private static final int RG_REQUEST = 0;

    //点赞变量
    private RecyclerView.ViewHolder CurrentHolder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rclView.setLayoutManager(manager);
        TeacherAdapter = new TeacherAdapter(mContext, R.layout.item_teacher_list_1, mList);
        TeacherAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Stored on every click, so a like started below works on the row that was
                // actually tapped.
                CurrentHolder = holder;
                switch (view.getId()) {
                    case R.id.goods_liem_box:
                        bundle.putInt("thearch_id", mList.get(position).getId());
                        startBundleActivity(TeacherDetailsActivity.class, bundle);
                        break;
                    case R.id.praise_btn:
                        ImageView imageView = (ImageView) CurrentHolder.itemView.findViewById(R.id.praise_btn);
                        boolean tag = false;
                        // A button with no tag counts as not yet liked; httpPraise's success
                        // handler sets the tag to true, after which clicks on it send no further
                        // request.
                        if (view.getTag() != null)
                            tag = (boolean) view.getTag();
                        if (imageView != null  && !tag) {
                            httpPraise(mList.get(position));
                        }
                        break;
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rclView.setAdapter(TeacherAdapter);
        rclView.setNestedScrollingEnabled(false);
        // With no item animator, rows are redrawn after data changes without change animations.
        rclView.setItemAnimator(null);
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        rclView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the list cannot move any further down.
                if (!rclView.canScrollVertically(1)) {
                    // Stops at the last page, e.g. with last_page 3 the scroll loads go to page 2
                    // and then 3, after which page equals 3 and no more requests go out.
                    if (paging != null && paging.getLast_page() != page) {
                        page++;
                        httpTeacherList();
                    }
                }
            }
        });

    }

    //初始化数据
    @Override
    public void initData() {
        changeTitle("名师一对一");
        InitScreen("请输入讲师名称关键字");
        httpTeacherList();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ic_back:
                // The back icon reuses the key handler, which never reads the null event.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);

                break;
            case R.id.rl_search:
                bundle.putInt("from_type", 3);//搜索来源类型
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(TeacherListActivity.this, SearchActivity.class);
                // The chosen keyword comes back in onActivityResult, which acts only on RESULT_OK
                // and does not check the request code.
                startActivityForResult(intent, RG_REQUEST);
                break;
        }
    }

    //点赞
    private void httpPraise(final TeacherBean.Ilem bean) {
            // The row is kept for this request, as a later click replaces CurrentHolder.
            final RecyclerView.ViewHolder holder = CurrentHolder;
            mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.teacher/setCollect", Consts.POST);
            mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
            mRequest.add("goods_id", bean.getId());
            mRequest.add("type", Consts.THEACHER_MODEL);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TeacherBean>(mContext,true,TeacherBean.class) {
                @Override
                public void doWork(TeacherBean response, String msg) {
                    // A holder recycled for another teacher meanwhile is left as it is.
                    if (holder.getLayoutPosition() != mList.indexOf(bean)) {
                        return;
                    }
                    ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.praise_btn);
                    imageView.setTag(true);//设为已点赞
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.on_praise));

                    TextView giveNumView =(TextView) holder.itemView.findViewById(R.id.give_num);   //点赞数
                    String giveNumText = giveNumView.getText().toString();
                    // The count is taken from the row's own displayed text and raised by one, e.g.
                    // "12" becomes "13"; nothing in the server reply is used for it.
                    int giveNum = Integer.parseInt(giveNumText)+1;
                    giveNumView.setText(String.valueOf(giveNum));

                }
                @Override
                public void doError(String error, String msg) {
                }
            }, true, false);
    }

    //刷新成功后样式
    private void refreshSuccess() {

        // On page 1 the old rows are cleared before the caller appends the new ones, so a refresh
        // or a new search replaces the list rather than extending it.
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    //刷新失败，无数据样式
    private void refreshNoData() {
        // An empty page 1 shows the empty view; an empty later page marks loading as finished with
        // no more data.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    //刷新失败，有数据样式
    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            refreshLayout.finishLoadMore(false);
            // A failed next page is asked for again at the next scroll to the bottom.
            page--;
        }
    }

    //获取列表数据
    private void httpTeacherList() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.teacher/list", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext,"userId",""));
        mRequest.add("keyword",keyword);
        mRequest.add("page",page);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TeacherBean>(mContext,true, TeacherBean.class) {
            @Override
            public void doWork(TeacherBean response, String msg) {
                refreshSuccess();
                // refreshSuccess runs before this check, so on page 1 the list is already cleared
                // even when the reply turns out empty.
                if (response.getData().getList().size() > 0) {
                    mList.addAll(response.getData().getList());
                    // Paging is only updated from a non-empty reply; after an empty one the
                    // earlier paging stays in place.
                    paging = response.getData().getPaging();
                }else {
                    refreshNoData();
                }
                TeacherAdapter.notifyDataSetChanged();
            }
            @Override
            public void doError(String error, String msg) {
                refreshError();
            }
        }, true, false);
    }

    //搜索结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            keyword = data.getStringExtra("keyword");
            // The keyword label changes only for a non-empty keyword, but the list is reloaded
            // with whatever keyword came back, empty included.
            if (!keyword.equals("")) {
                TextView textView = (TextView) findViewById(R.id.keyword);
                textView.setText(keyword);
            }
            // Resetting to 1 makes refreshSuccess clear the old results when the reply comes back;
            // the old search's paging goes too, so an empty result loads no further page.
            page = 1;
            paging = null;
            httpTeacherList();
        }
    }

    /**
     * 实体返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ){
            finish();
        }
        // As on the details screen, returns false for all keys and acts only on back by finishing
        // the screen.
        return false;
    }

}
