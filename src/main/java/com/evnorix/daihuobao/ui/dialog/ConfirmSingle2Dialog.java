/*
 * Shows a message popup with a single confirm button. The constructors set no text, a message, or
 * a message plus confirm label; null values keep the layout defaults. onCreate runs on first show:
 * it sizes the window to 80% of the display width, fills the texts and binds the confirm button.
 * The button calls the listener, read at click time, and then cancels the dialog.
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
public class ConfirmSingle2Dialog extends Dialog {

    /**
     * Kept as an Activity because it inflates the layout and supplies the window service for
     * sizing.
     */
    private Activity mContext;
    private String content;
    private TextView tvContent;
    private TextView tvSure;
    private String sureString;

    public ConfirmSingle2Dialog(Activity context) {
        super(context);
        mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private DialogViewListener listener;

    /**
     * This constructor leaves content and sureString null, so the layout text shows as is.
     */
    public ConfirmSingle2Dialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ConfirmSingle2Dialog(Activity context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    /**
     * sureString replaces the confirm button's label only when it is non-empty.
     */
    public ConfirmSingle2Dialog(Activity context, int themeResId, String content, String sureString) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.sureString = sureString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_single2, null));
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the pixel display width; 720 gives 576.
        lp.width = (int) (((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.80); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        tvContent = findViewById(R.id.tv_content);
        tvSure = findViewById(R.id.tv_sure);
        // Null or "" keeps the layout's placeholder.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(sureString)) {
            tvSure.setText(sureString);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before cancel(), so it fires while the dialog is still
                // showing.
                if (listener != null) {
                    listener.sureClick();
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

}
