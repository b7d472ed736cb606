/*
 * Shows the chosen images as a row of 170-pixel thumbnails decoded from the file paths held in
 * ValueBeanList. The list can be seeded through the four-argument constructor. After that, the
 * callback returned by getonValueBeanEvenResult replaces it, and the host must feed that callback
 * its activity result. On a successful picture-selector result the callback swaps in the new
 * paths, redraws the list and sends the paths, packed into a new ValueBean, to the ValueBeanEven
 * listener. GetValue sends the current list the same way on demand.
 */
package com.evnorix.daihuobao.Form.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnorix.daihuobao.Form.Bean.ValueBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureSelectorAdapter extends RecyclerView.Adapter<PictureSelectorAdapter.ViewHolder> {
    private Map<String, ValueBean> ValueBeanDate;
    public Map ControlData = new HashMap<String, ValueBean>();//分给自己的数据
    public String[] ControlDataKay;
    public Context mcontext;
    //已选择的图片路径
    public List<String> ValueBeanList = new ArrayList<String>();
    private ValueBean.ValueBeanEven valueBeanEven;
    private ValueBean.onValueBeanEvenResult onValueBeanEvenResult;
    private Activity mactivity;

    public PictureSelectorAdapter(Context mcontext, Activity activity, ValueBean.ValueBeanEven valueBeanEven) {
        this.mcontext = mcontext;
        this.valueBeanEven = valueBeanEven;
        this.mactivity = activity;
    }

    public PictureSelectorAdapter(Context mcontext, Activity activity, ValueBean.ValueBeanEven valueBeanEven, List list) {
        this.mcontext = mcontext;
        this.mactivity = activity;
        this.valueBeanEven = valueBeanEven;
        ControlDataKay = new String[ControlData.size()];
        // A null list keeps the empty default; otherwise the adapter holds the caller's list
        // object itself, so the clear() in the result callback also empties it for the caller.
        if (list != null)
            this.ValueBeanList = list;
    }

    public ValueBean.onValueBeanEvenResult getonValueBeanEvenResult() {
        onValueBeanEvenResult = new ValueBean.onValueBeanEvenResult() {
            @Override
            public ValueBean onEvenResult(int request_code, int resultCode, Intent data) {
                // Any result code other than RESULT_OK, such as a cancelled pick, falls through
                // and leaves the list untouched.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        //图片选择结果回调
                        if (request_code == PictureConfig.CHOOSE_REQUEST) {
                            // PictureSelector reads the chosen media out of the result Intent.
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                            // An empty selection keeps the previous paths and fires no event.
                            if (selectList.size() > 0) {
                                ValueBeanList.clear();
                                for (int i = 0; i < selectList.size(); i++) {
                                    ValueBeanList.add(selectList.get(i).getPath());
                                }
                                // The list is redrawn before the listener is called, so the
                                // thumbnails already match the reported paths.
                                notifyDataSetChanged();
                                ValueBean ChiocedValueBean = new ValueBean();
                                ChiocedValueBean.setVal_arr(ValueBeanList.toArray(new String[ValueBeanList.size()]));
                                // Example: paths a.jpg and b.jpg become val_arr {a.jpg, b.jpg} and
                                // val "[a.jpg, b.jpg]".
                                ChiocedValueBean.setVal(Arrays.toString(ChiocedValueBean.getVal_arr()));
                                //把选择的值集合传出去
                                valueBeanEven.GetValueBean(ChiocedValueBean);
                            }
                        }

                        break;
                }
                // The callback returns null on every path; its result reaches the caller only
                // through valueBeanEven.
                return null;
            }
        };
        return onValueBeanEvenResult;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new LinearLayout(mcontext));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageView thumbnail = new ImageView(mcontext);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // These sizes are raw pixels, so the thumbnail's physical size varies with screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(170, 170);
        params.setMargins(5, 5, 5, 5);
        thumbnail.setLayoutParams(params);
        thumbnail.setBackgroundColor(Color.parseColor("#b6b6b6"));
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which leaves
        // only the grey background; the full file is decoded again on every bind.
        thumbnail.setImageBitmap(BitmapFactory.decodeFile(ValueBeanList.get(position)));
        holder.itemView.removeAllViews();
        holder.itemView.addView(thumbnail);
    }

    public void GetValue() {
        String[] terminalArray = new String[ValueBeanList.size()];
        ValueBean ChiocedValueBean = new ValueBean();
        ChiocedValueBean.setVal_arr(ValueBeanList.toArray(terminalArray));
        ChiocedValueBean.setVal(Arrays.toString(ChiocedValueBean.getVal_arr()));
        //把选择的值集合传出去
        valueBeanEven.GetValueBean(ChiocedValueBean);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow an image when the list is replaced.
        return position;
    }

    @Override
    public int getItemCount() {
        return ValueBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = (LinearLayout) itemView;
        }
    }
}
