/*
 * Shows saved addresses, each with a consignee, a phone number, a full address line, a default tag
 * and an edit icon. convert binds the text and reports edit taps by position to
 * OnViewClickListener; nothing here edits or reorders the list.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.AddressManagerBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyAddressManagerAdapter extends CommonAdapter<AddressManagerBean.DataBean> {

    private Context mContext;
    private List<AddressManagerBean.DataBean> mList = new ArrayList<>();
    /**
     * Public, so it can also be assigned directly instead of through setOnViewClickListener.
     */
    public OnViewClickListener onViewClickListener;

    public MyAddressManagerAdapter(Context context, int layoutId, List<AddressManagerBean.DataBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<AddressManagerBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, AddressManagerBean.DataBean beanInfo, final int position) {
        holder.setText(R.id.tv_name, beanInfo.getConsignee());
        holder.setText(R.id.tv_mobile, beanInfo.getMobile());
        // The four parts are joined with no separator, so province, city, area and street run
        // together as one string.
        holder.setText(R.id.tv_address, beanInfo.getProv() + beanInfo.getCity() + beanInfo.getArea() + beanInfo.getAddress());
        // The default tag shows only when is_default is 1.
        holder.setVisible(R.id.tv_default, beanInfo.getIs_default() == 1);
        holder.setOnClickListener(R.id.iv_edit_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    // Passes the bound position. The listener is checked for null at click time,
                    // so it may be set after the rows are bound.
                    onViewClickListener.editAddress(position);
                }
            }
        });


    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * 自定义OnViewClickListener监听类
     */

    public interface OnViewClickListener {
        void editAddress(int position);
    }

}
