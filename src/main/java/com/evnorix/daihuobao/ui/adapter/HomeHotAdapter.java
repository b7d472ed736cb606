/*
 * Binds home goods-type beans to rows that show only a cover image, loaded through GlideUtils into
 * iv_image. The constructor gives the list to CommonAdapter and copies it into mList; convert
 * ignores the position and touches no other view.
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

public class HomeHotAdapter extends CommonAdapter<HomeBean.DataBean.GoodsTypeBean> {
    private Context mContext;
    private List<HomeBean.DataBean.GoodsTypeBean> mList = new ArrayList<>();

    public HomeHotAdapter(Context context, int layoutId, List<HomeBean.DataBean.GoodsTypeBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<HomeBean.DataBean.GoodsTypeBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, HomeBean.DataBean.GoodsTypeBean beanInfo, int position) {

        // GlideUtils receives the cover URL, the target view and R.mipmap.empty_home_type. No text
        // is bound, so any text in the layout stays as inflated.
        GlideUtils.loadImageView(mContext, beanInfo.getCover(), (ImageView) holder.getView(R.id.iv_image), R.mipmap.empty_home_type);
    }
}
