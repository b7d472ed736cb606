/*
 * Shows a one-column list of course videos for the category given by the "Paternity_id" intent
 * extra, fetched page by page from the album list endpoint and appended to mList, which the
 * adapter renders. initData sets the title per category, wires row clicks and loads page 1;
 * scrolling to the bottom loads the next page until the reported last page is reached. Tapping a
 * praise button sends a collect request and raises that row's count; tapping the row box opens the
 * details screen. A keyword returned from SearchActivity resets page and paging and reloads from
 * page 1, and the three refresh helpers branch on page to tell a first load from a next-page load.
 */
package com.evnorix.daihuobao.ui.activity.course.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.evnorix.daihuobao.ui.activity.course.Adapter.CourseVideoAdapter;
import com.evnorix.daihuobao.ui.activity.course.Bean.CourseVideoBean;
import com.evnorix.daihuobao.ui.activity.home.SearchActivity;
import com.evnorix.daihuobao.ui.bean.PagingBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种分类列表
 */
public class CourseVideoIndexActivity extends BaseActivity {


    /**
     * Serves both as the request code for the search screen and as the "what" of every HTTP
     * request; onActivityResult acts on any RESULT_OK without checking it.
     */
    private static final int RG_REQUEST = 0;
    private MultipleStatusView layMultiLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private List<CourseVideoBean.Ilem> mList = new ArrayList<>();
    private CourseVideoAdapter CourseVideoAdapter;
    private RecyclerView.ViewHolder CurrentHolder;
    private ImageView ic_back;
    private RelativeLayout rlSearch;
    private TextView keywordTextView;
    /**
     * Category from the intent: 1 to 4 pick the title, 4 also changes the empty-list text, and the
     * value is sent as "paternityid" with each list request.
     */
    private int Paternity_id = 0;
    private int currentPage = 1;
    /**
     * Paging info from the last non-empty reply; cleared with each new search.
     */
    private PagingBean paging;
    private String keyword = "";
    /**
     * 1-based page being requested; 1 means a fresh load, which clears mList when its reply
     * succeeds.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        rlSearch.setOnClickListener(this);
        // The title starts empty; initData replaces it once the category is known.
        changeTitle("");
        InitScreen("请输入视频教程名称");
    }

    @Override
    public void initData() {
        // A missing extra gives 0, which falls to the default case with an empty title.
        Paternity_id = getIntent().getIntExtra("Paternity_id", 0);
        // Every branch builds the same one-column grid and item layout, so only the title differs;
        // 2 and 3 share the same title.
        switch (Paternity_id) {
            case 1:
                //直播教程
                rclView.setLayoutManager(new GridLayoutManager(this, 1));
                CourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.item_course_video_2, mList);
                changeTitle("直播教程");

                break;
            case 2:
                //免费课程
                rclView.setLayoutManager(new GridLayoutManager(this, 1));
                CourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.item_course_video_2, mList);
                changeTitle("免费课程");

                break;
            case 3:
                //免费课程
                rclView.setLayoutManager(new GridLayoutManager(this, 1));
                CourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.item_course_video_2, mList);
                changeTitle("免费课程");

                break;
            case 4:
                //已购视频
                rclView.setLayoutManager(new GridLayoutManager(this, 1));
                CourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.item_course_video_2, mList);
                changeTitle("已购视频");
                break;
            default:
                rclView.setLayoutManager(new GridLayoutManager(this, 1));
                CourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.item_course_video_2, mList);
                changeTitle("");
                break;
        }
        CourseVideoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The holder is kept in a field; httpPraise takes its own copy, since a later click
                // on another row replaces it before the reply arrives.
                CurrentHolder = holder;
                // Only the praise button and the goods_liem_box view are handled; clicks on other
                // views do nothing.
                switch (view.getId()) {
                    case R.id.praise_btn:
                        ImageView praise_btn = (ImageView) CurrentHolder.itemView.findViewById(R.id.praise_btn);
                        boolean praised = false;
                        // The tag becomes true once a praise has succeeded on this button, so
                        // further taps send nothing; an untagged button counts as not praised.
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

            private void httpPraise(CourseVideoBean.Ilem ilem) {
                final RecyclerView.ViewHolder holder = CurrentHolder;
                mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.Album/setCollect", Consts.POST);
                mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
                // The row's getId, not its goods_id, is sent as goods_id, with COURSE_MODEL as the
                // type.
                mRequest.add("goods_id", ilem.getId());
                mRequest.add("type", Consts.COURSE_MODEL);
                CallServer.getRequestInstance().add(mContext, RG_REQUEST, mRequest, new CustomHttpListener<CourseVideoBean>(mContext, true, CourseVideoBean.class) {
                    @Override
                    public void doWork(CourseVideoBean ret, String msg) {
                        // On success the row is marked with tag true and the on_praise icon, and
                        // its count text is parsed and raised by one, e.g. "12" becomes "13";
                        // Integer.parseInt throws if the text is not a plain integer.
                        ImageView praise_btn = (ImageView) holder.itemView.findViewById(R.id.praise_btn);
                        praise_btn.setTag(true);
                        praise_btn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.on_praise));
                        TextView give_num = (TextView) holder.itemView.findViewById(R.id.give_num);
                        give_num.setText(String.valueOf(Integer.parseInt((String) give_num.getText()) + 1));
                    }

                    @Override
                    public void doError(String code, String msg) {
                    }
                }, true, false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rclView.setAdapter(CourseVideoAdapter);
        rclView.setNestedScrollingEnabled(false);
        rclView.setItemAnimator(null);
        rclView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // its last rows are on screen.
                if (!rclView.canScrollVertically(1)) {
                    // paging stays unset until a non-empty page has arrived
                    if (paging != null && paging.getLast_page() != page) {
                        page++;
                        httpAlbumList();
                    }
                }
            }
        });
        // The first load uses page 1 and an empty keyword.
        httpAlbumList();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ic_back:
                // The back arrow reuses the back-key handling, which finishes the activity.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.rl_search:
                // The search screen receives from_type 2 and is started for a result, which
                // onActivityResult reads.
                bundle.putInt("from_type", 2);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, RG_REQUEST);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
        }
        // Keys other than back are ignored, and super is never called.
        return false;
    }

    /**
     * Runs before the reply's items are added, so on page 1 the old rows are cleared and replaced
     * rather than appended to.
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

    /**
     * Runs after refreshSuccess when a reply's list is empty: on page 1 the empty view replaces
     * the content, with a bought-videos message for category 4; on later pages the footer is told
     * no more data remains.
     */
    private void refreshNoData() {
        if (page == 1) {
            /** 刷新 **/
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
            if (Paternity_id == 4) {
                TextView tv_empty_ev = (TextView) layMultiLayout.findViewById(R.id.tv_empty_ev);
                if (tv_empty_ev != null) {
                    tv_empty_ev.setText("还没有购买任何视频哦");
                }
            }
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
            // A failed next page is asked for again at the next scroll to the bottom.
            page--;
        }
    }


    /**
     * Sends the current keyword and page.
     */
    private void httpAlbumList() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.Album/list", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("paternityid", Paternity_id);
        mRequest.add("keyword", keyword);
        mRequest.add("page", page);
        // An empty reply leaves paging as it was, so the scroll listener keeps comparing against
        // the earlier last_page.
        CallServer.getRequestInstance().add(mContext, RG_REQUEST, mRequest, new CustomHttpListener<CourseVideoBean>(mContext, true, CourseVideoBean.class) {
            @Override
            public void doWork(CourseVideoBean ret, String msg) {
                refreshSuccess();
                // Non-empty items are appended and paging is updated; if this was page 1,
                // refreshSuccess has already cleared mList.
                if (ret.getData().getList().size() > 0) {
                    mList.addAll(ret.getData().getList());
                    paging = ret.getData().getPaging();
                } else {
                    refreshNoData();
                }
                // The whole list is redrawn in both cases, because page 1 may have removed rows.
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
            // The returned keyword replaces the old one; an empty keyword clears the filter but
            // leaves the keyword view's old text.
            keyword = data.getStringExtra("keyword");
            if (!keyword.equals("")) {
                keywordTextView = (TextView)findViewById(R.id.keyword);
                keywordTextView.setText(keyword);
            }
            // Page 1 makes refreshSuccess clear the list, and null paging stops the scroll
            // listener from requesting more until the new reply arrives.
            page = 1;
            paging = null;
            httpAlbumList();
        }
    }
}
