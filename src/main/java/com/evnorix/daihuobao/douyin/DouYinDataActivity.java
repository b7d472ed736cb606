/*
 * Shows a logged-in user's Douyin account statistics for a chosen period, after making sure the
 * user is signed in to the app and has granted Douyin authorization. On each resume the stored
 * open id and access token are reloaded and IsAuthorization picks one of three paths: a login
 * prompt, an authorization prompt that starts the SDK authorize flow, or a ChartData request. The
 * authorize result comes back as an EventBus event whose auth code is exchanged through
 * checkDouyinLogin for the id, token, avatar and nickname, which are stored in SpUtils and then
 * used to load the chart data. A failed chart request clears the stored credentials and runs the
 * check again, and the date menu reloads the data with date_type 1, 2 or 3.
 */
package com.evnorix.daihuobao.douyin;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.douyin.bean.DouyinDataBean;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.LoginSuccessBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.SpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Supplies the hooks BaseActivity declares (initView, initData, getLayoutId, onClick,
 * onEventBusCome) and uses its shared mContext, mRequest and progress helpers.
 */
public class DouYinDataActivity extends BaseActivity {

    private ImageView ivBack;
    /**
     * Counters for the selected period, each filled by setData from the last response;
     * date_typeTextView both labels the period and opens the period menu.
     */
    private TextView new_fans_num,
            fans_total_num,
            add_likes_num,
            visits_num,
            released_today_num,
            cumulative_playback_num,
            content_total_num,
            date_typeTextView;

    private TextView nick_nameTextView;
    private TextView ShareTotalNumTextView;
    private TextView CommentNumTextView;


    private CircleImageView ivUserHead;
    /**
     * Data part of the last ChartData response; the empty instance from initData is replaced on
     * each successful request before setData reads it.
     */
    private DouyinDataBean.DataBean DouyinDataBean;
    /**
     * Credentials sent with ChartData; an empty string means not authorized. They are reloaded
     * from SpUtils on resume, set by the bind step and cleared when a chart request fails.
     */
    private String DOUYIN_OPEN_ID = "";
    private String DOUYIN_ACCESS_TOKEN = "";
    /**
     * Period sent as date_type: 1, 2 or 3 for the 7, 15 or 30 day menu items. It is not stored, so
     * a new instance starts at 1.
     */
    private int date_type = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.ic_back);
        new_fans_num = (TextView) findViewById(R.id.new_fans_num);
        fans_total_num = (TextView) findViewById(R.id.fans_total_num);
        add_likes_num = (TextView) findViewById(R.id.add_likes_num);
        visits_num = (TextView) findViewById(R.id.visits_num);
        released_today_num = (TextView) findViewById(R.id.released_today_num);
        cumulative_playback_num = (TextView) findViewById(R.id.cumulative_playback_num);
        content_total_num = (TextView) findViewById(R.id.content_total_num);
        ivUserHead = (CircleImageView) findViewById(R.id.iv_user_head);
        date_typeTextView = (TextView) findViewById(R.id.date_type);
        nick_nameTextView = (TextView) findViewById(R.id.nick_name);
        ShareTotalNumTextView = (TextView) findViewById(R.id.share_total_num);
        CommentNumTextView = (TextView) findViewById(R.id.comment_num);
        date_typeTextView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        DouyinDataBean = new DouyinDataBean.DataBean();
    }

    /**
     * Decides the next step from stored state. With no app user id it shows the login dialog,
     * where cancel closes the activity and confirm opens LoginActivity. With a user but no open id
     * or token it shows the authorization dialog, where cancel closes and agree calls douyinAuth.
     * Otherwise it loads chart data.
     */
    public void IsAuthorization() {
        DOUYIN_OPEN_ID = (String) SpUtils.getData(mContext, "douyin_openid", "");
        DOUYIN_ACCESS_TOKEN = (String) SpUtils.getData(mContext, "douyin_access_token", "");
        String userId = SpUtils.getString(mContext, "userId", "");
        if (userId.equals("")) {
            // Cancels the earlier dialog before the field is overwritten, so repeated calls from
            // onResume or doError do not leave an unreachable dialog on screen.
            if (confirmDialoginDel != null) confirmDialoginDel.cancel();
            confirmDialoginDel = new ConfirmDialog(mContext, R.style.dialog, "你尚未登录，请先登录");
            if (!confirmDialoginDel.isShowing()) {
                confirmDialoginDel.show();
            }
            confirmDialoginDel.setListener2(new ConfirmDialog.DialogViewCancleListener() {
                @Override
                public void cancleClick() {
                    finish();
                }
            });
            confirmDialoginDel.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                @Override
                public void sureClick() {
                    confirmDialoginDel.cancel();
                    startActivity(LoginActivity.class);
                }
            });
        } else if (DOUYIN_OPEN_ID.equals("") || DOUYIN_ACCESS_TOKEN.equals("")) {
            if (confirmDouyinAuthorizationDel != null) confirmDouyinAuthorizationDel.cancel();
            confirmDouyinAuthorizationDel = new ConfirmDialog(mContext, R.style.dialog, "需要抖音授权", "取消", "同意");
            if (!confirmDouyinAuthorizationDel.isShowing()) {
                confirmDouyinAuthorizationDel.show();
            }
            confirmDouyinAuthorizationDel.setListener2(new ConfirmDialog.DialogViewCancleListener() {
                @Override
                public void cancleClick() {
                    finish();
                }
            });
            confirmDouyinAuthorizationDel.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                @Override
                public void sureClick() {
                    confirmDouyinAuthorizationDel.cancel();
                    douyinAuth();
                }
            });
        } else {
            httpChartDataDouyin();
        }

    }

    /**
     * Kept as fields so later checks and setData can cancel whichever prompt is showing.
     */
    private ConfirmDialog confirmDialoginDel;
    private ConfirmDialog confirmDouyinAuthorizationDel;
    private LoginSuccessBean.DataBean loginSuccessBean;

    /**
     * 抖音数据 是否绑定过抖音
     */
    private void httpCheckBindDouyin(String DouyinCode) {
        // Exchanges the auth code from the entry screen for credentials: after a 1200 ms delay it
        // posts DouyinCode, and on success stores openid, token, avatar and nickname and loads
        // chart data. On error it only hides the progress, leaving stored values as they were.
        showCustomProgress("加载中...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Quote.douyin/checkDouyinLogin", Consts.POST);
                mRequest.add("DouyinCode", DouyinCode);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginSuccessBean>(mContext, true, LoginSuccessBean.class, true) {
                    @Override
                    public void doWork(LoginSuccessBean loginBaseBean, String response) {
                        hideCustomProgress();
                        loginSuccessBean = loginBaseBean.getData();
                        // Saved before the chart request because setData reads avatar and nickname
                        // from SpUtils, and later resumes read the id and token from there.
                        SpUtils.putData(mContext, "douyin_openid", loginSuccessBean.getDouyin_openid());
                        SpUtils.putData(mContext, "douyin_access_token", loginSuccessBean.getDouyin_access_token());
                        SpUtils.putData(mContext, "DOUYIN_AVATAR", loginSuccessBean.getAvatar());
                        SpUtils.putData(mContext, "DOUYIN_NICK_NAME", loginSuccessBean.getNick_name());
                        // The fields are set too, since httpChartDataDouyin reads the fields
                        // rather than SpUtils.
                        DOUYIN_OPEN_ID = loginSuccessBean.getDouyin_openid();
                        DOUYIN_ACCESS_TOKEN = loginSuccessBean.getDouyin_access_token();
                        httpChartDataDouyin();
                    }

                    @Override
                    public void doError(String code, String msg) {
                        hideCustomProgress();
                    }
                }, true, false);

            }
        }, 1200L);
    }

    DouYinOpenApi douYinOpenApi;

    /**
     * Starts the SDK authorize flow with a comma-separated scope list; the result reaches
     * DouYinEntryActivity, which posts event 11 with the auth code or 12 on failure back to this
     * screen.
     */
    public void douyinAuth() {
        String scope = "user_info,"
                + "following.list,"
                + "fans.list,"
                + "data.external.user,"
                + "data.external.fans_favourite,"
                + "data.external.fans_source,"
                + "video.list,"
                + "video.data";
        Authorization.Request request = new Authorization.Request();
        request.scope = scope; // 用户授权时必选权限
        request.state = "ww"; // 用于保持请求和回调的状态，授权请求后原样带回给第三方。
        // Must name the entry activity class, since that activity is the one that handles the
        // SDK's result intent.
        request.callerLocalEntry = "com.evnorix.daihuobao.douyin.DouYinEntryActivity";
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.authorize(request);
    }

    /**
     * Loads statistics after a 1200 ms delay. Success stores the data part and calls setData. Any
     * error clears id and token in memory and in SpUtils and reruns IsAuthorization, which for a
     * logged-in user then shows the authorization dialog.
     */
    private void httpChartDataDouyin() {
        showCustomProgress("加载中...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Quote.douyin/ChartData", Consts.POST);
                mRequest.add("douyin_openid", DOUYIN_OPEN_ID);
                mRequest.add("douyin_access_token", DOUYIN_ACCESS_TOKEN);
                // Read when the delayed runnable runs, so a menu choice made during the 1200 ms
                // wait is the value sent.
                mRequest.add("date_type", date_type);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DouyinDataBean>(mContext, true, DouyinDataBean.class, true) {
                    @Override
                    public void doWork(DouyinDataBean bean, String response) {
                        hideCustomProgress();
                        DouyinDataBean = bean.getData();
                        setData();
                    }

                    @Override
                    public void doError(String code, String msg) {
                        hideCustomProgress();
                        DOUYIN_OPEN_ID = "";
                        DOUYIN_ACCESS_TOKEN = "";
                        SpUtils.putData(mContext, "douyin_openid", DOUYIN_OPEN_ID);
                        SpUtils.putData(mContext, "douyin_access_token", DOUYIN_ACCESS_TOKEN);
                        // SpUtils now holds empty strings, so the chart branch cannot be reached
                        // again without a new authorization.
                        IsAuthorization();
                    }
                }, true, false);
            }
        }, 1200L);

    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        int code = event.getCode();
        switch (code) {
            // The event's data is the auth code as a String; codes other than 11 and 12 are
            // ignored.
            case 11://获取access_token和open_id授权成功
                String DouyinCode = (String) event.getData();
                httpCheckBindDouyin(DouyinCode);
                break;
            case 12://获取抖音授权失败
                Toast.makeText(this, "抖音授权失败", Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DOUYIN_OPEN_ID = (String) SpUtils.getData(mContext, "douyin_openid", "");
        DOUYIN_ACCESS_TOKEN = (String) SpUtils.getData(mContext, "douyin_access_token", "");
        // Runs on every resume, so returning from LoginActivity or the Douyin entry screen
        // re-evaluates the state; a new dialog replaces the last one each time the check fails.
        IsAuthorization();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.date_type:
                showPopupMenu(v);
                break;

        }
    }

    /**
     * Each menu item sets date_type, updates the label and starts a new request; for example,
     * douyin_date_2 sends date_type 2 and shows the 15-day label.
     */
    private void showPopupMenu(View v) {
        final TextView date_typeTextView = (TextView) v;
        final PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.douyin_date, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.douyin_date_1:
                        date_type = 1;
                        date_typeTextView.setText("最近7天");
                        httpChartDataDouyin();
                        break;
                    case R.id.douyin_date_2:
                        date_type = 2;
                        date_typeTextView.setText("最近15天");
                        httpChartDataDouyin();
                        break;
                    case R.id.douyin_date_3:
                        date_type = 3;
                        date_typeTextView.setText("最近30天");
                        httpChartDataDouyin();
                        break;
                }
                return false;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    /**
     * Cancels both prompts first, since one may still be showing from an earlier check. Avatar and
     * nickname come from SpUtils, saved by the bind step, not from the chart response; each
     * counter comes from a per-group accessor of the data part.
     */
    private void setData() {
        if (confirmDialoginDel != null)
            confirmDialoginDel.cancel();
        if (confirmDouyinAuthorizationDel != null)
            confirmDouyinAuthorizationDel.cancel();
        String DOUYIN_AVATAR = (String) SpUtils.getData(mContext, "DOUYIN_AVATAR", "");
        GlideUtils.loadImageViewUser(mContext, DOUYIN_AVATAR, ivUserHead);
        String DOUYIN_NICK_NAME = (String) SpUtils.getData(mContext, "DOUYIN_NICK_NAME", "");
        nick_nameTextView.setText(DOUYIN_NICK_NAME);
        DouyinDataBean.DataBean.FansNum FansNum = DouyinDataBean.FansNumTotal();
        new_fans_num.setText(FansNum.getNew_fans_src());
        fans_total_num.setText(FansNum.getTotal_fans_src());
        DouyinDataBean.DataBean.ExternalNum ExternalNum = DouyinDataBean.ExternalNumTotal();
        // Only the like count is wrapped in String.valueOf; the other getters go to setText as
        // returned.
        add_likes_num.setText(String.valueOf(ExternalNum.getNew_like_src()));
        DouyinDataBean.DataBean.ExternalUserList externalUserList = DouyinDataBean.ExternalUserListTotal();
        released_today_num.setText(externalUserList.getNew_issue_src());
        cumulative_playback_num.setText(externalUserList.getNew_play_src());
        content_total_num.setText(externalUserList.getTotal_issue_src());
        DouyinDataBean.DataBean.ExternalUserProData ExternalUserProData = DouyinDataBean.ExternalUserProDataTotal();
        visits_num.setText(ExternalUserProData.getProfile_uv_src());
        DouyinDataBean.DataBean.CommentNum comment_num = DouyinDataBean.CommentNumTotal();
        CommentNumTextView.setText(comment_num.getNew_comment_src());
        DouyinDataBean.DataBean.ShareNum share_total_num = DouyinDataBean.ShareNumTotal();
        ShareTotalNumTextView.setText(share_total_num.getNew_share_src());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_douyin_data;
    }
}
