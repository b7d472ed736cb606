/*
 * Drives the streamer certification form: it loads a province and city list from a bundled JSON
 * asset, fetches any certification already on file, and fills the fields and submit button from
 * it. Taps route through onClick: platform, fan count and sex open small AlertDialog choosers that
 * write a view tag into the field; province and city open a two-column picker; the code link
 * requests an SMS code; submit checks the form and posts it. All field access goes through the
 * EditTextArr map built in initView, so initView must run before initData. Each request reassigns
 * the inherited mRequest field just before it is queued.
 */
package com.evnorix.daihuobao.Form.Example.Ret;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.main.BrowserActivity;
import com.evnorix.daihuobao.ui.activity.user.QuestionnaireActivity;
import com.evnorix.daihuobao.ui.bean.AreaBean;
import com.evnorix.daihuobao.ui.bean.CertifiedBean;
import com.evnorix.daihuobao.ui.bean.EmptyBean;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.RegionBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDaihuo2Dialog;
import com.evnorix.daihuobao.ui.dialog.ConfirmSingle2Dialog;
import com.evnorix.daihuobao.utils.GetJsonDataUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProtagonistRegActivity extends BaseActivity {
    /* 城市数据导入 */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Static, so it is shared by every instance of this screen; code here only ever sets it to
     * true, when the region lists finish building.
     */
    private static boolean isLoaded = false;
    private TextView head_title;
    private LinearLayout llBack;
    private ImageView ivBack;
    String[] sexArr;
    private AlertDialog.Builder builder;
    TextView btn_sure;//提交保存按钮
    /**
     * These fields are filled by choosers rather than typing, so each gets this activity as its
     * click listener in initView.
     */
    int[] SpinnerID = new int[]{R.id.platform_name, R.id.fans_num, R.id.sex, R.id.province, R.id.city};
    /**
     * Every form field to be read or written; lookups in EditTextArr for an id not listed here
     * return null, so a new field must be added to this array before it is used.
     */
    int[] EditTextID = new int[]{R.id.nick_name,R.id.platform_id,R.id.real_name,R.id.user_tel,R.id.code,R.id.platform_name, R.id.fans_num, R.id.sex, R.id.province, R.id.city,R.id.platform_uid};
    private AreaSpinnerAdapter ProvinceSpinneradapter;
    private AreaSpinnerAdapter CitySpinneradapter;
    private CertifiedBean.DataBean CertifiedBean;//用户认证信息
    private List<RegionBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private TextView tv_jiandan_xieyi;
    CheckBox cb_jiandan_xieyi;
    private List<AreaBean.DataBean> Province = new ArrayList<>();
    private Thread thread;
    private Map<Integer, String[]> StringArray = new HashMap<Integer, String[]>();
    private TextView tvGetCode;
    /**
     * Maps a view id to its EditText, filled once in initView and then used by the fetch,
     * validation and submit code.
     */
    private Map<Integer, EditText> EditTextArr = new HashMap<Integer, EditText>();
    private TimeCount timeCount;
    /**
     * Reused on every submit; each submit overwrites the same keys, so stale values cannot survive
     * between attempts.
     */
    private Map<String, String> SubmitData = new HashMap<String, String>();
    private boolean isOnResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.layout_protagonist_reg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tv_jiandan_xieyi = (TextView) findViewById(R.id.tv_jiandan_xieyi);
        ivBack = (ImageView) findViewById(R.id.ic_back);
        head_title = (TextView) findViewById(R.id.tv_head_title);
        head_title.setGravity(Gravity.CENTER);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        findViewById(R.id.iv_title_right).setVisibility(View.GONE);
        head_title.setText("主播认证");
        cb_jiandan_xieyi = (CheckBox) findViewById(R.id.cb_jiandan_xieyi);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        // Registers clicks on the chooser-backed fields; the handling is split between the two
        // switches in onClick.
        for (int id : SpinnerID) {
            EditText tv = (EditText) findViewById(id);
            tv.setOnClickListener(this);
        }
        // Caches every form field by id so later code avoids repeated findViewById calls.
        for (int id : EditTextID) {
            EditTextArr.put(id, (EditText) findViewById(id));

        }

    }

    @Override
    public void initData() {
        // One builder is shared by the fan-count, platform and sex dialogs; each opener calls
        // setView on it before create, so each dialog gets the view it just inflated.
        builder = new AlertDialog.Builder(this);
        // Empty placeholder until GetProtagonist succeeds and replaces it with the server's data.
        CertifiedBean = new CertifiedBean.DataBean();
        sexArr = getResources().getStringArray(R.array.sex);
        ProvinceSpinneradapter = new AreaSpinnerAdapter(mContext, Province, R.layout.item_spinner_column);
        CitySpinneradapter = new AreaSpinnerAdapter(mContext, Province, R.layout.item_spinner_column);
        btn_sure.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tv_jiandan_xieyi.setOnClickListener(this);
        // Builds the picker lists synchronously on this thread, before the fetch is queued, so
        // they are ready when the fetch callback or a later picker tap needs them.
        initJsonData();
        GetProtagonist();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void GetProtagonist() {//获取先关信息
        // Posts the stored userId, which defaults to an empty string when none is saved, to fetch
        // this user's certification record.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.user/GetCertiFied", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CertifiedBean>(mContext, true, CertifiedBean.class,true) {
            @Override
            public void doWork(CertifiedBean bean, String json) {
                // Copies each stored value into its field. Sex comes back as a number and is shown
                // as text, while submit later sends whatever text the sex field holds.
                CertifiedBean = bean.getData();
                EditTextArr.get(R.id.platform_name).setText(CertifiedBean.getPlatform_name());
                EditTextArr.get(R.id.platform_uid).setText(CertifiedBean.getPlatform_uid());
                EditTextArr.get(R.id.fans_num).setText(CertifiedBean.getFans_num());
                // 1 shows 男, 2 shows 女, and any other value, including 0, shows 保密.
                switch (CertifiedBean.getSex()) {
                    case 1:
                        EditTextArr.get(R.id.sex).setText("男");
                        break;
                    case 2:
                        EditTextArr.get(R.id.sex).setText("女");
                        break;
                    default:
                        EditTextArr.get(R.id.sex).setText("保密");
                }
                EditTextArr.get(R.id.province).setText(CertifiedBean.getProvince());
                EditTextArr.get(R.id.city).setText(CertifiedBean.getCity());
                EditTextArr.get(R.id.user_tel).setText(CertifiedBean.getUser_tel());
                EditTextArr.get(R.id.real_name).setText(CertifiedBean.getReal_name());
                EditTextArr.get(R.id.nick_name).setText(CertifiedBean.getNick_name());
                EditTextArr.get(R.id.platform_id).setText(CertifiedBean.getPlatform_id());

                // The status sets the button text and whether it can be tapped: 1 shows "modify
                // certification info", 2 shows "under review" with the button disabled, 3 shows
                // "rejected, please apply again", and 0 shows "submit certification". Any other
                // value leaves the button as the layout defines it.
                switch (CertifiedBean.getCertified_status()) {
                    case 1:
                        btn_sure.setBackground(mContext.getResources().getDrawable(R.mipmap.goods_bottom2));
                        btn_sure.setText("修改认证信息");
                        btn_sure.setEnabled(true);
                        break;
                    case 2:
                        btn_sure.setBackground(mContext.getResources().getDrawable(R.mipmap.goods_bottom2));
                        btn_sure.setEnabled(false);
                        btn_sure.setText("审核中");
                        break;
                    case 3:
                        btn_sure.setBackground(mContext.getResources().getDrawable(R.mipmap.goods_bottom3));
                        btn_sure.setEnabled(true);
                        btn_sure.setText("被拒绝，请重新申请");
                        break;
                    case R.id.ll_back:
                        finish();
                        break;
                    case 0:
                        btn_sure.setEnabled(true);
                        btn_sure.setText("提交认证");
                        break;
                }
            }

            // Empty on purpose; a failed fetch leaves the form blank and the button in its layout
            // state.
            @Override
            public void doError(String code, String msg) {
            }
        },true,true);
    }

    @Override
    public void onClick(View v) {
        //fun_num 粉丝选择
        switch (v.getId()) {
            // The three chooser ids only break out here; they are handled by the second switch
            // below, so a tap reaches both switches.
            case R.id.platform_name:
            case R.id.fans_num:
            case R.id.sex:
                break;
            case R.id.province:
            case R.id.city:
                showPickerView();
                break;
            case R.id.btn_sure:
                sure();
                break;
            case R.id.ic_back:
                finish();
                break;
            case R.id.tv_get_code:
                getMsgCode();
                break;
            case R.id.tv_jiandan_xieyi:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("title", "平台协议");
                startBundleActivity(BrowserActivity.class, bundle);
                break;

        }
        // Opens the chooser that matches the tapped field; any other id falls to default and does
        // nothing more.
        switch (v.getId()) {
            case R.id.platform_name:
                PlatformNameDialog();
                break;
            case R.id.fans_num:
                fun_numDialog();
                break;
            case R.id.sex:
                SexDialog();
                break;
            default:
                break;
        }

    }


    /**
     * Checks the phone field, asks the server to send an SMS code (type 8), then starts the
     * countdown on the code link and moves focus to the code field.
     */
    private void getMsgCode() {
        String str_mobile = EditTextArr.get(R.id.user_tel).getText().toString().trim();
        if (TextUtils.isEmpty(str_mobile)) {
            ToastUtil.showToast(mContext, "请输入手机号");
            return;
        }
        // Only the digit count is checked, so "1380013800" (10 characters) is rejected, while any
        // 11-character text is accepted.
        if (str_mobile.length() != 11) {
            ToastUtil.showToast(mContext, "请输入合法的手机号");
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "send/getSendSM", Consts.POST);
        mRequest.add("type", 8);
        mRequest.add("mobile", str_mobile);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean emptyStrBean, String json) {
                // Cancels an earlier countdown first so two timers never update tvGetCode at the
                // same time after a repeat request.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                timeCount = new TimeCount(tvGetCode, 60000, 1000);
                timeCount.start();
                ToastUtil.showToast(mContext, "请注意接收验证码");
                // Waits 200 ms before focusing the code field and showing the keyboard, giving the
                // success toast time to appear first.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputTips(EditTextArr.get(R.id.code));
                    }
                }, 200);
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, true);
    }

    private void showInputTips(EditText et) {
        // Focusable and focusable-in-touch-mode are set before requestFocus, because a view that
        // cannot take focus ignores the request and the keyboard would not open.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager mgr = (InputMethodManager) et.getContext().getSystemService(INPUT_METHOD_SERVICE);
        mgr.showSoftInput(et, 0);
    }

    /**
     * Reads every field into SubmitData, checks the required ones in a fixed order, then posts
     * them with the user id; the success path can chain into a questionnaire prompt.
     */
    private void sure() {//提交信息
        SubmitData.put("province", EditTextArr.get(R.id.province).getText().toString());
        SubmitData.put("city", EditTextArr.get(R.id.city).getText().toString());
        SubmitData.put("platform_uid", EditTextArr.get(R.id.platform_uid).getText().toString());
        SubmitData.put("fans_num", EditTextArr.get(R.id.fans_num).getText().toString());
        SubmitData.put("platform_name", EditTextArr.get(R.id.platform_name).getText().toString());
        SubmitData.put("nick_name", EditTextArr.get(R.id.nick_name).getText().toString());
        SubmitData.put("platform_uid", EditTextArr.get(R.id.platform_uid).getText().toString());
        SubmitData.put("platform_id", EditTextArr.get(R.id.platform_id).getText().toString());
        SubmitData.put("real_name", EditTextArr.get(R.id.real_name).getText().toString());
        SubmitData.put("user_tel", EditTextArr.get(R.id.user_tel).getText().toString());
        SubmitData.put("code", EditTextArr.get(R.id.code).getText().toString());
        SubmitData.put("sex", EditTextArr.get(R.id.sex).getText().toString());
        // The first empty field in this order stops the submit with its own toast: platform UID,
        // code, phone, city, province, platform, platform ID, real name, fan count. Nickname and
        // sex are not checked, and values are not trimmed, so a single space passes.
        // getText().toString() does not return null, so the equals("") test does the real work.
        if (SubmitData.get("platform_uid") == null || SubmitData.get("platform_uid").equals("")) {
            ToastUtil.showToast(mContext, "平台UID不能为空");
            return;
        } else if (SubmitData.get("code") == null || SubmitData.get("code").equals("")) {
            ToastUtil.showToast(mContext, "验证码不能为空");
            return;
        } else if (SubmitData.get("user_tel") == null || SubmitData.get("user_tel").equals("")) {
            ToastUtil.showToast(mContext, "手机号不能为空");
            return;
        } else if (SubmitData.get("city") == null || SubmitData.get("city").equals("")) {
            ToastUtil.showToast(mContext, "城市不能为空");
            return;
        } else if (SubmitData.get("province") == null || SubmitData.get("province").equals("")) {
            ToastUtil.showToast(mContext, "省份不能为空");
            return;
        } else if (SubmitData.get("platform_name") == null || SubmitData.get("platform_name").equals("")) {
            ToastUtil.showToast(mContext, "请选择直播平台");
            return;
        } else if (SubmitData.get("platform_id") == null || SubmitData.get("platform_id").equals("")) {
            ToastUtil.showToast(mContext, "直播平台ID不能为空");
            return;
        } else if (SubmitData.get("real_name") == null || SubmitData.get("real_name").equals("")) {
            ToastUtil.showToast(mContext, "真实姓名不能为空");
            return;
        } else if (SubmitData.get("fans_num") == null || SubmitData.get("fans_num").equals("")) {
            ToastUtil.showToast(mContext, "请选择粉丝数");
            return;
        }
        // The agreement box is checked only after every field passes, so a user with several
        // problems sees the field errors first.
        if (!cb_jiandan_xieyi.isChecked()) {
            ToastUtil.showToast(mContext, "勾选阅读协议");
            return;
        }

        //上传信息
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.user/SaveCertiFied", Consts.POST);
        // Sends uid plus every SubmitData entry; HashMap iteration order is unspecified, so
        // parameter order can vary between submits.
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        for (Map.Entry<String, String> entry : SubmitData.entrySet()) {
            mRequest.add(entry.getKey(), entry.getValue());
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean emptyStrBean, String json) {
                // Shows the server message, then a confirmation dialog; everything after this runs
                // only when that dialog's confirm button is tapped.
                ToastUtil.showToast(mContext, emptyStrBean.getMsg());
                ConfirmSingle2Dialog dialog = new ConfirmSingle2Dialog(mContext, R.style.dialog, "提交成功,主播认证我们会尽快回复，请耐心等待");
                dialog.show();
                dialog.setDialogViewListener(new ConfirmSingle2Dialog.DialogViewListener() {
                    @Override
                    public void sureClick() {
                        //跳转到调查问卷
                        if(!SpUtils.getString(mContext, "userId", "").equals("")){
                            // The questionnaire step runs only for a logged-in user whose flag is
                            // still empty; every other path just closes the screen.
                            if (SpUtils.getString(mContext, "IS_THE_QUESTIONNAIRE_SUBMITTED", "").equals("")) {
                                // The flag is stored before the request is sent, so the
                                // questionnaire step runs at most once per stored flag even if
                                // this request fails.
                                SpUtils.putData(mContext, "IS_THE_QUESTIONNAIRE_SUBMITTED", "1");
                                mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/getQuestionnaire", Consts.POST);
                                mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
                                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class, false) {
                                    @Override
                                    public void doWork(EmptyBean data, String json) {//第一次成功
                                        // A successful questionnaire response closes the screen
                                        // without showing the invitation.
                                        SpUtils.putData(mContext, "IS_THE_QUESTIONNAIRE_SUBMITTED", "1");
                                        finish();
                                    }

                                    @Override
                                    public void doError(String code, String msg) {//第一次失败在跳
                                        // On the error callback the invitation dialog is shown:
                                        // "fill in" opens QuestionnaireActivity and closes this
                                        // screen, "skip" just closes it.
                                        SpannableStringBuilder builder=new SpannableStringBuilder();
                                        builder.append(" " +
                                                "我们正在进行一项网红的调查，想邀请您花费几分钟的时间填答一下这份问卷。" +
                                                "本问卷采取匿名制，所有数据只用来统计分析，请您放心填写。题目选项无对错之" +
                                                "分，请您自己的实际情况填写，谢谢您的配合。");
                                        ConfirmDaihuo2Dialog dialog2=new ConfirmDaihuo2Dialog(mContext,R.style.dialog,"调查问卷",  builder,"跳过", "填写");
                                        dialog2.show();
                                        dialog2.setDialogViewListener(new ConfirmDaihuo2Dialog.DialogViewListener() {
                                            @Override
                                            public void sureClick() {//去填写问卷
                                                startActivity(QuestionnaireActivity.class);

                                               finish();
                                            }
                                        });
                                        // The skip button's listener is set separately from the
                                        // confirm listener; both paths end this activity.
                                        dialog2.setListener2(new ConfirmDaihuo2Dialog.DialogViewCancleListener() {
                                            @Override
                                            public void cancleClick() {
                                                finish();
                                            }
                                        });
                                    }
                                },true,false);
                            }else{
                                finish();
                            }
                        }else{
                            finish();
                        }

                    }
                });
            }

            // A failed submit only shows the server message; the form stays open with its values
            // so the user can retry.
            @Override
            public void doError(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        },true,true);

    }

    /**
     * Five checkboxes act as one single-choice group; the chosen box's tag text is written into
     * the fan-count field.
     */
    private void fun_numDialog() {
        View container = View.inflate(this, R.layout.dialog_from_fun_num, null);
        // Inflated fresh on every open, so earlier check states are not restored and the group
        // starts empty.
        builder.setView(container);
        AlertDialog show_dialog = builder.create();
        show_dialog.show();
        int[] FanNumCheckBoxID = new int[]{R.id.fun_num_1, R.id.fun_num_2, R.id.fun_num_3, R.id.fun_num_4, R.id.fun_num_5};
        int[] FanNumBoxID = new int[]{R.id.fun_num_box_1, R.id.fun_num_box_2, R.id.fun_num_box_3, R.id.fun_num_box_4, R.id.fun_num_box_5};
        TextView close = (TextView) container.findViewById(R.id.tv_sure);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_dialog.cancel();
            }
        });
        for (int i = 0; i < FanNumCheckBoxID.length; i++) {
            CheckBox c = (CheckBox) container.findViewById(FanNumCheckBoxID[i]);

            // When a box becomes checked, the loop writes its tag into the field and unchecks
            // every other box. Those uncheck events come back here with isChecked false, which
            // does nothing, so the loop does not recurse. Unchecking a box leaves the field text
            // unchanged.
            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for (int a = 0; a < FanNumCheckBoxID.length; a++) {
                        if (FanNumCheckBoxID[a] == buttonView.getId() && isChecked) {
                            // Leaves the box checked and shows its tag; tags are assumed to be
                            // Strings, otherwise the cast throws.
                            buttonView.setChecked(true);
                            ((EditText) findViewById(R.id.fans_num)).setText((String) buttonView.getTag());
                        } else if (isChecked) {
                            CheckBox c = (CheckBox) container.findViewById(FanNumCheckBoxID[a]);
                            c.setChecked(false);
                        }
                    }
                }
            });

            LinearLayout box = (LinearLayout) container.findViewById(FanNumBoxID[i]);

            //将条目下标作为tag绑定到控件
            box.setTag(i);
            // Each row carries its index as a tag, so a tap anywhere in row 2 forwards to checkbox
            // fun_num_3.
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    int index = (int) v1.getTag();
                    CheckBox c = (CheckBox) container.findViewById(FanNumCheckBoxID[index]);
                    // performClick toggles the box, so tapping the row of the box that is already
                    // checked unchecks it and the field keeps the old value.
                    c.performClick();
                }
            });
        }

    }

    /**
     * Three platform options; tapping one copies its String tag into the platform field and closes
     * the dialog.
     */
    private void PlatformNameDialog() {
        View container = View.inflate(this, R.layout.dialog_from_platform_name, null);
        builder.setView(container);
        AlertDialog show_dialog = builder.create();
        show_dialog.show();
        int[] platform_box = new int[]{R.id.douyin, R.id.kuaishou, R.id.taobao};
        for (int i = 0; i < platform_box.length; i++) {
            container.findViewById(platform_box[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) findViewById(R.id.platform_name)).setText((String) v.getTag());
                    show_dialog.cancel();
                }
            });
        }

    }

    /**
     * Two sex options with the same tag-to-field pattern as the platform chooser.
     */
    private void SexDialog() {
        View container = View.inflate(this, R.layout.dialog_from_sex, null);
        builder.setView(container);
        AlertDialog show_dialog = builder.create();
        show_dialog.show();
        int[] platform_box = new int[]{R.id.man, R.id.woman};
        for (int i = 0; i < platform_box.length; i++) {
            container.findViewById(platform_box[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) findViewById(R.id.sex)).setText((String) v.getTag());
                    show_dialog.cancel();
                }
            });
        }

    }

    /**
     * List adapter over area entries that shows each entry's name in txt_name and keeps the list
     * reference it is given rather than copying it.
     */
    public static class AreaSpinnerAdapter extends BaseAdapter {
        private Context context;
        private List<AreaBean.DataBean> array;
        private int layoutId;

        public AreaSpinnerAdapter(Context context, List<AreaBean.DataBean> datas, int layoutId) {
            this.context = context;
            this.array = datas;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txtName;
            // Reuses a recycled row view when the list hands one back and inflates only when it is
            // null.
            if (convertView == null) {
                convertView = View.inflate(context, layoutId, null);
            }
            txtName = (TextView) convertView.findViewById(R.id.txt_name);
            // The row's tag is its data entry, so a click handler can read the entry straight from
            // the view.
            convertView.setTag(array.get(position));
            txtName.setText(array.get(position).getName());
            return convertView;
        }


        /**
         * Swaps the backing list reference; nothing here refreshes views that are already drawn.
         */
        public void SetData(List<AreaBean.DataBean> data) {
            this.array = data;
        }
    }

    /**
     * Opens a two-column province and city picker over the lists built by initJsonData and writes
     * the chosen names into the two fields.
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province;
                String city;

                // Empty lists yield empty strings instead of an index error, for example when the
                // region asset failed to parse.
                if (options1Items.size() > 0) {
                    province = options1Items.get(options1).getPickerViewText();
                } else {
                    province = "";
                }


                // Guards provinces with no cities: with options1 = 2 and an empty city list, city
                // becomes "" instead of calling get(options2) on an empty list.
                if (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) {
                    city = options2Items.get(options1).get(options2);
                } else {
                    city = "";
                }

                ((TextView) findViewById(R.id.province)).setText(province);
                ((TextView) findViewById(R.id.city)).setText(city);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.parseColor("#FF5899")) //设置选中项文字颜色
                .setCancelColor(Color.BLUE)
                .setContentTextSize(20)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        pvOptions.setPicker(options1Items);//一级选择器

        // The two-list call links the city column to the selected province; the district lists in
        // options3Items are built but never passed, so only two columns appear.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器

        pvOptions.show();
    }

    /**
     * Reads province.json from the app's assets and builds parallel lists in which index j in
     * options2Items and options3Items belongs to province j in options1Items.
     */
    private void initJsonData() {

        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<RegionBean> jsonBean = parseData(JsonData);

        options1Items = jsonBean; // 选项1
        // Appends one city list and one district list per province, keeping the indices aligned; a
        // second call would append duplicates after the first set.
        for (int j = 0; j < jsonBean.size(); j++) {// 选项1
            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

            for (int i = 0; i < jsonBean.get(j).getCityList().size(); i++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(j).getCityList().get(i).getName();
                options2Items_01.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                city_AreaList.addAll(jsonBean.get(j).getCityList().get(i).getArea());


                options3Items_01.add(city_AreaList);//添加该省所有地区数据

            }
            // The city names for province j land at index j, which showPickerView relies on when
            // it looks up options2Items.get(options1).
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }
        // Posts rather than sets the flag directly, so isLoaded becomes true on the handler's
        // thread after this method returns.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Created as a field without a Looper argument, so it binds to the thread that builds the
     * activity and runs its messages there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The null check keeps at most one parse thread per activity, even if
                    // MSG_LOAD_DATA arrives more than once.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }

                    break;


                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * Turns the JSON array text into RegionBean objects one element at a time with Gson.
     */
    public ArrayList<RegionBean> parseData(String result) {//Gson 解析
        ArrayList<RegionBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                RegionBean entity = gson.fromJson(data.optJSONObject(i).toString(), RegionBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any error, such as bad JSON or a non-object element where optJSONObject returns
            // null, the entries parsed so far are still returned, possibly none, and
            // MSG_LOAD_FAILED is posted.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * 清除Handler中待处理的消息
     */
    @Override
    protected void onDestroy() {
        // Pending messages and the code countdown are stopped so they do not run work for a
        // destroyed activity.
        super.onDestroy();
        // Passing null removes every pending message and runnable on this handler, whatever its
        // type.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (timeCount != null)
            timeCount.cancel();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


}
