package com.evnorix.daihuobao.ui.activity.splash;

import android.os.Bundle;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.ui.dialog.RuleDialog;
import com.evnorix.daihuobao.utils.SpUtils;

/**
 * The launcher: asks once for the user agreement (RuleDialog, which saves RULE_DIALOG), then opens
 * the guide on the first run (GuideActivity saves IS_FIRST) or else the main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // RULE_DIALOG == 1 means the agreement was accepted before, so the dialog is skipped.
        if ((int) SpUtils.getData(mContext, "RULE_DIALOG", 0) == 1) {
            goOn();
            return;
        }
        RuleDialog dialog = new RuleDialog(mContext, R.style.dialog);
        dialog.setDialogViewListener(new RuleDialog.DialogViewListener() {
            @Override
            public void onSureClick() {
                // The next screen opens only from the agreement's confirm button.
                goOn();
            }
        });
        dialog.show();
    }

    private void goOn() {
        // IS_FIRST == 1 means the guide has been seen. No value (0) shows the guide.
        if ((int) SpUtils.getData(mContext, "IS_FIRST", 0) == 1) {
            startActivity(MainActivity.class);
        } else {
            startActivity(GuideActivity.class);
        }
        // Finished so that Back from the next screen does not return to the splash.
        finish();
    }
}
