/*
 * Shows a two-button confirmation popup whose title, styled body and both button labels come from
 * the six-argument constructor; any blank value keeps the layout's default. onCreate runs on first
 * show: it sizes the window to 80% of the display width, fills the text views and binds both
 * buttons. Each button has its own listener field, read at click time. Each button calls its
 * listener if one is set, then cancels the dialog.
 */
package com.evnorix.daihuobao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
 * 确认代货
 */
public class ConfirmDaihuo2Dialog extends Dialog {

    /**
     * Kept as an Activity because onCreate inflates the layout from it and reads the display width
     * through its window service.
     */
    private Activity mContext;
    private String title;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvSure;
    /**
     * A SpannableStringBuilder lets callers pass colored or styled spans; it goes straight to
     * setText, so the spans are kept.
     */
    private SpannableStringBuilder content;
    private String sureString;
    private String cancleString;

    public ConfirmDaihuo2Dialog(Activity context) {
        super(context);
        mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }
    /**
     * Registers the cancel-button callback, separate from setDialogViewListener so a caller can
     * observe one button without the other.
     */
    public void setListener2(DialogViewCancleListener listener2) {
        this.listener2 = listener2;
    }

    private DialogViewListener listener;
    private DialogViewCancleListener listener2;

    /**
     * The label arguments come in the order cancel, then confirm. The one-argument constructor
     * leaves all four texts null, so the layout defaults show.
     */
    public ConfirmDaihuo2Dialog(Activity context, int themeResId, String title, SpannableStringBuilder content, String cancleString,String sureString) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.content = content;
        this.cancleString = cancleString;
        this.sureString = sureString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_daihuo2, null));
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 80% of the raw display width in pixels, truncated; a 720-pixel display gives 576.
        lp.width = (int) (((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.80); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancle = findViewById(R.id.tv_cancle);
        tvSure = findViewById(R.id.tv_sure);
        // Each text is applied only when it is non-null and non-empty; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(cancleString)) {
            tvCancle.setText(cancleString);
        }
        if (!TextUtils.isEmpty(sureString)) {
            tvSure.setText(sureString);
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before cancel(). A tap outside or the back key also cancels
                // the dialog but skips this listener, because both are enabled above.
                if (listener2 != null) {
                    listener2.cancleClick();
                }
                cancel();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order for confirm: notify first, then cancel().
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
