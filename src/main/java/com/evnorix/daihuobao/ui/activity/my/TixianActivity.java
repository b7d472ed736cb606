/*
 * Runs the earnings withdrawal screen: it shows the fee rate, the minimum and the available
 * balance passed in as intent extras, lets the user type an amount and pick a payout method with a
 * radio group, and checks the amount on confirm. For the first method (type 0) it sends a WeChat
 * authorization request. It continues only when an event with code 8 arrives carrying the
 * authorized user's openid and nickname. For the second method it goes straight on. Both paths
 * open TixianAccountActivity with the amount and type in a Bundle.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.application.MyApp;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.WXAuthorizationBean;
import com.evnorix.daihuobao.utils.MoneyInputFilter;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 提现
 */
public class TixianActivity extends BaseActivity {
    private LinearLayout llTitle, llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;

    private EditText etMoney;
    private TextView tvCurrentAmount,tvTixianAll;

    private RadioGroup rgGroup;
    private RadioButton rb1;
    private RadioButton rb2;

    private TextView tvTixianTips;

    private TextView tvSure;

    /**
     * Kept as the raw strings from the intent. tixian_min and user_withdraw are parsed with
     * Double.parseDouble in onClick, so they are expected to hold numbers, while tixian_rate is
     * only shown in the tips text.
     */
    private String tixian_rate;
    private String user_withdraw;

    private String tixian_min;

    /**
     * Payout method chosen in rgGroup: 0 for rb_1, which sends a WeChat authorization first, and 1
     * for rb_2, which goes straight to the account screen. It holds 0 until the checked button
     * changes.
     */
    private int type = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

        etMoney = (EditText) findViewById(R.id.et_money);
        tvCurrentAmount = (TextView) findViewById(R.id.tv_current_amount);
        tvTixianAll = (TextView) findViewById(R.id.tv_tixian_all);

        rgGroup = findViewById(R.id.rg_group);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);

        tvTixianTips = (TextView) findViewById(R.id.tv_tixian_tips);

        tvSure = (TextView) findViewById(R.id.tv_sure);

        changeTitle("收益提现");

        tixian_rate=getIntent().getStringExtra("tixian_rate");
        tixian_min=getIntent().getStringExtra("tixian_min");
        user_withdraw=getIntent().getStringExtra("user_withdraw");


        tvTixianTips.setText("注：每次提现需支付提现金额的"+tixian_rate+"%作为手续费。");
        etMoney.setHint("最低提现额为"+tixian_min+"元");
        tvCurrentAmount.setText("当前可提现金额"+user_withdraw+"元");

        final MoneyInputFilter filter = new MoneyInputFilter();
        filter.setDecimalLength(2);
        InputFilter[] filters = new InputFilter[]{filter};
        etMoney.setFilters(filters);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled and gets the theme background only while the field
                // holds text. Emptiness is the only thing checked here; the amount itself is
                // validated in onClick.
                if (TextUtils.isEmpty(s)) {
                    tvSure.setBackgroundResource(R.drawable.bg_gray_aa_20);
                    tvSure.setEnabled(false);
                } else {
                    tvSure.setBackgroundResource(R.drawable.bg_theme_20);
                    tvSure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        type = 0;


                        break;
                    case R.id.rb_2:
                        type = 1;


                        break;

                }

            }
        });

    }


    @Override
    public void initData() {
        // Registers this activity as the click handler; onClick below dispatches by view id.
        llBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvTixianAll.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tixian;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_sure:
                // Checks run in order, and each failure shows a toast and stops: empty, not above
                // zero, below tixian_min, above user_withdraw. With tixian_min "10" and
                // user_withdraw "50.5", typing 5 hits the minimum message, 60 gives the
                // insufficient balance message, and 20 passes.
                final String money = etMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showToast(mContext, "请输入提现金额");
                    return;
                }
                if (Double.parseDouble(money) <= 0) {
                    ToastUtil.showToast(mContext, "提现额必须大于0元");
                    return;
                }

                if (Double.parseDouble(money) < Double.parseDouble(tixian_min)) {
                    ToastUtil.showToast(mContext, "最低提现额为"+tixian_min+"元");
                    return;
                }
                if (Double.parseDouble(money) > Double.parseDouble(user_withdraw)) {
                    ToastUtil.showToast(mContext, "余额不足");
                    return;
                }

                // For type 0 the account screen is not opened here; onEventBusCome opens it once
                // the authorization result arrives.
                if (type == 0) {
                    weixinAuth();
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("amount", money);
                bundle.putInt("type", type);
                startBundleActivity(TixianAccountActivity.class, bundle);
                break;
            case R.id.tv_tixian_all:
                // Fills the field with the whole balance, which also fires the TextWatcher and
                // enables the confirm button. A balance of zero or less only shows a toast.
                if (Double.parseDouble(user_withdraw)<=0){
                    ToastUtil.showToast(mContext, "没有可提现金额");
                    return;
                }
                etMoney.setText(user_withdraw);

        }

    }


    /**
     * Shows a toast when the WeChat client is missing. Otherwise it sends a SendAuth request with
     * the snsapi_userinfo scope through the shared MyApp.mWxApi instance.
     */
    public void weixinAuth() {
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "snsapi_login_lnint";
            MyApp.mWxApi.sendReq(req);
        }
    }

    @Override
    public void onEventBusCome(Event message) {
        super.onEventBusCome(message);
        // 8: WeChat authorization result
        if (message.getCode() == 8) {
            // The amount and type are read again from the current field and radio choice at the
            // moment the event arrives. The openid and the nickname are passed on as openid and
            // real_name.
            final WXAuthorizationBean authorizationBean = (WXAuthorizationBean) message.getData();
            final String money = etMoney.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("amount", money);
            bundle.putInt("type", type);
            bundle.putString("openid", authorizationBean.getOpenid());
            bundle.putString("real_name", authorizationBean.getNickname());
            startBundleActivity(TixianAccountActivity.class, bundle);

        }
    }


}
