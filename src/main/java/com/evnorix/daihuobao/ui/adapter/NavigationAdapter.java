/*
 * Fills one navigation entry per RecyclerView row from HomeBean.NavigationBean items, which
 * CommonAdapter hands to convert one at a time; each row shows a name and a cover image.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.HomeBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NavigationAdapter extends CommonAdapter<HomeBean.NavigationBean> {

    private List<HomeBean.NavigationBean> mList = new ArrayList<HomeBean.NavigationBean>();
    private Context mContext;

    public NavigationAdapter(Context context, int layoutId, List<HomeBean.NavigationBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }


    public void setData(List<HomeBean.NavigationBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, final HomeBean.NavigationBean entity, final int position) {
        holder.setText(R.id.ilem_navigation_name, entity.getName());
        // The cover URL goes through GlideUtils into the row's image view, with a local drawable
        // resource passed as the last argument.
        GlideUtils.loadImageView(mContext, entity.getCover(), (ImageView) holder.getView(R.id.ilem_navigation_cover),R.drawable.nav1);

    }
}
