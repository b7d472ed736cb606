/*
 * Shows the release in a VersionBean AndroidBean as a centred dialog 80% of the screen wide, with
 * the version prefixed by V, the notes when present, and two buttons. The sure button hands
 * download_url to a browser through an ACTION_VIEW intent and closes the dialog only once that
 * intent has started; the cancel button just dismisses. When is_force is 1, the cancel button and
 * its divider are hidden and neither back nor an outside tap closes the dialog, so the download is
 * the only way on.
 */
package com.evnorix.daihuobao.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.evnorix.daihuobao.ui.bean.VersionBean;
import com.evnorix.daihuobao.utils.ToastUtil;

/**
 * 发现新版本: the new version and its notes; 立即更新 opens the download in the browser, 以后再说 puts
 * it off (not offered when the update is forced). type: 1 from the check at start-up, 0 from the
 * settings; both show the same.
 */
public class UpdateAppDialog extends Dialog {

    private Context mContext;
    private VersionBean.DataBean.AndroidBean android;

    public UpdateAppDialog(Context context, int themeResId, VersionBean.DataBean.AndroidBean android, int type) {
        super(context, themeResId);
        mContext = context;
        this.android = android;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent the root's own layout size is dropped, so the window attributes set
        // below decide the dialog's size.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_update_app, null));
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // A transparent background and zero decor padding make the layout's own shape the visible
        // edge of the dialog.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The display width in pixels times 0.80, truncated to an int: a 1080 px wide screen gives
        // 864 px.
        lp.width = (int) (((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.80);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        boolean force = android.getIs_force() == 1;
        // A forced update can only be left by updating.
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);

        TextView tvVersion = findViewById(R.id.tv_version);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCancle = findViewById(R.id.tv_cancle);
        View viewLine = findViewById(R.id.view_line);
        TextView tvSure = findViewById(R.id.tv_sure);
        tvVersion.setText("V" + android.getVersion_number());
        // Null or empty notes hide the text view instead of leaving a blank gap.
        if (TextUtils.isEmpty(android.getContent())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(android.getContent());
        }
        if (force) {
            tvCancle.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });
    }

    /** Opens the download address in the browser. */
    private void download() {
        String url = android.getDownload_url();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(mContext, "下载地址无效");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mContext, "未找到可以打开下载地址的浏览器");
            return;
        }
        // Reached only after the browser was started.
        dismiss();
    }
}
