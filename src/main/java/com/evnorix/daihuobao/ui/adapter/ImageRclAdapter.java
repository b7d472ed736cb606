/*
 * Drives a photo grid backed by a list of image paths, with an optional add tile at the end.
 * getItemCount and getItemViewType together decide whether the tile exists, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder wires the delete and add clicks. A delete
 * removes the path from the caller's own list object and refreshes every row before it tells the
 * listener. Adding is left entirely to the listener.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.view.SquareLayout;

import java.util.List;

/**
 * Adapter提供[空布局][图片布局]两种类型
 * 通过pathList.size()来判断是返回(size+1)]还是(size)
 * 分别在onBindViewHolder()里设置两种布局
 */

public class ImageRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Adapter";
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; the footer is the add tile.
     */
    private final int ITEM_FOOTER = 0;
    private final int ITEM_CONTENT = 1;
    private LayoutInflater mLayoutInflater;
    private Activity context;
    private List<String> pathList;
    private OnViewClickListener onViewClickListener;
    /**
     * Package-private cap that decides when the add tile disappears; the default is 9.
     */
    int maxCount = 9;

    public ImageRclAdapter(Activity context, List<String> pathList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.pathList = pathList;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Only stores the value. Counts and types change on the next query, and nothing is refreshed
     * here.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than ITEM_FOOTER gets a photo holder.
        if (viewType == ITEM_FOOTER)
            return new FootViewHolder(mLayoutInflater.inflate(R.layout.item_photo_add, parent, false));

        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_photo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            GlideUtils.loadImageView(context, pathList.get(position),
                    ((ViewHolder) holder).iv_photo);
            ((ViewHolder) holder).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, which changes the list the caller
                    // passed in. notifyDataSetChanged right after rebinds every row, so the
                    // remaining rows get their shifted positions.
                    pathList.remove(position);
                    notifyDataSetChanged();
                    // The listener is checked at click time, so it can be set after binding and
                    // still receive deletes.
                    if (onViewClickListener != null) {
                        onViewClickListener.onDeleteViewClick(view);
                    }
                }
            });

        } else if (holder instanceof FootViewHolder) {
            // The add click is attached only if a listener is already set when the tile binds. If
            // it is set later, the tile stays unclickable until it is rebound.
            if (onViewClickListener != null) {
                ((FootViewHolder) holder).rlAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onViewClickListener.onAddViewClick(view);
                    }
                });
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        //超过最大数量不显示点击添加按钮
        if (pathList.size() > maxCount) {
            // With more paths than maxCount, every row is a photo, and getItemCount then equals
            // the path count.
            return ITEM_CONTENT;
        } else {
            if (pathList.size() == 0) {
                //只显示点击添加图片状态
                return ITEM_FOOTER;
            }
            // With maxCount 9 and 3 paths, positions 0 to 2 are photos and position 3 is the tile.
            // At exactly 9 paths getItemCount returns 9, so position 9 is never asked for and no
            // tile appears.
            if (position == pathList.size()) {
                //显示点击添加图片的同时显示图片
                return ITEM_FOOTER;
            }
            return ITEM_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while the path count is below the cap; at or above the
        // cap, only the photos count. An empty list gives 1, the tile alone.
        return pathList.size() < maxCount ? pathList.size() + 1 : pathList.size();
    }


    /**
     * Photo row holder for item_photo_list, holding the image view and its delete button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        ImageView iv_delete;

        public ViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Add tile holder for item_photo_add; rlAdd is the click target used in onBindViewHolder.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        SquareLayout rlAdd;
        ImageView mImageAdd;

        public FootViewHolder(View view) {
            super(view);
            rlAdd = (SquareLayout) itemView.findViewById(R.id.rl_add);
            mImageAdd = (ImageView) itemView.findViewById(R.id.imageview_add);
        }
    }

    /**
     * Callbacks for the add tile and for a delete; the delete callback fires after the path is
     * already removed.
     */
    public interface OnViewClickListener {
        void onAddViewClick(View view);

        void onDeleteViewClick(View view);
    }
}
