/*
 * Tests the search screen: goods search with a result list and a saved history, hot and history
 * tags that search when tapped, clearing the history after a confirm dialog, and video and teacher
 * searches that hand the keyword back to the caller. The open helper starts the screen with a
 * from_type, searchFor types a keyword and taps search, and results and tags read the shown rows
 * and tag texts. TestBackend.settle() follows each step that may load results.
 */
package com.evnorix.daihuobao.ui.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.evnorix.daihuobao.Screens.rows;
import static com.evnorix.daihuobao.Screens.started;
import static com.evnorix.daihuobao.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The screen under test, replaced by each call to open.
     */
    private SearchActivity search;

    @Before
    public void setUp() {
        TestBackend.fresh();
    }

    @Test
    public void aSearchListsTheMatchingGoodsAndPutsItsKeywordFirstInTheHistory() {
        open(0);
        search.findViewById(R.id.tv_search).performClick();
        // Searching with an empty field only shows a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        searchFor("口红");
        assertEquals(List.of("丝绒哑光口红 多色可选"), results());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_goods_result_layout).getVisibility());
        searchFor("面");
        // Results are listed in the backend's order for the keyword, here the three goods whose
        // names contain 面.
        assertEquals(List.of("桌面收纳盒 三件套", "氨基酸洁面乳 套装", "玻尿酸补水面膜 10片装"), results());
        searchFor("口红");
        // The history is kept as a JSON array with the newest keyword first and no duplicates:
        // searching 口红, 面, 口红 stores ["口红","面"], because the repeated keyword moves to the front
        // instead of being added twice.
        assertEquals("[\"口红\",\"面\"]", SpUtils.getString(search, "HISTORY_SEARCH", ""));
        assertEquals(List.of("口红", "面"), tags(R.id.flow_history));

        // The first row of the 口红 results is goods 2, so its id is passed to the details screen.
        tapRow(search.findViewById(R.id.rcl_view), 0);
        assertEquals("2", started(search, GoodsDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void hotAndHistoryTagsSearchAndClearingTheHistoryAsksFirst() {
        // A history saved before the screen opens is shown as its history tags.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "HISTORY_SEARCH", "[\"坚果\"]");
        open(0);
        assertEquals(List.of("面膜", "口红", "坚果", "连衣裙", "T恤", "收纳", "防晒", "咖啡"), tags(R.id.flow_hot));
        // Tapping the eighth hot tag, 咖啡, runs that search and shows the keyword on the result
        // label.
        tapTag(R.id.flow_hot, 7);
        assertEquals("咖啡", ((TextView) search.findViewById(R.id.tv_search_result)).getText().toString());
        assertEquals(List.of("冻干咖啡粉 速溶黑咖啡"), results());
        tapTag(R.id.flow_history, 0);
        assertEquals(List.of("每日坚果 30袋礼盒"), results());

        search.findViewById(R.id.iv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定清除搜索历史？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // The confirm dialog has not been answered yet, so the history still shows only 坚果, also
        // after the two tag searches.
        assertEquals(List.of("坚果"), tags(R.id.flow_history));
        ask.findViewById(R.id.tv_sure).performClick();
        // The default "x" tells a cleared (empty) history apart from a missing key.
        assertEquals("", SpUtils.getString(search, "HISTORY_SEARCH", "x"));
        assertEquals(List.of(), tags(R.id.flow_history));
        searchFor("口红");
        // After clearing, a new search starts a history of one keyword.
        assertEquals(List.of("口红"), tags(R.id.flow_history));
        assertEquals("[\"口红\"]", SpUtils.getString(search, "HISTORY_SEARCH", ""));
    }

    @Test
    public void videoAndTeacherSearchesHandTheKeywordBack() {
        // from_type 3 is the teacher search and 2 the video search; each shows its own hint.
        open(3);
        assertEquals("请输入讲师名称关键字", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
        open(2);
        assertEquals("请输入视频名称关键字", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
        searchFor("直播");
        // A video search does not list goods: it finishes with RESULT_OK and returns the keyword
        // in the keyword extra.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("直播", shadowOf(search).getResultIntent().getStringExtra("keyword"));
    }

    /**
     * Starts a new search screen for the given from_type and lets its first load complete.
     */
    private void open(int fromType) {
        search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("from_type", fromType)).setup().get();
        TestBackend.settle();
    }

    private void searchFor(String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        TestBackend.settle();
    }

    private List<String> results() {
        return rows(search.findViewById(R.id.rcl_view), R.id.tv_name);
    }

    /**
     * Reads the text of each child of a tag layout, in display order.
     */
    private List<String> tags(int flow) {
        ViewGroup tags = search.findViewById(flow);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            texts.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private void tapTag(int flow, int position) {
        ((ViewGroup) search.findViewById(flow)).getChildAt(position).performClick();
        TestBackend.settle();
    }
}
