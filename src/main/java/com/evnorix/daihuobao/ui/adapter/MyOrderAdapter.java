/*
 * Binds each order from an OrderBean list into one RecyclerView row through the CommonAdapter
 * base, which calls convert once per bound row with the item and its position. convert fills in
 * the order number, status text, cover image, name, price and commission rate. It then switches
 * five action areas on or off from the order's int status code and wires six buttons to an
 * OnViewClickListener. The host screen registers that listener and does the actual work. It
 * receives only the row position, so it has to look the order up in the list it owns.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.OrderBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends CommonAdapter<OrderBean.DataBean> {

    private List<OrderBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public MyOrderAdapter(Context context, int layoutId, List<OrderBean.DataBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }


    public void setData(List<OrderBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, final OrderBean.DataBean entity, final int position) {
        holder.setText(R.id.tv_number, "接单编号：" + entity.getOrderno());
        holder.setText(R.id.tv_statues, entity.getOrder_status_txt());

        // Each setVisible below writes the area's visibility outright, so a recycled row never
        // keeps the action area of the order it showed before. Status 3 shows both ll_delete and
        // ll_xiadan, while 2 and 7 show ll_delete alone. A code outside 1, 2, 3, 5, 6 and 7, such
        // as 4, hides all five areas.
        int type = entity.getOrder_status();

        holder.setVisible(R.id.ll_shenhezhong, type == 1); // 审核中
        holder.setVisible(R.id.ll_delete, type == 2 || type == 3 || type == 7);
        holder.setVisible(R.id.ll_xiadan, type == 3);
        holder.setVisible(R.id.ll_yifahuo, type == 5);  // 已发货
        holder.setVisible(R.id.ll_daihuozhong, type == 6);

        GlideUtils.loadImageView(mContext, entity.getGoods_cover(), (ImageView) holder.getView(R.id.iv_image), R.mipmap.empty_order_bg);
        holder.setText(R.id.tv_goods_name, entity.getName());
        // A max price of exactly the text 0.00 shows a single price, so min 12.50 gives ¥12.50.
        // Min 10.00 with max 20.00 gives ¥10.00~ 20.00. The match is on the string, so a max of 0
        // or 0.0 takes the range branch.
        if (entity.getMax_price().equals("0.00")) {
            holder.setText(R.id.tv_goods_price, "¥" + entity.getMin_price());
        } else {
            holder.setText(R.id.tv_goods_price, "¥" + entity.getMin_price() + "~ " + entity.getMax_price());
        }
        holder.setText(R.id.tv_goods_yongjin, "佣金比例：" + entity.getEmploy_rate() + "%");

        // Listeners are set anew on every bind and capture that bind's position. With no listener
        // registered, a tap does nothing.
        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.deleteClick(position);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.cancleClick(position);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_logistics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.chakanwuliuClick(position);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_stop_daihuo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.stopDaihuoClick(position);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_daihuo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.gotoDaihuoClick(position);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_xiadan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.xiadanAgainClick(position);
                }
            }
        });

    }

    /**
     * Callbacks for the row buttons, each given the adapter position of the tapped row rather than
     * the order itself.
     */
    public interface OnViewClickListener {
        void deleteClick(int position);

        void cancleClick(int position);

        void chakanwuliuClick(int position);

        void stopDaihuoClick(int position);

        void gotoDaihuoClick(int position);

        void uploadDaihuoClick(int position);

        void xiadanAgainClick(int position);
    }

    public OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener listener) {
        onViewClickListener = listener;
    }

}
