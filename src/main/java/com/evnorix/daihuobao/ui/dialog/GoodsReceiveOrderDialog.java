/*
 * Shows a centered confirm dialog, 80% of the display wide, with a message and two buttons.
 * Confirm calls DialogViewListener.sureClick with no arguments, and cancel calls
 * DialogViewCancleListener.cancleClick; each then calls cancel(). The constructors store the
 * message and labels. onCreate applies only the non-empty ones over the layout's defaults, so they
 * must be given before the dialog is first shown.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnorix.daihuobao.R;

public class GoodsReceiveOrderDialog extends Dialog {
    private Activity mContext;
    private TextView tvCancle, tvSure;
    private DialogViewListener listener;
    private TextView tvContent, tvTitle;
    /**
     * A null or empty value keeps the layout's default text, because each one is applied only when
     * TextUtils.isEmpty is false.
     */
    private String content, sureString, cancleString;
    private DialogViewCancleListener listener2;

    /**
     * Both listeners are optional and are read at click time; a missing one just skips the
     * callback before the dialog closes.
     */
    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public void setListener2(DialogViewCancleListener listener2) {
        this.listener2 = listener2;
    }

    public GoodsReceiveOrderDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public GoodsReceiveOrderDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public GoodsReceiveOrderDialog(Activity context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }


    public GoodsReceiveOrderDialog(Activity context, int theme, String content, String sureString) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.sureString = sureString;
    }

    /**
     * The cancel label comes before the confirm label, unlike the four-argument form, which takes
     * only the confirm label.
     */
    public GoodsReceiveOrderDialog(Activity context, int theme, String content, String cancleString, String sureString) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.cancleString = cancleString;
        this.sureString = sureString;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_receive_order, null));
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setBackgroundDrawableResource(R.color.transparent);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Tapping outside or pressing back closes the dialog without calling listener2, so only
        // the cancel view reports through cancleClick.
        this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);
        WindowManager.LayoutParams lp = win.getAttributes();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The width is 80% of the display width, truncated by the cast; for example, a 720 px
        // display gives 576 px.
        lp.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8); // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancle = findViewById(R.id.tv_cancle);
        tvSure = findViewById(R.id.tv_sure);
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

                                          if (listener != null) {
                                              listener.sureClick();
                                          }
                                          // The dialog is cancelled after the callback returns, so
                                          // the callback still sees it showing.
                                          GoodsReceiveOrderDialog.this.cancel();
                                      }
                                  }
        );
        tvCancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (listener2 != null) {
                                                listener2.cancleClick();
                                            }
                                            GoodsReceiveOrderDialog.this.cancel();
                                        }
                                    }
        );
    }

    public interface DialogViewListener {
        void sureClick();
    }

    public interface DialogViewCancleListener {
        void cancleClick();
    }

    /**
     * This only delegates to Dialog.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


}
