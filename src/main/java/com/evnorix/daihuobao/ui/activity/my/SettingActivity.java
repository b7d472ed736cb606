/*
 * Settings screen offering logout, cache clearing, an update check and two in-app web pages.
 * `initView` shows the current cache size and version. `initData` routes all taps to `onClick`,
 * which opens confirm dialogs for the destructive actions and acts only when "sure" is pressed.
 * The update check asks `public/CheckVersion` for the latest Android release, compares it with the
 * installed version, and either shows a toast or opens the update dialog.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.jpushreceiver.TagAliasOperatorHelper;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.main.BrowserActivity;
import com.evnorix.daihuobao.ui.bean.VersionBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.ui.dialog.UpdateAppDialog;
import com.evnorix.daihuobao.utils.CommonUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

public class SettingActivity extends BaseActivity {
    private LinearLayout llTitle;
    private View viewBg;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RelativeLayout rlUpdateApp;
    private TextView tvVersion;
    private RelativeLayout rlRule;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlClearCache;
    private TextView tvCacheSize;
    private TextView tvLoginOut;

    /**
     * Rebuilt on every tap of "about us" or the privacy entry, so no values carry over from a
     * previous launch.
     */
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_setting;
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
        rlUpdateApp = (RelativeLayout) findViewById(R.id.rl_update_app);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        rlRule = (RelativeLayout) findViewById(R.id.rl_rule);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
        rlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        tvLoginOut = (TextView) findViewById(R.id.tv_login_out);
        changeTitle("设置");
        try {
            // Computing the cache size may throw. A failure is only logged, and the size label
            // keeps its layout default.
            tvCacheSize.setText(CommonUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvVersion.setText("V" + CommonUtil.getVersion(this));
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlUpdateApp.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        rlRule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_out: {//退出登录
                // The dialog is shown before its listener is attached. Nothing happens unless
                // "sure" is pressed, and cancelling leaves the login state untouched.
                final ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog, "确定退出当前帐号？");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        // Logging out resets the login flag and clears the stored user id and the
                        // stored douyin openid and access token.
                        SpUtils.putData(mContext, "IS_LOGIN", 0);
                        SpUtils.putData(mContext, "userId", "");
                        SpUtils.putData(mContext, "douyin_openid", "");
                        SpUtils.putData(mContext, "douyin_access_token", "");

                        //极光推送：删除别名
                        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
                        bean.action = 3;
                        bean.alias = "dhb_" + SpUtils.getData(mContext, "userId", "");
                        bean.isAliasAction = true;
                        // The alias removal goes to the push helper singleton with the application
                        // context, because this activity finishes right after.
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, bean);

                        finish();
                    }
                });
            }
            break;
            case R.id.rl_clear_cache: {//清除缓存
                // Clearing the cache also wipes the stored douyin openid and access token, not
                // just cached files.
                final ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog, "是否清除缓存？");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        SpUtils.putData(mContext, "douyin_openid", "");
                        SpUtils.putData(mContext, "douyin_access_token", "");
                        CommonUtil.clearAllCache(mContext);
                        try {
                            // The size label is re-read after clearing so it shows what remains. A
                            // failure is only logged.
                            tvCacheSize.setText(CommonUtil.getTotalCacheSize(mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            break;
            case R.id.rl_update_app: {//版本更新
                httpCheckVersion();
            }
            break;
            case R.id.rl_about_us: {
                // BrowserActivity receives a numeric "type" and a display title. "About us" passes
                // 4 and the privacy agreement passes 2.
                bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putString("title", "关于我们");
                startBundleActivity(BrowserActivity.class, bundle);
            }
            break;
            case R.id.rl_rule: {
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("title", "隐私协议");
                startBundleActivity(BrowserActivity.class, bundle);
            }
            break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Update check for the stored user. Only the `android` block of the response is read;
     * `getData()` and `getAndroid()` are assumed to be non-null.
     */
    private void httpCheckVersion() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/CheckVersion", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VersionBean>(mContext, true, VersionBean.class, true) {
            @Override
            public void doWork(VersionBean bean, String msg) {
                VersionBean.DataBean.AndroidBean android = bean.getData().getAndroid();
                // Versions are compared part by part as numbers, so "1.10.0" is above "1.9.9".
                int compare = CommonUtil.compareVersion(android.getVersion_number(), CommonUtil.getVersion(mContext));
                // A result of zero or less means the server's version is not newer. For example, a
                // server "1.2.0" against an installed "1.2.0" shows "already latest", while
                // "1.3.0" opens the update dialog with the server's Android entry.
                if (compare <= 0) {
                    ToastUtil.showToast(mContext, "已是最新版本");
                } else {
                    new UpdateAppDialog(mContext, R.style.dialog, android, 0).show();
                }
            }

            @Override
            public void doError(String msg, String errorMsg) {

            }
        }, true, true);
    }
}
