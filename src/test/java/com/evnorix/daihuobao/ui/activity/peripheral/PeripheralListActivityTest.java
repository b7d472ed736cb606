/*
 * Drives the peripheral list screen against a fresh test backend and checks that the category row,
 * the subcategory tiles and the goods rows load, then that sort tiles, subcategory tiles and the
 * two filter menus reorder or narrow the goods. Every tap goes through tap(), which clicks and
 * then settles backend work, so each assertion sees the reloaded list. The helpers all read from
 * the screen field that the test sets first.
 */
package com.evnorix.daihuobao.ui.activity.peripheral;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.evnorix.daihuobao.Screens.rows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PeripheralListActivityTest {

    /**
     * Set by the test before any helper runs; child(), goods() and texts() all look views up on
     * it.
     */
    private PeripheralListActivity screen;

    @Test
    public void theCategoriesLoadAndEachSortTileAndFilterListsItsGoods() {
        TestBackend.fresh();
        // setup() takes the activity through create, start and resume. settle() then lets its
        // initial loads finish before the first assertion.
        screen = Robolectric.buildActivity(PeripheralListActivity.class).setup().get();
        TestBackend.settle();
        // texts() walks down into tiles, so the same helper reads the plain category texts and the
        // icon tiles of the grid.
        assertEquals(List.of("数码", "家电", "直播设备"), texts(R.id.PaternityBox));
        assertEquals(List.of("手机", "平板", "笔记本", "耳机", "相机", "智能手表", "音箱", "更多"), texts(R.id.grid_layout_1));
        assertEquals(List.of("降噪蓝牙耳机", "智能手表 运动版", "11英寸平板电脑", "5G拍照手机 256G", "微单相机 入门套机",
                "轻薄笔记本 14英寸", "20000mAh快充充电宝"), goods());

        // This sort tile keeps all seven goods but reorders them: the default last row moves to
        // the top, and the default sixth row moves to the bottom.
        tap(screen.findViewById(R.id.conditions_1_4));
        assertEquals("20000mAh快充充电宝", goods().get(0));
        assertEquals("轻薄笔记本 14英寸", goods().get(6));
        tap(screen.findViewById(R.id.conditions_1_2));
        // The second sort still puts the power bank first, now followed by the phone.
        assertEquals(List.of("20000mAh快充充电宝", "5G拍照手机 256G"), goods().subList(0, 2));
        // Index 3 is the fourth tile of the subcategory grid asserted above, and it narrows the
        // list to a single good.
        tap(child(R.id.grid_layout_1, 3));
        assertEquals(List.of("降噪蓝牙耳机"), goods());

        // This condition tile opens the second filter menu instead of sorting.
        tap(screen.findViewById(R.id.conditions_1_5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menu_2_box).getVisibility());
        // Filters combine: one pick from each word-wrap group keeps the fridge, and another pick
        // leaves no goods at all rather than falling back to the full list.
        tap(child(R.id.menu_2_wordwrap_2, 9));
        assertEquals(List.of("对开门风冷冰箱 500L"), goods());
        tap(child(R.id.menu_2_wordwrap_1, 5));
        assertEquals(List.of("对开门风冷冰箱 500L"), goods());
        tap(child(R.id.menu_2_wordwrap_1, 0));
        assertEquals(List.of(), goods());

        // The last grid tile opens menu 1 and hides menu 2, so only one menu shows at a time.
        tap(child(R.id.grid_layout_1, 7));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menu_1_box).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.menu_2_box).getVisibility());
        tap(child(R.id.grid_layout_2, 14));
        assertEquals(List.of("无线领夹麦克风 一拖二"), goods());
        tap(screen.findViewById(R.id.menu_close));
        assertEquals(View.GONE, screen.findViewById(R.id.menu_1_box).getVisibility());
    }

    /**
     * Settling after the click lets the request it started complete; without it, goods() would
     * read the previous list.
     */
    private void tap(View view) {
        view.performClick();
        TestBackend.settle();
    }

    /**
     * Casts the looked-up view to ViewGroup, so the id must name a group.
     */
    private View child(int group, int index) {
        return ((ViewGroup) screen.findViewById(group)).getChildAt(index);
    }

    /**
     * Each row's tv_name text, in adapter order, as Screens.rows collects it from the recycler.
     */
    private List<String> goods() {
        return rows(screen.findViewById(R.id.rcl_view), R.id.tv_name);
    }

    /** The text of each child of the group (a text, or the text inside a tile). */
    private List<String> texts(int group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) screen.findViewById(group)).getChildCount(); i++) {
            View tile = child(group, i);
            // At each level it takes the last child, so a tile whose label is its last view yields
            // that label.
            while (!(tile instanceof TextView)) {
                ViewGroup box = (ViewGroup) tile;
                tile = box.getChildAt(box.getChildCount() - 1);
            }
            texts.add(((TextView) tile).getText().toString());
        }
        return texts;
    }
}
