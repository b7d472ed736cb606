/*
 * Holds item views by index for the horizontal scroll view; count and item lookups read the list
 * directly, so it must be set before they are called.
 */
package com.evnorix.daihuobao.view.HorizontalScrollView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HorizontalScrollViewAdapter {
    private Context mContext;
    private List<View> TemplateViewList;
    public void setTemplateViewList(List<View> list)
    {
        TemplateViewList=list;
    }
    public List<View> getTemplateViewList()
    {
        return TemplateViewList;
    }
    public HorizontalScrollViewAdapter(Context context ) {
        mContext = context;
    }
    /**
     *
     * @return 得到Item的数量
     */
    public int getCount() {
        return TemplateViewList.size();
    }

    public Object getItem(int postion) {
        return TemplateViewList.get(postion);
    }

    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    /**
     * Returns convertView unchanged, so no new view is built here and a null argument gives null
     * back.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    private class ViewHolder {
    }

}
