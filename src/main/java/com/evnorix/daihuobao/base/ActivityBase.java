package com.evnorix.daihuobao.base;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A full-screen screen (the video player): a BaseActivity drawn under the status bar.
 */
public abstract class ActivityBase extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag goes before super.onCreate, because BaseActivity.onCreate sets the
        // content view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
    }
}
