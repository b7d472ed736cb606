/*
 * Edits the account of a single platform entry and saves it through `public/setPlatform`. The
 * entry arrives as a serializable intent extra in `initView`, which uses its name for the title
 * and hint and its account to fill the field. Tapping the title-bar "save" text validates and
 * posts the account. On success it broadcasts events 3 and 1 before closing, so the platform list
 * reloads.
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
import com.evnorix.daihuobao.ui.bean.PlatformAcquisitionBean;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

/**
 * <p>
 * 描述：编辑账号
 * <p>
 */
public class PlatformEditActivity extends BaseActivity {
    private static final String TAG = "PlatformEditActivity";
    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private EditText etName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_platform_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        etName = (EditText) findViewById(R.id.et_name);
        tvTitleRight.setText("保存");
        // Precondition: the launching intent must carry a DataBean under
        // "platformAcquisitionBean". Without it, the `getName()` call on the next line throws.
        platformAcquisitionBean = (PlatformAcquisitionBean.DataBean) getIntent().getSerializableExtra("platformAcquisitionBean");
        changeTitle(platformAcquisitionBean.getName());
        etName.setHint("请输入您的" + platformAcquisitionBean.getName() + "帐号");
        // Pre-fills the stored account so the user edits the current value instead of retyping it.
        etName.setText(platformAcquisitionBean.getAccount());
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title_right:
                httpSetPlatform();
                break;
        }
    }

    private void httpSetPlatform() {
        String account = etName.getText().toString();
        // Only an empty field is rejected, with the same prompt as the hint. Whitespace-only input
        // passes and is sent.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(mContext, "请输入您的" + platformAcquisitionBean.getName() + "帐号");
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/setPlatform", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("id", platformAcquisitionBean.getId());
        mRequest.add("name", platformAcquisitionBean.getName());
        mRequest.add("account", account);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String msg) {
                ToastUtil.showToast(mContext, bean.getMsg());
                // Event 3 makes PlatformAcquisitionActivity refetch its list. Both events are sent
                // before `finish`, so listeners are notified even though this screen closes.
                EventBusUtil.sendEvent(new Event(3));
                EventBusUtil.sendEvent(new Event(1));
                finish();
            }

            @Override
            public void doError(String msg, String errorMsg) {

            }
        }, true, true);
    }

    /**
     * Set once in `initView` from the intent and read on every save. It is package-visible rather
     * than private.
     */
    PlatformAcquisitionBean.DataBean platformAcquisitionBean;

}
