/*
 * Shows a single-button notice popup with an optional title, message, confirm label and message
 * text size. Unlike the other confirm popups, it ignores taps outside the window, though the back
 * key can still cancel it. onCreate runs on first show: it sizes the window to 80% of the display
 * width and applies only the non-empty texts. It applies a non-zero size, binds the confirm button
 * to its listener, and then cancels the dialog.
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
public class ConfirmSingleDialog extends Dialog {

    /**
     * Kept as an Activity because it serves for inflation and for reading the display width.
     */
    private Activity mContext;
    private String title;
    private String content;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSure;
    private String sureString;
    /**
     * Zero, the default for an int field, means the layout's own text size is kept; only the
     * six-argument constructor sets it.
     */
    private int contentSize;

    public ConfirmSingleDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private DialogViewListener listener;

    /**
     * Title, content and sureString all stay null here, so the layout text shows.
     */
    public ConfirmSingleDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ConfirmSingleDialog(Activity context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    /**
     * With no title argument, tvTitle keeps its layout text.
     */
    public ConfirmSingleDialog(Activity context, int themeResId, String content, String sureString) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.sureString = sureString;
    }

    public ConfirmSingleDialog(Activity context, int themeResId,String title, String content, String sureString) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.content = content;
        this.sureString = sureString;
    }
    /**
     * contentSize is applied through TextView.setTextSize(float), which takes scaled-pixel units;
     * 16 gives 16sp.
     */
    public ConfirmSingleDialog(Activity context, int themeResId,String title, String content, String sureString,int contentSize) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.content = content;
        this.sureString = sureString;
        this.contentSize = contentSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_single, null));
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Taps outside the window are ignored, so the user must press the button or the back key,
        // since setCancelable stays true.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the pixel display width; 1080 gives 864.
        lp.width = (int) (((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.80); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvSure = findViewById(R.id.tv_sure);
        // Each text is set only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(sureString)) {
            tvSure.setText(sureString);
        }
        // A value of 0 skips this, so the size from the layout stays; any other value, negative
        // included, is passed on unchanged.
        if (contentSize != 0) {
            tvContent.setTextSize(contentSize);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified first; then cancel() closes the dialog and fires any
                // OnCancelListener.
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

    public interface DialogViewCancleListener {
        void cancleClick();
    }
}
