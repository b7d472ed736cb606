/*
 * Runs the sign-in screen: a phone number with an SMS code, or third-party authorization through
 * Alipay, WeChat or Douyin, each ending in a server call that returns a LoginSuccessBean. Clicks
 * route through onClick. The Alipay result arrives on openAuthCallback, and the WeChat and Douyin
 * branches continue when onEventBusCome receives events carrying their results. Each third-party
 * check either calls loginSuccess, which stores the user fields with SpUtils, sets a push alias
 * and finishes, or opens BaindAccountActivity with the authorization data. The shared
 * loginSuccessBean field must be assigned before loginSuccess runs, and server error codes are
 * handed to loginFail.
 */
package com.evnorix.daihuobao.ui.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.OpenAuthTask;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.application.MyApp;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.ui.bean.DouyinAuthorizationBean;
import com.evnorix.daihuobao.jpushreceiver.TagAliasOperatorHelper;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.main.BrowserActivity;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.LoginSuccessBean;
import com.evnorix.daihuobao.ui.bean.WXAuthorizationBean;
import com.evnorix.daihuobao.ui.dialog.CallPhoneDialog;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.TimeCount;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is registered as the click listener for its own views, and relies on the inherited
 * mContext, mRequest and progress helpers from BaseActivity.
 */
public class LoginActivity extends BaseActivity {


    private TextView tvLogin;
    private ImageView ivAlipay;

    private EditText etMobile;
    private CheckBox cbLoginXieyi;
    private String mobile;
    private String code;
    private EditText etCode;
    private TextView tvGetCode;
    private LinearLayout llBack;
    /**
     * Shared by several click and response paths; each path builds a fresh Bundle before filling
     * it, so no extras carry over between uses.
     */
    private Bundle bundle;
    private TextView tvPingtaiXieyi;
    private TextView tvYinsiXieyi;
    private ImageView ivWeixin;
    /**
     * Holds the data part of the latest login or binding response; every doWork assigns it before
     * calling loginSuccess, which dereferences it.
     */
    private LoginSuccessBean.DataBean loginSuccessBean;
    private ImageView iv_douyin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The light status bar flag needs API 23, hence the version check; the layout flag lets
        // content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        cbLoginXieyi = (CheckBox) findViewById(R.id.cb_login_xieyi);
        tvPingtaiXieyi = (TextView) findViewById(R.id.tv_pingtai_xieyi);
        tvYinsiXieyi = (TextView) findViewById(R.id.tv_yinsi_xieyi);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
        ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_douyin = (ImageView) findViewById(R.id.iv_douyin);

    }


    /**
     * All eight clickable views share this activity's onClick, which dispatches on view id.
     */
    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivAlipay.setOnClickListener(this);
        ivWeixin.setOnClickListener(this);
        iv_douyin.setOnClickListener(this);
        tvPingtaiXieyi.setOnClickListener(this);
        tvYinsiXieyi.setOnClickListener(this);
        // A caller can open this screen with an error code and message in the extras; when the
        // code is present, the same failure dialog as a failed request is shown at once.
        String httpcode = getIntent().getStringExtra("httpcode");
        String httpmsg = getIntent().getStringExtra("httpmsg");
        if (!TextUtils.isEmpty(httpcode)){
            loginFail(httpcode,httpmsg);
        }

    }

    /**
     * Requests CALL_PHONE at runtime; the rationale step just continues the request, and a denial
     * does nothing. On grant, a non-empty number opens CallPhoneDialog, and confirming it starts a
     * direct call.
     */
    public void callPhone(String phone) {
        AndPermission.with(mContext)
                .runtime()//
                .permission(Manifest.permission.CALL_PHONE)
                .rationale((context, data, executor) -> executor.execute())
                .onGranted(data -> {
                    if (!TextUtils.isEmpty(phone)) {
                        CallPhoneDialog phoneDialog = new CallPhoneDialog(mContext,R.style.dialog,phone);
                        phoneDialog.show();
                        phoneDialog.setDialogViewListener(new CallPhoneDialog.DialogViewListener() {
                            @Override
                            public void sureClick(String num) {
                                // Dials the phone passed to callPhone, not the num value the
                                // dialog hands back.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        });
                    }
                })
                .onDenied(data -> {
                }).start();
    }




    /**
     * The Alipay, WeChat and Douyin buttons start only when the agreement checkbox is ticked,
     * otherwise a toast asks for consent; the login button checks the box inside httpLogin, and
     * requesting a code does not need it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_get_code:
                getMsgCode();
                break;
            case R.id.tv_login:
                httpLogin();
                break;
            case R.id.iv_alipay:
                if (cbLoginXieyi.isChecked()){
                    openAuthScheme();
                }else {
                    ToastUtil.showToast(mContext,"请同意带货宝平台协议和隐私协议");
                }
                break;
            case R.id.iv_weixin:
                if (cbLoginXieyi.isChecked()){
                    weixinAuth();
                }else {
                    ToastUtil.showToast(mContext,"请同意带货宝平台协议和隐私协议");
                }
                break;
            case R.id.tv_pingtai_xieyi:
                // The platform agreement link opens BrowserActivity with type 1 and its title; the
                // privacy link below sends type 2.
                bundle = new Bundle();
                bundle.putInt("type",1);
                bundle.putString("title","平台协议");
                startBundleActivity(BrowserActivity.class,bundle);
                break;
            case R.id.tv_yinsi_xieyi:
                bundle = new Bundle();
                bundle.putInt("type",2);
                bundle.putString("title","隐私协议");
                startBundleActivity(BrowserActivity.class,bundle);
                break;
            case R.id.iv_douyin:
                if (cbLoginXieyi.isChecked()){
                    douyinAuth();
                }else {
                    ToastUtil.showToast(mContext,"请同意带货宝平台协议和隐私协议");
                }
                break;
        }
    }


    /**
     * Kept so that a repeat code request cancels the running countdown before starting a new one.
     */
    private TimeCount timeCount;
    /**
     * @description 获取手机验证码
     */
    private void getMsgCode() {
        // An empty field gets the enter-number prompt; otherwise only the length is checked, so a
        // 10-digit entry is rejected while any 11-character entry is sent.
        mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(mContext, "请输入手机号");
            return;
        }
        if (mobile.length() != 11) {
            ToastUtil.showToast(mContext, "请输入合法的手机号");
            return;
        }
        // Posts type 1 and the mobile to send/getSendSM; the request goes through CallServer with
        // the listener below.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "send/getSendSM", Consts.POST);
        mRequest.add("type", 1);
        mRequest.add("mobile", mobile);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean baseResult, String json) {
                // Stops the previous countdown so two timers never drive tvGetCode at once.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                // 1000 * 60 gives a 60000 ms total with a 1000 ms step, i.e. sixty one-second
                // ticks.
                timeCount = new TimeCount(tvGetCode, 1000 * 60, 1000);
                timeCount.start();
                ToastUtil.showToast(mContext, "请注意接收验证码");
                // Posted 200 ms later on a Handler bound to the current thread's looper, then
                // focuses the code field and raises the keyboard.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //Open the virtual keyboard
                        showInputTips(etCode);
                    }
                }, 200);
            }

            // Errors are not handled here, and no countdown is started.
            @Override
            public void doError(String code, String message) {

            }
        }, true, true);
    }

    /**
     * 自动弹出键盘
     */
    private void showInputTips(EditText editText) {
        // Focusability is set before requestFocus, then the soft keyboard is asked for with no
        // flags.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }


    /**
     * Checks run in order: mobile length, then code, then the checkbox. An empty mobile fails the
     * length check, so it gets the invalid-number toast rather than the empty-number prompt.
     */
    private void httpLogin() {
        mobile = etMobile.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (mobile.length() != 11) {
            ToastUtil.showToast(mContext, "请输入合法的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, "请输入验证码");
            return;
        }
        if (!cbLoginXieyi.isChecked()){
            ToastUtil.showToast(mContext, "请同意带货宝平台协议和隐私协议");
            return;
        }
        // Sends the code and mobile to public/login; success stores the data and runs
        // loginSuccess, and an error code goes to loginFail.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/login", Consts.POST);
        mRequest.add("code", code);
        mRequest.add("mobile", mobile);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginSuccessBean>(mContext, true, LoginSuccessBean.class, true) {
            @Override
            public void doWork(LoginSuccessBean loginSuccessBean, String json) {
                LoginActivity.this.loginSuccessBean = loginSuccessBean.getData();
                loginSuccess();
            }

            @Override
            public void doError(String code, String message) {
                loginFail(code,message);
            }
        }, true, true);
    }

    /**
     * Shows a progress dialog, waits 1200 ms, then posts the Alipay authcode to
     * public/checkAlipayUid. When If_bding is 1 the user is logged in directly; otherwise the
     * returned Alipay profile and the authcode are passed to BaindAccountActivity with type 0.
     */
    private void httpCheckAlipayUid(String authcode) {
        showCustomProgress("加载中...");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/checkAlipayUid", Consts.POST);
                mRequest.add("authcode", authcode);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginSuccessBean>(mContext, true, LoginSuccessBean.class, true) {
                    @Override
                    public void doWork(LoginSuccessBean loginSuccessBean, String json) {
                        hideCustomProgress();
                        LoginActivity.this.loginSuccessBean = loginSuccessBean.getData();
                        if (loginSuccessBean.getData().getIf_bding() == 1){
                            loginSuccess();
                        }else {
                            // The Alipay profile is kept in fields as well as copied into the
                            // bundle.
                            alipay_uid = loginSuccessBean.getData().getAlipay_uid();
                            ali_nick_name = loginSuccessBean.getData().getAli_nick_name();
                            ali_avatar = loginSuccessBean.getData().getAli_avatar();
                            ali_sex = loginSuccessBean.getData().getAli_sex();
                            bundle = new Bundle();
                            bundle.putInt("type",0);
                            bundle.putString("authcode",authcode);
                            bundle.putString("alipay_uid",alipay_uid);
                            bundle.putString("ali_nick_name",ali_nick_name);
                            bundle.putString("ali_avatar",ali_avatar);
                            bundle.putString("ali_sex",ali_sex);
                            startBundleActivity(BaindAccountActivity.class,bundle);
                        }
                    }

                    @Override
                    public void doError(String code, String message) {
                        hideCustomProgress();
                        loginFail(code,message);
                    }

                    // Unlike the WeChat and Douyin checks, this one also hides the progress dialog
                    // on a transport failure, after the base handling runs.
                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        hideCustomProgress();
                    }
                }, true, false);
            }
        }, 1200);
    }


    /**
     * Shows progress, waits 1200 ms, then posts the Douyin code to public/checkDouyinLogin. The
     * openid, access token, avatar and nick name are stored with SpUtils before branching, so they
     * persist whether or not the account is bound.
     */
    private void httpCheckBindDouyin(String DouyinCode) {
        showCustomProgress("加载中...");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/checkDouyinLogin", Consts.POST);
                mRequest.add("DouyinCode", DouyinCode);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginSuccessBean>(mContext, true, LoginSuccessBean.class, true) {
                    @Override
                    public void doWork(LoginSuccessBean loginSuccessBean, String json) {
                        hideCustomProgress();
                        DouyinAuthorizationBean douyinAuthorizationBean = new DouyinAuthorizationBean();
                        LoginActivity.this.loginSuccessBean = loginSuccessBean.getData();

                        SpUtils.putData(mContext, "douyin_openid", loginSuccessBean.getData().getDouyin_openid());
                        SpUtils.putData(mContext, "douyin_access_token", loginSuccessBean.getData().getDouyin_access_token());
                        SpUtils.putData(mContext, "DOUYIN_AVATAR", loginSuccessBean.getData().getAvatar());
                        SpUtils.putData(mContext, "DOUYIN_NICK_NAME", loginSuccessBean.getData().getNick_name());
                        // If_bding 1 means log in directly; any other value sends a Serializable
                        // DouyinAuthorizationBean with type 3 to BaindAccountActivity.
                        if (loginSuccessBean.getData().getIf_bding() == 1){
                            douyinAuthorizationBean.setDouyin_encrypt_mobile(loginSuccessBean.getData().getDouyin_encrypt_mobile());
                            loginSuccess();
                        }else {
                            douyinAuthorizationBean.setAvatar(loginSuccessBean.getData().getAvatar());
                            douyinAuthorizationBean.setDouyin_openid(loginSuccessBean.getData().getDouyin_openid());
                            douyinAuthorizationBean.setNick_name(loginSuccessBean.getData().getNick_name());
                            douyinAuthorizationBean.setDouyin_access_token(loginSuccessBean.getData().getDouyin_access_token());
                            douyinAuthorizationBean.setDouyin_encrypt_mobile(loginSuccessBean.getData().getDouyin_encrypt_mobile());
                            // A local Bundle here shadows the bundle field.
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",3);
                            bundle.putSerializable("douyinAuthorizationBean",douyinAuthorizationBean);
                            startBundleActivity(BaindAccountActivity.class,bundle);
                        }
                    }

                    @Override
                    public void doError(String code, String message) {
                        hideCustomProgress();
                        loginFail(code,message);
                    }
                }, true, false);
            }
        }, 1200);
    }


    /**
     * Shows progress, waits 1200 ms, then posts the WeChat openid and unionid to
     * public/checkopenid. If_bding 1 logs in; otherwise the whole WXAuthorizationBean is passed as
     * Serializable with type 1.
     */
    private void httpCheckBindWX(WXAuthorizationBean wxAuthorizationBean) {
        showCustomProgress("加载中...");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/checkopenid", Consts.POST);
                mRequest.add("openid", wxAuthorizationBean.getOpenid());
                mRequest.add("wx_unionid", wxAuthorizationBean.getUnionid());
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginSuccessBean>(mContext, true, LoginSuccessBean.class, true) {
                    @Override
                    public void doWork(LoginSuccessBean  loginSuccessBean, String json) {
                        hideCustomProgress();
                        LoginActivity.this.loginSuccessBean = loginSuccessBean.getData();
                        if (loginSuccessBean.getData().getIf_bding() == 1){
                            loginSuccess();
                        }else {
                            bundle = new Bundle();
                            bundle.putInt("type",1);
                            bundle.putSerializable("wxAuthorizationBean",wxAuthorizationBean);
                            startBundleActivity(BaindAccountActivity.class,bundle);
                        }
                    }
                    @Override
                    public void doError(String code, String message) {
                        hideCustomProgress();
                        loginFail(code,message);
                    }
                }, true, false);
            }
        }, 1200);
    }

    /**
     * 登录成功处理
     */
    private void loginSuccess() {
        // Stores the login flag and user fields with SpUtils and copies If_caiji into the static
        // Consts.IF_CAIJI. It then sets the alias "dhb_" plus the user id (id 42 gives "dhb_42")
        // with action 2 and sequence 1, and closes the screen.
        hideSoftKeyBoard();
        SpUtils.putData(mContext, "IS_LOGIN", 1);
        SpUtils.putData(mContext, "userId", loginSuccessBean.getId());
        SpUtils.putData(mContext, "userName", loginSuccessBean.getNick_name());
        SpUtils.putData(mContext, "userHead", loginSuccessBean.getLogo());
        SpUtils.putData(mContext,"mobile", loginSuccessBean.getUser_tel());
        SpUtils.putData(mContext,"auth_status",loginSuccessBean.getAuth_status());
        SpUtils.putData(mContext,"email",loginSuccessBean.getEmail());
        Consts.IF_CAIJI = loginSuccessBean.getIf_caiji();
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = 2;
        bean.alias = "dhb_"+loginSuccessBean.getId();
        bean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, bean);
        finish();
    }

    /**
     * Only codes 10001 (account frozen) and 10002 (user not found) show a dialog; any other code
     * shows nothing here. The message is appended to the dialog text and, when the service button
     * is confirmed, is passed to callPhone as the number to dial.
     */
    private void loginFail(String code,String message) {
        if (code.equals("10001")){
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "该用户已被冻结,请咨询客服人员："+message,"取消","客服");
            confirmDialog.show();
            confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                @Override
                public void sureClick() {
                    callPhone(message);
                }
            });
        }else if (code.equals("10002")){
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "该用户不存在,请咨询客服人员："+message,"取消","客服");
            confirmDialog.show();
            confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                @Override
                public void sureClick() {
                    callPhone(message);
                }
            });
        }
    }


    /**
     * Starts the Alipay SDK account authorization with the auth URL in the map; the outcome is
     * delivered to openAuthCallback.
     */
    public  void openAuthScheme( ) {
        Map<String, String> authInfoMap = new HashMap<>();
        authInfoMap.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");
        OpenAuthTask task = new OpenAuthTask(this);
        task.execute("daihuobao", OpenAuthTask.BizType.AccountAuth, authInfoMap,
                openAuthCallback, true);
    }
    /**
     * Filled only when the Alipay check reports an unbound account.
     */
    private String alipay_uid;
    private String ali_nick_name;
    private String ali_avatar;
    private String ali_sex;
    /**
     * On OpenAuthTask.OK it reads "auth_code" from the result bundle and starts the server check,
     * logging only the bundle keys. Any other result is only logged, with the full bundle, and the
     * user sees nothing.
     */
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String message, Bundle bundle) {
            if (resultCode == OpenAuthTask.OK){
                Log.e("LoginActivity", String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, message,
                        bundle.keySet()));
                String authcode = bundle.getString("auth_code");
                Log.e("LoginActivity", "auth_code received");
                httpCheckAlipayUid(authcode);
            }else {
                Log.e("LoginActivity", String.format("业务失败，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, message,
                        bundleToString(bundle)));
            }
        }
    };




    /**
     * Renders each entry as "key=>value" plus a newline, so a bundle holding a=1 gives "a=>1\n";
     * an empty bundle gives "" and null gives "null".
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }


    private DouYinOpenApi douYinOpenApi;
    /**
     * Builds a Douyin authorization request with the listed scopes, state "ww" and the entry
     * activity that receives the result, then creates the API for this activity and sends it.
     */
    public void douyinAuth() {
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info,mobile_alert,user_info,following.list,fans.list,data.external.user,data.external.fans_favourite,data.external.fans_source,video.list,video.data";
        request.state = "ww";
        request.callerLocalEntry = "com.evnorix.daihuobao.douyin.DouYinEntryActivity";
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.authorize(request);
    }

    /**
     * Stops with a toast when the WeChat client is not installed; otherwise sends a SendAuth
     * request with the snsapi_userinfo scope through the shared MyApp.mWxApi.
     */
    public void weixinAuth() {
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "snsapi_login_lnint";
        MyApp.mWxApi.sendReq(req);
    }



    public void onReceive(Context context, Intent intent) {

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    /**
     * Code 8 carries a WXAuthorizationBean and code 11 a String code, each cast directly and sent
     * to its binding check; code 12 shows a Douyin failure toast, and other codes are ignored
     * here.
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()){
            case 8:
                WXAuthorizationBean wxBean = (WXAuthorizationBean)event.getData();
                Log.e("LoginActivity","openid: "+wxBean.getOpenid());
                httpCheckBindWX(wxBean);
                break;
            case 11:
                String DouyinCode = (String)event.getData();
                Log.e("LoginActivity","DouyinCode received");
                httpCheckBindDouyin(DouyinCode);
                break;
            case 12:
                Toast.makeText(this,"抖音授权失败",Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Runs on every return to the foreground, including after a third-party app or
     * BaindAccountActivity, and clears the login flag and userId. The alias for action 3 is then
     * built from the userId just cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SpUtils.putData(mContext, "IS_LOGIN", 0);
        SpUtils.putData(mContext, "userId", "");
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = 3;
        bean.alias = "dhb_"+ SpUtils.getData(mContext, "userId", "");
        bean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, bean);
    }
}
