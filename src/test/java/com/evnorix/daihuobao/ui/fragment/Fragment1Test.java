package com.evnorix.daihuobao.ui.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.ui.activity.act.WebViewReportActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseIndexActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseVideoDetailsActivity;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.activity.home.MessageActivity;
import com.evnorix.daihuobao.ui.activity.main.BrowserLinkActivity;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.ui.activity.user.CustomerServiceActivity;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.view.PagerRecyclerView.RecyclerViewFragment;
import com.evnorix.daihuobao.view.PagerRecyclerView.mColorTransitionPagerTitleView;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import backend.Backend;

import static com.evnorix.daihuobao.Screens.rows;
import static com.evnorix.daihuobao.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment1Test {

    private Backend backend;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        Consts.MAINTABINTEX = 1;
    }

    @Test
    public void theHomeFillsBannerAndCategoryPagesAndEachBannerOpensByItsType() {
        open();
        ViewPager categories = main.findViewById(R.id.viewpager);
        assertEquals(4, categories.getAdapter().getCount());
        RecyclerViewFragment second = (RecyclerViewFragment) ((FragmentPagerAdapter) categories.getAdapter()).getItem(1);
        assertEquals("食品饮料", second.getGoodsDataBean().getCate_name());
        assertEquals(Set.of("每日坚果 30袋礼盒", "冻干咖啡粉 速溶黑咖啡", "手工牛轧糖 500g", "零食大礼包 网红休闲零食"),
                Set.copyOf(rows((RecyclerView) second.getView().findViewById(R.id.rcl_view), R.id.tv_name)));

        assertEquals(4, banners().getAdapter().getCount());
        Intent link = started(tapBanner(0), BrowserLinkActivity.class);
        assertEquals("https://app.example/dhbweb/Rule/act", link.getStringExtra("url"));
        assertEquals("1", started(tapBanner(1), GoodsDetailsActivity.class).getStringExtra("id"));
        started(tapBanner(2), CourseIndexActivity.class);
        Intent course = started(tapBanner(3), CourseVideoDetailsActivity.class);
        assertEquals(1, course.getIntExtra("Album_id", 0));
        assertEquals(4, course.getIntExtra("buy_type", 0));
    }

    @Test
    public void theBellAndTheShortcutsOpenTheirScreens() {
        open();
        tap(R.id.iv_home_message);
        started(main, LoginActivity.class);
        SpUtils.putData(main, "IS_LOGIN", 1);
        SpUtils.putData(main, "userId", "1");
        comeBack();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_message_count).getVisibility());
        backend.list("notices").forEach(n -> n.getAsJsonObject().addProperty("status", 1));
        comeBack();
        assertEquals(View.GONE, main.findViewById(R.id.iv_home_message_count).getVisibility());
        tap(R.id.iv_home_message);
        started(main, MessageActivity.class);

        tap(R.id.button_1);
        assertEquals("https://app.example/dhbweb/Rule/act?uid=1",
                started(main, WebViewReportActivity.class).getStringExtra("url"));
        tap(R.id.button_3);
        started(main, CourseIndexActivity.class);
        tap(R.id.button_4);
        assertEquals("尽情期待", ShadowToast.getTextOfLatestToast());

        tap(R.id.button_5);
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class,
                started(main, CustomerServiceActivity.class)).setup().get();
        service.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:400-888-6688", shadowOf(service).getNextStartedActivity().getDataString());
        service.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("daihuobao_kf", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aLoggedInUserSeesTheUnreadBadgeOnTheFirstHome() {
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_message_count).getVisibility());
    }

    @Test
    public void twoCategoriesOfOneNameHaveATitleEachThatOpensItsOwnPage() {
        JsonArray categories = backend.list("categories");
        categories.get(1).getAsJsonObject().add("cate_name", categories.get(0).getAsJsonObject().get("cate_name"));
        open();
        List<View> titles = new ArrayList<>();
        collectTitles(main.findViewById(R.id.indicator_one), titles);
        assertEquals(4, titles.size());
        titles.get(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The system makes a category page again with no category (restoring it): it opens, empty. */
    @Test
    public void aCategoryPageMadeAgainWithoutItsCategoryOpensEmpty() {
        open();
        RecyclerViewFragment page = new RecyclerViewFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_fragment, page).commitNow();
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.rcl_view)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadAsksToRetryAndTheRetryLoadsTheHome() {
        backend.failNext("index/index");
        open();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("请求网络数据失败\n请检查网络是否链接正常",
                ((TextView) retry.findViewById(R.id.tv_content)).getText().toString());
        assertNull(banners().getAdapter());

        retry.findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
        assertFalse(retry.isShowing());
        assertEquals(4, banners().getAdapter().getCount());
    }

    private void open() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        TestBackend.settle();
    }

    /** The user leaves the home tab for another screen and comes back. */
    private void comeBack() {
        screen.pause().stop().restart().start().resume();
        TestBackend.settle();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    private static void collectTitles(View view, List<View> titles) {
        if (view instanceof mColorTransitionPagerTitleView) {
            titles.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    private ViewPager banners() {
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
    }

    private MainActivity tapBanner(int position) {
        ViewPager pager = banners();
        ((View) pager.getAdapter().instantiateItem(pager, position)).performClick();
        return main;
    }
}
