/*
 * Tests the main screen: its three tabs, the shortcuts and event 10 that switch them, a recreated
 * screen, leaving with two back presses, and the update dialog shown for a newer version. setUp
 * gives each test a fresh backend and resets the static Consts.MAINTABINTEX to 1. The shown helper
 * runs pending main-thread work and then requires exactly one visible BaseFragment, so every tab
 * check also proves that no other tab is visible at the same time.
 */
package com.evnorix.daihuobao.ui.activity.main;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.base.BaseFragment;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.dialog.UpdateAppDialog;
import com.evnorix.daihuobao.ui.fragment.Fragment1;
import com.evnorix.daihuobao.ui.fragment.Fragment2;
import com.evnorix.daihuobao.ui.fragment.Fragment3;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.view.PagerRecyclerView.RecyclerViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.fresh();
        // MAINTABINTEX is static and is changed by the event test, so it is reset before each
        // test.
        Consts.MAINTABINTEX = 1;
    }

    @Test
    public void theTabsTheirShortcutsAndEventTenSwitchTheShownFragment() {
        open();
        assertEquals(Fragment1.class, shown());
        main.findViewById(R.id.ll_tab2).performClick();
        assertEquals(Fragment2.class, shown());
        main.findViewById(R.id.ll_tab3).performClick();
        assertEquals(Fragment3.class, shown());
        main.findViewById(R.id.ll_tab1).performClick();
        assertEquals(Fragment1.class, shown());
        // button_2 is a shortcut to the second tab, and ic_back returns to the first.
        main.findViewById(R.id.button_2).performClick();
        assertEquals(Fragment2.class, shown());
        main.findViewById(R.id.ic_back).performClick();
        assertEquals(Fragment1.class, shown());

        // Event code 10 switches to the second tab and records 2 in MAINTABINTEX.
        EventBusUtil.sendEvent(new Event<>(10));
        assertEquals(Fragment2.class, shown());
        assertEquals(2, Consts.MAINTABINTEX);
    }

    @Test
    public void aRecreatedScreenShowsOneTabWithItsHomeAndSwitchesTabs() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.settle();
        // After recreation exactly one tab must still be visible, and the category pager must have
        // rebuilt its pages: the second category lists four rows.
        main = screen.recreate().get();
        TestBackend.settle();
        assertEquals(Fragment1.class, shown());
        ViewPager categories = main.findViewById(R.id.viewpager);
        RecyclerViewFragment second = (RecyclerViewFragment) ((FragmentPagerAdapter) categories.getAdapter()).getItem(1);
        assertEquals(4, ((RecyclerView) second.getView().findViewById(R.id.rcl_view)).getAdapter().getItemCount());
        main.findViewById(R.id.button_2).performClick();
        assertEquals(Fragment2.class, shown());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        open();
        // The first back press only shows the toast and leaves the screen open.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The second press closes every screen and ends the process: the test stops it at System.exit.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        // The manager is removed in the finally block, so later tests can exit and install
        // managers again.
        System.setSecurityManager(noExit);
        try {
            back();
            fail("the app stayed");
        } catch (SecurityException e) {
            // The second back press within two seconds calls System.exit(0); the message carries
            // that status.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The screen was finished before the exit call.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogAndAnEqualOneNothing() {
        open();
        // Without the property the app's version counts as the latest, so no update dialog is
        // shown.
        assertTrue(updateDialogs().isEmpty());

        // The property is set only around this open and cleared in finally, so no other test sees
        // a newer version.
        System.setProperty("daihuobao.latest_version", "1.0.1");
        try {
            open();
        } finally {
            System.clearProperty("daihuobao.latest_version");
        }
        List<Dialog> updates = updateDialogs();
        // getShownDialogs also covers the first open, so exactly one dialog means only the second
        // open asked to update.
        assertEquals(1, updates.size());
        assertTrue(updates.get(0).isShowing());
        // The dialog shows the version with a V prefix.
        assertEquals("V1.0.1", ((TextView) updates.get(0).findViewById(R.id.tv_version)).getText().toString());
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
    }

    private Class<?> shown() {
        // Idling the main looper lets pending fragment transactions finish before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseFragment && f.isVisible()).map(Object::getClass).collect(Collectors.toList());
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private void back() {
        // Only the key-down event is sent; it alone triggers the back handling under test.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static List<Dialog> updateDialogs() {
        // Keeps only update dialogs from all dialogs shown in the test so far.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateAppDialog).collect(Collectors.toList());
    }
}
