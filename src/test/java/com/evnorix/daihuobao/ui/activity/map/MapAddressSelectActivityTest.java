package com.evnorix.daihuobao.ui.activity.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapAddressSelectActivityTest {

    private LocationManager location;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void locatesListsNearbyPoisSearchesAKeywordAndReturnsThePickWithItsRegion() {
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity map = Robolectric.buildActivity(MapAddressSelectActivity.class).setup().get();
        idle();
        RecyclerView list = map.findViewById(R.id.rcl_view_location);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("人民公园 0.06km|广州市越秀区吉祥路2号 true", row(list, 0));
        assertEquals("中山纪念堂 0.39km|广州市越秀区东风中路259号 false", row(list, 1));
        assertEquals("人民公园", ((TextView) map.findViewById(R.id.tv_keyword)).getText().toString());
        ((SmartRefreshLayout) map.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle();
        assertEquals(20, list.getAdapter().getItemCount());

        map.findViewById(R.id.ll_search).performClick();
        Intent searchIntent = shadowOf(map).getNextStartedActivity();
        assertEquals("广州市", searchIntent.getStringExtra("city"));
        Activity search = Robolectric.buildActivity(MapAddressSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("广场");
        idle();
        RecyclerView found = search.findViewById(R.id.rcl_view);
        assertEquals("正佳广场", ((TextView) view(found, 0).findViewById(R.id.tv_name)).getText().toString());
        view(found, 0).performClick();
        shadowOf(map).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        assertEquals("正佳广场 0km|广州市天河区天河路228号 true", row(list, 0));

        view(list, 1).findViewById(R.id.ll_check).performClick();
        assertEquals("天河城 0.48km|广州市天河区天河路208号 true", row(list, 1));
        assertTrue(row(list, 0).endsWith("false"));
        map.findViewById(R.id.ll_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        MapAddresssBean picked = (MapAddresssBean) shadowOf(map).getResultIntent().getSerializableExtra("selectAddress");
        assertEquals("广东省 广州市 天河区 广州市天河区天河路208号 天河城",
                picked.getProv() + " " + picked.getCity() + " " + picked.getArea() + " " + picked.getAddress() + " " + picked.getTitle());
    }

    @Test
    public void withLocationOffItOffersTheSystemSettings() {
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity map = Robolectric.buildActivity(MapAddressSelectActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent settings = shadowOf(map).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
