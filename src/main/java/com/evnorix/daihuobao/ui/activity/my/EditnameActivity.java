/*
 * Edits a nickname without saving it anywhere: the current value arrives in the intent extra
 * "name" and fills the input. Tapping the save text hands the typed text back to the caller as
 * "nick_name" with result code 200 and closes. Tapping back closes without setting a result. No
 * request is made on this screen.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.utils.ToastUtil;

/**
 * 修改昵称
 */
public class EditnameActivity extends BaseActivity {

    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private EditText etName;
    private String name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_editname;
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
        changeTitle("修改昵称");
        tvTitleRight.setText("保存");
        // When the extra is missing this is null, and setText(null) leaves the field empty.
        name = getIntent().getStringExtra("name");
        etName.setText(name);
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title_right:
                // The text is not trimmed, so a nickname made only of spaces passes the empty
                // check below.
                String details = etName.getText().toString();
                if (TextUtils.isEmpty(details)) {
                    ToastUtil.showToast(mContext, "请输入昵称");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("nick_name", details);
                // 200 is a custom code, not RESULT_OK (-1), so the caller has to compare against
                // 200 to pick up the new name.
                setResult(200, intent);
                finish();
                break;
        }
    }
}
