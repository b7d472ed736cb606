/*
 * Spinner-style progress dialog with no title bar and a fixed message. It stays open when the user
 * touches outside it.
 */
package com.evnorix.daihuobao.nohttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage("\u6b63\u5728\u8bf7\u6c42\uff0c\u8bf7\u7a0d\u5019\u2026");
    }

}
