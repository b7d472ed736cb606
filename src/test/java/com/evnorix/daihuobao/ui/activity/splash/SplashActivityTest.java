/*
 * Follows a first run through the splash screen. No screen starts until the agreement dialog is
 * accepted; accepting starts the guide and finishes the splash. The guide's last page opens the
 * main screen, and a second splash launch goes straight to the main screen. The backend is reset
 * before each test so that the splash sees a first run.
 */
package com.evnorix.daihuobao.ui.activity.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestBackend.fresh();
    }

    @Test
    public void firstRunAsksForTheAgreementThenShowsTheGuideThenTheMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // While the agreement dialog is open, no activity has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        rules.findViewById(R.id.btn_sure).performClick();
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The guide is built from the intent the splash actually sent.
        Activity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = guideScreen.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, which holds the button to the main screen; false
        // jumps there without animation.
        pager.setCurrentItem(2, false);
        pager.findViewById(R.id.rl_tomain).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());

        // Within the same test, this second launch relies on the state left by the accepted run
        // and skips both the dialog and the guide.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
