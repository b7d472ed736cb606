/*
 * Lets the user pick an address on an AMap map: the device location centres the camera, and each
 * time the camera settles, the point under the screen centre becomes the centre of a nearby POI
 * search, sorted by distance, whose pages fill a list with one selectable row. currentLatLng is
 * the shared state: location fixes, camera moves and the address returned from the search screen
 * all write it, and doSearchQuery reads it together with currentPage. Pull-to-refresh restarts at
 * page 1 and load-more asks for the next page. The result callback replaces or extends the rows.
 * The done button returns the checked bean as "selectAddress" with RESULT_OK.
 */
package com.evnorix.daihuobao.ui.activity.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.ui.adapter.MapAddressSelectAdapter;
import com.evnorix.daihuobao.ui.bean.MapAddresssBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.NetworkUtil;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * mContext, changeTitle, initLayoutRefresh and hideSoftKeyBoard are not declared here and come
 * from the base class; the activity itself is the click listener for the title, search and locate
 * views.
 */
public class MapAddressSelectActivity extends BaseActivity {

    private LinearLayout llTitle;
    private View viewBg;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llSearch;
    private TextView tvKeyword;
    private MultipleStatusView layMultiMap;
    private FrameLayout flMapContent;
    private ImageView ivLocation;
    private MultipleStatusView layMultiLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclViewLocation;

    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * The row currently checked. It is set to the first row of each page-1 result or to a tapped
     * row, and the done button returns it; it stays null until one of those happens.
     */
    private MapAddresssBean selectedAddresssBean;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * One-based page number sent with each POI query. Every new centre resets it to 1, load-more
     * raises it, and refreshError lowers it again after a failed load-more.
     */
    private int currentPage = 1;
    private MapAddressSelectAdapter commonAdapter;
    /**
     * The same list instance is handed to the adapter's constructor and to setData, and the search
     * callback rebuilds it before calling notifyDataSetChanged.
     */
    private List<MapAddresssBean> mList = new ArrayList<MapAddresssBean>();
    private PoiResult poiResult;
    /**
     * The latest query sent; onPoiSearched compares each result's query against it to tell current
     * answers from older ones.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private LatLng currentLatLng;
    /**
     * marker tracks the screen centre; markerLocation shows the device fix and is replaced on each
     * successful fix.
     */
    private Marker marker, markerLocation;

    /**
     * Request code for the system location settings screen; request code 1 is used for the address
     * search screen.
     */
    private static final int LOCATION_SERVICCE = 4;
    /**
     * City from the latest successful fix, passed to the search screen; it is an empty string
     * until a fix arrives.
     */
    private String City = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_select;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        viewBg = findViewById(R.id.view_bg);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        layMultiMap = (MultipleStatusView) findViewById(R.id.lay_multi_map);
        flMapContent = (FrameLayout) findViewById(R.id.fl_map_content);
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rclViewLocation = (RecyclerView) findViewById(R.id.rcl_view_location);

        changeTitle("添加位置");
        tvTitleRight.setText("完成");

        //初始化地图
        mapView = new MapView(mContext, new AMapOptions(). //缩放比例，数字越大，放大的图像越详细
                        camera(new CameraPosition(Consts.CenterGZpoint, 12f, 0, 0)));
        // The MapView must get the saved state before its map is used. Until the first fix moves
        // the camera, it starts at Consts.CenterGZpoint with zoom 12.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        flMapContent.addView(mapView);
    }

    @Override
    public void initData() {
        // The map area shows loading until the first location callback, which switches it to
        // content on success and on error alike.
        layMultiMap.showLoading();
        layMultiMap.setStrEmpty("定位失败");
        layMultiMap.setIconEmptyResources(R.mipmap.view_statues_empty);

        llBack.setOnClickListener(this);
        llTitleRight.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        ivLocation.setOnClickListener(this);

        // initRefresh also builds the adapter, the map and the location client, so it relies on
        // initView having created mapView first.
        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.showLoading();
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the no-more-data flag that refreshNoData may have set on a later page,
                // then restarts from page 1.
                refreshlayout.setNoMoreData(false);
                currentPage = 1;
                doSearchQuery();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before searching; if that page fails, refreshError steps it
                // back so the next load-more retries it.
                currentPage++;
                doSearchQuery();
            }
        });

        // Order matters: initMap obtains aMap, which the location callback uses, and initLocation
        // creates mLocationClient, which the permission grant in checkLocationService starts.
        initRclAdapter();
        initMap();
        initLocation();
        checkLocationService();
    }

    private void initRclAdapter() {
        rclViewLocation.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new MapAddressSelectAdapter(mContext, R.layout.item_map_address_select, mList);
        commonAdapter.setData(mList);
        rclViewLocation.setAdapter(commonAdapter);
        // Without an item animator, each notifyDataSetChanged after a check change redraws the
        // rows without the default change animation.
        rclViewLocation.setItemAnimator(null);

        commonAdapter.setOnViewClickListener(new MapAddressSelectAdapter.OnViewClickListener() {
            @Override
            public void checkListener(int position) {
                // Single choice: every row is unchecked, then the tapped row is checked and
                // remembered; position indexes mList directly.
                for (MapAddresssBean bean : mList) {
                    bean.setCheck(false);
                }
                mList.get(position).setCheck(true);
                selectedAddresssBean = mList.get(position);
                commonAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_title_right:
                hideSoftKeyBoard();
                Intent i = new Intent();
                // The extra carries whichever bean is checked at this moment, as set by the first
                // page result or by a tap.
                i.putExtra("selectAddress", selectedAddresssBean);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.ll_search:
                Intent intent = new Intent(mContext, MapAddressSearchActivity.class);
                // Passes the city from the last successful fix; request code 1 is matched in
                // onActivityResult, which recentres on the returned address.
                intent.putExtra("city", City);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_location:
                // The list shows loading again until the next location callback switches it back
                // to content.
                layMultiLayout.showLoading();
                checkLocationService();
                break;
        }
    }

    /**
     * 检查定位是否开启
     */
    private void checkLocationService() {
        // When location services are off, the dialog's confirm button opens the system settings
        // with LOCATION_SERVICCE, so returning from that screen runs this check again. When they
        // are on, runtime permissions for the location and storage groups are requested.
        if (!NetworkUtil.isLocServiceEnable(mContext)) {
            ConfirmDialog dialog = new ConfirmDialog(mContext,
                    R.style.dialog, getResources().getString(R.string.location_setting), "取消", "去设置");
            dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                @Override
                public void sureClick() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, LOCATION_SERVICCE);
                }
            });

            dialog.show();
        } else {
            requestPermission(
                    Permission.Group.LOCATION,
                    Permission.Group.STORAGE
            );
        }
    }

    /**
     * 授权定位权限
     *
     * @param permissions 定位权限
     */
    private void requestPermission(String[]... permissions) {
        // On grant, mLocationClient, which initLocation must already have created, starts locating
        // again; a denial triggers no action.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mLocationClient.startLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    private void initMap() {
        // The guard keeps the first AMap and its UI settings across repeated calls; the camera
        // listener is set on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT); //设置地图logo位置
            mUiSettings.setZoomControlsEnabled(false); //设置地图缩放按钮
        }

        //视角变化结束后重新获取中心点
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                getMapCenterPoint();
            }
        });
    }

    //获取屏幕中央的位置
    public LatLng getMapCenterPoint() {
        // The centre pixel is the view's offset within its parent plus half its size. For example,
        // a 1080 by 800 view at offset 0,0 gives the pixel 540,400.
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        //获取在当前可视区域内的中心点
        int x = (int) (mapView.getX() + (right - left) / 2);
        int y = (int) (mapView.getY() + (bottom - top) / 2);

        // The projection turns that pixel into a latitude and longitude, which becomes the search
        // centre read by doSearchQuery and by the distance calculation.
        LatLng centerLatLng = aMap.getProjection().fromScreenLocation(new Point(x, y));
        currentLatLng = centerLatLng;
        addMarkersToMap();// 往地图上添加marker

        if (marker != null) {
            // Pins the centre marker to that screen pixel, so it stays in the middle while the map
            // moves under it.
            marker.setPositionByPixels(x, y);
        }

        // Each new centre restarts paging at 1, so the callback replaces the list instead of
        // appending to it.
        currentPage = 1;
        doSearchQuery();
        return centerLatLng;
    }

    /**
     * 在地图的中心点添加一个Marker
     */
    private void addMarkersToMap() {
        // The centre marker is created once, with the icon_map_mark image; later calls only move
        // it.
        if (marker == null) {
            MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.icon_map_mark)));
            marker = aMap.addMarker(markerOption);
        }

        marker.setPosition(currentLatLng);
    }

    /**
     * 使Marker在屏幕内来回跳
     */
    public void jumpPoint(final Marker marker) {
        // Animates the marker from a point 100 pixels above its screen position back to its real
        // position. The bounce curve runs over 1500 ms and the step is reposted every 16 ms until
        // the interpolated value reaches 1. The target position is captured before the first step.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        markerPoint.offset(0, -100);// 反弹高度
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The elapsed fraction feeds the bounce curve; for example, 750 ms elapsed gives
                // an input of 0.5.
                float t = interpolator.getInterpolation((float) elapsed / duration); // 计算插值
                // Linear blend between the two points: t = 0 puts the marker at the raised start,
                // and t = 1 puts it back at its real position.
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    private void initLocation() {
        // The client gets the shared listener first, and the options are applied before
        // startLocation so that the first request uses them.
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true); //设置是否返回地址信息（默认返回地址信息）
        // Locating is continuous with a 2000 ms interval, so failed attempts repeat on that
        // interval; the listener stops the client after its first successful fix.
        mLocationOption.setOnceLocation(false); // 设置是否只定位一次,默认为false
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false); // 设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setInterval(2000); // 设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setWifiScan(true); //设置是否开启wifi扫描，如果设置为false时同时会停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差。
        mLocationOption.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.startLocation();

    }

    /**
     * 高德地图定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //可在其中解析amapLocation获取相应内容。
                    aMapLocation.getLocationType();
                    aMapLocation.getAccuracy();
                    // The fix becomes the search centre, and the city is stored for the search
                    // screen.
                    currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    City = aMapLocation.getCity();
                    aMapLocation.getAddress();
                    aMapLocation.getCountry();
                    aMapLocation.getProvince();
                    aMapLocation.getCity();
                    aMapLocation.getDistrict();
                    aMapLocation.getStreet();
                    aMapLocation.getStreetNum();
                    aMapLocation.getCityCode();
                    aMapLocation.getAdCode();
                    Log.e("mLocationListener", "经纬度：" + aMapLocation.getLatitude() + "," + aMapLocation.getLongitude()
                            + "=所在城市：" + aMapLocation.getCountry() + aMapLocation.getProvince() + aMapLocation.getCity()
                            + "==城区：" + aMapLocation.getDistrict() + "==街道：" + aMapLocation.getStreet()
                            + "==街道门牌号：" + aMapLocation.getStreetNum() + "==地址：" + aMapLocation.getAddress());
                    Log.e("mLocationListener", "其他信息：" + aMapLocation.getAoiName() + "," + aMapLocation.getDescription() + "," + aMapLocation.getPoiName());


                    // Removing the previous location marker keeps a single my-location marker on
                    // the map.
                    if (markerLocation != null) {
                        markerLocation.remove();
                    }

                    MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ico_map_my_location)));
                    markerOption.position(currentLatLng);
                    markerLocation = aMap.addMarker(markerOption);
                    // Moves the camera to zoom 18 with the latitude raised by 0.0001. For example,
                    // a fix at latitude 23.1000 centres the camera on 23.1001.
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(new LatLng(currentLatLng.latitude + 0.0001, currentLatLng.longitude), 18, 0, 0)));

                    // After the first success the client stays alive, so the locate button and the
                    // permission grant can start it again; onDestroy releases it.
                    mLocationClient.stopLocation(); //停止定位后，本地定位服务并不会被销毁

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("info", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
                // Every non-null callback clears both loading views, whether the fix succeeded or
                // failed.
                layMultiLayout.showContent();
                layMultiMap.showContent();
            }
        }
    };

    /**
     * Called before a page is parsed. On page 1 it ends the pull refresh and clears the list, so
     * the new rows replace the old ones; on later pages it ends the load-more.
     */
    private void refreshSuccess() {
        if (currentPage == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * On page 1 this shows the empty view; on later pages it marks no more data, which blocks
     * load-more until a pull refresh resets the flag.
     */
    private void refreshNoData() {
        if (currentPage == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * On page 1 this ends the refresh as failed and shows the error view; on later pages it ends
     * the load-more as failed and rolls back the page.
     */
    private void refreshError() {
        if (currentPage == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            refreshLayout.finishLoadMore(false);
            // The next load-more asks for the failed page again.
            currentPage--;
        }
    }

    protected void doSearchQuery() {
        // Empty keyword, type and city, so the search bound alone picks the results: sorted by
        // distance, 10 per page, limited to the city, with the "all" extensions for detailed
        // fields.
        query = new PoiSearch.Query("", "", "");
        query.setDistanceSort(true);// 是否按距离排序
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        query.setCityLimit(true);
        query.setExtensions("all");

        // A new PoiSearch is built per call, with a circle of 300000 metres around currentLatLng;
        // the query field was replaced just before this, so late answers to older queries no
        // longer match it.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), 300000));// 设置周边搜索的中心点以及半径
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 高德地图搜索
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // Any rCode other than 1000 is an error for the current page.
            if (rCode == 1000) {
                // An answer to a superseded query is dropped before it touches the list or the
                // refresh state; the newer query's own answer does both.
                if (result != null && result.getQuery() != null && !result.getQuery().equals(query)) {
                    return;
                }
                // On page 1 this clears the list before parsing; if the page turns out to hold no
                // items, refreshNoData runs afterwards.
                refreshSuccess();
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    if (result.getQuery().equals(query)) {// 是否是同一条
                        poiResult = result;
                        if (currentPage == 1) {
                            // Page-1 results also scroll the list back to the top, so the nearest
                            // rows are visible.
                            mList.clear();
                            rclViewLocation.scrollToPosition(0);
                        }
                        List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                        if (poiItems != null && poiItems.size() > 0) {
                            Log.e("xzh", "POI搜索数据长度：" + poiItems.size());

                            for (int i = 0; i < poiItems.size(); i++) {
                                //获取经纬度对象
                                double lon = poiItems.get(i).getLatLonPoint().getLongitude();
                                double lat = poiItems.get(i).getLatLonPoint().getLatitude();
                                LatLng ll = new LatLng(lat, lon);
                                //计算与当前位置的距离
                                float distance = AMapUtils.calculateLineDistance(currentLatLng, ll);
                                poiItems.get(i).setDistance((int) distance);

                                //获取POI点的相关信息
                                Log.e("onPoiSearchListener", poiItems.get(i).getProvinceName() + "--" + poiItems.get(i).getCityName() + "--"
                                        + poiItems.get(i).getAdName() + "--" + poiItems.get(i).getSnippet());
                                PoiItem poiItem = poiItems.get(i);
                                // Each POI is copied into a bean: title, province, city and
                                // district names, the snippet as the address, the distance and the
                                // coordinates.
                                MapAddresssBean bean = new MapAddresssBean();
                                bean.setTitle(poiItem.getTitle());
                                bean.setProv(poiItem.getProvinceName());
                                bean.setCity(poiItem.getCityName());
                                bean.setArea(poiItem.getAdName());
                                bean.setAddress(poiItem.getSnippet());
                                bean.setDistance((int) distance);
                                bean.setLatitude(poiItem.getLatLonPoint().getLatitude());
                                bean.setLongitude(poiItem.getLatLonPoint().getLongitude());
                                mList.add(bean);
                            }
                            // The keyword bar shows the title of the first row in the list.
                            tvKeyword.setText(mList.get(0).getTitle());
                            if (currentPage == 1) {
                                // On page 1 the first row, the nearest one under distance sorting,
                                // is checked and becomes the selection.
                                mList.get(0).setCheck(true);
                                selectedAddresssBean = mList.get(0);
                            }
                            commonAdapter.setData(mList);
                            commonAdapter.notifyDataSetChanged();
                            Log.e("xzh", "POI搜索数据长度：" + mList.size());
                        } else {
                            refreshNoData();
                        }
                    }
                } else {
                    refreshNoData();
                }
            } else {
                refreshError();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The search screen returns its bean under "publishAddresssBean"; its coordinates
                // become the centre, the camera moves there, and a page-1 search starts.
                MapAddresssBean result = (MapAddresssBean) data.getSerializableExtra("publishAddresssBean");
                currentLatLng = new LatLng(result.getLatitude(), result.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                currentPage = 1;
                doSearchQuery();
            }
        }

        // This sits outside the RESULT_OK check, so returning from the settings screen by any
        // route runs the location check again.
        if (requestCode == LOCATION_SERVICCE) { //定位服务
            checkLocationService();
        }
    }

    /**
     * The MapView lifecycle is forwarded after each super call, as the map requires for resume,
     * pause and destroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * The MapView created in initView is destroyed first, then the location client created in
     * initLocation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // Stops locating and releases the client with its listener.
        mLocationClient.onDestroy();
    }

}
