package com.evnorix.daihuobao.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.daihuobao.Form.Example.Ret.ProtagonistRegActivity;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.douyin.DouYinDataActivity;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.ui.activity.my.FeedbackActivity;
import com.evnorix.daihuobao.ui.activity.my.MyAddressManagerActivity;
import com.evnorix.daihuobao.ui.activity.my.MyIncomeActivity;
import com.evnorix.daihuobao.ui.activity.my.MyInformationActivity;
import com.evnorix.daihuobao.ui.activity.my.MyOrderActivity;
import com.evnorix.daihuobao.ui.activity.my.SettingActivity;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.ui.activity.user.QuestionnaireActivity;
import com.evnorix.daihuobao.ui.bean.UserInfoBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: logged out it sends each guarded entry to log-in; logged in it shows the user and opens each entry. */
@RunWith(RobolectricTestRunner.class)
public class Fragment3Test {

    private static final int[] GUARDED = {R.id.ll_user_information_layout, R.id.tv_all_order, R.id.ll_order_shenhezong,
            R.id.ll_order_yijujue, R.id.ll_order_daifahuo, R.id.ll_order_yifahuo, R.id.ll_order_daihuozhong,
            R.id.ll_order_yiwancheng, R.id.ll_tools_shouhuodizhi, R.id.ll_tools_pingtaicaiji, R.id.ll_tools_yijianfankui,
            R.id.ll_tools_setting};
    private static final int[] BADGES = {R.id.tv_count_shenhezong, R.id.tv_count_yijujue, R.id.tv_count_daifahuo,
            R.id.tv_count_yifahuo, R.id.tv_count_daihuozhong, R.id.tv_count_yiwancheng};
    /** order_status of each badge (1 审核中, 3 已拒绝, 4 待发货, 5 已发货, 6 带货中, 7 已完成). */
    private static final int[] BADGE_STATUS = {1, 3, 4, 5, 6, 7};

    private Backend backend;
    private View tab;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
    }

    @Test
    public void loggedOutShowsTheLogInBlockAndEachGuardedEntryOpensLogIn() {
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 0);
        Activity main = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_user_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_user_information).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.cv_shouyi_layout).getVisibility());
        for (int entry : GUARDED) {
            tab.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedInShowsTheUserOrdersAndGoodsAndEachEntryOpensItsScreen() {
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        Activity main = mineTab();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_user_login).getVisibility());
        assertEquals("小带", text(R.id.tv_name));
        assertEquals("专注美妆个护带货，欢迎合作~", text(R.id.tv_sign));
        assertEquals("128.50", text(R.id.tv_my_shouyi));
        TextView name = tab.findViewById(R.id.tv_name);
        assertEquals(R.mipmap.my_info_weishiming, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("400-888-6688", SpUtils.getString(main, "kefu", ""));

        int[] counts = new int[8];
        for (JsonElement order : backend.list("orders")) {
            if (order.getAsJsonObject().get("uid").getAsString().equals("1")) {
                counts[order.getAsJsonObject().get("order_status").getAsInt()]++;
            }
        }
        for (int i = 0; i < BADGES.length; i++) {
            int count = counts[BADGE_STATUS[i]];
            TextView badge = tab.findViewById(BADGES[i]);
            assertEquals(count > 0 ? View.VISIBLE : View.GONE, badge.getVisibility());
            if (count > 0) {
                assertEquals(String.valueOf(count), badge.getText().toString());
            }
        }
        RecyclerView goods = tab.findViewById(R.id.rcl_view);
        assertEquals(6, goods.getAdapter().getItemCount());

        tab.findViewById(R.id.ll_user_information_layout).performClick();
        Intent info = opened(main, MyInformationActivity.class);
        assertEquals("小带", ((UserInfoBean.DataBean) info.getSerializableExtra("userInfoBean")).getNick_name());
        tab.findViewById(R.id.ll_order_daihuozhong).performClick();
        assertEquals(5, opened(main, MyOrderActivity.class).getIntExtra("currentPositon", -1));
        Object[][] entries = {{R.id.tv_all_order, MyOrderActivity.class}, {R.id.ll_tools_shouhuodizhi, MyAddressManagerActivity.class},
                {R.id.ll_tools_pingtaicaiji, ProtagonistRegActivity.class}, {R.id.ll_tools_yijianfankui, FeedbackActivity.class},
                {R.id.ll_tools_setting, SettingActivity.class}, {R.id.ll_tools_enroll, QuestionnaireActivity.class},
                {R.id.iv_douyin_data, DouYinDataActivity.class}, {R.id.tv_chakan_shouyi, MyIncomeActivity.class}};
        for (Object[] entry : entries) {
            tab.findViewById((Integer) entry[0]).performClick();
            opened(main, (Class<?>) entry[1]);
        }
    }

    /** The main screen on the mine tab; tab is the tab's view (the home tab's goods reuse some ids). */
    private Activity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab3).performClick();
        TestBackend.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment3) {
                tab = fragment.getView();
            }
        }
        return main;
    }

    private static Intent opened(Activity main, Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}
