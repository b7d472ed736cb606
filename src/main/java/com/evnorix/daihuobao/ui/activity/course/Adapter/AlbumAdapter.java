/*
 * Binds a list of AlbumBean.Ilem entries into RecyclerView rows built from one caller-supplied
 * layout, showing each entry's cover image through GlideUtils and its name in a text view.
 * onCreateViewHolder inflates the layout, and MyTVHolder looks up the child views once per
 * inflated row. onBindViewHolder then fills those views and wires taps to the optional
 * MultiItemTypeAdapter listener, which receives the tapped view, the holder and the row position.
 * The list is held by reference, so setData and any outside change to it show only after the
 * RecyclerView is told to refresh.
 */
package com.evnorix.daihuobao.ui.activity.course.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.activity.course.Bean.AlbumBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyTVHolder> {

    /**
     * LayoutInflater：期望从一个首选上下文中获得一个视图(layout)
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; while it is null, taps are ignored. It is public, so it can be assigned directly
     * as well as through setOnItemClickListener.
     */
    public MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Layout resource inflated for every row, whatever the view type.
     */
    private int LayoutId;

    private List<AlbumBean.Ilem> mList;

    public AlbumAdapter(Context contex, int LayoutId, List<AlbumBean.Ilem> datas) {
        mLayoutInflater = LayoutInflater.from(contex);

        this.mContext = contex;

        this.mList = datas;

        this.LayoutId = LayoutId;
    }


    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the layout's own size attributes apply.
        return new MyTVHolder(mLayoutInflater.inflate(LayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyTVHolder holder, final int position) {

        // The listener is replaced on every bind, so a recycled holder reports the row it now
        // shows; the position is the one captured when this bind ran.
        holder.getBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getBox(), holder, position);
                }
            }
        });

        if (holder.getPraise_btn() != null) {
            holder.getPraise_btn().setImageDrawable(mContext.getResources().getDrawable(R.mipmap.off_praise));
            holder.getPraise_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.getPraise_btn(), holder, position);
                    }
                }
            });
        }

        GlideUtils.loadImageView(mContext, mList.get(position).getCover(), holder.getCoverImg(), R.mipmap.empty_goods);

        holder.getTv_goods_name().setText(mList.get(position).getName());




    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the adapter can exist before data arrives.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Looks up the row's child views once per inflated layout, so later binds need no repeated
     * findViewById calls.
     */
    class MyTVHolder extends RecyclerView.ViewHolder {
        private View Box;
        private ImageView praise_btn;
        private ImageView CoverImg;
        private TextView tv_goods_name, brief;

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

        public void setCoverImg(ImageView CoverImg) {
            this.CoverImg = CoverImg;
        }


        public ImageView getPraise_btn() {
            return praise_btn;
        }


        MyTVHolder(View itemView) {
            super(itemView);

            // The whole row is the target for item taps.
            Box = itemView;

            CoverImg = itemView.findViewById(R.id.iv_image);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            brief = itemView.findViewById(R.id.brief);


        }
    }


    /**
     * Only swaps the list reference; nothing here notifies the RecyclerView, so rows change only
     * after the caller calls a notify method.
     */
    public void setData(List<AlbumBean.Ilem> data) {
        this.mList = data;
    }

    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;
    }
}
