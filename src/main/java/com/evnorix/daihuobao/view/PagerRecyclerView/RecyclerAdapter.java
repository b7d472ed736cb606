/*
 * Binds one goods item per grid cell: the cover loaded through GlideUtils with the empty-goods
 * image as placeholder, the name, a single price or a price range, and the commission rate.
 */
package com.evnorix.daihuobao.view.PagerRecyclerView;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表适配器
 */
public class RecyclerAdapter extends CommonAdapter<GoodsBean.DataBean> {

    private List<GoodsBean.DataBean> mList = new ArrayList<>();

    public RecyclerAdapter(Context context, int layoutId, List<GoodsBean.DataBean> data) {
        super(context, layoutId, data);
        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<GoodsBean.DataBean> data) {
        mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, GoodsBean.DataBean dataBean, int position) {
        // Positions 0 and 1 form the first row of the two-column grid the fragment sets up, so
        // only that row shows the top spacer.
        holder.setVisible(R.id.view_top, position == 0 || position == 1);

        GlideUtils.loadImageView(mContext, dataBean.getGoods_cover(), (ImageView) holder.getView(R.id.iv_image),R.mipmap.empty_goods);
        holder.setText(R.id.tv_name, dataBean.getName());

        // A max price of exactly "0.00" means no range, e.g. min "9.90" shows "¥9.90"; otherwise
        // min "9.90" and max "19.90" show "¥9.90~ 19.90".
        if (dataBean.getMax_price().equals("0.00")) {
            holder.setText(R.id.tv_price, "¥" + dataBean.getMin_price());
        } else {
            holder.setText(R.id.tv_price, "¥" + dataBean.getMin_price() + "~ " + dataBean.getMax_price());
        }

        holder.setText(R.id.tv_commission, "佣金比例：" + dataBean.getEmploy_rate() + "%");

    }

}
