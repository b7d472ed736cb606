/*
 * Reads the two stored contact values once, in initData, and shows "暂无" for any that is empty.
 * Back closes the screen; the phone row opens the dialer only if a number exists, and the copy
 * button works only if a WeChat id exists. Nothing is fetched here.
 */
package com.evnorix.daihuobao.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.utils.CommonUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

/**
 * 联系客服: the service phone (KAFU) and WeChat id (WACHAT) saved by the last home load; the phone
 * row opens the dialer and the copy button puts the WeChat id on the clipboard.
 */
public class CustomerServiceActivity extends BaseActivity {

    private LinearLayout llBack;
    private LinearLayout llPhone;
    private TextView tvPhone;
    private TextView tvWechat;
    private TextView tvCopy;

    /**
     * Read only in initData, so a value saved while this screen is open is not seen until the
     * screen is created again.
     */
    private String phone;
    private String wechat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        changeTitle("联系客服");
    }

    @Override
    public void initData() {
        phone = SpUtils.getString(mContext, "KAFU", "");
        wechat = SpUtils.getString(mContext, "WACHAT", "");
        tvPhone.setText(TextUtils.isEmpty(phone) ? "暂无" : phone);
        tvWechat.setText(TextUtils.isEmpty(wechat) ? "暂无" : wechat);
        llBack.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_phone:
                // Returning here leaves onClick the same way break would; the empty case never
                // reaches the dialer.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, "暂无客服电话");
                    return;
                }
                // ACTION_DIAL only fills in the number, for example "tel:12345", and the user
                // places the call. It needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
            case R.id.tv_copy:
                if (TextUtils.isEmpty(wechat)) {
                    ToastUtil.showToast(mContext, "暂无客服微信");
                    return;
                }
                CommonUtil.copyClipboard(mContext, wechat, "复制成功");
                break;
        }
    }
}
