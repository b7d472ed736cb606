/*
 * Renders one row per platform account from PlatformAcquisitionBean.DataBean: logo, platform name,
 * an editable account field, and a status icon with a prompt. Focus changes on the account field
 * go to the EditTextHasFocus listener together with the field itself, so the host screen reacts to
 * input and the adapter holds no edit state. setEditTextHasFocus has to be called before any row's
 * field can gain focus, since the focus handler calls the listener directly.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.PlatformAcquisitionBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlatformAcquisitionAdapter extends CommonAdapter<PlatformAcquisitionBean.DataBean> {

    private List<PlatformAcquisitionBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public PlatformAcquisitionAdapter(Context context, int layoutId, List<PlatformAcquisitionBean.DataBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    private PlatformAcquisitionBean.EditTextHasFocus EditTextHasfocus;

    public void setEditTextHasFocus(PlatformAcquisitionBean.EditTextHasFocus listener) {
        this.EditTextHasfocus = listener;
    }


    public void setData(List<PlatformAcquisitionBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, final PlatformAcquisitionBean.DataBean bean, int position) {

        GlideUtils.loadImageView(mContext, bean.getLogo(), (ImageView) holder.getView(R.id.iv_platform_image));

        TextView tvPlatformName = holder.getView(R.id.tv_platform_name);
        tvPlatformName.setText(bean.getName() + "帐号：");
        final EditText tv_platform_account = holder.getView(R.id.tv_platform_account);
        // The bean is stored as the field's tag, so whoever receives the field in the focus
        // callback can find which platform row it belongs to.
        tv_platform_account.setTag(bean);
        // The saved account is shown only as hint text, so reading the field's text yields just
        // what the user entered.
        tv_platform_account.setHint(bean.getAccount());
        tv_platform_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditTextHasfocus.EditTextHasFocus(hasFocus, tv_platform_account);
            }
        });
        TextView promptView = holder.getView(R.id.prompt);
        ImageView nextView = holder.getView(R.id.iv_next);

        // Statuses 3 and 2 set an icon plus the bean's message, in purple or red. Status 1 sets
        // only its icon. Any other value leaves the icon and prompt as they were.
        switch (bean.getStatus()) {
            case 3:
                // 审核中
                nextView.setImageResource(R.drawable.examine);
                promptView.setText(bean.getMsg());
                promptView.setTextColor(mContext.getResources().getColor(R.color.Purplish));
                break;
            case 2:
                // 失败
                nextView.setImageResource(R.drawable.cancel);
                promptView.setText(bean.getMsg());
                promptView.setTextColor(Color.RED);
                break;
            case 1:
                nextView.setImageResource(R.drawable.define);
                break;
        }
    }

}
