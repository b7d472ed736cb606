/*
 * Shows a two-button confirmation popup with a plain-text message and optional custom button
 * labels. Each constructor fills a subset of content, cancel label and confirm label; anything
 * left null keeps the layout's text. onCreate runs on first show: it sizes the window to 80% of
 * the display width, applies the texts and binds both buttons. Each button calls its own listener
 * if one is registered, then cancels the dialog.
 */
package com.evnorix.daihuobao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnorix.daihuobao.R;

/**
 * 确认
 */
public class ConfirmDialog extends Dialog {

    /**
     * Kept as an Activity for layout inflation and for the window service that gives the display
     * width.
     */
    private Activity mContext;
    private String content;
    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvSure;
    private String sureString;
    private String cancleString;
    public ConfirmDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }
    /**
     * Cancel-button callback, kept apart from the confirm callback so either can be set alone;
     * both are read at click time.
     */
    public void setListener2(DialogViewCancleListener listener2) {
        this.listener2 = listener2;
    }

    private DialogViewListener listener;
    private DialogViewCancleListener listener2;

    /**
     * With this constructor all three texts stay null, so only the layout defaults show.
     */
    public ConfirmDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ConfirmDialog(Activity context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }
    /**
     * The single label given here is the confirm label; the cancel button keeps its layout text.
     */
    public ConfirmDialog(Activity context, int themeResId, String content,String sureString) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.sureString = sureString;
    }
    /**
     * The labels come in the order cancel, then confirm.
     */
    public ConfirmDialog(Activity context, int themeResId, String content,String cancleString,String sureString) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.cancleString = cancleString;
        this.sureString = sureString;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null));
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the pixel display width, truncated; 1080 gives 864.
        lp.width = (int) (((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.80); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        tvContent = findViewById(R.id.tv_content);
        tvCancle = findViewById(R.id.tv_cancle);
        tvSure = findViewById(R.id.tv_sure);
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the layout text.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(cancleString)) {
            tvCancle.setText(cancleString);
        }
        if (!TextUtils.isEmpty(sureString)) {
            tvSure.setText(sureString);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before cancel() closes the dialog.
                if (listener != null) {
                    listener.sureClick();
                }
                cancel();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap outside or the back key also cancels the dialog, but those paths do not
                // reach listener2.
                if (listener2 != null) {
                    listener2.cancleClick();
                }
                cancel();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogViewListener {
        void sureClick();
    }

    public interface DialogViewCancleListener {
        void cancleClick();
    }
}
