/*
 * Shows tracking for one shipment. The carrier name, tracking number, carrier code and goods cover
 * image arrive as intent extras, and the list of tracking entries is fetched from
 * "order/showDelivery" using the number and the code. initView fills the header from the extras.
 * initData wires clicks, builds the RecyclerView adapter over mList, and then sends the request,
 * whose success callback refills mList in place and notifies the adapter. The copy button puts the
 * tracking number on the clipboard.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.adapter.MyLogosticsAdapter;
import com.evnorix.daihuobao.ui.bean.MyLogosticsBean;
import com.evnorix.daihuobao.utils.CommonUtil;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

public class MyLogisticsActivity extends BaseActivity {


    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RoundedImageView ivGoodsImage;
    private TextView tvCopy;
    private TextView tvWuliuGongsi;
    private TextView tvWuliuDanhao;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;

    /**
     * Shared with the adapter from initRclAdapter onward; the request callback clears and refills
     * this same list rather than replacing it.
     */
    private List<MyLogosticsBean.DataBean> mList = new ArrayList<>();
    private MyLogosticsAdapter commonAdapter;
    private String logistics_no;
    private String logistics_code;
    private String logistics;
    private String goods_cover;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_logistics;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ivGoodsImage = (RoundedImageView) findViewById(R.id.iv_goods_image);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        tvWuliuGongsi = (TextView) findViewById(R.id.tv_wuliu_gongsi);
        tvWuliuDanhao = (TextView) findViewById(R.id.tv_wuliu_danhao);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        changeTitle("查看物流");
        // Extras that were not passed are null. Java string concatenation then shows the text
        // "null", e.g. "物流公司：null".
        logistics_no = getIntent().getStringExtra("logistics_no");
        logistics_code = getIntent().getStringExtra("logistics_code");
        logistics = getIntent().getStringExtra("logistics");
        goods_cover = getIntent().getStringExtra("goods_cover");
        tvWuliuGongsi.setText("物流公司：" + logistics);
        tvWuliuDanhao.setText("物流单号：" + logistics_no);
        GlideUtils.loadImageView(mContext, goods_cover, ivGoodsImage, R.mipmap.empty_order_bg);
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        // The adapter has to exist before the request is sent, because the success callback calls
        // commonAdapter directly.
        initRclAdapter();
        httpShowDelivery();
    }

    /***
     * 初始化列表
     */
    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new MyLogosticsAdapter(mContext, R.layout.item_my_logistics, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_copy:
                // Null and empty tracking numbers both stop here with a toast, so only a real
                // number reaches the clipboard.
                if (TextUtils.isEmpty(logistics_no)) {
                    ToastUtil.showToast(mContext, "物流单号是空");
                    return;
                }
                CommonUtil.copyClipboard(mContext, logistics_no, "单号已复制");
                break;
        }
    }

    /**
     * 物流查询
     */
    private void httpShowDelivery() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/showDelivery", Consts.POST);
        mRequest.add("logistics_no", logistics_no);
        mRequest.add("logistics_code", logistics_code);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyLogosticsBean>(mContext, true, MyLogosticsBean.class, true) {
            @Override
            public void doWork(MyLogosticsBean bean, String json) {
                // Clear then addAll keeps the adapter's list reference valid while swapping its
                // contents for the server's entries.
                mList.clear();
                mList.addAll(bean.getData());
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
            }

            // A failed query leaves the list as it was, empty on first load, and shows nothing
            // further from this screen.
            @Override
            public void doError(String code, String msg) {

            }
        }, true, true);
    }
}
