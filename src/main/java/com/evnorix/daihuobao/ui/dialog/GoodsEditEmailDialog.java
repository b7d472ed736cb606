/*
 * Shows a centered dialog with a text field prefilled from the "email" value read through SpUtils,
 * and passes the entered text to the caller's listener. The constructors only store the Activity
 * and the optional prompt and button labels. onCreate inflates the layout, sizes the window, finds
 * the views and applies any non-empty labels, so labels must be given before the dialog is first
 * shown. Tapping confirm with an empty field shows a toast and keeps the dialog open; otherwise it
 * calls DialogViewListener.sureClick and cancels. Tapping cancel calls the optional
 * DialogViewCancleListener and cancels; this dialog never writes the email back itself.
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
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

/**
 * 修改邮箱
 */

public class GoodsEditEmailDialog extends Dialog {
    /**
     * The Activity is used for inflation, for the window service lookup and for the toast context.
     */
    private Activity mContext;
    private TextView tvCancle, tvSure;
    private DialogViewListener listener;
    private TextView tvContent;
    /**
     * A null or empty value leaves the layout's own text in place, because onCreate applies each
     * one only when TextUtils.isEmpty is false.
     */
    private String content, sureString, cancleString;
    private DialogViewCancleListener listener2;
    private EditText etContent;

    /**
     * The listener is read when the click happens, so setting it before or after show() both work,
     * and the last one set wins.
     */
    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public void setListener2(DialogViewCancleListener listener2) {
        this.listener2 = listener2;
    }

    public GoodsEditEmailDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public GoodsEditEmailDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public GoodsEditEmailDialog(Activity context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }


    public GoodsEditEmailDialog(Activity context, int theme, String content, String sureString) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.sureString = sureString;
    }

    /**
     * The cancel label comes before the confirm label here, while the four-argument constructor
     * takes only the confirm label.
     */
    public GoodsEditEmailDialog(Activity context, int theme, String content, String cancleString, String sureString) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.cancleString = cancleString;
        this.sureString = sureString;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent drops the root view's layout params, so the window
        // attributes set below decide the width.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_edit_email, null));
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setBackgroundDrawableResource(R.color.transparent);
        // ADJUST_RESIZE lets the window shrink when the soft keyboard opens for the email field.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        win.getDecorView().setPadding(0, 0, 0, 0);
        this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);
        WindowManager.LayoutParams lp = win.getAttributes();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The width is 80% of the display width, truncated by the cast; for example, a 1080 px
        // display gives an 864 px wide dialog.
        lp.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8); // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        tvContent = findViewById(R.id.tv_content);
        etContent = findViewById(R.id.et_content);
        tvCancle = findViewById(R.id.tv_cancle);
        tvSure = findViewById(R.id.tv_sure);


        // The field falls back to an empty string when nothing is stored, and moving the selection
        // to the end puts the cursor after the prefilled text.
        etContent.setText(SpUtils.getString(mContext, "email", ""));
        etContent.setSelection(etContent.length());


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

                                          // The text is not trimmed, so input made only of spaces
                                          // passes the empty check and reaches the listener.
                                          String mail = etContent.getText().toString();
                                          if (TextUtils.isEmpty(mail)) {
                                              ToastUtil.showToast(mContext, "请输入邮箱");
                                              return;
                                          }
                                          if (listener != null) {
                                              listener.sureClick(mail);
                                          }
                                          // The dialog is cancelled after the listener returns, so
                                          // the listener runs while the dialog is still showing.
                                          GoodsEditEmailDialog.this.cancel();
                                      }
                                  }
        );
        tvCancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (listener2 != null) {
                                                listener2.cancleClick();
                                            }
                                            GoodsEditEmailDialog.this.cancel();
                                        }
                                    }
        );
    }

    public interface DialogViewListener {
        void sureClick(String content);
    }

    public interface DialogViewCancleListener {
        void cancleClick();
    }

    /**
     * This only delegates to Dialog.dismiss and adds no cleanup.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


}
