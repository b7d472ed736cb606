/*
 * Binds teacher entries (TeacherBean.Ilem) into RecyclerView rows from one caller-supplied layout,
 * filling only the child views that layout contains. MyTVHolder looks up each known id once and
 * keeps null for absent ones. onBindViewHolder checks each view before writing counts, name,
 * description, a struck-through market price, a ￥-prefixed price and two images loaded through
 * GlideUtils. Taps on the goods_liem_box area, and on the praise button of uncollected rows, go to
 * the optional MultiItemTypeAdapter listener with the bind-time position. The list is held by
 * reference, and setData swaps it without notifying the RecyclerView.
 */
package com.evnorix.daihuobao.ui.activity.course.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.activity.course.Bean.TeacherBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.MyTVHolder> {

    /**
     * LayoutInflater：期望从一个首选上下文中获得一个视图(layout)
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; while it is null, taps are ignored. It can only be set through
     * setOnItemClickListener.
     */
    private MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Layout resource inflated for every row.
     */
    private int LayoutId;

    private List<TeacherBean.Ilem> mList;

    public TeacherAdapter(Context mContext, int LayoutId, List<TeacherBean.Ilem> datas) {
        mLayoutInflater = LayoutInflater.from(mContext);

        this.mContext = mContext;

        this.mList = datas;

        this.LayoutId = LayoutId;
    }


    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new MyTVHolder(mLayoutInflater.inflate(LayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyTVHolder holder, final int mposition) {

        // Only the goods_liem_box child takes item taps, not the whole row, and a layout without
        // that id gets no item tap. getGoods_liem_box and getgoods_liem_box return the same field.
        if (holder.getGoods_liem_box() != null) {
            holder.getgoods_liem_box().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.getgoods_liem_box(), holder, mposition);
                    }
                }
            });
        }


        if (holder.getPraise_btn()!=null){
            // Uncollected rows get the off icon and a click handler; collected rows the on icon
            // and no handler.
            if (mList.get(mposition).getIs_collect()==0){
                holder.getPraise_btn().setImageDrawable(mContext.getResources().getDrawable(R.mipmap.off_praise));

                holder.getPraise_btn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(holder.getPraise_btn(), holder, mposition);
                        }
                    }
                });

            }else {
                holder.getPraise_btn().setImageDrawable(mContext.getResources().getDrawable(R.mipmap.on_praise));
                // Removing the handler keeps a recycled holder from still firing the listener it
                // got for an earlier uncollected row.
                holder.getPraise_btn().setOnClickListener(null);
            }
        }





        if (holder.getBuy_num() != null) {

            // String.valueOf turns the bean value into text, so setText always receives a string.
            holder.getBuy_num().setText(String.valueOf(mList.get(mposition).getBuy_num()));


        }
        if (holder.getGive_num() != null) {

            holder.getGive_num().setText(mList.get(mposition).getGive_num());

        }
        if (holder.getTv_goods_name() != null) {
            holder.getTv_goods_name().setText(mList.get(mposition).getName());
        }
        if (holder.getBrief() != null) {
            holder.getBrief().setText(mList.get(mposition).getDescription());
        }
        if (holder.getTv_market_price() != null) {
            // setFlags replaces all of the paint's flags, so anti-aliasing is listed again next to
            // strike-through; this runs at every bind, whatever the holder showed before.
            holder.getTv_market_price().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            holder.getTv_market_price().setText(mList.get(mposition).getMarket_price());
        }
        if (holder.getThearch_price() != null) {
            // Example: a price of 99 shows as ￥99.
            holder.getThearch_price().setText("￥" + mList.get(mposition).getPrice());
        }

        if (holder.getTop_icon() != null) {
            GlideUtils.loadImageView(mContext, mList.get(mposition).getTop_icon(), holder.getTop_icon(), R.mipmap.empty_goods);
        }

        if (holder.getCoverImg() != null) {
            GlideUtils.loadImageView(mContext, mList.get(mposition).getCover(), holder.getCoverImg(), R.mipmap.empty_goods);
        }


    }


    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Holds one inflated row; fields whose ids the layout lacks stay null.
     */
    class MyTVHolder extends RecyclerView.ViewHolder {
        private View Box;
        private TextView tv_market_price, give_num;
        private View goods_liem_box;
        private ImageView praise_btn;
        private ImageView CoverImg;
        private TextView tv_goods_name, brief, thearch_price;
        private ImageView top_icon;
        private TextView buy_num;

        public void setTv_market_price(TextView tv_market_price) {
            this.tv_market_price = tv_market_price;
        }

        public TextView getTv_market_price() {
            return tv_market_price;
        }

        public void setBuy_num(TextView buy_num) {
            this.buy_num = buy_num;
        }

        public TextView getBuy_num() {
            return buy_num;
        }

        public ImageView getCoverImg() {
            return CoverImg;
        }

        public TextView getTv_goods_name() {
            return tv_goods_name;
        }

        public TextView getBrief() {
            return brief;
        }

        public View getBox() {
            return Box;
        }

        public TextView getThearch_price() {
            return thearch_price;
        }

        public ImageView getTop_icon() {
            return top_icon;
        }

        public void setCoverImg(ImageView CoverImg) {
            this.CoverImg = CoverImg;
        }

        public void setTop_icon(ImageView top_icon) {
            this.top_icon = top_icon;
        }

        public void setPraise_btn(ImageView praise_btn) {
            this.praise_btn = praise_btn;

        }

        public void setTv_goods_name(TextView tv_goods_name) {
            this.tv_goods_name = tv_goods_name;
        }

        public void setBrief(TextView brief) {
            this.brief = brief;
        }

        public void setThearch_price(TextView thearch_price) {
            this.thearch_price = thearch_price;
        }

        public void setBox(View Box) {
            this.Box = Box;
        }

        public ImageView getPraise_btn() {
            return praise_btn;
        }

        public void setgoods_liem_box(View goods_liem_box) {
            this.goods_liem_box = goods_liem_box;
        }

        public View getgoods_liem_box() {
            return goods_liem_box;
        }

        public void setGive_num(TextView give_num) {
            this.give_num = give_num;
        }

        public TextView getGive_num() {
            return give_num;
        }

        MyTVHolder(View itemView) {
            super(itemView);

            // Row root; onBindViewHolder attaches item taps to goods_liem_box, not to this view.
            Box = itemView;

            tv_market_price = itemView.findViewById(R.id.tv_market_price);
            give_num = itemView.findViewById(R.id.give_num);
            goods_liem_box = itemView.findViewById(R.id.goods_liem_box);
            praise_btn = itemView.findViewById(R.id.praise_btn);
            CoverImg = itemView.findViewById(R.id.iv_image);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            brief = itemView.findViewById(R.id.brief);
            thearch_price = itemView.findViewById(R.id.thearch_price);
            top_icon = itemView.findViewById(R.id.thearct_top_icon);

            buy_num = itemView.findViewById(R.id.buy_num);

        }

        public void setGoods_liem_box(View goods_liem_box) {
            this.goods_liem_box = goods_liem_box;
        }

        public View getGoods_liem_box() {
            return goods_liem_box;
        }
    }


    /**
     * Only swaps the list reference; rows change only after the caller calls a notify method on
     * the adapter.
     */
    public void setData(List<TeacherBean.Ilem> data) {
        this.mList = data;
    }

    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;
    }
}
