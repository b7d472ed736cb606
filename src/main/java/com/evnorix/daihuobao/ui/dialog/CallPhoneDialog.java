/*
 * Shows a centered popup for placing a call: it displays a caller-supplied string and hands that
 * same string back when the user confirms. The constructor stores the string. Android runs
 * onCreate when the dialog is first shown; it inflates the layout, sizes the window and wires both
 * buttons. The confirm listener is read at click time, so it can be registered before or after
 * show().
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
 * 拨打电话
 */
public class CallPhoneDialog extends Dialog {

    /**
     * Kept as an Activity because onCreate both inflates the layout from it and asks its window
     * service for the display width.
     */
    private Activity mContext;
    /**
     * Only the three-argument constructor sets this. With the one-argument constructor it stays
     * null, so the layout's default text shows and sureClick receives null.
     */
    private String content;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvSure;

    public CallPhoneDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private DialogViewListener listener;

    public CallPhoneDialog(Activity context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_call_phone, null));
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the display's pixel width, truncated to an int; a 1080-pixel display
        // gives 864. The height wraps the content.
        lp.width = (int) (((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.80); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancle = findViewById(R.id.tv_cancle);
        tvSure = findViewById(R.id.tv_sure);

        // TextUtils.isEmpty is true for both null and "", so either case keeps the text defined in
        // the layout.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before cancel(), so the callback sees the dialog still
                // showing. cancel() then closes it and fires any OnCancelListener.
                if (listener != null) {
                    listener.sureClick(content);
                }
                cancel();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only closes the dialog; DialogViewListener is not told.
                cancel();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogViewListener {
        /**
         * Receives the content string stored at construction, or null if the one-argument
         * constructor was used.
         */
        void sureClick(String num);
    }

}
