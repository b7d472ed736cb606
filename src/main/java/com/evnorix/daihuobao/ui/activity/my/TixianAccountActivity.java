/*
 * Collects the payout account details for a withdrawal and submits it to `public/withdraw`. The
 * intent's "type" selects the mode: 0 means WeChat and any other value means Alipay. `initView`
 * configures the fields and pre-fills them per mode, and `httpWithdraw` validates the input
 * (Alipay only), posts the amount passed in by the caller, and on success closes both this screen
 * and TixianActivity.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.ActivityStack;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.EditTextClearable;

/**
 * <p>
 * 描述：提现设置
 * <p>
 */
public class TixianAccountActivity extends BaseActivity {
    private LinearLayout llTitle;
    private View viewBg;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llNumber;
    private EditTextClearable etNumber;
    private EditTextClearable etName;
    private TextView tvSure;

    /**
     * `type` and `amount` come from the launching intent. `openid` stays "" unless the WeChat
     * branch fills it from the intent.
     */
    private int type;
    private String amount;
    private String openid = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tixian_account;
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
        llNumber = (LinearLayout) findViewById(R.id.ll_number);
        etNumber = (EditTextClearable) findViewById(R.id.et_number);
        etName = (EditTextClearable) findViewById(R.id.et_name);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        type = getIntent().getIntExtra("type", 0);
        amount = getIntent().getStringExtra("amount");
        // WeChat mode hides the account row and locks the name field to the "real_name" extra, so
        // the user cannot edit either value and only the intent data is sent.
        if (type == 0) {
            changeTitle("提现到微信");
            etNumber.setHint("微信账号/手机号码");
            openid = getIntent().getStringExtra("openid");
            etName.setText(getIntent().getStringExtra("real_name"));
            llNumber.setVisibility(View.GONE);
            etName.setEnabled(false);
        } else {
            changeTitle("提现到支付宝");
            etNumber.setHint("支付宝账号/手机号码");
            // Alipay mode pre-fills both fields from the previously stored Alipay account and real
            // name, which the user can edit.
            etNumber.setText(SpUtils.getString(mContext, "alipay_account", ""));
            etName.setText(SpUtils.getString(mContext, "alipay_realname", ""));
        }
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_sure:
                httpWithdraw();
                break;
        }
    }

    private void httpWithdraw() {
        String account = etNumber.getText().toString();
        String name = etName.getText().toString();
        // Validation runs only for Alipay. In WeChat mode the request is sent with whatever the
        // hidden and locked fields hold.
        if (type == 1) {
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(mContext, type == 0 ? "请输入微信账号/手机号码" : "支付宝账号/手机号码");
                return;
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(mContext, "请输入您的真实姓名");
                return;
            }
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/withdraw", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("amount", amount);
        mRequest.add("account_num", account);
        // Maps the screen type to the server's pay type: type 0 (WeChat) sends 2, and any other
        // type (Alipay) sends 1.
        mRequest.add("pay_type", type == 0 ? 2 : 1);
        mRequest.add("real_name", name);
        mRequest.add("openid", openid);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String msg) {
                EventBusUtil.sendEvent(new Event(1));
                ToastUtil.showToast(mContext, bean.getMsg());
                // On success it broadcasts event 1, removes TixianActivity from the activity stack
                // and then finishes itself, returning the user past both withdrawal screens.
                ActivityStack.getScreenManager().popOneActivity(TixianActivity.class);
                finish();
            }

            @Override
            public void doError(String msg, String errorMsg) {

            }
        }, true, true);
    }
}
