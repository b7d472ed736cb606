/*
 * Confirmation screen shown after feedback is submitted. Back closes only this screen. The finish
 * button asks ActivityStack to pop every activity it tracks except MainActivity. The title-right
 * views are looked up but get no listener.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.ActivityStack;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;

/**
 * 提交反馈成功页面
 */
public class FeedbackSuccessActivity extends BaseActivity {

    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvSubmit1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvSubmit1 = (TextView)findViewById(R.id.tv_submit1);

        changeTitle("意见反馈");

    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvSubmit1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.tv_submit1://完成按钮
                // No finish() follows this call, so closing this screen is left to
                // popAllActivityExceptOne.
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);

                break;
        }
    }


}
