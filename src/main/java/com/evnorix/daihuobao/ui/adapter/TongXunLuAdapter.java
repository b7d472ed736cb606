/*
 * Lists contacts from TongxunluBean items, each row showing a name and a mobile number.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.TongxunluBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TongXunLuAdapter extends CommonAdapter<TongxunluBean> {

    private List<TongxunluBean> mList = new ArrayList<>();
    private Context mContext;


    public TongXunLuAdapter(Context context, int layoutId, List<TongxunluBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }


    /**
     * Swaps in a new list by also replacing mDatas, the inherited list CommonAdapter counts and
     * binds from. No refresh is triggered here, so callers must notify the adapter afterwards.
     */
    public void setData(List<TongxunluBean> mList) {
        this.mList = mList;
        this.mDatas = mList;
    }

    @Override
    protected void convert(ViewHolder holder, TongxunluBean entity, final int position) {
        holder.setText(R.id.tv_name, entity.getName());
        holder.setText(R.id.tv_mobile, entity.getMobile());

    }


}
