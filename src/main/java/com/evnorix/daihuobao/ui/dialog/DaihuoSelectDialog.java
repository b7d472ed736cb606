/*
 * Shows a list popup of time entries and reports the one the user taps. The constructor takes the
 * list. On first show, onCreate sizes the window to 84% of the display width, wires the close icon
 * and calls initRclAdapter. initRclAdapter binds the list to a RecyclerView through
 * DaihuoSelectAdapter. A tap on a row passes the matching list element to onViewClickListener and
 * cancels the dialog; the close icon only dismisses it.
 */
package com.evnorix.daihuobao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.adapter.DaihuoSelectAdapter;
import com.evnorix.daihuobao.ui.bean.UploadDaihuoShowBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class DaihuoSelectDialog extends Dialog {

    private Activity mContext;
    private TextView tvTitle;
    private ImageView ivClose;
    private RecyclerView rclView;
    /**
     * The same list reference is handed to the adapter and used to resolve tapped positions, so
     * rows and elements share indices.
     */
    private List<UploadDaihuoShowBean.DataBean.TimeListBean> mList;
    private DaihuoSelectAdapter commonAdapter;

    public DaihuoSelectDialog(Activity context, int themeResId,List<UploadDaihuoShowBean.DataBean.TimeListBean> mList) {
        super(context, themeResId);
        mContext = context;
        this.mList = mList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_daihuo_select, null));
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This popup is wider than the 80% dialogs: 84% of the pixel display width, truncated, so
        // 1080 gives 907.
        lp.width = (int) (((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.84); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        ivClose = findViewById(R.id.iv_close);

        tvTitle = findViewById(R.id.tv_title);
        rclView= findViewById(R.id.rcl_view);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() rather than cancel(): closing via the icon does not fire an
                // OnCancelListener, while picking a row does.
                dismiss();
            }
        });

        // This must run after rclView is found above, since it configures that view.
        initRclAdapter();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list is passed to the adapter's constructor and again through setData.
        commonAdapter = new DaihuoSelectAdapter(mContext, R.layout.item_daihuo_select, mList);

        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // A null item animator turns off the RecyclerView's change and move animations for this
        // list.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                if (onViewClickListener != null) {
                    // pos indexes mList directly, so it relies on the adapter showing mList in the
                    // same order. The callback fires before cancel() closes the dialog.
                    onViewClickListener.onItemClickListener(mList.get(pos));
                }
                cancel();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                // Returning false leaves long presses unconsumed, so they do nothing here.
                return false;
            }
        });
    }

    public interface OnViewClickListener {
        void onItemClickListener(UploadDaihuoShowBean.DataBean.TimeListBean item);
    }

    /**
     * A public field, so callers can also assign it directly; it is read on each row tap, so it
     * may be set before or after show().
     */
    public OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

}
