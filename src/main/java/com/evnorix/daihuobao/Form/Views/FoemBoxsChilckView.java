/*
 * Builds one form row from a FromBean and keeps that row's current answer. The constructor seeds
 * Value_Bean with the field's name and type; InitView sets a horizontal row and background, then
 * Found picks a builder by the type string. Each builder adds a title and a widget and gives the
 * widget a callback that replaces Value_Bean with the bean it reports. Builders also store the
 * widget's activity-result handler for FormBoxs to collect. setActivity must be called before
 * InitView, because the picture builder hands mactivity to its adapter at build time.
 */
package com.evnorix.daihuobao.Form.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.evnorix.daihuobao.Form.Adapters.MyRecyclerViewAdapter;
import com.evnorix.daihuobao.Form.Adapters.PictureSelectorAdapter;
import com.evnorix.daihuobao.Form.Bean.FromBean;
import com.evnorix.daihuobao.Form.Bean.ValueBean;
import com.evnorix.daihuobao.Form.LiemView.MyCheckBox;
import com.evnorix.daihuobao.Form.LiemView.MyEditText;
import com.evnorix.daihuobao.Form.LiemView.MySpinner;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.activity.map.MapAddressSelectActivity;

//单个控件View
public class FoemBoxsChilckView extends LinearLayout {
    /**
     * Public and replaceable: each widget callback swaps in the bean it reports. For a type Found
     * does not handle, it keeps only the name and type, with Val null.
     */
    public ValueBean Value_Bean = new ValueBean();
    private Context mcontext;
    private LayoutInflater inflater;
    private FromBean From_bean;
    /**
     * Set only by the two-argument constructor; after the one-argument constructor it and
     * From_bean are null, and switching on a null string in Found, CreateTitle or onDraw throws
     * NullPointerException.
     */
    private String Type;
    private TextView Mtitle;
    private int BackgroundColor = Color.parseColor("#f9fafb");
    private View LimeView;
    private Activity mactivity;
    /**
     * The handler FormBoxs collects after InitView; the EditText and Edit builders never set it,
     * so it stays null for those rows and for unknown types.
     */
    private ValueBean.onValueBeanEvenResult onValueBeanEvenResult;

    public FoemBoxsChilckView(Context context, FromBean fromBean) {
        super(context);
        mcontext = context;
        From_bean = fromBean;
        Type = fromBean.getType();
        Value_Bean.setName(From_bean.getName());
        Value_Bean.setType(Type);
    }

    //获取控件ValueBean事件
    public ValueBean.onValueBeanEvenResult getOnValueBeanEvenResult() {
        return onValueBeanEvenResult;
    }

    public FoemBoxsChilckView(Context context) {
        super(context);
        mcontext = context;
    }

    //查找类型
    public void Found() {
        // Matches the type string exactly, case included; any other value adds no widget and
        // leaves the row empty.
        switch (Type) {
            case "EditText":
                CreateChar();
                break;
            case "CheckBox":
                CreateCheckBox();
                break;
            case "Spinner":
                CreateSpinner();
                break;
            case "Edit":
                CreateEdit();
                break;
            case "Region":
                CreateRegion();
                break;
            case "PictureSelector":
                CreatePictureSelector();
                break;

        }
    }

    //创建图片选择器
    private void CreatePictureSelector() {
        setOrientation(VERTICAL);
        addView(CreateTitle());
        // Holds picked pictures; its wrap-content params replace the full-width ones MyCheckBox
        // sets for itself.
        final MyCheckBox checkBox = new MyCheckBox(mcontext);
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox.setLayoutManager(new GridLayoutManager(mcontext, 5));
        // No option map is passed; the adapter reports the picked pictures as a bean, which is
        // stamped with the field name before it becomes the row's answer.
        PictureSelectorAdapter adapter = new PictureSelectorAdapter(mcontext, mactivity, new ValueBean.ValueBeanEven() {
            @Override
            public ValueBean GetValueBean(ValueBean valueBean) {
                Value_Bean = valueBean;
                Value_Bean.setName(From_bean.getName());
                return null;
            }
        }, null);
        // Taken first so the wrapper built below can delegate to it.
        onValueBeanEvenResult = adapter.getonValueBeanEvenResult();
        checkBox.setAdapter(adapter);
        ImageView addimage = new ImageView(mcontext);
        addimage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A fixed 170 by 170 pixel add tile with 5 pixel margins, placed under the grid.
        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(170, 170);
        mparam.setMargins(5, 5, 5, 5);
        addimage.setLayoutParams(mparam);
        addimage.setBackgroundColor(Color.parseColor("#b6b6b6"));
        addimage.setImageResource(R.mipmap.gallery);
        addimage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button hides itself on click until the gallery answers (see below).
                v.setVisibility(GONE);
                // Lets the user pick 1 to 9 images, shown 4 per row, with a camera button and
                // compression but no cropping. The result goes to the activity's onActivityResult
                // under PictureConfig.CHOOSE_REQUEST and reaches this row only if the activity
                // forwards it to FormBoxs.onResult.
                PictureSelector.create(mactivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数 int
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false)
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .imageFormat(".png")
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .withAspectRatio(5, 3)
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .recordVideoSecond(10)//录制视频秒数 int
                        .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
            }
        });
        // Copied into a final local so the wrapper calls the adapter's handler; reading the field
        // inside the wrapper would reach the wrapper itself and recurse without end.
        final ValueBean.onValueBeanEvenResult pictures = onValueBeanEvenResult;
        // The gallery's answer, pictures picked or cancelled, brings the add button back.
        onValueBeanEvenResult = new ValueBean.onValueBeanEvenResult() {
            @Override
            public ValueBean onEvenResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == PictureConfig.CHOOSE_REQUEST) addimage.setVisibility(VISIBLE);
                // Any other request code passes through unchanged, and the adapter's handler
                // decides what to do with it.
                return pictures.onEvenResult(requestCode, resultCode, data);
            }
        };
        // Vertical orientation with left gravity stacks title, grid and add tile down the left
        // edge.
        setOrientation(VERTICAL);
        setGravity(Gravity.LEFT);
        LimeView = checkBox;
        addView(checkBox);
        addView(addimage);
    }

    //创建地区选择器
    private void CreateRegion() {
        // Reuses the single-line field with its title; removing the key listener stops keyboard
        // typing, so the text comes only from the address screen.
        MyEditText editText = CreateChar();
        editText.setKeyListener(null);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 matches the only case the MyEditText handler acts on; mactivity
                // is read at click time, so it must be set by then.
                Intent mintent = new Intent(mcontext, MapAddressSelectActivity.class);
                mactivity.startActivityForResult(mintent, 1);
            }
        });
        // Because FormBoxs.onResult hands every result to every row, two Region rows on one form
        // both receive the same picked address.
        onValueBeanEvenResult = editText.getonValueBeanEvenResult();
    }

    //创建长文本输入框
    private void CreateEdit() {
        setOrientation(VERTICAL);
        addView(CreateTitle());
        // The field passes back the same Value_Bean given below, so this callback keeps the object
        // and only stamps the name again.
        MyEditText editText = new MyEditText(mcontext, new ValueBean.ValueBeanEven() {
            @Override
            public ValueBean GetValueBean(ValueBean valueBean) {
                Value_Bean = valueBean;
                Value_Bean.setName(From_bean.getName());
                return null;
            }
        });
        editText.setValueBean(Value_Bean);
        // A fixed 300 pixel height across the full width; the multi-line input type and
        // setSingleLine(false) below let text wrap inside it.
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        editText.setHint(From_bean.getExplain());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Replaced by the TOP gravity set a few lines later.
        editText.setGravity(Gravity.LEFT);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        // Caps input at the bean's maxLength, 300 characters unless the FromBean set another.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(From_bean.getMaxLength())});
        editText.setGravity(Gravity.TOP);
        editText.setBackgroundDrawable(null);
        editText.setPadding(30, 20, 30, 20);
        LimeView = editText;
        addView(editText);
    }

    //创建单选
    private void CreateSpinner() {
        // No orientation change, so the row stays horizontal: the title at weight 2 sits beside
        // the spinner at weight 5.
        addView(CreateTitle());
        MySpinner mySpinner = new MySpinner(mcontext, new ValueBean.ValueBeanEven() {
            @Override
            public ValueBean GetValueBean(ValueBean valueBean) {
                // The name is not stamped here because MySpinner sets it on every selection.
                Value_Bean = valueBean;
                return null;
            }
        }, From_bean);
        // Gives the spinner a bean with the type, name and an empty value, so the adapter's
        // callback has one to write into before any selection; the row's own Value_Bean changes
        // only when the spinner reports.
        mySpinner.setValueBean(new ValueBean(From_bean.getType(), From_bean.getName(), ""));
        onValueBeanEvenResult = mySpinner.getonValueBeanEvenResult();
        LimeView = mySpinner;
        addView(mySpinner);
    }

    //创建多选
    private void CreateCheckBox() {
        setOrientation(VERTICAL);
        addView(CreateTitle());
        MyCheckBox checkBox = new MyCheckBox(mcontext);
        checkBox.setLayoutManager(new GridLayoutManager(mcontext, 5));
        // Options come from the FromBean's map, shown five per row by the grid; the bean the
        // adapter reports is stamped with the field name and becomes the answer.
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(mcontext, new ValueBean.ValueBeanEven() {
            @Override
            public ValueBean GetValueBean(ValueBean valueBean) {
                Value_Bean = valueBean;
                Value_Bean.setName(From_bean.getName());
                return null;
            }
        }, From_bean.getData());
        onValueBeanEvenResult = adapter.getonValueBeanEvenResult();
        checkBox.setAdapter(adapter);
        setOrientation(VERTICAL);
        LimeView = checkBox;
        addView(checkBox);
    }

    //初始化整体控件
    public void InitView() {
        // Horizontal is the default; the Edit, CheckBox and PictureSelector builders switch to
        // vertical to stack title and widget.
        setOrientation(HORIZONTAL);
        setBackgroundColor(BackgroundColor);
        Found();
    }

    public void SetWidthAndHeight(int Width, int Height) {

    }

    //创建项目Title
    public TextView CreateTitle() {
        // Builds a fresh TextView on every call and points Mtitle at it. By default it takes
        // weight 2 of a horizontal row, and its text is the title plus a colon, e.g. Name becomes
        // Name:. Edit, CheckBox and PictureSelector drop the colon and use 16 sp with full-width
        // params and 30 and 15 pixel margins.
        Mtitle = new TextView(mcontext);
        Mtitle.setTextColor(Color.parseColor("#0C0C0C"));
        Mtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        Mtitle.setLetterSpacing(0.2f);
        Mtitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        Mtitle.setText(From_bean.getTitle() + ":");
        // Applied only in the branches that reassign it; the other types keep the weight-2 params
        // set above.
        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (Type) {
            case "EditText":
                Mtitle.setGravity(Gravity.CENTER);
                break;
            case "Spinner":
            case "Region":
                Mtitle.setGravity(Gravity.CENTER);
                break;
            case "Edit":
                Mtitle.setText(From_bean.getTitle());
                mparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mparam.setMargins(30, 15, 30, 15);
                Mtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                Mtitle.setLayoutParams(mparam);
                Mtitle.setGravity(Gravity.CENTER);
                break;
            case "PictureSelector":
            case "CheckBox":
                Mtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                Mtitle.setText(From_bean.getTitle());
                mparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mparam.setMargins(30, 15, 30, 15);
                Mtitle.setLayoutParams(mparam);
                Mtitle.setGravity(Gravity.CENTER);
                break;
        }
        return Mtitle;
    }


    //创建字符输入框
    public MyEditText CreateChar() {
        // Used directly for EditText rows and as the base of Region rows; the title is added first
        // so the field sits to its right.
        addView(CreateTitle());
        MyEditText editText = new MyEditText(mcontext);
        editText.setValueBean(Value_Bean);
        editText.setValue_Bean_Even(new ValueBean.ValueBeanEven() {
            @Override
            public ValueBean GetValueBean(ValueBean valueBean) {
                // The field reports the same Value_Bean it was given, already named in the
                // constructor, so no name is stamped here.
                Value_Bean = valueBean;
                return null;
            }
        });
        editText.setValueBean(Value_Bean);
        // Weight 5 beside the title's weight 2, the same split as the spinner.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5));
        editText.setHint(From_bean.getExplain());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        editText.setGravity(Gravity.LEFT);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(From_bean.getMaxLength())});
        editText.setBackgroundDrawable(null);
        editText.setPadding(50, 20, 50, 20);
        LimeView = editText;
        addView(editText);
        return editText;
    }

    /**
     * Returns the bean the widget last reported, or the seeded one if nothing was reported;
     * FormBoxs.submit reads it.
     */
    public ValueBean getValueBean() {
        return Value_Bean;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (Type) {
            case "EditText":
                break;
        }
    }

    /**
     * Must be called before InitView: the picture builder passes mactivity to its adapter while
     * building, and the region and picture click listeners read it when clicked.
     */
    public void setActivity(Activity activity) {
        mactivity = activity;
    }
}
