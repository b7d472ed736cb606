/*
 * Renders goods beans as product cards with a cover image, a name, a price shown as a single value
 * or a range, and a commission line. Only the first two positions also show a top spacer view.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends CommonAdapter<GoodsBean.DataBean> {
    private Context mContext;
    private List<GoodsBean.DataBean> mList = new ArrayList<>();

    public GoodsAdapter(Context context, int layoutId, List<GoodsBean.DataBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<GoodsBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, GoodsBean.DataBean beanInfo, int position) {
        // view_top is visible only at positions 0 and 1. Every other position hides it, including
        // when a recycled holder moves to a new row.
        holder.setVisible(R.id.view_top,position==0||position==1);
        GlideUtils.loadImageView(mContext, beanInfo.getGoods_cover(),(ImageView) holder.getView(R.id.iv_image),R.mipmap.empty_goods);
        holder.setText(R.id.tv_name,beanInfo.getName());
        // A max price of exactly "0.00" means no range, so a min of 9.90 shows "¥9.90", and a max
        // of "19.90" gives "¥9.90~ 19.90". The test is a string match, so "0" or "0.0" takes the
        // range branch, and a null max price throws NullPointerException.
        if (beanInfo.getMax_price().equals("0.00")) {
            holder.setText(R.id.tv_price, "¥"+beanInfo.getMin_price());
        } else {
            holder.setText(R.id.tv_price,"¥"+ beanInfo.getMin_price() + "~ " + beanInfo.getMax_price());
        }
        // employ_rate is shown as given, followed by a percent sign, so a rate of 5 reads "5%".
        holder.setText(R.id.tv_commission,"佣金比例："+beanInfo.getEmploy_rate()+"%");
    }


}
