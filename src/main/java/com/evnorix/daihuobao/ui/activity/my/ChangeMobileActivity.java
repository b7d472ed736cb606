/*
 * Lets the user bind a new mobile number in two server steps. Tapping the code button posts the
 * typed number to send/getSendSM; on success it starts a 60-second countdown on that button.
 * Tapping the save text posts the stored user id, the number and the code to public/updateTel. On
 * success it hides the keyboard, sends an Event carrying 1 through EventBusUtil, shows the
 * server's message and closes. Both requests reuse the inherited mRequest field, and the countdown
 * is held in a field so a later send or onDestroy can cancel the running one.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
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
import com.evnorix.daihuobao.view.TimeCount;

/**
 * 更换绑定手机号
 */
public class ChangeMobileActivity extends BaseActivity {

    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private EditText etNewMobile;
    private EditText etCode;
    private TextView tvGetCode;

    /**
     * Both are read again from the inputs on every tap, so they only hold what the last send or
     * save read.
     */
    private String mobile;
    private String code;
    /**
     * Stays null until a code request first succeeds; kept so the running countdown can be
     * cancelled.
     */
    private TimeCount timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_change_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        etNewMobile = (EditText) findViewById(R.id.et_new_mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        changeTitle("更换绑定手机号");
        tvTitleRight.setText("保存");
    }

    @Override
    public void initData() {
        // The back area, the save text and the code button all send their clicks to onClick below.
        llBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from ticking on the button after the screen is gone; it
        // is null when no code was ever sent.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_get_code://验证码
                getMsgCode();
                break;
            case R.id.tv_title_right://保存
                httpUpdateTel();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        mobile = etNewMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(mContext, "请输入手机号");
            return;
        }
        // Only the length is checked, so any 11-character entry passes whatever its characters,
        // while a 10-character one is rejected with this toast.
        if (mobile.length() != 11) {
            ToastUtil.showToast(mContext, "请输入合法的手机号");
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "send/getSendSM", Consts.POST);
        mRequest.add("type", 3);
        mRequest.add("mobile", mobile);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String message) {
                // Cancel an earlier countdown before replacing it, so two timers never drive the
                // same button after repeated successful sends.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                // 60000 ms in total with 1000 ms ticks gives 60 one-second steps.
                timeCount = new TimeCount(tvGetCode, 60000, 1000);
                timeCount.start();
                ToastUtil.showToast(mContext, "请注意接收验证码");
            }

            @Override
            public void doError(String code, String message) {

            }
        }, true, true);
    }

    /**
     * 修改绑定手机号
     */
    private void httpUpdateTel() {
        mobile = etNewMobile.getText().toString().trim();
        code = etCode.getText().toString().trim();
        // There is no separate empty check here: an empty number has length 0, fails this test and
        // gets the same toast.
        if (mobile.length() != 11) {
            ToastUtil.showToast(mContext, "请输入合法的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, "请输入验证码");
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/updateTel", Consts.POST);
        // uid comes from shared preferences under the key userId and falls back to an empty string
        // when that key is absent.
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("code", code);
        mRequest.add("mobile", mobile);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
                    @Override
                    public void doWork(EmptyStrBean bean, String message) {
                        hideSoftKeyBoard();
                        // The event goes out before finish(), so it is sent while this screen
                        // still exists.
                        EventBusUtil.sendEvent(new Event<String>(1));
                        ToastUtil.showToast(mContext, bean.getMsg());
                        finish();
                    }

                    @Override
                    public void doError(String code, String message) {

                    }
                }

                , true, true);
    }
}
