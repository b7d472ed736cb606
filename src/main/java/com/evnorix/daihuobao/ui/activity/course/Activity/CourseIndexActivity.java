/*
 * Course landing screen with a banner carousel, a course album list and a teacher list, all filled
 * from a single POST to the album index endpoint. initView creates both RecyclerViews over empty
 * lists and registers clicks. initData sends the request, and its doWork refills the banner data,
 * rebuilds the carousel and gives both adapters the new lists. Taps then open a course category by
 * Paternity_id, an album or teacher detail screen, the teacher list, or whichever target a
 * banner's open_type names.
 */
package com.evnorix.daihuobao.ui.activity.course.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.course.Adapter.CourseVideoAdapter;
import com.evnorix.daihuobao.ui.activity.course.Adapter.TeacherAdapter;
import com.evnorix.daihuobao.ui.activity.course.Bean.CourseVideoBean;
import com.evnorix.daihuobao.ui.activity.course.Bean.TeacherBean;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.activity.main.BrowserLinkActivity;
import com.evnorix.daihuobao.ui.bean.HomeBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseIndexActivity extends BaseActivity {

    private RecyclerView album_rcl_view, thearch_rcl_view;

    private CourseVideoAdapter CourseVideoAdapter;
    private TeacherAdapter TeacherAdapter;
    private Banner banner;
    private Bundle bundle;
    private LinearLayout course_recommend;
    private List<HomeBean.DataBean.LunboBean> bannerBeans = new ArrayList<>();
    private List<CourseVideoBean.Ilem> AlbumAdapterList = new ArrayList<>();   //课程列表数据
    private List<TeacherBean.Ilem> TheacherAdapterList = new ArrayList<>();   //讲师列表数据
    /**
     * When true, onRestart closes this screen; doWork resets it to false after each successful
     * load.
     */
    private boolean Is_jump = false;
    private List<CourseVideoBean> AlbumBeans = new ArrayList<>();

    @Override
    public void onRestart() {
        super.onRestart();
        if (Is_jump) {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        AlbumRclViewInit();
        ThearchRclViewInit();
        this.banner = findViewById(R.id.banner);
        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
        findViewById(R.id.button_3).setOnClickListener(this);
        findViewById(R.id.button_4).setOnClickListener(this);
        findViewById(R.id.course_recommend).setOnClickListener(this);
        findViewById(R.id.course_recommend_more).setOnClickListener(this);
        findViewById(R.id.ilem_horizontal_more).setOnClickListener(this);
        this.changeTitle("\u76f4\u64ad\u57f9\u8bad");
        this.InitScreen("\u8bf7\u8f93\u5165\u89c6\u9891\u6559\u7a0b\u540d\u79f0");
    }


    private void AlbumRclViewInit() {
        album_rcl_view = findViewById(R.id.album_rcl_view);
        album_rcl_view.setLayoutManager(new LinearLayoutManager(CourseIndexActivity.this));
        // The adapter starts on the empty AlbumAdapterList, and doWork later swaps in the response
        // list.
        CourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.ilem_video_list_1, AlbumAdapterList);
        CourseVideoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Position indexes AlbumAdapterList, which doWork reassigns to the same list it
                // gives the adapter, so the tapped row and the id match.
                bundle.putInt("Album_id", AlbumAdapterList.get(position).getId());
                bundle.putInt("buy_type", 4);
                startBundleActivity(CourseVideoDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        album_rcl_view.setAdapter(CourseVideoAdapter);
        // Turned off so this list does not take part in nested scrolling with an enclosing
        // scrolling view.
        album_rcl_view.setNestedScrollingEnabled(false);
        // With no item animator, data refreshes redraw rows without animation.
        album_rcl_view.setItemAnimator(null);
    }

    private void ThearchRclViewInit() {
        thearch_rcl_view = findViewById(R.id.thearch_rcl_view);
        thearch_rcl_view.setLayoutManager(new LinearLayoutManager(CourseIndexActivity.this));
        TeacherAdapter = new TeacherAdapter(mContext, R.layout.item_teacher_list, TheacherAdapterList);
        TeacherAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Writes the shared bundle field rather than a local; the banner click handler
                // overwrites the same field.
                bundle = new Bundle();
                bundle.putInt("thearch_id", TheacherAdapterList.get(position).getId());
                startBundleActivity(TeacherDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        thearch_rcl_view.setAdapter(TeacherAdapter);
        thearch_rcl_view.setNestedScrollingEnabled(false);
        thearch_rcl_view.setItemAnimator(null);
    }

    @Override
    public void initData() {
        httpLunbo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_index;
    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle is made per click. Buttons 1 to 4 open the course video list with
        // Paternity_id 1 to 4, and the recommended-more link uses 5.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ilem_horizontal_more:
                startActivity(TeacherListActivity.class);
                break;
            case R.id.button_1:
                bundle.putInt("Paternity_id", 1);
                startBundleActivity(CourseVideoIndexActivity.class, bundle);
                break;
            case R.id.button_2:
                bundle.putInt("Paternity_id", 2);
                startBundleActivity(CourseVideoIndexActivity.class, bundle);
                break;
            case R.id.button_3:
                bundle.putInt("Paternity_id", 3);
                startBundleActivity(CourseVideoIndexActivity.class, bundle);
                break;
            case R.id.button_4:
                bundle.putInt("Paternity_id", 4);
                startBundleActivity(CourseVideoIndexActivity.class, bundle);
                break;
            case R.id.course_recommend_more:   //精选推荐
                bundle.putInt("Paternity_id", 5);
                startBundleActivity(CourseVideoIndexActivity.class, bundle);
                break;
        }
    }


    private void banner() {
        // Image URLs are collected in bannerBeans order, so a click position from the banner
        // indexes straight back into bannerBeans.
        List<String> list_path = new ArrayList<>();
        for (HomeBean.DataBean.LunboBean lunboBean : bannerBeans) {
            list_path.add(lunboBean.getImg());
        }
        banner.setBannerStyle(0);
        banner.setIndicatorGravity(0);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list_path);
        banner.isAutoPlay(true);
        // Auto-play advances every 5000 ms, five seconds per slide.
        banner.setDelayTime(5000);
        banner.start();
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // open_type picks the target: 1 opens the link in the in-app browser, 2 opens
                // goods details, 3 opens a new copy of this screen, and 4 opens course details.
                // Any other value does nothing, and for 2 and 4 an empty openid also does nothing.
                switch (bannerBeans.get(position).getOpen_type()) {
                    case 1:
                        bundle = new Bundle();
                        bundle.putString("title", "\u8be6\u60c5");
                        bundle.putString("url", bannerBeans.get(position).getUrl());
                        startBundleActivity(BrowserLinkActivity.class, bundle);
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(bannerBeans.get(position).getOpenid())) {
                            bundle = new Bundle();
                            bundle.putString("id", bannerBeans.get(position).getOpenid());
                            startBundleActivity(GoodsDetailsActivity.class, bundle);
                        }
                        break;
                    case 3:
                        startActivity(CourseIndexActivity.class);
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(bannerBeans.get(position).getOpenid())) {
                            bundle = new Bundle();
                            // openid must be decimal digits here: "12" gives Album_id 12, while
                            // other text makes parseInt throw NumberFormatException.
                            int Album_id = Integer.parseInt(bannerBeans.get(position).getOpenid());
                            bundle.putInt("Album_id", Album_id);
                            // Same extras as a tap on an album row.
                            bundle.putInt("buy_type", 4);
                            startBundleActivity(CourseVideoDetailsActivity.class, bundle);
                        }
                        break;
                }
            }
        });
    }


    private void httpLunbo() {
        // mRequest is the request field inherited from BaseActivity; the call posts to the album
        // index path under HttpIP.IP.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.album/index", Consts.POST);

        // uid is the stored userId only when IS_LOGIN reads 1. With IS_LOGIN 0 or missing (default
        // 0), an empty uid is sent, so a logged-out user posts uid="".
        mRequest.add("uid", (int) SpUtils.getData(mContext, "IS_LOGIN",0)==1?SpUtils.getString(mContext, "userId",""):"");
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HomeBean>(mContext, true, HomeBean.class, false) {
            @Override
            public void doWork(final HomeBean responseData, String method) {
                // A successful load clears Is_jump so onRestart keeps the screen open.
                Is_jump = false;
                // Clearing and refilling keeps the same list object that banner() and its click
                // listener read.
                bannerBeans.clear();
                bannerBeans.addAll(responseData.getData().getLunbo());
                // banner() must run after bannerBeans is refilled, since it builds the image list
                // from it.
                banner();
                // The field is pointed at the response list itself, not copied, so later clicks
                // index the list the adapter was given.
                AlbumAdapterList = responseData.getData().getAlbum();
                CourseVideoAdapter.setData(AlbumAdapterList);
                CourseVideoAdapter.notifyDataSetChanged();

                // Teachers follow the same pattern: the field and the adapter both get the
                // response list before the redraw.
                TheacherAdapterList = responseData.getData().getTheacher();
                TeacherAdapter.setData(TheacherAdapterList);
                TeacherAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String erroType, String errorMessage) {
            }
        }, true, true);
    }


}
