/*
 * Shows a list of OrderCancleBean choices, each row with a name and a checkbox image that follows
 * the item's own check flag.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.OrderCancleBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderCancleAdapter extends CommonAdapter<OrderCancleBean> {

    private List<OrderCancleBean> mList = new ArrayList<>();
    private Context mContext;


    public OrderCancleAdapter(Context context, int layoutId, List<OrderCancleBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }


    public void setData(List<OrderCancleBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, OrderCancleBean entity, final int position) {
        holder.setText(R.id.tv_name, entity.getName());
        // The image is set on both branches, so a recycled row can't keep the other state. To
        // change the mark, flip the bean's flag and rebind the row.
        if(entity.isCheck()){
            holder.setImageResource(R.id.iv_check, R.drawable.cb_checked);
        }else {
            holder.setImageResource(R.id.iv_check, R.drawable.cb_unchecked);
        }

    }


}
