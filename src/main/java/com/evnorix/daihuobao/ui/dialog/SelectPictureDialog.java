/*
 * Shows a full-width bottom sheet with two choice rows and a cancel row, and reports which choice
 * was tapped through DialogViewListener. The four-argument constructor can relabel the two rows.
 * onCreate applies each label only when it is non-empty; otherwise the layout's text stays. The
 * first row calls paizhaoClick and the second calls xiangceClick, each followed by cancel(). The
 * cancel row and outside taps only cancel.
 */
package com.evnorix.daihuobao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnorix.daihuobao.R;

/**
 * 选择图片的dialog
 */

public class SelectPictureDialog extends Dialog {
    private Activity mContext;
    private TextView tvPoaizhao, tvXiangce, tvCancle;
    private DialogViewListener listener;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public SelectPictureDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Both labels stay null when the two-argument constructor is used, so the layout's default
     * texts show.
     */
    String text1;
    String text2;
    /**
     * The second argument is the theme passed to Dialog; text1 labels the first row and text2 the
     * second.
     */
    public SelectPictureDialog(Activity context, int theme,String text1,String text2) {
        super(context, theme);
        this.mContext = context;
        this.text1=text1;
        this.text2=text2;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_select_picture, null));
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setBackgroundDrawableResource(R.color.transparent);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        win.getDecorView().setPadding(0, 0, 0, 0);
        this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);
        WindowManager.LayoutParams lp = win.getAttributes();
        // MATCH_PARENT fills the window width without reading the display size, as other dialogs
        // here do.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.pop_animation_bottom);

        tvPoaizhao = findViewById(R.id.tv_poaizhao);
        tvXiangce = findViewById(R.id.tv_xiangce);
        tvCancle = findViewById(R.id.tv_cancle);

        // These are two independent checks, so either label can be replaced while the other keeps
        // its default.
        if(!TextUtils.isEmpty(text1))
        {
            tvPoaizhao.setText(text1);
        }  if(!TextUtils.isEmpty(text2))
        {
            tvXiangce.setText(text2);
        }

        tvPoaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.paizhaoClick();
                }
                // The dialog closes even when no listener is set, so a tap without a listener only
                // dismisses the sheet.
                SelectPictureDialog.this.cancel();
            }
        });

        tvXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.xiangceClick();
                }
                SelectPictureDialog.this.cancel();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPictureDialog.this.cancel();
            }
        });
    }

    /**
     * Implementers must handle both choices; the cancel row has no callback.
     */
    public interface DialogViewListener {
         void paizhaoClick();
         void xiangceClick();
    }


    /**
     * This only delegates to Dialog.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


}
