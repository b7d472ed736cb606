/*
 * Lists nearby map addresses with a distance in kilometres, the address, and a check icon that
 * mirrors each bean's isCheck flag. Taps on the check area are passed up by position through
 * OnViewClickListener. The adapter never changes isCheck itself, so the icon changes only when the
 * beans are updated and the rows are rebound.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.MapAddresssBean;
import com.evnorix.daihuobao.utils.DecimalUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MapAddressSelectAdapter extends CommonAdapter<MapAddresssBean> {

    public OnViewClickListener onViewClickListener;
    private Context mContext;
    private List<MapAddresssBean> mList = new ArrayList<>();

    public MapAddressSelectAdapter(Context context, int layoutId, List<MapAddresssBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<MapAddresssBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MapAddresssBean beanInfo, final int position) {
        holder.setText(R.id.tv_name, beanInfo.getTitle());
        // Divides the distance by 1000 as a float and formats it with DecimalUtil; for example,
        // 1500 becomes "1.5" before formatting. The row then reads "<km>km|<address>".
        String distance = DecimalUtil.decimalFloatDouble(String.valueOf(beanInfo.getDistance() / 1000f) )+ "km";
        holder.setText(R.id.tv_address, distance + "|" + beanInfo.getAddress());
        // Both branches set the icon, so a recycled row reflects only its own bean.
        if (beanInfo.isCheck) {
            holder.setImageResource(R.id.iv_check, R.drawable.cb_checked);
        } else {
            holder.setImageResource(R.id.iv_check, R.drawable.cb_unchecked);

        }
        holder.setOnClickListener(R.id.ll_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    // The position is final and captured at bind time; it is the same index
                    // convert was called with.
                    onViewClickListener.checkListener(position);
                }
            }
        });
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * 自定义OnViewClickListener监听类
     */

    public interface OnViewClickListener {
        void checkListener(int position);
    }
}
