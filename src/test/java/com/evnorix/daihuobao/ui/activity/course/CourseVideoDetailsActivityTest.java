/*
 * Exercises the course video screen for a logged-in user, opened with an album id and buy type 4.
 * It checks what plays first, the set's texts and likes, switching episode in the grid, and the
 * two-minute trial that stops an unbought paid collection. open resets the backend, stores the
 * user, builds the screen and settles its requests before the player is read, so each test calls
 * it first. tearDown then takes the screen down to destroy. Episodes are reached by laying the
 * grid out at a chosen height: tall enough to hold them all, or short enough to force view reuse.
 */
package com.evnorix.daihuobao.ui.activity.course;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseVideoDetailsActivity;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseVideoDetailsActivityTest {

    /**
     * Prefix of the seeded video URLs; each episode plays from its id followed by .mp4 under it.
     */
    private static final String VIDEOS = "http://127.0.0.1/video/";

    private Backend backend;
    private ActivityController<CourseVideoDetailsActivity> screen;
    private VideoView player;

    @After
    public void tearDown() {
        screen.pause().stop().destroy(); // ends the app's trial timer
    }

    @Test
    public void playsTheSetShowsItsTabsSwitchesEpisodeAndLikes() {
        // User 5 has not bought this set, so the trial rules apply to it.
        open("5", 2);
        assertEquals(VIDEOS + "201.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        assertEquals("￥69.00~199.00", text(R.id.price_range));
        assertEquals("直播带货话术精讲", text(R.id.CurrentAlbumTitleView));
        assertEquals("36", text(R.id.CurrentBuyNumView));
        // The description reaches the web view as raw HTML through loadDataWithBaseURL, not as a
        // URL to load.
        assertEquals("<p>开场白的三段结构。</p>", shadowOf((WebView) view(R.id.video_collection_WebView)).getLastLoadDataWithBaseURL().data);

        view(R.id.CurrentPraiseView).performClick();
        // The like goes to the backend; after its answer, both the shown count and the stored
        // give_num must read 59.
        TestBackend.settle();
        assertEquals("59", text(R.id.CurrentGiveNumView));
        assertEquals(59, backend.find("course_albums", "id", "2").get("give_num").getAsInt());

        // After switching to an episode of the second collection, a like must count on that
        // episode's row in course_videos, not on the album.
        episode(3).performClick(); // 价格锚点, of the second collection
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VIDEOS + "204.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        view(R.id.video_collection_but_2).performClick();
        assertEquals("价格锚点", text(R.id.CurrentAlbumTitleView));
        assertEquals("让价格显得划算", text(R.id.CurrentAlbumDescriptionView));
        view(R.id.CurrentPraiseView).performClick();
        TestBackend.settle();
        assertEquals("5", text(R.id.CurrentGiveNumView));
        assertEquals(5, backend.find("course_videos", "id", "204").get("give_num").getAsInt());
    }

    @Test
    public void anUnboughtPaidCollectionStopsAfterTwoMinutesEveryTime() {
        open("5", 2);
        // 121 s of simulated time passes the 120 s trial; the app's check runs on a real Timer
        // thread, hence the wait that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        awaitTrialCheck();
        // The thumb must switch to the trial-ended image, with the player left idle.
        assertEquals(R.mipmap.shikan_msg, thumbImage());
        assertEquals(View.VISIBLE, view(R.id.thumb).getVisibility());
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());

        player.start(); // played again, in full screen: stopped again, with the hint as a toast
        shadowOf(Looper.getMainLooper()).idle();
        player.startFullScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        awaitTrialCheck();
        // In full screen the player must end paused rather than idle.
        assertEquals(VideoView.STATE_PAUSED, player.getCurrentPlayState());
        assertEquals(" 试看结束，请点击下方按钮购买完整版！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoughtCollectionPlaysOnPastTheTrial() {
        open("1", 2); // the seeded user bought its first collection
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        awaitTrialCheck();
        // The plain thumb stays and playback continues past 121 s.
        assertEquals(R.mipmap.thumb, thumbImage());
        assertTrue(player.isPlaying());
    }

    @Test
    public void switchingEpisodeSurvivesComingBackAndTheEndOfAVideo() {
        open("1", 2);
        episode(2).performClick(); // an episode past the opened collection's two
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VIDEOS + "203.mp4", player.getUrl());
        // Taking the screen down and back up, then settling its requests again, must keep the
        // picked episode rather than returning to the first one.
        screen.pause().stop().restart().start().resume();
        TestBackend.settle();
        assertTrue(player.isPlaying());
        assertEquals(VIDEOS + "203.mp4", player.getUrl()); // still the picked episode
        view(R.id.video_collection_but_2).performClick();
        assertEquals("限时限量", text(R.id.CurrentAlbumTitleView));

        episode(4).performClick(); // played to its end, then come back to
        shadowOf(Looper.getMainLooper()).idle();
        // A 60 s duration lets 61 s of idling run the player to completion.
        player.setDuration(60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(VideoView.STATE_PLAYBACK_COMPLETED, player.getCurrentPlayState());
        screen.pause().stop().restart().start().resume();
        TestBackend.settle();
        // After completion and return, the screen must still hold 205, the episode at position 4.
        assertEquals(VIDEOS + "205.mp4", player.getUrl());
        episode(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VIDEOS + "201.mp4", player.getUrl());
        assertTrue(player.isPlaying());
    }

    @Test
    public void playsTheOpenedCollectionAndMarksTheEpisodeClickedAfterScrolling() {
        open("1", 22); // the set's second collection
        assertEquals(VIDEOS + "203.mp4", player.getUrl());
        int row = episode(0).getHeight();
        // A grid two rows high makes scrolling down two rows and back rebind recycled views, so
        // the mark must follow the clicked position, not a reused view.
        RecyclerView grid = grid(row); // two episodes at a time, so scrolling reuses their views
        grid.scrollBy(0, 2 * row);
        grid.scrollBy(0, -2 * row);
        grid.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ShikanMsgView).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.ShikanMsgView).getVisibility());
    }

    private void open(String uid, int albumId) {
        backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", uid);
        screen = Robolectric.buildActivity(CourseVideoDetailsActivity.class,
                new Intent().putExtra("Album_id", albumId).putExtra("buy_type", 4)).setup();
        TestBackend.settle();
        player = view(R.id.video_view);
    }

    /** Lets the app's own check, which its Timer thread posts every 2 s, run once from now. */
    private void awaitTrialCheck() {
        ImageView thumb = view(R.id.thumb);
        // Cleared first, so the wait ends only when the check sets a new image, not on the one
        // already shown.
        thumb.setImageDrawable(null);
        TestBackend.idleUntil(() -> thumb.getDrawable() != null);
    }

    private int thumbImage() {
        // Identifies the image by the resource it was created from, as recorded by Robolectric's
        // drawable shadow.
        return shadowOf(((ImageView) view(R.id.thumb)).getDrawable()).getCreatedFromResId();
    }

    private View episode(int position) {
        // 5000 px is tall enough for the test's episodes to each get a child view, so the child
        // index matches the adapter position.
        return grid(5000).getChildAt(position);
    }

    /** The episode grid, laid out at the given height. */
    private RecyclerView grid(int height) {
        RecyclerView grid = view(R.id.CurrentAlbumRclView);
        // Width fixed at 480 px; the height alone decides how many rows exist as child views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, height);
        return grid;
    }

    private <T extends View> T view(int id) {
        return screen.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
