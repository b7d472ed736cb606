/*
 * Loads and saves the user's three fixed-fee amounts, each held in one money-filtered input. On
 * start, httpUserFlatfee fetches the stored entries and copies each into the input matching its
 * type. Tapping the title's right-hand text runs httpSetFlatfee, which sends all three inputs back
 * as one JSON list and closes the screen on success. Type 1 maps to etDuanshipin, 2 to etHunlian
 * and 3 to etZhuanchang in both directions, so the two methods must change together.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.GudingfeiBean;
import com.evnorix.daihuobao.ui.bean.GudingfeiRequestBean;
import com.evnorix.daihuobao.utils.MoneyInputFilter;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGudingfeiCaijiActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llTitleRight, llTitle;
    private EditText etDuanshipin, etHunlian, etZhuanchang;
    /**
     * Holds the last loaded entries; it is filled only to drive the loop that copies amounts into
     * the inputs.
     */
    private List<GudingfeiBean.DataBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gudingfeicaiji;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        etDuanshipin = (EditText) findViewById(R.id.et_duanshipin);
        etHunlian = (EditText) findViewById(R.id.et_hunlian);
        etZhuanchang = (EditText) findViewById(R.id.et_zhuanchang);

        changeTitle("固定费采集");
        tvTitleRight.setText("保存");

        setMoneyInputFilter(etDuanshipin);
        setMoneyInputFilter(etHunlian);
        setMoneyInputFilter(etZhuanchang);
    }

    /**
     * Each input gets its own filter instance, configured for at most two decimal places and a
     * maximum value of 80000000; setFilters replaces any filters the input already had.
     */
    private void setMoneyInputFilter(EditText view) {
        MoneyInputFilter mInputFilter = new MoneyInputFilter();
        mInputFilter.setDecimalLength(2);
        mInputFilter.setMaxValue(80000000);
        view.setFilters(new InputFilter[]{mInputFilter});
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        httpUserFlatfee();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title_right:
                httpSetFlatfee();
                break;
        }
    }

    private void httpUserFlatfee() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "publics/userFlatfee", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GudingfeiBean>(mContext, true, GudingfeiBean.class, false) {
            @Override
            public void doWork(GudingfeiBean gudingfeiBean, String json) {
                // Clearing first keeps repeated loads from stacking entries; a type other than 1,
                // 2 or 3 is ignored, and a type missing from the response leaves its input
                // unchanged.
                mList.clear();
                mList.addAll(gudingfeiBean.getData());
                for (GudingfeiBean.DataBean bean : mList) {
                    switch (bean.getType()) {
                        case 1:
                            etDuanshipin.setText(bean.getFlat_fee());
                            break;
                        case 2:
                            etHunlian.setText(bean.getFlat_fee());
                            break;
                        case 3:
                            etZhuanchang.setText(bean.getFlat_fee());
                            break;
                    }
                }
            }

            @Override
            public void doError(String error, String message) {
            }
        }, true, true);
    }

    private void httpSetFlatfee() {
        // Always builds exactly three entries in type order 1, 2, 3; for example, i = 0 gives type
        // 1 with etDuanshipin's text, and an empty input is sent as an empty string rather than
        // skipped.
        List<GudingfeiRequestBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            GudingfeiRequestBean bean = new GudingfeiRequestBean();
            bean.setType(i + 1);
            switch (i) {
                case 0:
                    bean.setAmount(etDuanshipin.getText().toString());
                    break;
                case 1:
                    bean.setAmount(etHunlian.getText().toString());
                    break;
                case 2:
                    bean.setAmount(etZhuanchang.getText().toString());
                    break;

            }
            list.add(bean);
        }
        Gson gson = new Gson();
        // Gson turns the list into a JSON array with one object per entry, which the server
        // receives as the single "content" parameter alongside the user id.
        String json = gson.toJson(list);

        Log.e("httpSetFlatfee", json);
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "publics/setFlatfee", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("content", json);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                ToastUtil.showToast(mContext, bean.getMsg());
                // The screen closes only on success, so the typed values stay on screen if the
                // request fails, since doError does nothing.
                finish();
            }

            @Override
            public void doError(String error, String message) {
            }
        }, true, true);
    }
}
