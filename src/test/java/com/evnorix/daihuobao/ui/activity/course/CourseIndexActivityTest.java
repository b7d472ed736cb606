/*
 * Opens the course index against fresh seed data and lets its requests settle. It then checks the
 * three lists it fills: banner pages, course sets and teachers. Each of the five category buttons
 * is tapped in turn and must start the video list with a Paternity_id of 1 to 5, in button order.
 * The teachers' more link must start the teacher list.
 */
package com.evnorix.daihuobao.ui.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseIndexActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseVideoIndexActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.TeacherListActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseIndexActivityTest {

    @Test
    public void showsBannersSetsAndTeachersAndItsButtonsOpenTheLists() {
        TestBackend.fresh();
        Activity activity = Robolectric.buildActivity(CourseIndexActivity.class).setup().get();
        TestBackend.settle();

        Banner banner = activity.findViewById(R.id.banner);
        // The banner's first child is read as its pager, which must hold three pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        RecyclerView albums = activity.findViewById(R.id.album_rcl_view);
        assertEquals(3, albums.getAdapter().getItemCount());
        // getChildAt reads laid-out rows, so at least two album rows must have been laid out by
        // setup; index 1 is the second row.
        assertEquals("直播带货话术精讲", ((TextView) albums.getChildAt(1).findViewById(R.id.title)).getText().toString());
        RecyclerView teachers = activity.findViewById(R.id.thearch_rcl_view);
        assertEquals(3, teachers.getAdapter().getItemCount());
        assertEquals("王蕾", ((TextView) teachers.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());

        int[] buttons = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.course_recommend_more};
        for (int k = 0; k < buttons.length; k++) {
            activity.findViewById(buttons[k]).performClick();
            // getNextStartedActivity consumes the intent, so each pass reads only the start caused
            // by its own tap.
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(CourseVideoIndexActivity.class.getName(), list.getComponent().getClassName());
            // k + 1 maps button_1 to button_4 to ids 1 to 4, and the recommend-more link to 5.
            assertEquals(k + 1, list.getIntExtra("Paternity_id", 0));
        }
        activity.findViewById(R.id.ilem_horizontal_more).performClick();
        assertEquals(TeacherListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
