/*
 * Shows a centered consent dialog, 85% of the display wide, that back and outside taps cannot
 * close. It presents a user-agreement and privacy-policy notice whose two bracketed titles open
 * BrowserActivity. The text is built as separate SpannableStrings, each colored, then joined in a
 * SpannableStringBuilder. LinkMovementMethod is what lets the ClickableSpans receive taps.
 * Accepting calls the optional listener, records 1 under RULE_DIALOG through SpUtils and cancels;
 * declining finishes the Activity and calls System.exit(0).
 */
package com.evnorix.daihuobao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.activity.main.BrowserActivity;
import com.evnorix.daihuobao.utils.SpUtils;

/**
 * app端的用户协议和隐私协议
 */

public class RuleDialog extends Dialog {
    private Activity mContext;
    private DialogViewListener listener;
    private Button btnSure;
    private TextView tvCancle, tvTitle;
    private TextView tvContent;
    /**
     * A new Bundle is built on every link tap, so this field only holds the extras from the most
     * recent tap.
     */
    private Bundle bundle;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }


    public RuleDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_rule, null));
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setBackgroundDrawableResource(R.color.transparent);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        win.getDecorView().setPadding(0, 0, 0, 0);
        // With both cancel paths off, the accept and decline views are the only ways to close the
        // dialog.
        this.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
        this.setCancelable(false);
        WindowManager.LayoutParams lp = win.getAttributes();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The width is 85% of the display width, truncated; for example, a 1080 px display gives
        // 918 px.
        lp.width = (int) (manager.getDefaultDisplay().getWidth() * 0.85); // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnSure = findViewById(R.id.btn_sure);
        tvCancle = findViewById(R.id.tv_cancle);

        SpannableString welcome, intro, readCarefully, userAgreement, and, privacyPolicy, detail;
        welcome = new SpannableString("欢迎使用带货宝app\n\n");
        // Each segment is colored over its own full range, from 0 to its length; the spans move
        // with the segment when it is appended to the builder below.
        welcome.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, welcome.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        intro = new SpannableString("为加强使用规范和个人信息的保护，请你务必谨慎阅读和理解“用户协议”和“隐私协议”等条款，包括绑定条款、共享信息、和未成年人保护等信息，以向你说明我们在收集，使用和保存你的信息时的处理规则，\n\n");
        intro.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, intro.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        readCarefully = new SpannableString("请你仔细阅读并确认");
        readCarefully.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, readCarefully.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        userAgreement = new SpannableString("《用户协议》");
        // The tap opens BrowserActivity with type 1 and a title in the extras; how type is
        // interpreted is decided there.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("title", "平台协议");
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        };
        userAgreement.setSpan(clickableSpan1, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreement.setSpan(new ForegroundColorSpan(Color.parseColor("#D12938")), 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        and = new SpannableString("和");
        and.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, and.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyPolicy = new SpannableString("《隐私协议》");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("title", "隐私协议");
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        };
        // The range ends at userAgreement.length(), which is 6; 《隐私协议》 is also 6 characters, so
        // the clickable span covers the whole title.
        privacyPolicy.setSpan(clickableSpan2, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicy.setSpan(new ForegroundColorSpan(Color.parseColor("#D12938")), 0, privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        detail = new SpannableString("（特别是加粗和下划线标注的内容），我们将严格按照政策内容使用和保护你的个恩信息，为你提供更好的服务。");
        detail.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, detail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending a Spanned to a SpannableStringBuilder copies its spans shifted to the
        // insertion offset, so each segment keeps its color and click target in the joined text.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(welcome).append(intro).append(readCarefully).append(userAgreement).append(and).append(privacyPolicy).append(detail);

        tvContent.setText(sb);
        // Without LinkMovementMethod, the ClickableSpans would render but not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvCancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Declining ends the Activity and then exits the
                                            // process.
                                            mContext.finish();
                                            System.exit(0);
                                            RuleDialog.this.cancel();
                                        }
                                    }
        );
        btnSure.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           if (listener != null) {
                                               listener.onSureClick();
                                           }
                                           // The value 1 is stored under RULE_DIALOG only after
                                           // the listener has run.
                                           SpUtils.putData(mContext, "RULE_DIALOG", 1);
                                           RuleDialog.this.cancel();
                                       }
                                   }
        );
    }

    public interface DialogViewListener {
        void onSureClick();
    }


    /**
     * This only delegates to Dialog.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


}
