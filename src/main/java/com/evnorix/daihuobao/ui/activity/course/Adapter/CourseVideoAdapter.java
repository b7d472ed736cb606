/*
 * Renders course video entries into RecyclerView rows whose layout can be switched with
 * setLayoutId, filling only the child views that the current layout contains. MyTVHolder looks up
 * every known view id and leaves a field null when the layout lacks it, and onBindViewHolder
 * checks each field before writing, so one binder serves several layouts. Taps on the row and on
 * the praise button go to the optional MultiItemTypeAdapter listener with the bind-time position.
 * For the item_course_video_4 layout the adapter also shares ShikanPosition and a list of bound
 * holders between binds and taps, so that a tap shows the ShikanMsgView marker on one row and
 * hides it on the others.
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
import com.evnorix.daihuobao.ui.activity.course.Bean.CourseVideoBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoAdapter extends RecyclerView.Adapter<CourseVideoAdapter.MyTVHolder> {

    /**
     * LayoutInflater：期望从一个首选上下文中获得一个视图(layout)
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Public and optional; without it neither item taps nor praise taps do anything, and in
     * item_course_video_4 taps also leave the marker where it is.
     */
    public MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private int LayoutId;
    /**
     * The same list object the caller passed in; setData clears and refills it in place, so the
     * caller's list changes with it.
     */
    private List<CourseVideoBean.Ilem> mList;
    /**
     * Every holder that has been bound, appended at each bind; a recycled holder is appended
     * again, so it can appear several times. Only the marker loop in the tap handler reads it, and
     * setData empties it.
     */
    private List<RecyclerView.ViewHolder> ViewHolderList = new ArrayList<>();
    /**
     * Row whose ShikanMsgView is visible in item_course_video_4; it stays 0 until the first tap.
     */
    private int ShikanPosition = 0;

    public CourseVideoAdapter(Context contex, int LayoutId, List<CourseVideoBean.Ilem> datas) {

        mLayoutInflater = LayoutInflater.from(contex);

        this.mContext = contex;

        this.mList = datas;

        this.LayoutId = LayoutId;
    }

    /**
     * Only holders created after the change use the new layout; already inflated rows keep theirs.
     * The value is also read at every bind and tap to decide whether the marker logic runs.
     */
    public void setLayoutId(int layoutId) {
        LayoutId = layoutId;
    }

    public int getLayoutId() {
        return LayoutId;
    }


    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the current LayoutId.
        return new MyTVHolder(mLayoutInflater.inflate(LayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyTVHolder holder, final int mposition) {

        // Replaced at every bind, so a recycled holder reports the row it now shows.
        holder.getBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {
                    // In item_course_video_4 a click makes the clicked row's ShikanMsgView the
                    // only visible one, and keeps its position for later binds.
                    if (LayoutId == R.layout.item_course_video_4) {
                        ShikanPosition = mposition;

                        // Example: holders for rows 0 to 4 are bound and row 3 is tapped.
                        // ShikanPosition becomes 3, row 3's holder gets VISIBLE and every other
                        // listed holder gets INVISIBLE. Repeated entries of one holder get the
                        // same value each time. Rows bound later take their state from
                        // ShikanPosition at the end of onBindViewHolder.
                        for (int position = 0; position < ViewHolderList.size(); position++) {

                            View viewByPosition = ViewHolderList.get(position).itemView.findViewById(R.id.ShikanMsgView);
                            if (ViewHolderList.get(position) == holder) {
                                viewByPosition.setVisibility(View.VISIBLE);
                            } else {
                                viewByPosition.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Called after the marker update, so the listener runs with the new marker
                    // state already shown.
                    mOnItemClickListener.onItemClick(holder.getBox(), holder, mposition);
                }
            }
        });

        if (holder.getPraise_btn() != null) {

            // 0 sets the off icon and click handler; other values the on icon and no handler.
            int is_collect = mList.get(mposition).getIs_collect();

            if (is_collect == 0) {
                holder.getPraise_btn().setImageDrawable(mContext.getResources().getDrawable(R.mipmap.off_praise));

                holder.getPraise_btn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(holder.getPraise_btn(), holder, mposition);
                        }
                    }
                });
            } else {
                holder.getPraise_btn().setImageDrawable(mContext.getResources().getDrawable(R.mipmap.on_praise));
                // Clearing the handler matters because a recycled holder may still carry the one
                // set while it showed an uncollected row.
                holder.getPraise_btn().setOnClickListener(null);
            }

        }

        // Every branch sets both the text and the background, so a recycled label never keeps the
        // previous row's look.
        if (holder.getIv_unit_label() != null) {

            // Label priority: free first, then bought, then standalone purchase, then paid. The
            // green background is for the first two.
            if (mList.get(mposition).getIs_free() == 1) {

                holder.getIv_unit_label().setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.bg_iv_label_green));
                holder.getIv_unit_label().setText("免费");

            } else if (mList.get(mposition).getIs_buying() == 1) {

                holder.getIv_unit_label().setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.bg_iv_label_green));
                holder.getIv_unit_label().setText("已购买");

            } else {

                // A color resource passed to getDrawable yields a plain colour drawable, so paid
                // labels get a solid theme-colour background.
                holder.getIv_unit_label().setBackgroundDrawable(mContext.getResources().getDrawable(R.color.theme));
                // Example: is_free 0, is_buying 0 and is_alone_buy 1 give "可单独购买" on the theme
                // background; with is_alone_buy 0 the label reads "收费".
                if (mList.get(mposition).getIs_alone_buy() == 1) {
                    holder.getIv_unit_label().setText("可单独购买");
                } else {
                    holder.getIv_unit_label().setText("收费");
                }

            }
            // Set visible at every bind, whatever visibility the layout declares.
            holder.getIv_unit_label().setVisibility(View.VISIBLE);
        }
        // Same priority as iv_unit_label but without the standalone-purchase case: any row that is
        // neither free nor bought shows "收费".
        if (holder.getIv_label() != null) {

            if (mList.get(mposition).getIs_free() == 1) {

                holder.getIv_label().setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.bg_iv_label_green));
                holder.getIv_label().setText("免费");

            } else if (mList.get(mposition).getIs_buying() == 1) {

                holder.getIv_label().setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.bg_iv_label_green));
                holder.getIv_label().setText("已购买");

            } else {
                holder.getIv_label().setBackgroundDrawable(mContext.getResources().getDrawable(R.color.theme));
                holder.getIv_label().setText("收费");
            }
            holder.getIv_label().setVisibility(View.VISIBLE);
        }
        if (holder.getCoverImg() != null) {
            GlideUtils.loadImageView(mContext, mList.get(mposition).getCover(), holder.getCoverImg(), R.mipmap.empty_goods);
        }

        if (holder.getTitle() != null) {
            holder.getTitle().setText(mList.get(mposition).getTitle());
        }

        if (holder.getTv_price() != null) {
            holder.getTv_price().setText(mList.get(mposition).getPrice());
        }

        if (holder.getCate_title() != null) {
            // Wraps the category title in the fixed 教学类型 prefix and parentheses; a title A shows
            // as 教学类型:(A).
            holder.getCate_title().setText("教学类型:(" + mList.get(mposition).getCate_title() + ")");
        }

        if (holder.getContent() != null) {
            // The content view shows the same category title, here without the prefix.
            holder.getContent().setText(mList.get(mposition).getCate_title());
        }
        if (holder.getRelease_time() != null) {
            holder.getRelease_time().setText("创建时间：" + mList.get(mposition).getCreate_time());
        }
        if (holder.getPlay_num() != null) {
            holder.getPlay_num().setText("播放量：" + mList.get(mposition).getPlay_num());
        }
        if (holder.getDescription() != null) {
            holder.getDescription().setText(mList.get(mposition).getDescription());
        }
        if (holder.getBuy_num() != null) {
            holder.getBuy_num().setText(mList.get(mposition).getBuy_num());
        }
        if (holder.getGive_num() != null) {
            holder.getGive_num().setText(mList.get(mposition).getGive_num());
        }

        // In item_course_video_4 the marker shows on the last clicked row, row 0 until a click.
        if (LayoutId == R.layout.item_course_video_4) {
            // Runs for every bound row, so a recycled holder drops a marker it showed for another
            // row; it requires the layout to contain a ShikanMsgView.
            holder.itemView.findViewById(R.id.ShikanMsgView).setVisibility(mposition == ShikanPosition ? View.VISIBLE : View.INVISIBLE);
        }

        // Recorded so that a later tap on any row can reach this holder's marker.
        ViewHolderList.add(holder);

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds one inflated row; the same class serves every layout the adapter can use.
     */
    class MyTVHolder extends RecyclerView.ViewHolder {
        private View Box;
        private ImageView praise_btn;
        private ImageView CoverImg;
        private TextView iv_label, iv_unit_label, title, tv_price, content, release_time, play_num, description, buy_num, give_num, cate_title, brief;
        private View GoodLiemBoxView;
        private View ShikanMsgView;

        public void setBrief(TextView brief) {
            this.brief = brief;
        }


        public TextView getBrief() {
            return brief;
        }

        public TextView getCate_title() {
            return cate_title;
        }

        public void setCate_title(TextView cate_title) {
            this.cate_title = cate_title;
        }

        public void setContent(TextView content) {
            this.content = content;
        }

        public void setRelease_time(TextView release_time) {
            this.release_time = release_time;
        }

        public void setPlay_num(TextView play_num) {
            this.play_num = play_num;
        }

        public void setDescription(TextView description) {
            this.description = description;
        }


        public void setBuy_num(TextView buy_num) {
            this.buy_num = buy_num;
        }

        public void setGive_num(TextView give_num) {
            this.give_num = give_num;
        }

        public void setIv_label(TextView iv_label) {
            this.iv_label = iv_label;
        }

        public void setIv_unit_label(TextView iv_unit_label) {
            this.iv_unit_label = iv_unit_label;
        }


        public void setBox(View Box) {
            this.Box = Box;
        }

        public void setGoodLiemBoxView(View GoodLiemBoxView) {
            this.GoodLiemBoxView = GoodLiemBoxView;
        }

        public void setShikanMsgView(View ShikanMsgView) {
            this.ShikanMsgView = ShikanMsgView;
        }

        public TextView getIv_unit_label() {
            return iv_unit_label;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public View getShikanMsgView() {
            return ShikanMsgView;
        }

        public void setCoverImg(ImageView CoverImg) {
            this.CoverImg = CoverImg;
        }

        public void setPraise_btn(ImageView praise_btn) {
            this.praise_btn = praise_btn;

        }

        public View getGoodLiemBoxView() {
            return GoodLiemBoxView;
        }

        public ImageView getPraise_btn() {
            return praise_btn;
        }

        public ImageView getCoverImg() {
            return CoverImg;
        }

        public void setTv_price(TextView tv_price) {
            this.tv_price = tv_price;
        }

        public TextView getIv_label() {
            return iv_label;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getTv_price() {
            return tv_price;
        }

        public View getBox() {
            return Box;
        }

        public TextView getContent() {
            return content;
        }

        public TextView getPlay_num() {
            return play_num;
        }

        public TextView getRelease_time() {
            return release_time;
        }

        public TextView getDescription() {
            return description;
        }

        public TextView getGive_num() {
            return give_num;
        }

        public TextView getBuy_num() {
            return buy_num;
        }

        /**
         * Each findViewById returns null when the inflated layout lacks that id, and the null
         * checks in onBindViewHolder rely on this.
         */
        MyTVHolder(View itemView) {
            super(itemView);

            Box = itemView;
            GoodLiemBoxView = itemView.findViewById(R.id.goods_liem_box);
            cate_title = itemView.findViewById(R.id.cate_title);
            brief = itemView.findViewById(R.id.brief);
            ShikanMsgView = itemView.findViewById(R.id.ShikanMsgView);
            CoverImg = itemView.findViewById(R.id.iv_image);
            iv_label = itemView.findViewById(R.id.iv_label);
            iv_unit_label = itemView.findViewById(R.id.iv_unit_label);
            title = itemView.findViewById(R.id.title);
            tv_price = itemView.findViewById(R.id.tv_price);
            content = itemView.findViewById(R.id.content);
            release_time = itemView.findViewById(R.id.release_time);
            play_num = itemView.findViewById(R.id.play_num);
            description = itemView.findViewById(R.id.description);
            buy_num = itemView.findViewById(R.id.buy_num);
            give_num = itemView.findViewById(R.id.give_num);
            praise_btn = itemView.findViewById(R.id.praise_btn);


        }
    }

    /**
     * Clears the adapter's list and the holder registry, then copies data in. data must be a
     * different list object from the adapter's own, since the clear would otherwise empty it
     * before the copy. Nothing here notifies the RecyclerView, and ShikanPosition keeps its value.
     */
    public void setData(List<CourseVideoBean.Ilem> data) {
        mList.clear();
        ViewHolderList.clear();
        this.mList.addAll(data);
    }

    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;
    }
}
