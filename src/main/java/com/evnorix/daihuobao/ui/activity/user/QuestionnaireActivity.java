/*
 * Collects answers to a four-question survey and posts them to the server. initView binds each
 * question's checkboxes and tags every box with its 1-based position in its ID array. It also tags
 * each box's parent row with the box's ID and seeds item_var with keys 1 to 4 mapped to null.
 * CheckBoxListener rewrites a question's entry on every click: questions 1, 2 and 4 are single
 * choice, and question 3 allows up to three picks. The confirm button checks that every entry is
 * filled, then sends item_var as JSON with the free-text answer and the stored user ID, while skip
 * and back only store a flag and close.
 */
package com.evnorix.daihuobao.ui.activity.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.nohttp.Log;
import com.evnorix.daihuobao.ui.bean.EmptyBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_sure;
    private EditText other_editText;
    /**
     * Each ID array fixes the order of its question's boxes; a box's tag, and so the value sent,
     * is its position in this array, starting at 1.
     */
    private Integer[] questionnaire_item_1_ID = {R.id.questionnaire_item_1_1, R.id.questionnaire_item_1_2, R.id.questionnaire_item_1_3};
    private Map<Integer, CheckBox> questionnaire_item_1_Arr = new HashMap<Integer, CheckBox>();//选项1，他定义有哪些ID和选中属性
    private Integer[] questionnaire_item_2_ID = {R.id.questionnaire_item_2_1, R.id.questionnaire_item_2_2, R.id.questionnaire_item_2_3, R.id.questionnaire_item_2_4, R.id.questionnaire_item_2_5};
    private Map<Integer, CheckBox> questionnaire_item_2_Arr = new HashMap<Integer, CheckBox>();//选项2，他定义有哪些ID和选中属性
    /**
     * Tags come from position, so the eleven boxes of question 3 carry the values 1 to 11 whatever
     * their ID names say.
     */
    private Integer[] questionnaire_item_3_ID = {R.id.questionnaire_item_3_1, R.id.questionnaire_item_3_2, R.id.questionnaire_item_3_3, R.id.questionnaire_item_3_4, R.id.questionnaire_item_3_5, R.id.questionnaire_item_3_6, R.id.questionnaire_item_3_7, R.id.questionnaire_item_3_9, R.id.questionnaire_item_3_10, R.id.questionnaire_item_3_11, R.id.questionnaire_item_3_12};
    private Map<Integer, CheckBox> questionnaire_item_3_Arr = new HashMap<Integer, CheckBox>();//选项3，他定义有哪些ID和选中属性
    private Integer[] questionnaire_item_4_ID = {R.id.questionnaire_item_4_1, R.id.questionnaire_item_4_2, R.id.questionnaire_item_4_3, R.id.questionnaire_item_4_4};
    private Map<Integer, CheckBox> questionnaire_item_4_Arr = new HashMap<Integer, CheckBox>();//选项4，他定义有哪些ID和选中属性

    private int[] questionnaire_item_1_var = {};
    private int[] questionnaire_item_2_var = {};
    private int[] questionnaire_item_3_var = {};
    private int[] questionnaire_item_4_var = {};
    /**
     * Keys 1 to 4 are the questions; each value is null until answered, then a three-slot array of
     * tags.
     */
    private Map<Integer, Integer[]> item_var = new HashMap<Integer, Integer[]>();//问卷的选项选中结果

    /**
     * Membership test used to find which question a clicked box belongs to; it builds a new
     * HashSet from the array on every call.
     */
    public static boolean useSet(Integer[] array, Integer s) {
        Set<Integer> set = new HashSet<Integer>(Arrays.asList(array));
        return set.contains(s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_questionnaire_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        ((TextView) findViewById(R.id.tv_head_title)).setText("调查问卷");
        ((TextView) findViewById(R.id.tv_head_title)).setGravity(Gravity.CENTER);
        ((TextView) findViewById(R.id.tv_title_right)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title_right)).setText("跳过");
        ((TextView) findViewById(R.id.tv_title_right)).setOnClickListener(this);
        findViewById(R.id.iv_title_right).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.ic_back)).setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        other_editText = (EditText) findViewById(R.id.other_editText);
        CheckBoxListener checkBoxListener = new CheckBoxListener();
        CheckBoxParentListener checkBoxParentListener = new CheckBoxParentListener();
        // index restarts at 1 for every question, so tags are positions within a question, not
        // across the whole survey.
        int index = 1;
        //将四种选项的相关属性加载进去
        for (int resId : questionnaire_item_1_ID) {
            CheckBox checkBox = (CheckBox) findViewById(resId);
            checkBox.setTag(index);
            View parentView = (View) checkBox.getParent();
            // The row remembers which box it holds, so CheckBoxParentListener can forward a tap on
            // the row to that box.
            parentView.setTag(resId);
            parentView.setOnClickListener(checkBoxParentListener);
            checkBox.setOnClickListener(checkBoxListener);
            questionnaire_item_1_Arr.put(resId, checkBox);
            // Writing null marks the question unanswered; repeating the put for each box only
            // overwrites the same key, so after the four loops item_var has exactly four keys,
            // which the submit loop relies on.
            item_var.put(1, null);
            index++;
        }
        index = 1;
        for (int resId : questionnaire_item_2_ID) {
            CheckBox checkBox = (CheckBox) findViewById(resId);
            checkBox.setTag(index);
            View parentView = (View) checkBox.getParent();
            parentView.setTag(resId);
            parentView.setOnClickListener(checkBoxParentListener);
            checkBox.setOnClickListener(checkBoxListener);
            questionnaire_item_2_Arr.put(resId, checkBox);
            item_var.put(2, null);
            index++;
        }
        index = 1;
        for (int resId : questionnaire_item_3_ID) {
            CheckBox checkBox = (CheckBox) findViewById(resId);
            checkBox.setTag(index);
            View parentView = (View) checkBox.getParent();
            parentView.setTag(resId);
            parentView.setOnClickListener(checkBoxParentListener);
            checkBox.setOnClickListener(checkBoxListener);
            questionnaire_item_3_Arr.put(resId, checkBox);
            item_var.put(3, null);
            index++;
        }
        index = 1;
        for (int resId : questionnaire_item_4_ID) {
            CheckBox checkBox = (CheckBox) findViewById(resId);
            checkBox.setTag(index);
            View parentView = (View) checkBox.getParent();
            parentView.setTag(resId);
            parentView.setOnClickListener(checkBoxParentListener);
            checkBox.setOnClickListener(checkBoxListener);
            questionnaire_item_4_Arr.put(resId, checkBox);
            item_var.put(4, null);
            index++;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
            case R.id.ic_back:
                // Skipping or going back stores the submitted flag without sending any answers,
                // then closes the screen.
                SpUtils.putData(mContext, "IS_THE_QUESTIONNAIRE_SUBMITTED", "1");
                finish();
                break;
            case R.id.btn_sure:
                Log.d("5", item_var);
                // A question counts as unanswered while its value is still null; item 3 also while
                // its boxes were all unchecked again, which stores an array of nulls.
                for (int i = 1; i <= item_var.size(); i++) {
                    Integer[] item_val = item_var.get(i);
                    if (i == 1 && item_val == null) {
                        ToastUtil.showToast(mContext, "你更想成为哪一类达人不能为空");
                        return;
                    }
                    if (i == 2 && item_val == null) {
                        ToastUtil.showToast(mContext, "是否曾经有过带货经验不能为空");
                        return;
                    }
                    if (i == 3 && (item_val == null || item_val[0] == null)) {
                        ToastUtil.showToast(mContext, "需要带货的类型需要三种");
                        return;
                    }
                    if (i == 4 && item_val == null) {
                        ToastUtil.showToast(mContext, "是否曾经有过带货经验货商品不能为空");
                        return;
                    }
                }
                //接口
                String other = other_editText.getText().toString().trim();
                // Single-choice answers sit in slot 1, e.g. choosing the second box of question 1
                // stores {null, 2, null} under key 1.
                String questionnaire = new Gson().toJson(item_var);
                mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/setQuestionnaire", Consts.POST);
                mRequest.add("questionnaire", questionnaire);
                mRequest.add("other", other);
                // uid falls back to an empty string when no user ID is stored.
                mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true,EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean responseBean,String json) {
                        // On success the server's message is shown and the screen closes; on error
                        // only the message is shown and the answers stay on screen for another
                        // try.
                        ToastUtil.showToast(QuestionnaireActivity.this.mContext,responseBean.getMsg());
                        QuestionnaireActivity.this.finish();
                    }
                    @Override
                    public void doError(String errno, String msg) {
                        ToastUtil.showToast(QuestionnaireActivity.this.mContext,msg);
                    }
                }, true, false);
                break;
        }
    }

    //选择框选中监听器
    class CheckBoxListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the block whose ID array holds the clicked box does anything, so a click
            // updates just that box's question.
            if (useSet(questionnaire_item_1_ID, v.getId())) {//v.getId()启动控件id
                CheckBox cb = (CheckBox) v;
                // The answer goes in slot 1 of a fresh three-slot array, e.g. tag 3 gives {null,
                // 3, null}.
                Integer[] item_val = new Integer[3];
                // The click has already toggled the box; forcing it checked means tapping the
                // chosen answer again keeps it selected instead of clearing it.
                cb.setChecked(true);
                item_val[1] = (Integer) cb.getTag();
                // Unchecking every other box of the question makes the group behave like radio
                // buttons.
                for (int resId : questionnaire_item_1_ID) {
                    if (v.getId() != resId) {
                        questionnaire_item_1_Arr.get(resId).setChecked(false);
                    }
                }
                item_var.put(1, item_val);
            }
            if (useSet(questionnaire_item_2_ID, v.getId())) {//v.getId()启动控件id
                CheckBox cb = (CheckBox) v;
                Integer[] item_val = new Integer[3];
                cb.setChecked(true);
                item_val[1] = (Integer) cb.getTag();
                for (int resId : questionnaire_item_2_ID) {
                    if (v.getId() != resId) {
                        questionnaire_item_2_Arr.get(resId).setChecked(false);
                    }
                }
                item_var.put(2, item_val);
            }
            if (useSet(questionnaire_item_3_ID, v.getId())) {//v.getId()启动控件id
                CheckBox cb = (CheckBox) v;
                int i = 0;
                Integer[] item_val = new Integer[3];
                for (CheckBox box : questionnaire_item_3_Arr.values()) {
                    // The count already includes this click's new state, because the box toggles
                    // before this listener runs.
                    i += box.isChecked() ? 1 : 0;
                }
                // A fourth pick is unchecked again, namely the box just clicked, so the stored
                // array holds the three picks shown.
                if (i > 3) {
                    cb.setChecked(false);
                }
                i = 0;
                // Picks are gathered in ID-array order into slots 0 to 2, e.g. the boxes at
                // positions 2, 5 and 9 give {2, 5, 9}; with none checked the array stays all null.
                for (int resId : questionnaire_item_3_ID) {
                    CheckBox cb_temp = questionnaire_item_3_Arr.get(resId);
                    if (cb_temp.isChecked()) {
                        item_val[i] = (Integer) cb_temp.getTag();
                        i++;
                    }
                }
                item_var.put(3, item_val);
            }
            if (useSet(questionnaire_item_4_ID, v.getId())) {//v.getId()启动控件id
                CheckBox cb = (CheckBox) v;
                // Same single-choice handling as question 1, stored under key 4.
                Integer[] item_val = new Integer[3];
                cb.setChecked(true);
                item_val[1] = (Integer) cb.getTag();
                for (int resId : questionnaire_item_4_ID) {
                    if (v.getId() != resId) {
                        questionnaire_item_4_Arr.get(resId).setChecked(false);
                    }
                }
                item_var.put(4, item_val);
            }
        }
    }

    //点击的监听器
    class CheckBoxParentListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reading the row's tag as a box ID and clicking that box makes a tap on the row act
            // like a tap on the box, running CheckBoxListener.
            findViewById((Integer) v.getTag()).performClick();
        }
    }
}
