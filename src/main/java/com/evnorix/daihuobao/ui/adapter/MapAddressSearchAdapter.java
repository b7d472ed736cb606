/*
 * Lists map address search results, each with a title and an address. The check icon in the row
 * layout is hidden on every row, so results in this adapter are display-only.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.MapAddresssBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MapAddressSearchAdapter extends CommonAdapter<MapAddresssBean> {
    private Context mContext;
    private List<MapAddresssBean> mList = new ArrayList<>();

    public MapAddressSearchAdapter(Context context, int layoutId, List<MapAddresssBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<MapAddresssBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MapAddresssBean beanInfo, int position) {
        holder.setText(R.id.tv_name, beanInfo.getTitle());
        holder.setText(R.id.tv_address,beanInfo.getAddress());
        // Hidden on every bind, so no recycled holder shows a check mark.
        holder.setVisible(R.id.iv_check,false);


    }


}
