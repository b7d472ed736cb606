/*
 * Robolectric tests drive the map place picker and its keyword search screen. Both screens run
 * inside the test, and the test passes results between them by hand. Location permissions are
 * granted before each test, and the GPS and network providers are switched on or off before a
 * screen is built. Answers that arrive asynchronously are delivered by running the main looper.
 * The system properties "daihuobao.poi.errorCode" and "daihuobao.location.errorCode" are set to
 * make searches or location fixes fail. They are cleared in finally blocks so that a failing
 * assertion cannot carry a failure over into the next test.
 */
package com.evnorix.daihuobao.ui.activity.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.MapAddresssBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapAddressSelectActivityTest {

    /**
     * Shadowed through shadowOf, so each test can turn the GPS and network providers on or off
     * before it builds the picker.
     */
    private LocationManager location;

    @Before
    public void setUp() {
        // Granted on the application before any activity is built, so the picker's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taken from the same application the activities run in, so the provider states set on it
        // are the ones the picker sees.
        location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void locatesListsNearbyPoisSearchesAKeywordAndReturnsThePickWithItsRegion() {
        Activity map = openLocated();
        RecyclerView list = map.findViewById(R.id.rcl_view_location);
        // The first answer fills one page of 10 rows, and a load-more adds a second page, giving
        // the 20 asserted below.
        assertEquals(10, list.getAdapter().getItemCount());
        // At first only the nearest place is checked, and every later row shows false.
        assertEquals("人民公园 0.06km|广州市越秀区吉祥路2号 true", row(list, 0));
        assertEquals("中山纪念堂 0.39km|广州市越秀区东风中路259号 false", row(list, 1));
        assertEquals("人民公园", ((TextView) map.findViewById(R.id.tv_keyword)).getText().toString());
        ((SmartRefreshLayout) map.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle();
        assertEquals(20, list.getAdapter().getItemCount());

        map.findViewById(R.id.ll_search).performClick();
        // Robolectric does not start activities itself, so the intent is read back and the search
        // screen is built from it by hand.
        Intent searchIntent = shadowOf(map).getNextStartedActivity();
        assertEquals("广州市", searchIntent.getStringExtra("city"));
        Activity search = Robolectric.buildActivity(MapAddressSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("广场");
        idle();
        RecyclerView found = search.findViewById(R.id.rcl_view);
        assertEquals("正佳广场", ((TextView) view(found, 0).findViewById(R.id.tv_name)).getText().toString());
        view(found, 0).performClick();
        // Hands the search screen's result to the picker as onActivityResult would, which is how
        // the picked place arrives.
        shadowOf(map).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        // The place chosen in search becomes row 0 at distance 0km and takes the check.
        assertEquals("正佳广场 0km|广州市天河区天河路228号 true", row(list, 0));

        // Checking row 1 moves the single check there, so row 0 turns false.
        view(list, 1).findViewById(R.id.ll_check).performClick();
        assertEquals("天河城 0.48km|广州市天河区天河路208号 true", row(list, 1));
        assertTrue(row(list, 0).endsWith("false"));
        map.findViewById(R.id.ll_title_right).performClick();
        // The resulting bean carries the province, city and area of the checked row as well as its
        // address and title.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        MapAddresssBean picked = (MapAddresssBean) shadowOf(map).getResultIntent().getSerializableExtra("selectAddress");
        assertEquals("广东省 广州市 天河区 广州市天河区天河路208号 天河城",
                picked.getProv() + " " + picked.getCity() + " " + picked.getArea() + " " + picked.getAddress() + " " + picked.getTitle());
    }

    @Test
    public void withLocationOffItOffersTheSystemSettings() {
        // With both providers off, building the picker shows a dialog, and its confirm button
        // opens the system location settings.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity map = Robolectric.buildActivity(MapAddressSelectActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent settings = shadowOf(map).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void aFailedSearchEndsTheSpinnersAndAFailedPageIsAskedAgain() {
        Activity map = openLocated();
        RecyclerView list = map.findViewById(R.id.rcl_view_location);
        SmartRefreshLayout refresh = map.findViewById(R.id.refreshLayout);
        // While the property is set the next page fails, and the load-more spinner must stop. Once
        // the property is cleared, a second load-more brings the list to 20, so the failed page is
        // requested again rather than skipped.
        System.setProperty("daihuobao.poi.errorCode", "1804");
        try {
            refresh.autoLoadMore();
            idle();
            assertFalse(refresh.isLoading());
            System.clearProperty("daihuobao.poi.errorCode");
            refresh.autoLoadMore();
            idle();
            assertEquals(20, list.getAdapter().getItemCount());

            System.setProperty("daihuobao.poi.errorCode", "1804");
            // A failed refresh stops its spinner and also hides the whole refresh layout.
            refresh.autoRefresh();
            idle();
            assertFalse(refresh.isRefreshing());
            assertEquals(View.GONE, refresh.getVisibility());
        } finally {
            System.clearProperty("daihuobao.poi.errorCode");
        }
    }

    @Test
    public void anAnswerForThePageBeforeAPanLeavesTheListAlone() {
        Activity map = openLocated();
        RecyclerView list = map.findViewById(R.id.rcl_view_location);
        ((SmartRefreshLayout) map.findViewById(R.id.refreshLayout)).autoLoadMore();
        View mapView = ((ViewGroup) map.findViewById(R.id.fl_map_content)).getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A drag on the map view from x=500 to x=300 at y=500, given as down, move and up.
            // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState).
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 500 : 300, 500, 0));
        }
        // Each queued task runs in turn, and the list must stay at its first 10 rows, so the late
        // page-2 answer is dropped.
        assertRowsWhileAnswersComeIn(list, 10);
    }

    @Test
    public void failingFixesStopWhenTheScreenCloses() {
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Makes every location fix fail while GPS is on.
        System.setProperty("daihuobao.location.errorCode", "4");
        try {
            ActivityController<MapAddressSelectActivity> screen = Robolectric.buildActivity(MapAddressSelectActivity.class).setup();
            // Five simulated seconds are enough for at least two failed fixes to be logged under
            // the "info" tag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(ShadowLog.getLogsForTag("info").size() >= 2);
            screen.pause().stop().destroy();
            // The log is cleared after the screen is destroyed, so any entry seen later can only
            // come from fixes that kept running.
            ShadowLog.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(0, ShadowLog.getLogsForTag("info").size());
        } finally {
            System.clearProperty("daihuobao.location.errorCode");
        }
    }

    @Test
    public void typingDropsTheShownRowsAndAnAnswerForAnEarlierKeywordLeavesTheNewOnes() {
        // The search screen is built on its own with the city extra that the picker would normally
        // pass.
        Activity search = Robolectric.buildActivity(MapAddressSearchActivity.class, new Intent().putExtra("city", "广州市")).setup().get();
        EditText keyword = search.findViewById(R.id.et_keyword);
        RecyclerView found = search.findViewById(R.id.rcl_view);
        keyword.setText("广场");
        idle();
        int rows = found.getAdapter().getItemCount();
        assertTrue(rows > 0);
        View shown = view(found, 0);
        // The keyword changes but the looper is not run. The old row is then tapped, and because
        // typing has already dropped the shown rows, no result is set.
        keyword.setText("天河");
        shown.performClick();
        assertNull(shadowOf(search).getResultIntent());
        idle();

        // Three quick edits end on the first keyword again. Tasks run one at a time until rows
        // appear, and every remaining task must leave that count equal to the first "广场" search,
        // so answers for earlier keywords cannot replace the new rows.
        keyword.setText("广场");
        keyword.setText("广");
        keyword.setText("广场");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (found.getAdapter().getItemCount() == 0) {
            main.runOneTask();
        }
        assertRowsWhileAnswersComeIn(found, rows);
    }

    /** Runs the main thread task by task, the list holding that many rows after each. */
    private static void assertRowsWhileAnswersComeIn(RecyclerView list, int rows) {
        // If the looper is already idle, nothing is run and nothing is asserted.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (!main.isIdle()) {
            main.runOneTask();
            assertEquals(rows, list.getAdapter().getItemCount());
        }
    }

    /** The map picker with location on, its first nearby answers in. */
    private Activity openLocated() {
        // GPS is on here, so the picker locates and searches nearby without showing the settings
        // dialog.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity map = Robolectric.buildActivity(MapAddressSelectActivity.class).setup().get();
        // Delivers the location fix and the first page of nearby places.
        idle();
        return map;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row's title, distance and address, and whether it is checked. */
    private static String row(RecyclerView list, int position) {
        View row = view(list, position);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_address)).getText()
                + " " + (shadowOf(((ImageView) row.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId() == R.drawable.cb_checked);
    }

    static View view(RecyclerView list, int position) {
        // The list is measured and laid out at 1080×4000 px so that RecyclerView binds its rows. A
        // row outside that area has no view holder, and the lookup would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
