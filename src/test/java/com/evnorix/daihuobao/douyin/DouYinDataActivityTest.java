/*
 * Drives DouYinDataActivity through its prompts against the backend replacement. It starts with no
 * user id, then logs in, then runs a Douyin authorization that passes through DouYinEntryActivity.
 * Finally it goes through the period menu, checking each figure against sums recomputed from the
 * seeded account's days. A second test covers a refused authorization and a stored token the
 * backend does not know. setUp starts each test from TestBackend.fresh, and every screen opened
 * goes into a list that tearDown destroys.
 */
package com.evnorix.daihuobao.douyin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 抖音数据: log-in and Douyin authorization prompts, the authorization through the Douyin SDK and
 * DouYinEntryActivity, and the figures of the last 7, 15 or 30 days.
 */
@RunWith(RobolectricTestRunner.class)
public class DouYinDataActivityTest {

    /**
     * The fresh backend from setUp, used to look up the seeded account the app ended up authorized
     * as.
     */
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Screens built here: destroyed after each test, as finished screens are, so they leave EventBus. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    @Test
    public void asksToLogInThenForDouyinAndShowsTheFiguresOfEachPeriod() {
        ActivityController<DouYinDataActivity> controller = open();
        DouYinDataActivity data = controller.get();
        // With no userId stored, the first prompt is the log-in one, and confirming it must start
        // LoginActivity.
        assertEquals("你尚未登录，请先登录", answer(R.id.tv_sure));
        assertEquals(LoginActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());

        SpUtils.putData(app, "userId", "1");
        // Storing a user id and cycling pause and resume makes the screen check again; the test
        // expects the Douyin authorization prompt this time.
        controller.pause().resume();
        // Listens only around the authorization round trip, so the list holds just the codes
        // posted then; exactly one code, 11, is expected.
        TestBackend.Events events = new TestBackend.Events();
        try {
            assertEquals("需要抖音授权", answer(R.id.tv_sure));
            controller.pause();
            // The pause before and the resume after stand for leaving the screen for Douyin and
            // coming back; the entry activity is built from the intent the data screen started.
            Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(data).getNextStartedActivity()).setup();
            controller.resume();
            assertEquals(List.of(11), events.codes);
        } finally {
            events.stop();
        }
        // Two rounds of delayed request and answer run before the figures are read, and the latest
        // prompt must be closed by then.
        answered();
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The openid the app stored picks out the seeded account it was given, whose token and
        // nickname must match what the app saved and shows.
        String openid = SpUtils.getString(app, "douyin_openid", "");
        JsonObject account = backend.find("douyin_accounts", "douyin_openid", openid);
        assertEquals(account.get("douyin_access_token").getAsString(), SpUtils.getString(app, "douyin_access_token", ""));
        assertEquals(account.get("nick_name").getAsString(), text(data, R.id.nick_name));
        JsonArray days = account.getAsJsonArray("days");
        assertFigures(data, days, 7);
        // Menu positions are tapped as 1, 2, 0 (item % 3), which must select 15, 30 and then 7
        // days again, so switching back to the first period is checked too.
        int[] periods = {15, 30, 7};
        for (int item = 1; item <= 3; item++) {
            data.findViewById(R.id.date_type).performClick();
            ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            menu.performItemClick(null, item % 3, 0);
            answered();
            assertEquals("最近" + periods[item - 1] + "天", text(data, R.id.date_type));
            assertFigures(data, days, periods[item - 1]);
        }
    }

    @Test
    public void aRefusalClosesTheScreenAndARefusedTokenIsForgottenAndAskedForAgain() {
        SpUtils.putData(app, "userId", "1");
        // The next authorization through DouYinOpenApiFactory is set to be refused, so the entry
        // activity must toast the failure and the data screen must finish.
        DouYinOpenApiFactory.nextAuthorizationRefused(true);
        DouYinDataActivity data = open().get();
        answer(R.id.tv_sure);
        Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(data).getNextStartedActivity()).setup();
        assertEquals("抖音授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(data.isFinishing());

        // An openid and token that match no seeded account: the app must drop them, warn, and ask
        // for authorization again, and cancelling that closes the screen.
        SpUtils.putData(app, "douyin_openid", "an_openid_douyin_does_not_know");
        SpUtils.putData(app, "douyin_access_token", "act.stale");
        data = open().get();
        answered();
        assertEquals("抖音授权已失效，请重新授权", ShadowToast.getTextOfLatestToast());
        // Read with a default of "x", so the result is empty only if both keys are stored as empty
        // strings, not if they were removed.
        assertEquals("", SpUtils.getString(app, "douyin_openid", "x") + SpUtils.getString(app, "douyin_access_token", "x"));
        assertEquals("需要抖音授权", answer(R.id.tv_cancle));
        assertTrue(data.isFinishing());
    }

    private ActivityController<DouYinDataActivity> open() {
        // Recorded before returning, so tearDown destroys the screen even when a later assertion
        // fails.
        ActivityController<DouYinDataActivity> screen = Robolectric.buildActivity(DouYinDataActivity.class).setup();
        screens.add(screen);
        return screen;
    }

    /** The latest prompt's text, after tapping one of its buttons. */
    private static String answer(int button) {
        // The text is read before the tap, because the tap may dismiss this dialog or open another
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(button).performClick();
        return content;
    }

    /** The screen's requests go out 1.2 s after it asks; this waits for one and its answer. */
    private static void answered() {
        // Idling 1200 ms of simulated time fires the screen's delayed send; settle then runs the
        // main looper until no request is pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        TestBackend.settle();
    }

    /** The sums of the period's last days, and the fans and works on the last one. */
    private static void assertFigures(Activity data, JsonArray days, int period) {
        String[] sums = {"new_fans", "new_like", "new_issue", "new_play", "profile_uv", "new_comment", "new_share"};
        int[] views = {R.id.new_fans_num, R.id.add_likes_num, R.id.released_today_num, R.id.cumulative_playback_num,
                R.id.visits_num, R.id.comment_num, R.id.share_total_num};
        for (int k = 0; k < sums.length; k++) {
            long sum = 0;
            // Sums the last period entries: for 30 entries and a period of 7, indices 23 through
            // 29.
            for (int i = days.size() - period; i < days.size(); i++) {
                sum += days.get(i).getAsJsonObject().get(sums[k]).getAsLong();
            }
            // Compared as strings, so the view must show the plain number with no separators or
            // units.
            assertEquals(sums[k], String.valueOf(sum), text(data, views[k]));
        }
        // Totals are not summed: fans and works come from the last day alone.
        JsonObject last = days.get(days.size() - 1).getAsJsonObject();
        assertEquals(last.get("total_fans").getAsString(), text(data, R.id.fans_total_num));
        assertEquals(last.get("total_issue").getAsString(), text(data, R.id.content_total_num));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
