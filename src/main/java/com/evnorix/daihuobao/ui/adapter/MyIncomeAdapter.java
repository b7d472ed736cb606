/*
 * Lists income records with a title, a remark, an amount and a time. convert colors the amount by
 * record type and shows a status label for one check state; all values are bound as given, without
 * formatting.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.MyIncomeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeAdapter extends CommonAdapter<MyIncomeBean.DataBean.ListBean> {
    private Context mContext;
    private List<MyIncomeBean.DataBean.ListBean> mList = new ArrayList<>();

    public MyIncomeAdapter(Context context, int layoutId, List<MyIncomeBean.DataBean.ListBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<MyIncomeBean.DataBean.ListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MyIncomeBean.DataBean.ListBean beanInfo, int position) {
        holder.setText(R.id.tv_name, beanInfo.getTitle());
        holder.setText(R.id.tv_content, beanInfo.getRemark());
        holder.setText(R.id.tv_money, beanInfo.getAmount());
        holder.setText(R.id.tv_time, beanInfo.getCreate_time());
        // c_type 1 gets pink and every other type gets gray_70. Setting a color in both branches
        // keeps recycled rows correct.
        if (beanInfo.getC_type() == 1) {
            holder.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.pink));
        } else {
            holder.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.gray_70));

        }
        // tv_money_statues shows only when check_status is 1.
        holder.setVisible(R.id.tv_money_statues,beanInfo.getCheck_status()==1);

    }


}
