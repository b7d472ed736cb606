/*
 * Tests the teacher list (TeacherListActivity) and a teacher's page (TeacherDetailsActivity): a
 * failed first load, a failed and then retried next page, search, one like per teacher, the page a
 * row opens, and likes in reused row views. Failures are made by backend.failNext on the teacher
 * list path before the step that loads it, and TestBackend.settle() follows each step that talks
 * to the backend.
 */
package com.evnorix.daihuobao.ui.activity.course;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.Screens;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.course.Activity.TeacherDetailsActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.TeacherListActivity;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 名师一对一: the teacher list and a teacher's page. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListActivityTest {

    @Test
    public void listsSearchesLikesOnceAndOpensATeacher() {
        Backend backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "5");
        // With the first list request failing, the multi-state layout shows its second child, a
        // visible failure message, instead of rows.
        backend.failNext("new/v1.Course.teacher/list");
        Activity failed = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        TestBackend.settle();
        View state = ((ViewGroup) failed.findViewById(R.id.lay_multi_layout)).getChildAt(1);
        assertEquals("加载失败，请稍后重试", ((TextView) state).getText().toString());
        assertEquals(View.VISIBLE, state.getVisibility());

        Activity list = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        TestBackend.settle();
        RecyclerView rows = list.findViewById(R.id.rcl_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The next-page request fails, so the list keeps its three rows; scrolling up and back to
        // the end asks again, and the retry brings the count to four.
        backend.failNext("new/v1.Course.teacher/list");
        rows.scrollBy(0, 10000);
        TestBackend.settle();
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.scrollBy(0, -10000);
        rows.scrollBy(0, 10000);
        TestBackend.settle();
        assertEquals(4, rows.getAdapter().getItemCount());

        list.findViewById(R.id.rl_search).performClick();
        Screens.search(list, "陈");
        TestBackend.settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("陈默", text(row, R.id.tv_goods_name));

        // Liking twice leaves 42 on screen and in course_teachers, so the second tap on the same
        // teacher must not count.
        row.findViewById(R.id.praise_btn).performClick();
        TestBackend.settle();
        row.findViewById(R.id.praise_btn).performClick();
        TestBackend.settle();
        assertEquals("42", text(row, R.id.give_num));
        assertEquals(42, backend.find("course_teachers", "id", "2").get("give_num").getAsInt());

        row.performClick();
        // The details screen is built from the intent the row tap started, so it receives exactly
        // the extras the list sends.
        Activity teacher = Robolectric.buildActivity(TeacherDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestBackend.settle();
        View page = teacher.getWindow().getDecorView();
        assertEquals("陈默", text(page, R.id.thearct_name));
        // The question and answer are shown on two lines, prefixed 问： and 答：, and the price with ￥
        // and two decimals.
        assertEquals("问：需要准备什么设备？\n答：一部手机即可。", text(page, R.id.teacher_aq));
        assertEquals("￥699.00", text(page, R.id.thearch_price));
        TextView oldPrice = page.findViewById(R.id.tv_market_price);
        assertEquals("1299.00", oldPrice.getText().toString());
        // The market price is shown without a currency sign and struck through through the paint
        // flags.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aLikedTeacherShownInAReusedRowCannotBeLikedAgain() {
        Backend backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
        // User 1 has liked only the first teacher, 王蕾, which is the row checked after the
        // scrolling.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1"); // liked the first teacher only
        Activity list = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        TestBackend.settle();
        RecyclerView rows = list.findViewById(R.id.rcl_view);
        rows.scrollBy(0, 10000); // the second page
        TestBackend.settle();
        // One row's height becomes the list's height, so only one row is shown and rows leaving
        // the screen give their views to other teachers.
        int row = rows.getChildAt(0).getHeight();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, row); // one row at a time, down and back up, so rows reuse other rows' views
        // With no view cache, a row that scrolls off goes straight to the recycled pool and must
        // be bound again when it returns, which is the case under test.
        rows.setItemViewCacheSize(0); // as in a longer list, where the few kept rows are soon used up
        // Three scrolls down and three up (k 0 to 2 down, 3 to 5 up) end back at the first
        // teacher.
        for (int k = 0; k < 6; k++) {
            rows.scrollBy(0, k < 3 ? row : -row);
        }
        View first = rows.getChildAt(0);
        assertEquals("王蕾", text(first, R.id.tv_goods_name));
        first.findViewById(R.id.praise_btn).performClick();
        TestBackend.settle();
        // Three likes after the tap on an already-liked teacher means the tap added none.
        assertEquals(3, backend.list("course_likes").size());
    }
}
