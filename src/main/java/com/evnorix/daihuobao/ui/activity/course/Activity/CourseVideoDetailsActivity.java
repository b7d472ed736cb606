/*
 * Shows one course collection's video page. On every resume it posts the album id and user id to
 * the details endpoint and stores the reply: the whole course list, the top-level collection
 * (Grand), the opened collection and that collection's videos. It then fills both lists and,
 * through a handler message, fills the header and starts the current video. Tapping a grid item
 * switches playback. The buy buttons open a purchase panel that sets BuyType and CourseVideoID for
 * CreateOrder. While a video plays, a timer posts a check every two seconds that halts an unpaid
 * preview after two minutes.
 */
package com.evnorix.daihuobao.ui.activity.course.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.ActivityBase;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.course.Adapter.CourseVideoAdapter;
import com.evnorix.daihuobao.ui.activity.course.Bean.CourseVideoBean;
import com.evnorix.daihuobao.ui.activity.course.Bean.TeacherBean;
import com.evnorix.daihuobao.ui.activity.order.activity_order_define;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.ui.bean.NewOrderBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.ScreenUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mContext, mRequest and startActivity(Class) come from ActivityBase. initData dereferences views
 * found in initView, so it must run after initView.
 */
public class CourseVideoDetailsActivity extends ActivityBase {
    private ImageView ivBack, BackView, GrandCoverView, CurrentPraiseView;
    private TextView PriceRangeView, start_buy, OrderTotalMarketPriceView, GrandTeachingMaterialView, OrderTotalAmountView,
            GrandPriceView, GrandDescriptionsView, GrandCreateTimeView, GrandTitleView, GrandnameView, Buy1ButView, Buy2ButView, purchase_status,
            CurrentAlbumDescriptionView, CurrentAlbumTitleView, CurrentBuyNumView, CurrentGiveNumView, video_collection_but_1, video_collection_but_2, tv_market_price;
    private LinearLayout Startbuybox1, Startbuybox2, video_collection_box_1, video_collection_box_2, video_collection_but_box, CourseDetailsBox,
            Album_show_box, CourseVideo_show_box, check_puying_box;
    private FrameLayout FrameBox1, FrameBox2;
    private RecyclerView CourseVideoRclView, CurrentAlbumRclView;
    private CourseVideoAdapter CourseVideoAdapter, CurrentCourseVideoAdapter;
    private WebView video_collection_WebView;
    private VideoView videoView;
    /**
     * This is static, so it is shared by every instance of this screen. Each initView overwrites
     * it from the launching intent (0 when the extra is absent), and httpCourseVideoList reads it
     * on every resume.
     */
    public static int Album_id;

    /**
     * These are the message codes mHandler handles: 100 runs the paid-preview check and 105
     * refreshes the page after a details load.
     */
    final int ShikanMsgViewINVISIBLE = 100;
    final int UPCOURSEVIDEOMAGESS = 105;
    /**
     * Grand is the top-level collection, CurrentAlbum is the collection that was opened, and
     * CurrentPlayingCourseVideo is the entry of CourseAdapterAllList at CurrentPlay. All three
     * stay null until the first details response, so the buy handlers, UpdateData and
     * CurrentpaternityInitData depend on that load having finished.
     */
    private CourseVideoBean.Ilem Grand, CurrentAlbum, CurrentPlayingCourseVideo;
    protected int is_buying = 0;
    private String VideoViewUrl = "";
    private int BuyType = 3;// 购买方式 购买全集时 buy_type=3 购买合集 buy_type=4
    private PrepareView prepareView;
    protected BaseVideoController mVideoController;
    /**
     * This is an index into CourseAdapterAllList, not into the current collection's list. It is
     * kept across reloads because only the first load searches for it.
     */
    private int CurrentPlay = 0;
    /**
     * This is the goods id that CreateOrder sends. It stays 0 until buy_but_1 or buy_but_2 sets it
     * to Grand's or CurrentAlbum's id.
     */
    private int CourseVideoID = 0;
    private int PaternityCourseVideoID = 0;
    /**
     * This is the quantity sent with every order. Nothing in this class changes it from 1.
     */
    private int num = 1;
    private TitleView videoHeardTitleView;
    private NestedScrollView nestedscrollview;
    /**
     * The details response replaces this reference with its own list, so the empty ArrayList only
     * serves until the first load.
     */
    private List<CourseVideoBean.Ilem> CourseAdapterAllList = new ArrayList<>();
    private List<CourseVideoBean.Ilem> CourseAdapterList = new ArrayList<>();
    private List<CourseVideoBean.Ilem> PaternityList = new ArrayList<>();
    private List<CourseVideoBean.Ilem> current_album_course = new ArrayList<>();

    List<CourseVideoBean.Ilem> CourseAdapterLists = new ArrayList<>();
    /**
     * This backs the two-column grid adapter. After a load it refers to the same list object as
     * CourseAdapterAllList, so a grid position is also an index into the whole list.
     */
    List<CourseVideoBean.Ilem> CurrentCourseAdapterLists = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_video_vetails;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The spacer is sized to the status bar height so that content starts below the bar.
        // Nothing happens if the layout has no such view or the SDK is older than KitKat.
        View vg = findViewById(R.id.view_bg);
        if (vg != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = vg.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusHeight(mContext);
            vg.setLayoutParams(layoutParams);
        }
        ivBack = findViewById(R.id.ic_back);
        Album_id = getIntent().getIntExtra("Album_id", 0);
        // A missing buy_type extra falls back to 3, the whole-set purchase.
        BuyType = getIntent().getIntExtra("buy_type", 3);
        videoView = findViewById(R.id.video_view);
        CurrentAlbumDescriptionView = findViewById(R.id.CurrentAlbumDescriptionView);
        CurrentAlbumTitleView = findViewById(R.id.CurrentAlbumTitleView);
        start_buy = findViewById(R.id.start_buy);
        CurrentBuyNumView = findViewById(R.id.CurrentBuyNumView);
        CurrentGiveNumView = findViewById(R.id.CurrentGiveNumView);
        OrderTotalMarketPriceView = findViewById(R.id.OrderTotalMarketPriceView);
        video_collection_but_1 = findViewById(R.id.video_collection_but_1);
        video_collection_but_2 = findViewById(R.id.video_collection_but_2);
        tv_market_price = findViewById(R.id.tv_market_price);
        BackView = findViewById(R.id.iv_back);
        CurrentPraiseView = findViewById(R.id.CurrentPraiseView);
        FrameBox1 = findViewById(R.id.frame_box1);
        FrameBox2 = findViewById(R.id.frame_box2);
        Startbuybox1 = findViewById(R.id.start_buy_box_1);
        Startbuybox2 = findViewById(R.id.start_buy_box_2);
        video_collection_box_1 = findViewById(R.id.video_collection_box_1);
        video_collection_box_2 = findViewById(R.id.video_collection_box_2);
        video_collection_but_box = findViewById(R.id.video_collection_but_box);
        CourseDetailsBox = findViewById(R.id.CourseDetailsBox);
        Album_show_box = findViewById(R.id.Album_show_box);
        CourseVideo_show_box = findViewById(R.id.CourseVideo_show_box);
        check_puying_box = findViewById(R.id.CourseVideo_show_box);
        GrandTeachingMaterialView = findViewById(R.id.GrandTeachingMaterialView);
        GrandDescriptionsView = findViewById(R.id.GrandDescriptionsView);
        purchase_status = findViewById(R.id.purchase_status);
        OrderTotalAmountView = findViewById(R.id.OrderTotalAmountView);
        GrandCoverView = findViewById(R.id.GrandCoverView);
        GrandCreateTimeView = findViewById(R.id.GrandCreateTimeView);
        GrandPriceView = findViewById(R.id.GrandPriceView);
        GrandnameView = findViewById(R.id.GrandnameView);
        GrandTitleView = findViewById(R.id.GrandTitleView);
        Buy1ButView = findViewById(R.id.buy_but_1);
        Buy2ButView = findViewById(R.id.buy_but_2);
        PriceRangeView = findViewById(R.id.price_range);
        CurrentAlbumRclView = findViewById(R.id.CurrentAlbumRclView);
        CourseVideoRclView = findViewById(R.id.CourseVideoRclView);
        nestedscrollview = findViewById(R.id.nestedscrollview);
        video_collection_WebView = findViewById(R.id.video_collection_WebView);
        // The title view is created before initVideoviewData because that method adds it to the
        // controller. CurrentpaternityInitData later sets its text to the playing video's title.
        videoHeardTitleView = new TitleView(this);
        initVideoviewData();
    }

    @Override
    public void initData() {
        // FLAG_SECURE makes the window content count as secure, so the system keeps it out of
        // screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // setFlags replaces every paint flag with these two, so any flags set earlier on this
        // paint are dropped.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);       //中划线 加 抗锯齿
        OrderTotalMarketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);       //中划线 加 抗锯齿
        ivBack.setOnClickListener(this);
        BackView.setOnClickListener(this);
        start_buy.setOnClickListener(this);
        Buy2ButView.setOnClickListener(this);
        Buy1ButView.setOnClickListener(this);
        video_collection_but_1.setOnClickListener(this);
        video_collection_but_2.setOnClickListener(this);
        // The grid shows the whole course list in two columns, and the linear list below shows
        // only the opened collection's videos. Nested scrolling is turned off on both so that they
        // move with the outer NestedScrollView instead of scrolling by themselves.
        CurrentCourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.item_course_video_4, CurrentCourseAdapterLists);
        CurrentAlbumRclView.setLayoutManager(new GridLayoutManager(this, 2));
        CurrentAlbumRclView.setAdapter(CurrentCourseVideoAdapter);
        CurrentAlbumRclView.setNestedScrollingEnabled(false);
        CourseVideoAdapter = new CourseVideoAdapter(mContext, R.layout.item_course_video_5, CourseAdapterList);
        CourseVideoRclView.setLayoutManager(new LinearLayoutManager(this));
        CourseVideoRclView.setAdapter(CourseVideoAdapter);
        CourseVideoRclView.setNestedScrollingEnabled(false);
        CurrentCourseVideoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is used directly against CourseAdapterAllList because the grid's
                // data is that same list after a load.
                CurrentPlay = position;
                CurrentPlayingCourseVideo = CourseAdapterAllList.get(CurrentPlay);
                VideoViewUrl = CurrentPlayingCourseVideo.getVideo_link();
                // CurrentpaternityInitData already sets the URL and calls start. The block below
                // then shows the loading indicator, releases the player and starts the new URL
                // from scratch, but only when the link is non-empty.
                CurrentpaternityInitData();
                if (CurrentPlayingCourseVideo != null && VideoViewUrl.length() > 0) {
                    prepareView.findViewById(R.id.thumb).setVisibility(View.GONE);
                    prepareView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    videoView.release();
                    videoView.setUrl(VideoViewUrl);//设置视频地址
                    videoView.start();//开始播放，不调用则不自动播放
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Taps on the current collection's list are received but do nothing.
        CourseVideoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onStop() {
        // Playback pauses whenever the screen stops, for example while the order or login screen
        // is on top.
        super.onStop();
        videoView.pause();
    }

    @Override
    public void onResume() {
        // On each return the purchase panel is closed and the details are fetched again, so
        // purchase state and counts come from the server and not from values cached here.
        super.onResume();
        videoView.resume();
        FrameBox2.setVisibility(View.GONE);
        FrameBox1.setVisibility(View.VISIBLE);
        Startbuybox1.setVisibility(View.VISIBLE);
        Startbuybox2.setVisibility(View.GONE);
        httpCourseVideoList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This branch is reached only while the item is not yet collected, because
            // InitCollectionOrVideoExplain attaches this listener only in that case. It uses the
            // id and mode that method stored.
            case R.id.CurrentPraiseView:
                httpPraise(PraiseGoodsId, PraiseBuyType);
                break;
            case R.id.buy_but_1:
                // Buying the whole set is offered only while Grand is unbought. Choosing it sets
                // buy type 3 and Grand's id as the goods id, shows Grand's prices, and swaps in
                // the purchase frame, the buy box and the collection summary.
                if (Grand.getIs_buying() == 0) {
                    BuyType = 3;
                    CourseVideoID = Grand.getId();
                    OrderTotalAmountView.setText("￥" + Grand.getPrice());
                    OrderTotalMarketPriceView.setText(Grand.getMarket_price());
                    purchase_status.setText("购买全套");
                    start_buy.setText("立即购买");
                    FrameBox2.setVisibility(View.VISIBLE);
                    FrameBox1.setVisibility(View.GONE);
                    Startbuybox1.setVisibility(View.GONE);
                    Startbuybox2.setVisibility(View.VISIBLE);
                    Album_show_box.setVisibility(View.VISIBLE);
                    CourseVideo_show_box.setVisibility(View.GONE);
                    video_collection_but_box.setVisibility(View.GONE);
                }
                break;
            case R.id.buy_but_2:
                // Buying one collection needs both that it may be sold alone and that it is not
                // already bought. Choosing it sets buy type 4 and CurrentAlbum's id, and shows the
                // course-video box in place of the collection summary.
                if (CurrentAlbum.getIs_alone_buy() == 1 && CurrentAlbum.getIs_buying() == 0) {
                    BuyType = 4;
                    CourseVideoID = CurrentAlbum.getId();
                    purchase_status.setText("购买合集");
                    start_buy.setText("立即购买");
                    OrderTotalAmountView.setText("￥" + CurrentAlbum.getPrice());
                    OrderTotalMarketPriceView.setText(CurrentAlbum.getMarket_price());
                    FrameBox2.setVisibility(View.VISIBLE);
                    FrameBox1.setVisibility(View.GONE);
                    Startbuybox1.setVisibility(View.GONE);
                    Startbuybox2.setVisibility(View.VISIBLE);
                    Album_show_box.setVisibility(View.GONE);
                    CourseVideo_show_box.setVisibility(View.VISIBLE);
                    video_collection_but_box.setVisibility(View.GONE);
                }
                break;
            case R.id.ic_back:
                finish();
                break;
            // Closing the panel leaves BuyType and CourseVideoID as they were, so they still hold
            // the last choice until another buy button changes them.
            case R.id.iv_back:
                FrameBox2.setVisibility(View.GONE);
                FrameBox1.setVisibility(View.VISIBLE);
                Startbuybox1.setVisibility(View.VISIBLE);
                Startbuybox2.setVisibility(View.GONE);
                video_collection_but_box.setVisibility(View.VISIBLE);
                break;
            case R.id.start_buy:
                CreateOrder();
                break;
            case R.id.video_collection_but_1:
                // The clicked tab gets the first colour and the other tab the second. The first
                // tab shows Grand's details in course mode.
                video_collection_but_1.setBackgroundColor(Color.parseColor("#FF5899"));
                video_collection_but_2.setBackgroundColor(Color.parseColor("#C2C2C2"));
                video_collection_box_1.setVisibility(View.VISIBLE);
                CourseDetailsBox.setVisibility(View.VISIBLE);
                video_collection_box_2.setVisibility(View.GONE);
                nestedscrollview.scrollTo(0, 0);
                InitCollectionOrVideoExplain(Grand, Consts.COURSE_MODEL);
                break;
            case R.id.video_collection_but_2:
                video_collection_but_1.setBackgroundColor(Color.parseColor("#C2C2C2"));
                // The second tab shows the playing video's details in video mode. Both tabs scroll
                // the page back to the top.
                video_collection_but_2.setBackgroundColor(Color.parseColor("#FF5899"));
                video_collection_box_1.setVisibility(View.GONE);
                video_collection_box_2.setVisibility(View.VISIBLE);
                nestedscrollview.scrollTo(0, 0);
                InitCollectionOrVideoExplain(CurrentPlayingCourseVideo, Consts.COURSE_VIDEO_MODEL);
                break;
        }
    }

    // 初始化 集合或视频的内容说明
    public void InitCollectionOrVideoExplain(CourseVideoBean.Ilem item, int mode) {
        CurrentAlbumTitleView.setText(item.getTitle());
        CurrentAlbumDescriptionView.setText(item.getDescription());
        CurrentBuyNumView.setText(item.getBuy_num());
        CurrentGiveNumView.setText(item.getGive_num());
        PraiseGoodsId = String.valueOf(item.getId());
        PraiseBuyType = mode;
        if (item.getIs_collect() == 0) {
            CurrentPraiseView.setOnClickListener(this);
            CurrentPraiseView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.off_praise));
        } else {
            CurrentPraiseView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.on_praise));
            CurrentPraiseView.setOnClickListener(null);
        }
    }

    /**
     * This runs from mHandler once a details load has finished, after
     * InitCollectionOrVideoExplain. Buy1 looks active only while Grand is unbought. Buy2 looks
     * active only while CurrentAlbum is unbought and may be sold alone; for example, is_buying 0
     * with is_alone_buy 0 gives the off background.
     */
    private void UpdateData() {
        if (CurrentPlay > CourseAdapterAllList.size()) {
            ToastUtil.showToast(mContext, "播放结束");
        }
        if (Grand.getIs_buying() == 0) {
            Buy1ButView.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.yongjin_bg_left));
        } else {
            Buy1ButView.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.off_yongjin_bg_left));
        }
        if (CurrentAlbum.getIs_buying() == 0) {
            Buy2ButView.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.yongjin_bg_right));
            if (CurrentAlbum.getIs_alone_buy() == 1) {
                Buy2ButView.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.yongjin_bg_right));
            } else {
                Buy2ButView.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.off_yongjin_bg_right));
            }
        } else {
            Buy2ButView.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.off_yongjin_bg_right));
        }
        // The buy box is hidden when the set is already bought or free. onResume shows it again
        // before each reload, so this check must run after every load.
        if (Grand.getIs_buying() == 1 || Grand.getIs_free() == 1) {
            Startbuybox1.setVisibility(View.GONE);
        }
        // This starts the video at CurrentPlay, and the Grand header fields are filled after it.
        CurrentpaternityInitData();
        GlideUtils.loadImageView(mContext, Grand.getCover(), GrandCoverView, R.mipmap.empty_goods);
        GrandnameView.setText(Grand.getName());
        GrandTitleView.setText(Grand.getDescription());
        GrandCreateTimeView.setText(Grand.getCreate_time());
        GrandDescriptionsView.setText(Grand.getExplain());
        GrandTeachingMaterialView.setText(Grand.getTeaching_material());

    }

    // 正在播放的视频集合改变
    private void CurrentpaternityInitData() {
        prepareView.findViewById(R.id.thumb).setVisibility(View.GONE);
        // This shows the price range, for example min 10 and max 99 give "￥10~99". The
        // struck-through range runs from the opened collection's market price to Grand's market
        // price.
        PriceRangeView.setText("￥" + Grand.getMin_price() + "~" + Grand.getMax_price());
        tv_market_price.setText("￥" + CurrentAlbum.getMarket_price() + "~" + Grand.getMarket_price());
        VideoViewUrl = CurrentPlayingCourseVideo.getVideo_link();
        PaternityCourseVideoID = CurrentPlayingCourseVideo.getPid();
        videoHeardTitleView.setTitle(CurrentPlayingCourseVideo.getTitle());
        // The video's content field is shown as an HTML string. The base URL is null, so relative
        // links in it resolve against about:blank.
        video_collection_WebView.loadDataWithBaseURL(null, CurrentPlayingCourseVideo.getContent(), "text/html", "UTF-8", null);
        videoView.setUrl(VideoViewUrl);//设置视频地址
        videoView.start();//开始播放，不调用则不自动播放
    }

    /**
     * This builds the player controller once. It uses a prepare view whose thumb and loading
     * children are toggled elsewhere, a completion view, an error view, a control bar, the title
     * view and a gesture view.
     */
    private void initVideoviewData() {
        mVideoController = new StandardVideoController(this);
        prepareView = new PrepareView(this);//准备播放界面
        mVideoController.addControlComponent(prepareView);
        mVideoController.addControlComponent(new CompleteView(this));//自动完成播放界面
        mVideoController.addControlComponent(new ErrorView(this));//错误界面
        VodControlView vodControlView = new VodControlView(this);//点播控制条
        mVideoController.addControlComponent(vodControlView);
        mVideoController.addControlComponent(videoHeardTitleView);
        mVideoController.setSaveEnabled(true);
        GestureView gestureControlView = new GestureView(this);//滑动控制视图
        mVideoController.addControlComponent(gestureControlView);
        videoView.setVideoController(mVideoController);
        // This listener drives the preview timer, so it must be registered before any playback
        // starts.
        videoView.addOnStateChangeListener(mOnStateChangeListener);
        // The player factory makes VideoView play through ExoPlayer.
        videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        videoView.getCurrentPosition();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The display width in pixels becomes the player's minimum height, so a 1080-pixel-wide
        // screen gives a player at least 1080 pixels tall.
        videoView.setMinimumHeight(display.getWidth());
    }

    /**
     * This posts a collect request with the user id (an empty string when none is stored), the
     * goods id and the mode. On success the icon turns on and the shown count goes up by one, so
     * "12" becomes 13.
     */
    private void httpPraise(String Goods_Id, int type) {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.Album/" + "setCollect", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("goods_id", Goods_Id);
        mRequest.add("type", type);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TeacherBean>(mContext, true, TeacherBean.class) {
            @Override
            public void doWork(TeacherBean bean, String info) {
                CurrentPraiseView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.on_praise));
                int giveNum = 1 + Integer.parseInt((String) CurrentGiveNumView.getText());
                CurrentGiveNumView.setText(String.valueOf(giveNum));
                // Only in video mode is the count written back to the cached entry in the whole
                // list. That way the video tab shows the new count and collected state when the
                // entry is shown again. A collect in course mode leaves Grand's cached values
                // unchanged.
                if (CurrentPlay >= 0 && (type == Consts.COURSE_VIDEO_MODEL) && !CourseAdapterAllList.isEmpty()) {
                    CurrentPlayingCourseVideo = CourseAdapterAllList.get(CurrentPlay);
                    if (CurrentPlayingCourseVideo != null) {
                        CurrentPlayingCourseVideo.setGive_num(giveNum);
                        CurrentPlayingCourseVideo.setIs_collect(1);
                        CourseAdapterAllList.set(CurrentPlay, CurrentPlayingCourseVideo);
                    }
                }
            }

            @Override
            public void doError(String result, String info) {
            }
        }, true, false);
    }

    /**
     * This creates an order for the goods id, quantity and buy type chosen by the buy buttons.
     * When IS_LOGIN is 0 it opens the login screen and sends nothing.
     */
    private void CreateOrder() {
        if ((int) SpUtils.getData(mContext, "IS_LOGIN", 0) == 0) {
            startActivity(LoginActivity.class);
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Payment.Order/Create", Consts.POST);
        // Past the check above, IS_LOGIN is non-zero. The user id is sent only when it is exactly
        // 1; any other value sends an empty string.
        mRequest.add("uid", (int) SpUtils.getData(mContext, "IS_LOGIN", 0) == 1 ? SpUtils.getString(mContext, "userId", "") : "");
        mRequest.add("goods_id", CourseVideoID);
        mRequest.add("num", num);
        mRequest.add("buy_type", BuyType);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<NewOrderBean>(mContext, true, NewOrderBean.class, false) {
            @Override
            public void doWork(NewOrderBean bean, String info) {
                // The server's order data goes to the order screen under "OrderInfo", and that
                // screen is started through mContext with FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(mContext, activity_order_define.class);
                intent.putExtra("OrderInfo", bean.getData());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void doError(String result, String info) {
                // A failed order shows the server's message and closes this screen too.
                ToastUtil.showToast(mContext, info);
                CourseVideoDetailsActivity.this.finish();
            }
        }, false, false);

    }

    /**
     * This loads the collection details for Album_id and the stored user. Everything on the page
     * is rebuilt from this reply, and it runs on every resume.
     */
    private void httpCourseVideoList() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.Album/" + "details", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("album_id", Album_id);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CourseVideoBean>(mContext, true, CourseVideoBean.class) {
            @Override
            public void doWork(CourseVideoBean bean, String info) {
                //重新加载数据
                CourseAdapterAllList.clear();
                // The old lists are emptied before their references are replaced. Because the
                // grid's list is the same object as the whole list, the grid's old data is cleared
                // as well.
                PaternityList.clear();
                current_album_course.clear();
                CurrentCourseAdapterLists.clear();

                CourseAdapterAllList = bean.getData().getCourse();
                PaternityList = bean.getData().getPaternity();
                Grand = bean.getData().getGrand();
                CurrentAlbum = bean.getData().getCurrent_album();
                current_album_course = bean.getData().getCurrent_album_course();

                // CurrentPlay is a place in the whole list; on the first load, that of the opened collection's first video
                if (CurrentPlayingCourseVideo == null) {
                    // This starts from CurrentPlay (0 on the first load) and walks forward until
                    // an id matches the opened collection's first video. It stops at the last
                    // index if nothing matches. For example, with ids [5, 8, 9] and a first id of
                    // 8 it stops at 1; with no match it stops at 2.
                    while (CurrentPlay < CourseAdapterAllList.size() - 1 && CourseAdapterAllList.get(CurrentPlay).getId() != current_album_course.get(0).getId()) {
                        CurrentPlay++;
                    }
                }
                // A reload can return a shorter list. A kept index is then pulled back to the last
                // entry, so index 4 with three entries becomes 2.
                if (CurrentPlay >= CourseAdapterAllList.size()) {
                    CurrentPlay = CourseAdapterAllList.size() - 1;
                }
                CourseVideoAdapter.setData(current_album_course);
                CourseVideoAdapter.notifyDataSetChanged();
                CurrentCourseAdapterLists = CourseAdapterAllList;
                CurrentCourseVideoAdapter.setData(CurrentCourseAdapterLists);
                CurrentCourseVideoAdapter.notifyDataSetChanged();
                CurrentPlayingCourseVideo = CourseAdapterAllList.get(CurrentPlay);
                // UpdateData is queued on the main looper instead of being called here, so it runs
                // after this callback ends, that is, after the InitCollectionOrVideoExplain call
                // below.
                mHandler.sendEmptyMessage(UPCOURSEVIDEOMAGESS);
                InitCollectionOrVideoExplain(Grand, Consts.COURSE_MODEL);
            }

            @Override
            public void doError(String result, String info) {
                // A failed load shows the server's message and closes the screen, because the page
                // has nothing to show without the details.
                ToastUtil.showToast(mContext, info);
                finish();
            }
        }, true, true);

    }

    /**
     * This is created while the activity is built, so it handles messages on the main thread. That
     * lets the timer's background thread post UI work through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ShikanMsgViewINVISIBLE:
                    // 未购买的收费合集试看超过两分钟后停止播放
                    if (CurrentAlbum != null && CurrentAlbum.getIs_free() != 1) {
                        if (CurrentAlbum.getIs_buying() != 1 && videoView.getCurrentPosition() > 0) {
                            if (videoView.getCurrentPosition() > 120000) {
                                ImageView imageView = prepareView.findViewById(R.id.thumb);
                                prepareView.findViewById(R.id.loading).setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setMaxWidth(200);
                                imageView.setScaleType(ImageView.ScaleType.CENTER);
                                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.shikan_msg));
                                if (videoView.isFullScreen()) {
                                    videoView.pause();
                                    ToastUtil.showToast(mContext, " 试看结束，请点击下方按钮购买完整版！");
                                } else {
                                    videoView.release();
                                }
                            }
                        } else if (CurrentAlbum.getIs_buying() == 1) {
                            // Once the collection is bought, the thumb is set back to the normal
                            // image.
                            ImageView imageView = prepareView.findViewById(R.id.thumb);
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.thumb));
                        }
                    }
                    break;
                case UPCOURSEVIDEOMAGESS:
                    UpdateData();
                    break;
            }
        }
    };
    private int TimerTask_num = 0;
    /**
     * Each change to the playing state cancels the old timer and schedules a fresh one that sends
     * the preview check at once and then every 2000 ms. A cancelled Timer cannot take new tasks,
     * so a new instance is needed each time, and only one check loop runs at a time.
     */
    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_PLAYING:
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(ShikanMsgViewINVISIBLE);
                        }
                    }, 0, 2000);
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    if (CurrentPlay > CourseAdapterAllList.size()) {
                        CurrentPlay = CourseAdapterAllList.size() - 1;
                    }
                    // Completion stops the checks. A new idle Timer is still assigned so that
                    // later cancel calls have a live object.
                    timer.cancel();
                    timer = new Timer();
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };

    @Override
    public void onBackPressed() {
        // The player's back handling goes first. Only when it reports that it did not consume the
        // press does the activity handle it.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and the timer cancelled so that no more preview checks reach
        // mHandler once the screen is gone.
        super.onDestroy();
        videoView.release();
        timer.cancel();
    }

    /**
     * These are written by InitCollectionOrVideoExplain and read when the praise icon is clicked,
     * so they always describe the last item shown in the header.
     */
    private String PraiseGoodsId = "";
    private int PraiseBuyType = 0;
    /**
     * This is replaced on every transition into the playing state and cancelled in onDestroy.
     */
    private Timer timer = new Timer();

}
