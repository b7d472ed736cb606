/*
 * Shows a bottom sheet, as wide as the display, listing cancellation reasons from the caller's
 * OrderCancleBean list, and returns the chosen reason's name. The same list object is shared with
 * the adapter. An item tap clears every bean's check flag, sets the tapped one and redraws.
 * Confirm scans that list for the first checked bean, passes its name to
 * DialogViewListener.sureClick and dismisses; the other button only dismisses.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.adapter.OrderCancleAdapter;
import com.evnorix.daihuobao.ui.bean.OrderCancleBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 订单取消
 */

public class OrderCancleDialog extends Dialog {
    private Activity mContext;
    private DialogViewListener listener;
    private RecyclerView rclView;
    private TextView tvCancleNo;
    private TextView tvCancleSure;
    /**
     * This is a field and is never reset, so with nothing checked the listener gets "" on the
     * first confirm, or the name from an earlier confirm.
     */
    private String cause = "";
    /**
     * This is the caller's own list, so check flags changed here stay on the caller's beans after
     * the dialog closes.
     */
    private List<OrderCancleBean> mList;
    private OrderCancleAdapter commonAdapter;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * The list must be non-null, because both the confirm handler and the item handler iterate it.
     */
    public OrderCancleDialog(Activity context, int theme, List<OrderCancleBean> list) {
        super(context, theme);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_order_cancle, null));
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setBackgroundDrawableResource(R.color.transparent);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        win.getDecorView().setPadding(0, 0, 0, 0);
        this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);
        WindowManager.LayoutParams lp = win.getAttributes();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The width is the full display width in pixels, so the sheet spans edge to edge at the
        // bottom.
        lp.width = manager.getDefaultDisplay().getWidth(); // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.pop_animation_bottom);

        rclView = findViewById(R.id.rcl_view);
        tvCancleNo = findViewById(R.id.tv_cancle_no);
        tvCancleSure = findViewById(R.id.tv_cancle_sure);

        tvCancleNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvCancleSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first checked bean wins; the tap handler keeps only one checked, but flags
                // the caller preset could mark several.
                for (OrderCancleBean bean : mList) {
                    if (bean.isCheck()) {
                        cause = bean.getName();
                        break;
                    }
                }
                if (listener != null) {
                    listener.sureClick(cause);
                }
                dismiss();
            }
        });

        // The adapter is set up last because initRclAdapter needs rclView, which is assigned
        // above.
        initRclAdapter();

    }

    private void initRclAdapter() {
        //设置布局管理器
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置适配器
        commonAdapter = new OrderCancleAdapter(mContext, R.layout.item_order_cancle, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // Removing the item animator stops the change animation when notifyDataSetChanged redraws
        // the rows after each tap.
        rclView.setItemAnimator(null);

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clearing every flag before setting the tapped one keeps the selection single;
                // position indexes mList directly, for example tapping row 2 checks mList.get(2).
                for (OrderCancleBean bean : mList) {
                    bean.setCheck(false);
                }
                mList.get(position).setCheck(true);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
              // Returning false leaves long presses unconsumed.
              return false;
            }
        });

    }
    public interface DialogViewListener {
        void sureClick(String cause);
    }


}
