/*
 * Loads one goods item from the server and hands it on to the order screen. initData reads the
 * item id from the intent and calls httpGoodsDetail. On success that call stores the item in goods
 * and fills the views through setDetails. Each request sends the stored user id and records it in
 * loadedUid, so onRestart can reload when a different user is signed in on return. daihuo sends
 * logged-out users to login and reloads while goods is still null. Otherwise it packs the item's
 * fields into a Bundle for ReceiveOrderActivity.
 */
package com.evnorix.daihuobao.ui.activity.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.ui.bean.GoodsDetailsBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.SpUtils;

/**
 * 商品详情: one goods item (extra "id"), and the button that takes it to the order screen.
 */
public class GoodsDetailsActivity extends BaseActivity {

    private LinearLayout llBack;
    private ImageView ivGoodsCover;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private TextView tvEmployRate;
    private TextView tvDhType;
    private LinearLayout llContent;
    private TextView tvContent;
    private TextView tvDaihuo;

    /**
     * Read from the intent once, then sent with every detail request; it is also the goods_id
     * fallback when the answer carries no id.
     */
    private String id;
    /** The user the details were loaded for: my_gd_price depends on it. */
    private String loadedUid;
    /**
     * Null until the first successful load and replaced on each reload; daihuo checks it before
     * building the Bundle.
     */
    private GoodsDetailsBean.DataBean goods;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        ivGoodsCover = (ImageView) findViewById(R.id.iv_goods_cover);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvEmployRate = (TextView) findViewById(R.id.tv_employ_rate);
        tvDhType = (TextView) findViewById(R.id.tv_dh_type);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDaihuo = (TextView) findViewById(R.id.tv_daihuo);
        changeTitle("商品详情");
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvDaihuo.setOnClickListener(this);
        // Must be set before httpGoodsDetail runs, because the request adds this value.
        id = getIntent().getStringExtra("id");
        httpGoodsDetail();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the login screen as another user: load the user's own terms again.
        if (!SpUtils.getString(mContext, "userId", "").equals(loadedUid)) {
            httpGoodsDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_daihuo:
                daihuo();
                break;
        }
    }

    private void httpGoodsDetail() {
        // Recorded when the request is sent, not when the answer arrives, so onRestart compares
        // against the user this request was made for.
        loadedUid = SpUtils.getString(mContext, "userId", "");
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/goodsDetail", Consts.POST);
        mRequest.add("uid", loadedUid);
        mRequest.add("id", id);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GoodsDetailsBean>(mContext,
                true, GoodsDetailsBean.class, true) {
            @Override
            public void doWork(GoodsDetailsBean bean, String json) {
                // A null data leaves goods and the views as they were; goods stays null if this
                // was the first load.
                if (bean.getData() != null) {
                    goods = bean.getData();
                    setDetails();
                }
            }

            @Override
            public void doError(String code, String msg) {

            }
        }, true, true);
    }

    private void setDetails() {
        GlideUtils.loadImageView(mContext, goods.getGoods_cover(), ivGoodsCover, R.mipmap.empty_goods);
        tvGoodsName.setText(goods.getName());
        // A max price of "0.00" means a single price.
        if (TextUtils.isEmpty(goods.getMax_price()) || goods.getMax_price().equals("0.00")) {
            tvGoodsPrice.setText("¥" + goods.getMin_price());
        } else {
            tvGoodsPrice.setText("¥" + goods.getMin_price() + "~ " + goods.getMax_price());
        }
        tvEmployRate.setText("佣金比例：" + goods.getEmploy_rate() + "%");
        // Any code other than 1, 2 or 3 hides the row instead of showing it without a name.
        String dhType = dhTypeName(goods.getDh_type());
        if (dhType == null) {
            tvDhType.setVisibility(View.GONE);
        } else {
            tvDhType.setText("带货方式：" + dhType + "　要求带货：" + goods.getRequire_num() + "次");
            tvDhType.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(goods.getContent())) {
            llContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(goods.getContent());
            llContent.setVisibility(View.VISIBLE);
        }
    }

    /** The kinds of promotion, as in the fixed-fee settings. */
    private static String dhTypeName(int dhType) {
        switch (dhType) {
            case 1:
                return "短视频";
            case 2:
                return "混链直播";
            case 3:
                return "专场直播";
            default:
                return null;
        }
    }

    /**
     * 立即带货: logged-out users log in first; the others go on to the order screen with the goods.
     */
    private void daihuo() {
        // The default of 0 makes a never-saved flag count as logged out; only the value 1 passes.
        if ((int) SpUtils.getData(mContext, "IS_LOGIN", 0) != 1) {
            startActivity(LoginActivity.class);
            return;
        }
        // A tap that comes before the first answer starts another load instead of opening the
        // order screen, so the user has to tap again.
        if (goods == null) {
            httpGoodsDetail();
            return;
        }
        Bundle bundle = new Bundle();
        // Falls back to the id from the intent when the answer has no id.
        bundle.putString("goods_id", TextUtils.isEmpty(goods.getId()) ? id : goods.getId());
        bundle.putInt("dh_type", goods.getDh_type());
        bundle.putInt("require_num", goods.getRequire_num());
        // The key is spelled "getMy_gd_price", and the receiving screen has to read that exact
        // key.
        bundle.putString("getMy_gd_price", goods.getMy_gd_price());
        bundle.putString("name", goods.getName());
        bundle.putInt("employ_rate", goods.getEmploy_rate());
        bundle.putString("goods_cover", goods.getGoods_cover());
        bundle.putString("min_price", goods.getMin_price());
        // An empty max is turned into "0.00", the single-price marker, so the order screen gets
        // one convention.
        bundle.putString("max_price", TextUtils.isEmpty(goods.getMax_price()) ? "0.00" : goods.getMax_price());
        startBundleActivity(ReceiveOrderActivity.class, bundle);
    }
}
