/*
 * Tests the course lists: a category's video sets (CourseVideoIndexActivity) with paging, search,
 * likes and opening a set, a category whose rows are the signed-in user's bought videos, and one
 * set's collections (CourseVideoUnitActivity). Each test seeds a fresh backend and a signed-in
 * user through loggedIn, builds the screen with the id the intent carries, and calls
 * TestBackend.settle() after every step that talks to the backend before it asserts. The rows
 * helper lays the RecyclerView out at a fixed size so its rows exist as child views.
 */
package com.evnorix.daihuobao.ui.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.Screens;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseVideoDetailsActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseVideoIndexActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseVideoUnitActivity;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The course lists: a Paternity list (CourseVideoIndexActivity) and a set's collections (CourseVideoUnitActivity). */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoIndexActivityTest {

    @Test
    public void listsPageByPageSearchesAndLikesARowOnce() {
        // User 1 is the seeded user who has liked the first set of category 1 and nothing else
        // there, as the last test relies on.
        Backend backend = loggedIn("1");
        Activity activity = Robolectric.buildActivity(CourseVideoIndexActivity.class,
                new Intent().putExtra("Paternity_id", 1)).setup().get();
        TestBackend.settle();
        RecyclerView list = activity.findViewById(R.id.rcl_view);
        // Paging: the first load shows three rows, scrolling to the end fetches two more, and a
        // further scroll adds none, so this category's list stops at five.
        assertEquals(3, list.getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        TestBackend.settle();
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        TestBackend.settle();
        assertEquals(5, list.getAdapter().getItemCount());

        // The search bar hands its keyword to Screens.search, and the list is then reloaded with
        // only the matching set.
        activity.findViewById(R.id.rl_search).performClick();
        Screens.search(activity, "话术");
        TestBackend.settle();
        View row = rows(list)[0];
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("直播带货话术精讲", text(row, R.id.title));

        // The same row is liked twice, but the count shown and the stored give_num both read 59,
        // so the second tap must not count again; the icon stays on on_praise after the taps.
        ImageView like = row.findViewById(R.id.praise_btn);
        like.performClick();
        TestBackend.settle();
        like.performClick();
        TestBackend.settle();
        assertEquals("59", text(row, R.id.give_num));
        assertEquals(R.mipmap.on_praise, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(59, backend.find("course_albums", "id", "2").get("give_num").getAsInt());

        // The searched row is the set with id 2 in course_albums, so the details screen must be
        // started with Album_id 2.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseVideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("Album_id", 0));
    }

    @Test
    public void boughtVideosAreTheUsersPaidOnes() {
        loggedIn("5");
        Activity activity = Robolectric.buildActivity(CourseVideoIndexActivity.class,
                new Intent().putExtra("Paternity_id", 4)).setup().get();
        TestBackend.settle();
        // User 5 has bought nothing in category 4, so the list shows its empty text instead of
        // rows.
        assertEquals("还没有购买任何视频哦", text(activity.getWindow().getDecorView(), R.id.tv_empty_ev));

        // Changing the stored userId and building a new screen makes the same category list user
        // 1's two paid videos, in that order.
        SpUtils.putData(activity, "userId", "1");
        activity = Robolectric.buildActivity(CourseVideoIndexActivity.class,
                new Intent().putExtra("Paternity_id", 4)).setup().get();
        TestBackend.settle();
        View[] rows = rows(activity.findViewById(R.id.rcl_view));
        assertEquals(2, rows.length);
        assertEquals("开场留人", text(rows[0], R.id.title));
        assertEquals("选品与供应链管理", text(rows[1], R.id.title));
    }

    @Test
    public void unitListShowsASetsCollectionsAndLikesOne() {
        Backend backend = loggedIn("5");
        Activity activity = Robolectric.buildActivity(CourseVideoUnitActivity.class,
                new Intent().putExtra("Album_id", 2)).setup().get();
        TestBackend.settle();
        assertEquals("直播带货话术精讲", text(activity.getWindow().getDecorView(), R.id.tv_head_title));
        View[] rows = rows(activity.findViewById(R.id.rcl_view));
        assertEquals(3, rows.length);

        // The third row is the collection with id 23; one tap raises its count to 3 both on screen
        // and in course_albums.
        rows[2].findViewById(R.id.praise_btn).performClick();
        TestBackend.settle();
        assertEquals("3", text(rows[2], R.id.give_num));
        assertEquals(3, backend.find("course_albums", "id", "23").get("give_num").getAsInt());

        // The second row is collection 22, and tapping it passes that id on as Album_id.
        rows[1].performClick();
        assertEquals(22, shadowOf(activity).getNextStartedActivity().getIntExtra("Album_id", 0));

        // The layout has no search bar; its click handler opens the search as the bar would.
        View bar = new View(activity);
        // A bare View with the rl_search id is enough here, because onClick chooses what to do
        // from the clicked view's id.
        bar.setId(R.id.rl_search);
        ((CourseVideoUnitActivity) activity).onClick(bar);
        Screens.search(activity, "逼单");
        TestBackend.settle();
        rows = rows(activity.findViewById(R.id.rcl_view));
        assertEquals(1, rows.length);
        assertEquals("逼单成交", text(rows[0], R.id.title));
    }

    /**
     * Starts each test from a fresh backend and marks the app as signed in as uid, by writing
     * IS_LOGIN and userId to the app's preferences.
     */
    private static Backend loggedIn(String uid) {
        Backend backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", uid);
        return backend;
    }

    /**
     * An exact 480 by 5000 measure and layout makes the RecyclerView create and bind views for
     * every row that fits, so getChildAt returns them; rows beyond that height would not be
     * returned.
     */
    private static View[] rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        View[] rows = new View[list.getChildCount()];
        for (int k = 0; k < rows.length; k++) {
            rows[k] = list.getChildAt(k);
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aLikedSetShownInAReusedRowCannotBeLikedAgain() {
        Backend backend = loggedIn("1"); // the seeded user liked the first set only
        Activity activity = Robolectric.buildActivity(CourseVideoIndexActivity.class,
                new Intent().putExtra("Paternity_id", 1)).setup().get();
        TestBackend.settle();
        RecyclerView list = activity.findViewById(R.id.rcl_view);
        list.scrollBy(0, 10000); // the second page
        TestBackend.settle();
        // The list is shrunk to the height of one row, so as it scrolls each row's view leaves the
        // screen and is rebound to another set.
        int row = rows(list)[0].getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, row); // one row at a time, down and back up, so rows reuse other rows' views
        // Four scrolls down by one row and then four up (k 0 to 3 down, 4 to 7 up) bring the first
        // set back to the top in a view another row used before.
        for (int k = 0; k < 8; k++) {
            list.scrollBy(0, k < 4 ? row : -row);
        }
        View first = list.getChildAt(0);
        assertEquals("抖音直播从零开始", text(first, R.id.title));
        ImageView like = first.findViewById(R.id.praise_btn);
        assertEquals(R.mipmap.on_praise, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        TestBackend.settle();
        // The assertion on three likes in course_likes checks that this tap on an already-liked
        // set, shown in a reused view, records no new like.
        assertEquals(3, backend.list("course_likes").size());
    }
}
