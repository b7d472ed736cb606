/*
 * Tests the goods fragment that MainActivity shows when Consts.MAINTABINTEX is 2 at build time. It
 * covers paging of ten goods then six more, refresh back to the first page, the empty-state text,
 * retrying a failed load-more, and the sort tabs. Each pull is started through the
 * SmartRefreshLayout's autoLoadMore or autoRefresh and then settled so the list reflects the
 * backend.
 */
package com.evnorix.daihuobao.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

import backend.Backend;

import static com.evnorix.daihuobao.Screens.rows;
import static com.evnorix.daihuobao.Screens.started;
import static com.evnorix.daihuobao.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class Fragment2Test {

    private Backend backend;
    private MainActivity main;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        // A static field that outlives a test, so every setUp sets it before MainActivity is
        // built.
        Consts.MAINTABINTEX = 2;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        list = main.findViewById(R.id.rcl_view);
        refresh = main.findViewById(R.id.refreshLayout);
    }

    @Test
    public void theGoodsArePagedNewestFirstAndATapOpensTheGoods() {
        List<String> first = names();
        // The first page holds ten goods, newest first.
        assertEquals(10, first.size());
        assertEquals("真皮斜挎小方包", first.get(0));

        // The second page appends six goods, making 16, with the first ten unchanged. A third load
        // adds nothing, after which autoLoadMore returns false.
        refresh.autoLoadMore();
        TestBackend.settle();
        assertEquals(16, names().size());
        assertEquals(first, names().subList(0, 10));
        refresh.autoLoadMore();
        TestBackend.settle();
        assertEquals(16, names().size());
        assertFalse(refresh.autoLoadMore());

        // A refresh replaces the list with the first page again.
        refresh.autoRefresh();
        TestBackend.settle();
        assertEquals(first, names());
        // Row index 1 is the second good, whose id extra is "9".
        tapRow(list, 1);
        assertEquals("9", started(main, GoodsDetailsActivity.class).getStringExtra("id"));

        // Emptying the array the backend returns changes what it serves, as the empty list after
        // the refresh shows.
        JsonArray goods = backend.list("goods");
        while (goods.size() > 0) {
            goods.remove(0);
        }
        refresh.autoRefresh();
        TestBackend.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("暂无商品哦~~", ((TextView) main.findViewById(R.id.tv_empty_ev)).getText().toString());
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainByTheNextPullOrTheRetry() {
        // failNext makes the next request to this path fail and show an error dialog. Cancelling
        // it drops that attempt, the next pull asks again, and confirming the second dialog's
        // retry loads the page.
        backend.failNext("order/goodsList");
        refresh.autoLoadMore();
        TestBackend.settle();
        ShadowDialog.getLatestDialog().cancel();
        backend.failNext("order/goodsList");
        refresh.autoLoadMore();
        TestBackend.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
        // 16 distinct names show that both pages ended up loaded.
        assertEquals(16, new HashSet<>(names()).size());
    }

    @Test
    public void eachSortAndItsSecondTapOrderTheGoods() {
        // Hot puts the tissues first. Price's first tap puts the bag first and its second tap the
        // nougat. Commission starts with the nougat and flips to the tissues.
        assertEquals("竹纤维抽纸", sortBy(R.id.rl_hot));
        assertEquals("真皮斜挎小方包", sortBy(R.id.rl_price));
        assertEquals("手工牛轧糖", sortBy(R.id.rl_price));
        assertEquals("手工牛轧糖", sortBy(R.id.rl_commission));
        assertEquals("竹纤维抽纸", sortBy(R.id.rl_commission));
        // Another sort in between starts the price again from the highest.
        assertEquals("真皮斜挎小方包", sortBy(R.id.rl_price));
        // The newest tab matches the default order, with the bag first.
        assertEquals("真皮斜挎小方包", sortBy(R.id.rl_new));
    }

    private String sortBy(int tab) {
        main.findViewById(tab).performClick();
        TestBackend.settle();
        // Only the text before the first space is compared, so names with a suffix still match.
        return names().get(0).split(" ")[0];
    }

    private List<String> names() {
        return rows(list, R.id.tv_name);
    }
}
