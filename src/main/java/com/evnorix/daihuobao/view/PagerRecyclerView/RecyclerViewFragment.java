/*
 * Shows one pager page listing the goods of a single category in a two-column grid. The host must
 * call setGoodsDataBean before the view is created. onCreateView then sets up the RecyclerView,
 * initData posts the category id to the randCateGoods endpoint, and initView builds the adapter
 * over mList. The response callback hides the spinner and either appends the goods and refreshes
 * the adapter or shows the empty view, and a failed request also shows the empty view. Tapping an
 * item opens GoodsDetailsActivity with that item's id.
 */
package com.evnorix.daihuobao.view.PagerRecyclerView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.course.Adapter.RecyclerViewFragmentOnScrollListener;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFragment extends Fragment {
    /**
     * Shown in place of the grid when the request returns no goods or fails.
     */
    private LinearLayout EmptyDataImageView;
    RecyclerView mRecyclerView;

    private RecyclerViewFragmentOnScrollListener recyclerViewFragmentOnScrollListener;

    private Context mContext;
    private ProgressBar spinnerImageView;

    public GoodsBean.DataBean getGoodsDataBean() {
        return goodsDataBean;
    }

    public void setGoodsDataBean(GoodsBean.DataBean goodsDataBean) {
        this.goodsDataBean = goodsDataBean;
    }

    /**
     * Category for this page; only its cate id is sent with the request.
     */
    private GoodsBean.DataBean goodsDataBean;

    /**
     * The list given to the adapter in initView and read by the click listener, so positions in
     * the grid index straight into it.
     */
    private List<GoodsBean.DataBean> mList = new ArrayList<>();
    private RecyclerAdapter recyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Before onCreateView the RecyclerView does not exist and the call is ignored, so a fragment
     * whose view the pager has not built yet still starts with nested scrolling off once it is
     * built.
     */
    public void SetRecyclerViewNestedScrollingEnabled(boolean enabled) {
        if (mRecyclerView != null)
            mRecyclerView.setNestedScrollingEnabled(enabled);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.view_m_recyclerview, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcl_view);
        spinnerImageView = (ProgressBar) view.findViewById(R.id.spinnerImageView);
        EmptyDataImageView = (LinearLayout) view.findViewById(R.id.EmptyDataImageView);

        // A page given no scroll listener (one the system made again) tells no one of its scrolls.
        mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (recyclerViewFragmentOnScrollListener != null)
                    recyclerViewFragmentOnScrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });

        // Starts off on each new view, even if the host enabled it earlier.
        mRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
        };
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setBackgroundColor(Color.parseColor("#f7f7f7"));

        // Padding is in raw pixels, 8 on each side, not scaled by screen density.
        mRecyclerView.setPadding(8, 0, 8, 0);
        
        // initData must run before initView because it swaps in a fresh mList, and initView then
        // hands that same list to the adapter. The adapter must exist before the response arrives,
        // since doWork calls recyclerAdapter.
        initData();
        initView();
        setListener();
        return view;
    }

    /**
     * Without a category bean (a page the system made again) nothing is requested and mList stays
     * empty, so the spinner stays up over an empty grid.
     */
    private void initData() {
        if (goodsDataBean != null) {

			mList = new ArrayList<>();

            Request<String> request = HttpIP.HttpRequest(HttpIP.IP + "order/randCateGoods", Consts.POST);
            request.add("cate_id",goodsDataBean.getCateid());
            CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<GoodsBean>(mContext, true, GoodsBean.class) {
                @Override
                public void doWork(GoodsBean response, String msg) {
                    spinnerImageView.setVisibility(View.GONE);
                    List<GoodsBean.DataBean> list = response.getData();
                    if (list.size()>0){

                        // Goods are appended to the list the adapter already holds; setData passes
                        // the same object again and notifyDataSetChanged redraws the grid.
                        mList.addAll(list);

                        recyclerAdapter.setData(mList);
                        recyclerAdapter.notifyDataSetChanged();
                    }else {
                        EmptyDataImageView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void doError(String code,String msg) {
                    spinnerImageView.setVisibility(View.GONE);
                    EmptyDataImageView.setVisibility(View.VISIBLE);
                }
            }, true, false);

        }
    }

    private void initView() {
        // Replaces the manager set in onCreateView with an equal two-span grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerAdapter = new RecyclerAdapter(mContext, R.layout.item_goods_1, mList);
        mRecyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                Bundle bundle = new Bundle();
                // Only the item's id travels to the detail screen, in the extras under the key
                // "id".
                bundle.putString("id", mList.get(position).getId());
                Intent intent = new Intent(mContext, GoodsDetailsActivity .class);
                intent.putExtras(bundle);
                mContext. startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /*
    RecyclerView滑动监听
     */
    public void SetRecyclerViewOnScrollListener(RecyclerViewFragmentOnScrollListener recyclerViewFragmentOnScrollListener) {
        // The scroll callback reads this field on every event, so the listener may be set before
        // or after the view is created.
        this.recyclerViewFragmentOnScrollListener = recyclerViewFragmentOnScrollListener;
    }

    private void setListener() {

    }


}
