/*
 * Draws logistics tracking entries as a vertical timeline. convert styles the entry at position 0
 * as the highlighted step, with pink text and a red circle, and the rest in gray. It also hides
 * the connector line above the first node, so the order of the list decides which entry is
 * highlighted.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.MyLogosticsBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyLogosticsAdapter extends CommonAdapter<MyLogosticsBean.DataBean> {
    private Context mContext;
    private List<MyLogosticsBean.DataBean> mList = new ArrayList<>();

    public MyLogosticsAdapter(Context context, int layoutId, List<MyLogosticsBean.DataBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<MyLogosticsBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MyLogosticsBean.DataBean beanInfo, int position) {
        holder.setText(R.id.tv_content, beanInfo.getContext());
        holder.setText(R.id.tv_time, beanInfo.getTime());

        // Only position 0 is highlighted. Every other row resets its text colors and circle, so a
        // recycled holder loses the highlight.
        if (position==0){
            holder.setTextColor(R.id.tv_content,mContext.getResources().getColor(R.color.pink));
            holder.setTextColor(R.id.tv_time,mContext.getResources().getColor(R.color.pink));
            holder.setImageResource(R.id.iv_step_circle,R.mipmap.logistics_circle_red);
        }else{
            holder.setTextColor(R.id.tv_content,mContext.getResources().getColor(R.color.gray_c2));
            holder.setTextColor(R.id.tv_time,mContext.getResources().getColor(R.color.gray_c2));
            holder.setImageResource(R.id.iv_step_circle,R.mipmap.logistics_circle_gray);
        }
        if (position==0){
            // INVISIBLE rather than GONE keeps the line's space in the layout while hiding the
            // connector above the first node.
            holder.getView(R.id.view_line_top).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.view_line_top).setVisibility(View.VISIBLE);
        }
    }

}
