/*
 * Binds time-list beans into rows whose label spells out the bean's ordinal number in Chinese
 * numerals and whose style shows whether the row can still be chosen. convert builds the label
 * through numberString, then applies one of two complete style sets chosen from the bean's daytime
 * and if_finish values. The constructor gives the list to CommonAdapter and also copies its
 * entries into mList.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.UploadDaihuoShowBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DaihuoSelectAdapter extends CommonAdapter<UploadDaihuoShowBean.DataBean.TimeListBean> {
    private Context mContext;
    private List<UploadDaihuoShowBean.DataBean.TimeListBean> mList = new ArrayList<>();

    public DaihuoSelectAdapter(Context context, int layoutId, List<UploadDaihuoShowBean.DataBean.TimeListBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<UploadDaihuoShowBean.DataBean.TimeListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, UploadDaihuoShowBean.DataBean.TimeListBean beanInfo, int position) {
        holder.setText(R.id.tv_name, "第"+numberString(beanInfo.getNum())+"次带货");
        // A row is active only when daytime is non-empty and if_finish is 0. A null or empty
        // daytime, or any other finish value, falls to the disabled branch. Both branches set the
        // background, enabled state and text color, so a recycled holder never keeps the previous
        // row's style.
        if (!TextUtils.isEmpty(beanInfo.getDaytime()) && beanInfo.getIf_finish() == 0) {
            holder.setBackgroundRes(R.id.tv_name, R.drawable.bg_white_22_border_gray_aa);
            holder.itemView.setEnabled(true);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_aa));
        } else {
            holder.setBackgroundRes(R.id.tv_name, R.drawable.bg_gray_aa_20);
            holder.itemView.setEnabled(false);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Maps 1 through 10 to their Chinese numeral. Any other value, such as 0 or 11, returns an
     * empty string, so the label shows only the fixed text around the numeral.
     */
    private String numberString(int number){
        switch (number){
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            case 10:
                return "十";
        }
        return "";
    }
}
