/*
 * Lists message beans with a title, a creation time, HTML-formatted content and a circle
 * indicator. Each value comes straight from the bean in convert; the only derived value is the
 * circle's visibility.
 */
package com.evnorix.daihuobao.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.MessageBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeMessageAdapter extends CommonAdapter<MessageBean.DataBean> {
    private Context mContext;
    private List<MessageBean.DataBean> mList = new ArrayList<>();

    public HomeMessageAdapter(Context context, int layoutId, List<MessageBean.DataBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<MessageBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MessageBean.DataBean beanInfo, int position) {
        holder.setText(R.id.tv_title, beanInfo.getTitle());
        holder.setText(R.id.tv_time, beanInfo.getCreate_time());
        TextView tv = holder.getView(R.id.tv_content);
        // Html.fromHtml parses the content as HTML, so tags such as <b> become styled spans
        // instead of literal text. This is why the TextView is fetched and set directly rather
        // than given a plain string.
        tv.setText(Html.fromHtml(beanInfo.getContent()));
        // iv_circle shows only when status is 0; any other status hides it.
        holder.setVisible(R.id.iv_circle, beanInfo.getStatus()==0);
    }
}
