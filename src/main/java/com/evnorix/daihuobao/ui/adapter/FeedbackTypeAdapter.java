/*
 * Shows each feedback type bean as a row whose tv_name text is the bean's typename. The
 * constructor hands the list to CommonAdapter and also copies its entries into mList.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.FeedbackTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypeAdapter extends CommonAdapter<FeedbackTypeBean.DataBean> {
    private Context mContext;
    private List<FeedbackTypeBean.DataBean> mList = new ArrayList<>();

    public FeedbackTypeAdapter(Context context, int layoutId, List<FeedbackTypeBean.DataBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<FeedbackTypeBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, FeedbackTypeBean.DataBean beanInfo, int position) {
        // Sets nothing but the name, so the row has no per-item state to reset when it is
        // recycled.
        holder.setText(R.id.tv_name, beanInfo.getTypename());

    }

}
