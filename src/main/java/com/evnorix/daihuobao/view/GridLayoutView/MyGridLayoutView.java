/*
 * A four-column GridLayout that places caller-supplied item views into cells in list order, along
 * with two factories that build those item views as a vertical image-over-text column. Callers
 * build views with CreateGridLayoutIlem, pass the list to setTemplateViewList, then call InitData.
 * InitData reads the list field directly, so calling it before the list is set throws a
 * NullPointerException.
 */
package com.evnorix.daihuobao.view.GridLayoutView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.utils.GlideUtils;

import java.util.List;

public class MyGridLayoutView extends GridLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Column count applied in both constructors; InitData derives each cell's row and column from
     * getColumnCount(), so placement follows whatever count is current when it runs.
     */
    private int ColumnNum=4;
    private BaseAdapter GridLayoutViewBaseAdapter;
    /**
     * Held by reference; InitData adds these same view instances as children rather than copies.
     */
    private List<View> TemplateViewList;
    public MyGridLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        setColumnCount(ColumnNum);

    }
    public MyGridLayoutView(Context context) {
        super(context);
        mContext=context;
        setColumnCount(ColumnNum);

    }
    public void setTemplateViewList(List<View> list)
    {
        TemplateViewList=list;
    }
    public List<View> getTemplateViewList()
    {
        return TemplateViewList;
    }
    public void InitData(){
        for (int i=0;i<TemplateViewList.size();i++) {
            // Row is the index divided by the column count, and column is the index modulo it,
            // each with weight 1 so cells share spare space; with four columns, item 5 lands at
            // row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / getColumnCount(), 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % getColumnCount(), 1f);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec,columnSpec);
            // Each list view can have only one parent.
            View ItemView = TemplateViewList.get(i);
            addView(ItemView, layoutParams);
        }
    }
    //创建GridLayoutItem
    public LinearLayout CreateGridLayoutIlem(String MessageString,String ImgUrl)
    {
        // Builds one cell: a vertical, centered LinearLayout with 20 px side and 10 px top and
        // bottom padding, holding a 120 px tall image above a 15 sp black label; the image is
        // loaded from ImgUrl through GlideUtils.
        LinearLayout LinearLayoutMy=new LinearLayout(mContext);
        LinearLayoutMy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayoutMy.setOrientation(LinearLayout.VERTICAL);
        LinearLayoutMy.setPadding(20, 10, 20, 10);
        LinearLayoutMy.setGravity(Gravity.CENTER);
        ImageView ItemImageView=new ImageView(mContext);
        ItemImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,120));
        // CENTER draws the image at its own size without scaling, cropping whatever lies outside
        // the 120 px box.
        ItemImageView.setScaleType(ImageView.ScaleType.CENTER);
        GlideUtils.loadImageView(mContext, ImgUrl,ItemImageView);
        LinearLayoutMy.addView(ItemImageView);
        TextView ItemTextView=new TextView(mContext);
        ItemTextView.setText(MessageString);
        ItemTextView.setTextColor(Color.BLACK);
        ItemTextView.setGravity(Gravity.CENTER);
        ItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A wrap-content label width lets the parent's CENTER gravity center the text under the
        // image.
        LinearLayout.LayoutParams ItemTextViewLinearLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ItemTextView.setLayoutParams(ItemTextViewLinearLayout);
        LinearLayoutMy.addView(ItemTextView);
        return LinearLayoutMy;
    }

    /**
     * Builds the same cell as the URL overload, but sets the image straight from the Drawable, so
     * no load step is involved; the two overloads duplicate the styling and must be changed
     * together.
     */
    public LinearLayout CreateGridLayoutIlem(String MessageString, Drawable ImgDrawable)
    {
        LinearLayout LinearLayoutMy=new LinearLayout(mContext);
        LinearLayoutMy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayoutMy.setOrientation(LinearLayout.VERTICAL);
        LinearLayoutMy.setPadding(20, 10, 20, 10);
        LinearLayoutMy.setGravity(Gravity.CENTER);
        ImageView ItemImageView=new ImageView(mContext);
        ItemImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,120));
        ItemImageView.setScaleType(ImageView.ScaleType.CENTER);
        ItemImageView.setImageDrawable(ImgDrawable);
        LinearLayoutMy.addView(ItemImageView);
        TextView ItemTextView=new TextView(mContext);
        ItemTextView.setText(MessageString);
        ItemTextView.setTextColor(Color.BLACK);
        ItemTextView.setGravity(Gravity.CENTER);
        ItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams ItemTextViewLinearLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ItemTextView.setLayoutParams(ItemTextViewLinearLayout);
        LinearLayoutMy.addView(ItemTextView);
        return LinearLayoutMy;
    }

    @Override
    public void onClick(View v) {

    }
}
