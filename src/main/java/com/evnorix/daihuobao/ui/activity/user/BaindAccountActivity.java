/*
 * Binds a third-party login to a phone number checked by SMS, then signs the user in. initData
 * reads the account type and that account's data from the intent and shows a hint with its
 * nickname. getMsgCode requests a code and starts a one-minute countdown on the code button.
 * httpBindAccount posts the phone, the code and the account's fields, and on success loginSuccess
 * saves the returned user, sets the push alias and closes both the login screen and this one. The
 * countdown is the only object kept across calls, and onDestroy cancels it.
 */
package com.evnorix.daihuobao.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.ActivityStack;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.jpushreceiver.TagAliasOperatorHelper;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.bean.DouyinAuthorizationBean;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.LoginSuccessBean;
import com.evnorix.daihuobao.ui.bean.WXAuthorizationBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.TimeCount;

/**
 * 绑定手机号: a first log-in with a third-party account (extra type: 0 Alipay, 1 WeChat, 3 Douyin)
 * binds it to a phone number checked by SMS, then logs the user in as LoginActivity does.
 */
public class BaindAccountActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTips;
    private EditText etMobile;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvBind;

    /**
     * Defaults to 0 when the extra is missing; any value other than 1 or 3 takes the branch that
     * reads the alipay_* extras.
     */
    private int type;
    private String alipayUid;
    private String aliNickName;
    private String aliAvatar;
    private String aliSex;
    /**
     * Only set when type is 1 and null otherwise; the same goes for the type-3 bean below, so code
     * that reads either checks for null.
     */
    private WXAuthorizationBean wxAuthorizationBean;
    private DouyinAuthorizationBean douyinAuthorizationBean;

    /**
     * Null until the first code is sent; each successful send replaces it.
     */
    private TimeCount timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baind_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvBind = (TextView) findViewById(R.id.tv_bind);
        changeTitle("绑定手机号");
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        type = getIntent().getIntExtra("type", 0);
        String account;
        String nickName;
        // This three-way split has to match the one in httpBindAccount, which sends the fields
        // read here.
        if (type == 1) {
            wxAuthorizationBean = (WXAuthorizationBean) getIntent().getSerializableExtra("wxAuthorizationBean");
            account = "微信";
            // A missing extra gives a null bean, so the nickname falls back to null instead of
            // throwing.
            nickName = wxAuthorizationBean == null ? null : wxAuthorizationBean.getNickname();
        } else if (type == 3) {
            douyinAuthorizationBean = (DouyinAuthorizationBean) getIntent().getSerializableExtra("douyinAuthorizationBean");
            account = "抖音";
            nickName = douyinAuthorizationBean == null ? null : douyinAuthorizationBean.getNick_name();
        } else {
            alipayUid = getIntent().getStringExtra("alipay_uid");
            aliNickName = getIntent().getStringExtra("ali_nick_name");
            aliAvatar = getIntent().getStringExtra("ali_avatar");
            aliSex = getIntent().getStringExtra("ali_sex");
            account = "支付宝";
            nickName = aliNickName;
        }
        // With nickname "abc" the hint reads account + "账号「abc」尚未绑定…"; an empty or null nickname
        // drops the brackets entirely.
        tvTips.setText(account + "账号" + (TextUtils.isEmpty(nickName) ? "" : "「" + nickName + "」")
                + "尚未绑定手机号，绑定后即可登录");
    }

    @Override
    protected void onDestroy() {
        // The timer keeps updating tvGetCode after it starts; cancelling here stops its ticks once
        // the screen is gone.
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
            case R.id.tv_get_code:
                getMsgCode();
                break;
            case R.id.tv_bind:
                httpBindAccount();
                break;
        }
    }

    /**
     * 获取验证码 (SMS type 2: binding an account).
     */
    private void getMsgCode() {
        String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(mContext, "请输入手机号");
            return;
        }
        // Only the length is checked: the input must be exactly 11 characters.
        if (mobile.length() != 11) {
            ToastUtil.showToast(mContext, "请输入合法的手机号");
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "send/getSendSM", Consts.POST);
        mRequest.add("type", 2);
        mRequest.add("mobile", mobile);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String json) {
                // Stops the previous countdown before the next one starts, so two timers never
                // write into the same button.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                // 60 000 ms in total with a tick every 1 000 ms, which gives 60 ticks.
                timeCount = new TimeCount(tvGetCode, 1000 * 60, 1000);
                timeCount.start();
                ToastUtil.showToast(mContext, "请注意接收验证码");
                // Moves focus to the code field and opens the keyboard 200 ms after the send
                // succeeds.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showInputTips(etCode);
                    }
                }, 200);
            }

            @Override
            public void doError(String code, String msg) {

            }
        }, true, true);
    }

    private void showInputTips(EditText editText) {
        // The view is made focusable first, because requestFocus has no effect on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Binds the third-party account to the phone number; the answer is the user, as public/login's.
     */
    private void httpBindAccount() {
        String mobile = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // An empty number also ends here, since its length of 0 is not 11, so it gets the "invalid
        // number" toast, not the "enter a number" one.
        if (mobile.length() != 11) {
            ToastUtil.showToast(mContext, "请输入合法的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, "请输入验证码");
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/bindAccount", Consts.POST);
        mRequest.add("type", type);
        mRequest.add("mobile", mobile);
        mRequest.add("code", code);
        // When the bean is null, only type, mobile and code are sent for this account type.
        if (type == 1) {
            if (wxAuthorizationBean != null) {
                mRequest.add("openid", wxAuthorizationBean.getOpenid());
                mRequest.add("wx_unionid", wxAuthorizationBean.getUnionid());
                mRequest.add("nickname", wxAuthorizationBean.getNickname());
            }
        } else if (type == 3) {
            if (douyinAuthorizationBean != null) {
                mRequest.add("douyin_openid", douyinAuthorizationBean.getDouyin_openid());
                mRequest.add("douyin_access_token", douyinAuthorizationBean.getDouyin_access_token());
                mRequest.add("nick_name", douyinAuthorizationBean.getNick_name());
                mRequest.add("avatar", douyinAuthorizationBean.getAvatar());
            }
        } else {
            // These are sent as read from the intent and may be null if the extras were absent.
            mRequest.add("alipay_uid", alipayUid);
            mRequest.add("ali_nick_name", aliNickName);
            mRequest.add("ali_avatar", aliAvatar);
            mRequest.add("ali_sex", aliSex);
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginSuccessBean>(mContext, true, LoginSuccessBean.class, true) {
            @Override
            public void doWork(LoginSuccessBean bean, String json) {
                // Whatever the server returns as data is passed on; loginSuccess reads its fields
                // directly.
                loginSuccess(bean.getData());
            }

            @Override
            public void doError(String code, String msg) {

            }
        }, true, true);
    }

    /**
     * Logged in: the same settings and push alias as LoginActivity.loginSuccess, then both screens
     * close.
     */
    private void loginSuccess(LoginSuccessBean.DataBean loginSuccessBean) {
        hideSoftKeyBoard();
        // Other screens check IS_LOGIN == 1; for example, daihuo in GoodsDetailsActivity does. Its
        // onRestart also compares the new userId and reloads when it has changed.
        SpUtils.putData(mContext, "IS_LOGIN", 1);
        SpUtils.putData(mContext, "userId", loginSuccessBean.getId());
        SpUtils.putData(mContext, "userName", loginSuccessBean.getNick_name());
        SpUtils.putData(mContext, "userHead", loginSuccessBean.getLogo());
        SpUtils.putData(mContext, "mobile", loginSuccessBean.getUser_tel());
        SpUtils.putData(mContext, "auth_status", loginSuccessBean.getAuth_status());
        SpUtils.putData(mContext, "email", loginSuccessBean.getEmail());
        // A static value held in memory only; unlike the values above, it is not saved to SpUtils.
        Consts.IF_CAIJI = loginSuccessBean.getIf_caiji();
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = 2;
        // For example, user id 42 gives the alias "dhb_42"; action 2 and sequence 1 are passed on
        // as they are.
        bean.alias = "dhb_" + loginSuccessBean.getId();
        bean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, bean);
        // The login screen goes first: were it resumed, its onResume would log the user out again.
        ActivityStack.getScreenManager().popOneActivity(LoginActivity.class);
        // Closing this screen after the login screen leaves the user on whatever screen was under
        // both.
        finish();
    }
}
